/*
 * Keeps one full-size state panel, holding a spinner and a message, above the inflated content,
 * and switches it between three looks: spinner with text, text alone, or hidden. A shared error
 * flag records whether the text now shown is a retry message. showState clears the flag and only
 * the error path of showEnd sets it again, so a tap on the panel calls the RKRetryListener only
 * while a covering error is shown. Every public state method ends in showState, showEnd or a plain
 * hide.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a screen's content (the XML children) with a state view on top: loading, empty, or an
 * error the user taps to retry. It starts in the loading state.
 * The boolean of the state methods says whether data is already on screen: true keeps the
 * content and only shows the message as a toast; false lets the state view cover the content.
 * The many method names are those the screens call; each group leads to one state.
 */
public class RKLoadLayout extends FrameLayout implements View.OnClickListener {
    private static final String TEXT_LOADING = "加载中...";
    private static final String TEXT_EMPTY = "暂无数据";
    private static final String TEXT_NO_MORE = "没有更多数据了";
    private static final String TEXT_FAIL = "加载失败，点击屏幕重试";
    private static final String TEXT_NET_ERROR = "网络不给力，点击屏幕重试";
    private static final String TEXT_DATA_ERROR = "数据异常，点击屏幕重试";

    private LinearLayout stateView;
    private ProgressBar progressBar;
    private TextView textView;
    private RKRetryListener retryListener;
    /**
     * True only while the panel shows an error that covers the content; a hidden panel or a toast
     * leaves it false.
     */
    private boolean error;

    public RKLoadLayout(Context context) {
        super(context);
        init(context);
    }

    public RKLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundColor(0xfff2f2f2);
        // A clickable panel takes every tap while it is visible, so the covered content can't be
        // tapped through it.
        stateView.setClickable(true);
        stateView.setOnClickListener(this);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        stateView.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));
        textView = new TextView(context);
        textView.setTextColor(0xff888888);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(20), dp(12), dp(20), dp(12));
        stateView.addView(textView);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starting in the loading state covers the content until a screen reports its first
        // result.
        showLoading();
    }

    /**
     * The content children are inflated after the constructor, so the state view is moved back
     * on top of them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stateView.bringToFront();
    }

    public void setRKRetryListener(RKRetryListener listener) {
        retryListener = listener;
    }

    /**
     * Under a header inside a detail page: a light background and the message near the top.
     */
    public void setSmallBackground(Context context) {
        // Changes only the look and placement, not the state; the message then sits 40 dp below
        // the top, on white.
        stateView.setBackgroundColor(0xffffffff);
        stateView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        stateView.setPadding(0, dp(40), 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    @Override
    public void onClick(View v) {
        // Taps on a loading or empty panel do nothing. Showing the spinner before onRetry clears
        // the flag, so repeated taps during the retry don't call the listener again.
        if (error && retryListener != null) {
            showLoading();
            retryListener.onRetry();
        }
    }

    private void showState(boolean loading, String text) {
        // Every visible state starts out as not an error; showEnd sets the flag after this call.
        error = false;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setText(text);
        stateView.setVisibility(VISIBLE);
    }

    /**
     * For example, showNetError(false) shows the network text with no spinner and sets the flag,
     * while showNetError(true) hides the panel and only toasts that text.
     */
    private void showEnd(boolean hasData, String text, boolean isError) {
        if (hasData) {
            stateView.setVisibility(GONE);
            error = false;
            ToastUtil.show(getContext(), text);
        } else {
            showState(false, text);
            // Must follow showState, which has just reset the flag.
            error = isError;
        }
    }

    // Loading

    public void showLoading() {
        showState(true, TEXT_LOADING);
    }

    public void showLoading(String text) {
        showState(true, text);
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showLoadingView(String text) {
        showLoading(text);
    }

    public void showLoadingText(String text) {
        showLoading(text);
    }

    public void loading() {
        showLoading();
    }

    public void startLoad() {
        showLoading();
    }

    public void startLoading() {
        showLoading();
    }

    public void loadStart() {
        showLoading();
    }

    // Content

    public void showContent(boolean hasData) {
        // Hiding the panel ends any error state, so later taps have nothing to retry; the result
        // is the same for either hasData value.
        error = false;
        stateView.setVisibility(GONE);
    }

    public void showContentView(boolean hasData) {
        showContent(hasData);
    }

    public void loadSuccess(boolean hasData) {
        showContent(hasData);
    }

    public void loadFinished(boolean hasData) {
        showContent(hasData);
    }

    /**
     * true shows the loading view, false the content.
     */
    public void setLoadingVisible(boolean visible) {
        // Passing false goes through showContent, so it also clears the error flag.
        if (visible) {
            showLoading();
        } else {
            showContent(false);
        }
    }

    // Empty

    public void showEmpty(boolean hasData) {
        // Nothing left to load: with rows on screen the no-more text is toasted, otherwise the
        // empty text covers the content without a retry.
        showEnd(hasData, hasData ? TEXT_NO_MORE : TEXT_EMPTY, false);
    }

    public void showEmptyView(boolean hasData) {
        showEmpty(hasData);
    }

    public void showNoData(boolean hasData) {
        showEmpty(hasData);
    }

    public void loadNoData(boolean hasData) {
        showEmpty(hasData);
    }

    public void loadEmpty(boolean hasData) {
        showEmpty(hasData);
    }

    // Error, tap to retry

    public void showError(String message, boolean hasData) {
        // The message is shown as given; with no data it covers the content and a tap retries.
        showEnd(hasData, message, true);
    }

    public void showError(boolean hasData) {
        // The aliases from showFailView to loadError end here, with the generic failure text.
        showError(TEXT_FAIL, hasData);
    }

    public void showFailMessage(String message, boolean hasData) {
        showError(message, hasData);
    }

    public void showErrorTip(String message, boolean hasData) {
        showError(message, hasData);
    }

    public void showLoadMoreError(String message, boolean hasData) {
        showError(message, hasData);
    }

    public void showMessage(String message, boolean hasData) {
        showError(message, hasData);
    }

    /**
     * Same path as showError, with the network text in place of the generic one.
     */
    public void showNetError(boolean hasData) {
        showError(TEXT_NET_ERROR, hasData);
    }

    public void showNetworkError(boolean hasData) {
        showError(TEXT_NET_ERROR, hasData);
    }

    public void showDataError(boolean hasData) {
        showError(TEXT_DATA_ERROR, hasData);
    }

    public void showFailView(boolean hasData) {
        showError(hasData);
    }

    public void showLoadFail(boolean hasData) {
        showError(hasData);
    }

    public void showLoadFailed(boolean hasData) {
        showError(hasData);
    }

    public void showFailed(boolean hasData) {
        showError(hasData);
    }

    public void showRetryView(boolean hasData) {
        showError(hasData);
    }

    public void loadFail(boolean hasData) {
        showError(hasData);
    }

    public void loadFailed(boolean hasData) {
        showError(hasData);
    }

    public void loadError(boolean hasData) {
        showError(hasData);
    }
}
