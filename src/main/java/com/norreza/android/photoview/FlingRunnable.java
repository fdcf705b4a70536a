/*
 * Runs a fling: fling sets up the scroller from the current display rectangle, and run then
 * advances it one animation frame at a time. On each frame run turns the change in scroll offset
 * into a translation of the owner's drawMatrix and applies it through the owner's updateMatrix,
 * which also pulls the picture back inside the view. It keeps reposting itself until the scroller
 * stops or the ImageView is gone. currentX and currentY hold the offset already applied, so each
 * frame moves only by the difference.
 */
package com.norreza.android.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Moves a zoomed picture after a fling, one step per animation frame, within its edges.
 */
class FlingRunnable implements Runnable {
    final PhotoAttacher owner;
    private final ScrollerCompat scroller;
    private int currentX;
    private int currentY;

    /**
     * Each fling gets a new runnable and scroller; PhotoAttacher cancels the previous one first.
     */
    FlingRunnable(PhotoAttacher owner, Context context) {
        this.owner = owner;
        scroller = ScrollerCompat.create(context);
    }

    void cancelFling() {
        scroller.forceFinished(true);
    }

    /**
     * Positions are the picture's scroll offsets: how far its left and top edges lie before the
     * view's.
     */
    void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
        RectF rect = owner.getDisplayRect();
        if (rect == null) {
            return;
        }
        // The offset is the negated left and top: a picture whose left edge is at -200 in view
        // coordinates has a scroll offset of 200.
        int startX = Math.round(-rect.left);
        int startY = Math.round(-rect.top);
        // When the picture fits the view along an axis, min and max stay equal to the start, so
        // that axis cannot move.
        int minX = startX;
        int maxX = startX;
        int minY = startY;
        int maxY = startY;
        // Example: a picture 1500 wide in a 1000 wide view can scroll from 0 to 500.
        if (viewWidth < rect.width()) {
            minX = 0;
            maxX = Math.round(rect.width() - viewWidth);
        }
        if (viewHeight < rect.height()) {
            minY = 0;
            maxY = Math.round(rect.height() - viewHeight);
        }
        // Reset even when no fling starts, so a later frame does not jump by an earlier fling's
        // offset.
        currentX = startX;
        currentY = startY;
        // When neither axis has room, no fling is started on the scroller.
        if (minX != maxX || minY != maxY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
        }
    }

    @Override
    public void run() {
        ImageView imageView = owner.getImageView();
        if (imageView != null && scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // A rising offset means the picture moves left, so the translation is old minus new:
            // going from 100 to 130 moves the picture by -30.
            owner.drawMatrix.postTranslate(currentX - newX, currentY - newY);
            owner.updateMatrix();
            currentX = newX;
            currentY = newY;
            // Reposting is what keeps the fling going; cancelFling ends it by forcing the scroller
            // to finish, which stops this check from passing.
            ViewPoster.postOnAnimation(imageView, this);
        }
    }
}
