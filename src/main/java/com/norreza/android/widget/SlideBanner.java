/*
 * A ViewPager banner that advances its pages automatically and reports clicks by page index.
 * Auto-scroll uses a Timer that fires every 5 seconds on its own thread. Its SlideTimerTask posts
 * message 0 to a SlideHandler, which turns the page on the thread that built the banner. The timer
 * is cancelled when the view leaves the window and rebuilt when it returns. Touch interception
 * keeps horizontal swipes inside the banner and hands vertical drags to the parent.
 */
package com.norreza.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SlideBanner extends ViewPager implements
        View.OnClickListener {
    private Timer autoTimer;
    private TimerTask autoTask;

    /**
     * Package-visible so SlideTimerTask can post to the handler and SlideHandler can read the
     * adapter's count.
     */
    Handler handler;
    SlideAdapter adapter;
    /**
     * Records that auto-scroll was requested. It stays true across a detach so onAttachedToWindow
     * can restart the timer.
     */
    private boolean autoScrolling;
    private SlideItemClickListener itemClickListener;
    private float downX, downY;

    public SlideBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint({"HandlerLeak", "NewApi"})
    private void initView(Context context) {
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new SlideAdapter(this, context);
        setAdapter(adapter);

        // Created here so the handler binds to the constructing thread's looper, normally the UI
        // thread.
        handler = new SlideHandler(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Repeat calls while running do nothing. The first tick comes 5000 ms after scheduling and
     * then every 5000 ms.
     */
    public void startAutoScroll() {
        if (autoScrolling)
            return;

        if (autoTimer == null)
            autoTimer = new Timer();
        if (autoTask == null)
            autoTask = new SlideTimerTask(this);
        autoTimer.schedule(autoTask, 5000, 5000);
        autoScrolling = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach, the timer is null while the flag is still set. Clearing the flag first
        // lets startAutoScroll pass its guard and schedule a new timer and task.
        if (autoScrolling && autoTimer == null) {
            autoScrolling = false;
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A cancelled Timer cannot schedule again, and a TimerTask cannot be scheduled twice. Both
        // are therefore dropped here and recreated on reattach.
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
            autoTask = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Every page's click lands here, so the index reported is the page currently shown.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(getCurrentItem());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // On touch down, the parent is blocked from intercepting for the rest of the gesture
            // unless a later event releases it.
            case MotionEvent.ACTION_DOWN:
                // 获取按下时的X，Y坐标
                downX = event.getX();
                downY = event.getY();
                // 通知其父控件，现在进行的是本控件的操作，不允许拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取移动时的X，Y坐标
                float currentMoveX = event.getX();
                float currentMoveY = event.getY();

                // The parent gets the gesture back when the finger moves down on the first page,
                // or when vertical travel beats horizontal travel by more than 10 px. For example,
                // dx 5 and dy 20 gives 20 > 15, so the parent may take over.
                if (getCurrentItem() == 0 && currentMoveY - downY > 0 ||// 处理第一页禁止拖动
                        Math.abs(currentMoveY - downY) > Math.abs(currentMoveX
                                - downX) + 10)// 处理上下滑动/禁止上下滑动
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:// 如果发生其他事件，同意拦截，让父控件捕获该控件触摸事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    public void setImageDatas(ArrayList items) {
        // Sets the offscreen limit to the item count so every page stays built while the banner
        // cycles.
        setOffscreenPageLimit(items.size());
        adapter.setItems(items);
    }


    public void setOnSlideViewItemClick(SlideItemClickListener listener) {
        itemClickListener = listener;
    }

}
