/*
 * A list footer that inflates load_more_footer and shows one of three states: idle,
 * release-to-load and loading. Each state sets its own hint text, and the progress view is visible
 * only while loading. Callers collapse or restore the footer with hide and show, which change the
 * inflated content's height rather than its visibility, and they shift it with setBottomMargin.
 * setState skips a state equal to the current one, so the views change only on a real transition.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.android.R;

public class LoadMoreFooter extends LinearLayout
{
    private RelativeLayout contentLayout;
    private View progressView;
    private TextView stateText;
    /**
     * Starts at 0 (idle), so a first setState(0) returns early and leaves the views as inflated.
     */
    private int state = 0;

    /**
     * These are static, so every footer shares them, and each initView overwrites them from the
     * string resources in place of these built-in defaults.
     */
    private static String idleHint = "点击或上拉加载更多";
    private static String releaseHint = "松开载入更多";
    private static String loadingHint = "正在加载";

    public LoadMoreFooter(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        contentLayout = (RelativeLayout) inflate(context,
                R.layout.load_more_footer, null);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(contentLayout, lp);

        progressView = (View) contentLayout.findViewById(R.id.load_progress);
        // Hidden at start to match the initial idle state.
        progressView.setVisibility(View.INVISIBLE);
        stateText = (TextView) contentLayout.findViewById(R.id.load_stateText);

        idleHint = getResources().getString(R.string.load_idle_hint);
        releaseHint = getResources().getString(R.string.load_release_hint);
        loadingHint = getResources().getString(R.string.load_loading_hint);
    }

    public void hide()
    {
        // Setting the content height to 0 keeps the footer in the list while it takes no space.
        // show puts WRAP_CONTENT back.
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        lp.height = 0;
        contentLayout.setLayoutParams(lp);
    }

    public void show()
    {
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentLayout.setLayoutParams(lp);
    }

    public int getBottomMargin()
    {
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Negative values are dropped and the old margin is kept. For example, -12 changes nothing.
     */
    public void setBottomMargin(int height)
    {
        if (height < 0)
            return;

        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        lp.bottomMargin = height;
        contentLayout.setLayoutParams(lp);
    }

    public void setState(int state)
    {
        if (this.state == state)
            return;

        // Values other than 0, 1 and 2 change no views, but they are still stored as the current
        // state below.
        switch (state)
        {
            case 0: // idle
                progressView.setVisibility(View.INVISIBLE);
                stateText.setText(idleHint);
                break;
            case 1: // release to load
                progressView.setVisibility(View.INVISIBLE);
                stateText.setText(releaseHint);
                break;
            case 2: // loading
                progressView.setVisibility(View.VISIBLE);
                stateText.setText(loadingHint);
                break;
        }

        this.state = state;
    }
}
