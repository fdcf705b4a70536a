/*
 * A pull-to-refresh header that inflates rkx_flush into a container whose height starts at 0 and
 * is driven by setVisiableHeight. setState moves it between idle, release-to-refresh and
 * refreshing. The arrow turns up 180 degrees on entering release and turns back down when release
 * returns to idle. While refreshing, the arrow is hidden and a progress view shows in its place.
 * setTime fills a separate time label, and getContainer returns the inner header layout, not the
 * outer container whose height is managed here.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.android.R;

public class RefreshHeader extends LinearLayout {
    private ViewGroup container;
    private RelativeLayout headerLayout;
    private ImageView arrowView;
    private TextView stateText;
    private TextView timeText;
    private View progressView;
    private Animation flipUpAnim;
    private Animation flipDownAnim;
    private int state = 0;

    public RefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        container = (LinearLayout) inflate(context, R.layout.rkx_flush, null);
        // A height of 0 keeps the header collapsed until setVisiableHeight grows it.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
        addView(container, lp);

        headerLayout = (RelativeLayout) container
                .findViewById(R.id.rkx_header_layout);
        // These lookups run on this view, which finds them inside the container just added.
        arrowView = (ImageView) findViewById(R.id.rkx_arrow);
        stateText = (TextView) findViewById(R.id.rkx_header_state);
        timeText = (TextView) findViewById(R.id.rkx_header_time);
        progressView = (View) findViewById(R.id.rkx_header_progress);
        progressView.setVisibility(View.INVISIBLE);

        // Both rotations pivot on the arrow's centre, last 180 ms and hold their end angle, so the
        // arrow stays pointing up until it is flipped back.
        flipUpAnim = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        flipUpAnim.setDuration(180);
        flipUpAnim.setFillAfter(true);
        flipDownAnim = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        flipDownAnim.setDuration(180);
        flipDownAnim.setFillAfter(true);
    }

    public RelativeLayout getContainer() {
        return headerLayout;
    }

    /**
     * Returns the container's laid-out height, which can trail the value just set by
     * setVisiableHeight until the next layout pass.
     */
    public int getVisiableHeight() {
        return container.getHeight();
    }

    public void setState(int state) {
        if (this.state == state)
            return;

        switch (state) {
            case 0: // idle
                progressView.setVisibility(View.INVISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                // Coming from release, the arrow animates back down. Coming from refreshing, any
                // held rotation is dropped and the arrow simply reappears.
                if (this.state == 1)
                    arrowView.startAnimation(flipDownAnim);
                if (this.state == 2)
                    arrowView.clearAnimation();

                stateText.setText("下拉刷新");
                break;
            case 1: // release to refresh
                progressView.setVisibility(View.INVISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                // Clearing first restarts the flip from the down position even if an earlier
                // animation is still running.
                arrowView.clearAnimation();
                arrowView.startAnimation(flipUpAnim);
                stateText.setText("松开刷新数据");
                break;
            case 2: // refreshing
                progressView.setVisibility(View.VISIBLE);
                arrowView.clearAnimation();
                arrowView.setVisibility(View.INVISIBLE);
                stateText.setText("正在刷新");
                break;
        }

        this.state = state;
    }

    public void setTime(String time) {
        timeText.setText(time);
    }

    /**
     * Negative heights are clamped, so -30 becomes 0 and the header collapses fully.
     */
    public void setVisiableHeight(int height) {
        if (height < 0)
            height = 0;

        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

}
