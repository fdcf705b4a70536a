/*
 * Keeps the scroll state as a current item index plus a pixel offset, and position() adds them as
 * currentItem times itemHeight plus offset. Drags, Scroller animations and snapping all go through
 * scrollToPosition, which clamps the position, picks the nearest row and lets moveTo notify the
 * changing listeners. computeScroll advances the Scroller on each frame and calls justify once it
 * stops. Row height, measured size and drawing all derive from the adapter's text size.
 */
package com.norreza.android.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.norreza.android.wheel.widget.area.AreaAdapter;

import java.util.ArrayList;

/**
 * Vertical picker wheel: the adapter's items in rows, the current one in the middle band.
 * Dragging or flinging moves it and snaps to a row; a tap on another row scrolls to it.
 * A change of the current item is reported to the changing listeners, from setCurrentItem as
 * well as during a scroll; a user scroll is bracketed by onScrollingStarted and
 * onScrollingFinished. After setViewAdapter the next setCurrentItem is reported even for the
 * same index, so the wheels that depend on this one are rebuilt for the new items.
 */
public class WheelView extends View {
    /**
     * Used when visibleItems is 0 or less: onMeasure always uses it then, and rows() uses it until
     * the view has a height.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 3;

    private AreaAdapter adapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    // Distance in px the items are moved past the current item (positive: towards later items).
    private int offset = 0;
    /**
     * Set by setViewAdapter so that the next moveTo reports even an unchanged index; moveTo clears
     * it when it reports.
     */
    private boolean reportNext = false;
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animates flings, snaps and tap scrolls; its Y value is an absolute position in px, on the
     * same scale as position().
     */
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float downY;
    /**
     * The Y up to which drag movement has been applied. It advances by whole-pixel steps, so a
     * fractional remainder carries over to the next move.
     */
    private float lastY;
    /**
     * True once the finger has moved past touchSlop; computeScroll does nothing while it is set,
     * because the touch events move the wheel directly.
     */
    private boolean dragging = false;
    /**
     * Guards against duplicate calls, so each onScrollingStarted is matched by exactly one
     * onScrollingFinished.
     */
    private boolean scrolling = false;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(AreaAdapter viewAdapter) {
        adapter = viewAdapter;
        reportNext = true;
        // Keeps the index inside the new items; an empty adapter gives 0.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(getItemsCount() - 1, 0);
        }
        offset = 0;
        // Layout is needed because the width depends on the longest item text and the row height
        // on the adapter's text size.
        requestLayout();
        invalidate();
    }

    /**
     * Rows shown at once; 0 or less takes as many as fit the height given by the layout.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes are clamped; with no items nothing happens.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // The offset is cleared so the chosen item sits exactly in the middle band.
        offset = 0;
        // With 5 items, index 9 becomes 4 and index -1 becomes 0.
        moveTo(Math.max(0, Math.min(index, count - 1)));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float textSizePx() {
        int sp = adapter == null ? 16 : adapter.getTextSize();
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    private int itemHeight() {
        // For example, 16 sp at a scaledDensity of 2 gives 32 px of text and a row of (int) 70.4 =
        // 70 px; the minimum of 1 keeps the divisions elsewhere off zero.
        return Math.max(1, (int) (textSizePx() * 2.2f));
    }

    private int rows() {
        if (visibleItems > 0) {
            return visibleItems;
        }
        // With a height of 300 px and rows of 70 px this gives 4 rows.
        int rows = getHeight() > 0 ? getHeight() / itemHeight() : DEFAULT_VISIBLE_ITEMS;
        return Math.max(rows, 1);
    }

    private void moveTo(int item) {
        if (item != currentItem || reportNext) {
            int old = currentItem;
            currentItem = item;
            reportNext = false;
            for (int i = 0; i < changingListeners.size(); i++) {
                // Listeners run synchronously, in the order they were added, with the old and the
                // new index.
                changingListeners.get(i).onChanged(this, old, item);
            }
        }
    }

    private int position() {
        return currentItem * itemHeight() + offset;
    }

    /**
     * Moves to an absolute position in px, kept within the first and last item.
     */
    private void scrollToPosition(int position) {
        int height = itemHeight();
        int max = (getItemsCount() - 1) * height;
        position = Math.max(0, Math.min(position, max));
        // Rounds to the nearest row, so the offset stays between minus and plus half a row. With
        // rows of 70 px and 5 items, position 100 gives item 1 with offset 30, and position 105
        // gives item 2 with offset -35.
        int item = (position + height / 2) / height;
        offset = position - item * height;
        moveTo(item);
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (int i = 0; i < scrollingListeners.size(); i++) {
                scrollingListeners.get(i).onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (int i = 0; i < scrollingListeners.size(); i++) {
                scrollingListeners.get(i).onScrollingFinished(this);
            }
        }
    }

    /**
     * Snaps to the current item, or ends the scroll when it is already there.
     */
    private void justify() {
        if (offset != 0) {
            // Scrolling by -offset lands exactly on currentItem times the row height within 200
            // ms. On the frame after the animation ends, justify runs again, finds an offset of 0
            // and finishes the scroll.
            scroller.startScroll(0, position(), 0, -offset, 200);
            postInvalidateOnAnimation();
        } else {
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (!scrolling || dragging) {
            return;
        }
        // The Scroller returns true while its animation is still running.
        if (scroller.computeScrollOffset()) {
            scrollToPosition(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            // A fling usually stops between rows, so justify snaps it onto the nearest one.
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is disabled or has no items, the event is not consumed.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling or snap so the finger takes over. The scroll stays open
                // and is snapped and finished after the touch ends.
                scroller.forceFinished(true);
                downY = event.getY();
                lastY = downY;
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical moves away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    startScrolling();
                }
                if (dragging) {
                    // For lastY 100 and y 104.7 the step is 4, so the position drops by 4 px and
                    // earlier items move towards the middle. lastY becomes 104, and the remaining
                    // 0.7 px carries over.
                    int step = (int) (y - lastY);
                    if (step != 0) {
                        scrollToPosition(position() - step);
                        lastY += step;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Velocity is in px per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // The velocity is negated because the position grows opposite to the
                        // finger's direction. The fling is bounded to the positions of the first
                        // and the last item.
                        scroller.fling(0, position(), 0, -velocity, 0, 0, 0,
                                (getItemsCount() - 1) * itemHeight());
                        postInvalidateOnAnimation();
                    } else {
                        justify();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap counts rows from the centre line. With a height of 210 px and rows of
                    // 70 px, a tap at y 180 gives (180 - 105) / 70 = 1.07, which rounds to the
                    // next item.
                    int rowsAway = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    int target = Math.max(0, Math.min(currentItem + rowsAway, getItemsCount() - 1));
                    if (target != currentItem) {
                        startScrolling();
                        // The animation passes through the rows in between, so moveTo reports each
                        // of them on the way.
                        scroller.startScroll(0, position(), 0, target * itemHeight() - position(), 300);
                        postInvalidateOnAnimation();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                // A scroll stopped by this touch is finished off in computeScroll.
                postInvalidateOnAnimation();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The paint needs the text size before measureText.
        paint.setTextSize(textSizePx());
        float textWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            textWidth = Math.max(textWidth, paint.measureText(adapter.getItemText(i)));
        }
        // The widest item text plus padding, with one row height of extra width as margin.
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight() + itemHeight();
        // When visibleItems is 0 or less the view asks for the default 3 rows; rows() later counts
        // the rows that fit the height it actually gets.
        int rows = visibleItems > 0 ? visibleItems : DEFAULT_VISIBLE_ITEMS;
        int height = rows * itemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int height = itemHeight();
        int color = adapter.getTextColor();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;

        paint.setColor(color);
        // The two band lines are drawn at one third of the text alpha, 1 dp thick and one row
        // apart, around the vertical centre.
        paint.setAlpha(Color.alpha(color) / 3);
        paint.setStrokeWidth(density);
        canvas.drawLine(0, centerY - height / 2f, getWidth(), centerY - height / 2f, paint);
        canvas.drawLine(0, centerY + height / 2f, getWidth(), centerY + height / 2f, paint);

        paint.setTextSize(textSizePx());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Draws one extra row on each side so that rows partly shifted in by the offset are
        // visible. With 3 rows, the items from current-2 to current+2 are drawn.
        int half = rows() / 2 + 1;
        // The distance at which fading is complete. With 3 rows of 70 px it is 140 px.
        float reach = height * (rows() / 2f + 0.5f);
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            float itemCenter = centerY + (i - currentItem) * height - offset;
            float distance = Math.min(1f, Math.abs(itemCenter - centerY) / reach);
            paint.setColor(color);
            // Alpha goes from full at the centre to a quarter at reach. An item 70 px away from
            // the centre, at distance 0.5, keeps 62.5% of the alpha.
            paint.setAlpha((int) (Color.alpha(color) * (1f - 0.75f * distance)));
            // The ascent is negative, so this baseline puts the middle of the text at the row
            // centre.
            float baseline = itemCenter - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(adapter.getItemText(i), centerX, baseline, paint);
        }
    }
}
