package com.norreza.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the group at the top of the list pinned while its
 * children scroll; the next group's header pushes it up. The header view comes from the
 * HeaderUpdateListener, which fills it whenever the pinned group or its expanded state changes.
 * Tapping the pinned header expands or collapses that group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {
    private HeaderUpdateListener headerListener;
    private View headerView;
    private int headerOffset;
    private boolean headerVisible;
    private int pinnedGroup = -1;
    private boolean pinnedExpanded;
    private boolean touchOnHeader;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderUpdateListener(HeaderUpdateListener listener) {
        headerListener = listener;
        headerView = listener == null ? null : listener.getHeaderView();
        if (headerView != null) {
            headerView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        pinnedGroup = -1;
        requestLayout();
        invalidate();
    }

    private void layoutHeader() {
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerView.measure(widthSpec, heightSpec);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    /**
     * Finds the group at the top, fills the header for it when needed, and works out how far
     * the next group's header pushes it up.
     */
    private void updateHeader() {
        headerVisible = false;
        if (headerView == null || getExpandableListAdapter() == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(first));
        if (group < 0) {
            return;
        }
        boolean expanded = isGroupExpanded(group);
        if (group != pinnedGroup || expanded != pinnedExpanded || headerView.getWidth() != getWidth()) {
            pinnedGroup = group;
            pinnedExpanded = expanded;
            headerListener.onHeaderUpdate(headerView, group);
            layoutHeader();
        }
        headerOffset = 0;
        int next = getFlatListPosition(getPackedPositionForGroup(group + 1));
        View nextView = getChildAt(next - first);
        int height = headerView.getHeight();
        if (nextView != null && nextView.getTop() < height) {
            headerOffset = nextView.getTop() - height;
        }
        headerVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updateHeader();
        if (headerVisible) {
            canvas.save();
            canvas.translate(0, headerOffset);
            headerView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean onHeader = headerVisible && ev.getY() < headerOffset + headerView.getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOnHeader = onHeader;
                break;
            case MotionEvent.ACTION_UP:
                if (touchOnHeader) {
                    touchOnHeader = false;
                    if (onHeader) {
                        toggleGroup(pinnedGroup);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchOnHeader) {
                    touchOnHeader = false;
                    return true;
                }
                break;
            default:
                break;
        }
        if (touchOnHeader) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void toggleGroup(int group) {
        if (isGroupExpanded(group)) {
            collapseGroup(group);
            // A collapsed group scrolls back so its own header row is at the top.
            setSelectedGroup(group);
        } else {
            expandGroup(group);
        }
        invalidate();
    }
}
