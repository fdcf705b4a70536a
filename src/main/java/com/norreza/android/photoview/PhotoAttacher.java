/*
 * Attaches itself to one ImageView as its touch and layout listener and keeps the picture's
 * position in two matrices: baseMatrix, which fits the picture into the view, and drawMatrix,
 * which holds the user's zoom and pan. Each touch event goes to both detectors. Drags, flings and
 * pinches come back through the OnGestureListener callbacks, taps through the double-tap
 * callbacks. Every change edits drawMatrix and then calls updateMatrix, which runs checkBounds and
 * sets base followed by draw on the view. FlingRunnable and the zoom animation receive this
 * instance and change drawMatrix the same way. A layout that changes the view's bounds refits the
 * picture and drops the zoom.
 */
package com.norreza.android.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Zoom and pan for an ImageView with a MATRIX scale type. The picture is fitted into the view
 * (baseMatrix); drags, flings, pinches and double taps change drawMatrix on top of it, kept
 * within the scale range 1 to 3 and within the view's edges. While the picture can still move
 * sideways the parent (a ViewPager) may not take the touch; at an edge it may.
 * A single tap is reported to the view-tap listener, and also to the outside listener when it
 * falls outside the picture.
 */
class PhotoAttacher implements OnGestureListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener, GestureDetector.OnDoubleTapListener {
    /**
     * Scales are measured on drawMatrix only, so 1 means the picture at its fitted size.
     */
    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 1.75f;
    static final float MAX_SCALE = 3.0f;

    /**
     * Which horizontal edges of the view the picture touches; onDrag uses it to decide when the
     * parent may take the touch back.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /**
     * A weak reference, so this object does not keep the view in memory; every use goes through
     * getImageView and does nothing once it returns null.
     */
    WeakReference<ImageView> imageRef;
    /**
     * Package-visible because FlingRunnable translates it directly before calling updateMatrix.
     */
    final Matrix drawMatrix = new Matrix();
    View.OnLongClickListener longClickListener;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch array reused by every getScale call.
     */
    private final float[] matrixValues = new float[9];
    private GestureDetector gestureDetector;
    private GestureDetectorCompat scaleDragDetector;
    private OnViewTapListener viewTapListener;
    private OnOutsidePhotoTapListener outsideTapListener;
    private FlingRunnable currentFling;
    /**
     * Starts at EDGE_BOTH and is rewritten by each checkBounds call.
     */
    private int scrollEdge = EDGE_BOTH;
    /**
     * The view's last laid-out bounds, starting at 0, so the first layout with real bounds refits
     * the picture.
     */
    private int lastLeft, lastTop, lastRight, lastBottom;

    PhotoAttacher(ImageView imageView) {
        imageRef = new WeakReference<ImageView>(imageView);
        imageView.setOnTouchListener(this);
        // The layout listener is how the picture gets refitted once the view has a size; before
        // that viewWidth or viewHeight is 0.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        scaleDragDetector = GestureDetectorCompat.create(imageView.getContext(), this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureListener(this));
        gestureDetector.setOnDoubleTapListener(this);
        // If the view has no size yet, baseMatrix stays the identity until onGlobalLayout refits
        // it.
        update();
    }

    ImageView getImageView() {
        return imageRef == null ? null : imageRef.get();
    }

    void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsideTapListener = listener;
    }

    float getScale() {
        drawMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        // The length of the first column, so a rotation would not change the result; with scaleX
        // 1.75 and skewY 0 it returns 1.75.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * Fits a new picture into the view and drops the user's zoom and pan.
     */
    void update() {
        ImageView imageView = getImageView();
        if (imageView != null) {
            updateBaseMatrix(imageView);
        }
    }

    /**
     * Applies drawMatrix after moving the picture back within the view's edges.
     */
    void updateMatrix() {
        // checkBounds returns false when the view or drawable is gone, and nothing is applied
        // then.
        if (checkBounds()) {
            ImageView imageView = getImageView();
            if (imageView != null) {
                imageView.setImageMatrix(getDisplayMatrix());
            }
        }
    }

    /**
     * Where the picture is drawn, in view coordinates; null without a picture.
     */
    RectF getDisplayRect() {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return null;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // displayRect is a single shared object refilled on each call, so callers use it at once
        // and do not keep it.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's own size through base then draw; for example, a 400 by 300 drawable
        // fitted with scale 2.5 and no user zoom maps to 1000 by 750.
        getDisplayMatrix().mapRect(displayRect);
        return displayRect;
    }

    private Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        // postConcat applies drawMatrix after baseMatrix, so zoom and pan work in view coordinates
        // on the already fitted picture.
        displayMatrix.postConcat(drawMatrix);
        return displayMatrix;
    }

    private int viewWidth(ImageView imageView) {
        // Padding is left out, so fitting and bounds use the content area only.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight(ImageView imageView) {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private void updateBaseMatrix(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        // Any zero size leaves baseMatrix as the identity, which avoids scaling into or out of an
        // empty rectangle.
        if (drawable != null && viewWidth(imageView) > 0 && viewHeight(imageView) > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth(imageView), viewHeight(imageView));
            // CENTER keeps the aspect ratio: a 400 by 300 drawable in a 1000 by 1000 area scales
            // by 2.5 to 1000 by 750 and moves down by 125.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        // A running fling would keep moving a picture whose base has just changed, so it is
        // stopped before the user's matrix is cleared.
        cancelFling();
        drawMatrix.reset();
        imageView.setImageMatrix(getDisplayMatrix());
        // Also refreshes scrollEdge for the new fit.
        checkBounds();
    }

    /**
     * Centres the picture along an axis where it is smaller than the view, and otherwise closes
     * any gap at an edge. Records which horizontal edge it touches.
     */
    private boolean checkBounds() {
        ImageView imageView = getImageView();
        RectF rect = getDisplayRect();
        if (imageView == null || rect == null) {
            return false;
        }
        int width = viewWidth(imageView);
        int height = viewHeight(imageView);
        float deltaX = 0;
        float deltaY = 0;
        // Vertical case: a 750 tall picture at top 0 in a 1000 tall view gets deltaY 125 to centre
        // it. A taller picture is only pulled back when a gap opens at the top or bottom.
        if (rect.height() <= height) {
            deltaY = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < height) {
            deltaY = height - rect.bottom;
        }
        // Horizontal case, which also records the edge: a picture no wider than the view is
        // centred and counts as touching both edges, and a wider one records the edge it is flush
        // with or was pulled back to.
        if (rect.width() <= width) {
            deltaX = (width - rect.width()) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right <= width) {
            deltaX = width - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        // Only drawMatrix is corrected; the caller applies it to the view.
        drawMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.cancelFling();
            currentFling = null;
        }
    }

    private void zoomTo(float scale, float focalX, float focalY) {
        ImageView imageView = getImageView();
        if (imageView != null) {
            // The animation is posted with the current scale as its start, so the zoom runs over
            // later frames instead of jumping.
            ViewPoster.postOnAnimation(imageView,
                    new AnimatedZoomRunnable(this, getScale(), scale, focalX, focalY));
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        ImageView imageView = getImageView();
        // Drags are ignored while the scale detector reports a pinch in progress, so a pinch does
        // not also pan.
        if (imageView == null || scaleDragDetector.isInProgress()) {
            return;
        }
        drawMatrix.postTranslate(dx, dy);
        // updateMatrix runs before the edge check, so scrollEdge reflects the position after this
        // drag.
        updateMatrix();
        ViewParent parent = imageView.getParent();
        // The parent gets the touch back when the picture fits the width, or when the finger keeps
        // pulling past an edge it already touches: rightward (dx of at least 1) at the left edge,
        // or leftward at the right edge.
        if (parent != null && (scrollEdge == EDGE_BOTH
                || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        // Only one fling runs at a time; the old one is stopped before its replacement starts.
        cancelFling();
        currentFling = new FlingRunnable(this, imageView.getContext());
        // Velocities are cut to whole pixels per second for the scroller.
        currentFling.fling(viewWidth(imageView), viewHeight(imageView), (int) velocityX, (int) velocityY);
        // post, not postOnAnimation, schedules the first step; FlingRunnable posts the later steps
        // itself.
        imageView.post(currentFling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The new scale is clamped to 1 to 3: at 2.8 with a factor of 1.2 the target 3.36 becomes
        // 3, so the applied factor is 3 / 2.8, about 1.071.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        // The scale > 0 check keeps the division defined, and equal values skip a no-op update at
        // the limits.
        if (scale > 0 && target != scale) {
            float factor = target / scale;
            drawMatrix.postScale(factor, factor, focusX, focusY);
            updateMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = getImageView();
        if (imageView == null || imageView.getDrawable() == null) {
            return false;
        }
        // On each new touch the parent is barred from taking the gesture until onDrag releases it,
        // and any running fling stops under the finger.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            cancelFling();
        }
        // Both detectors are always fed; folding them into a short-circuit condition would starve
        // the second of events.
        boolean handled = gestureDetector.onTouchEvent(event);
        if (scaleDragDetector.onTouchEvent(event)) {
            handled = true;
        }
        return handled;
    }

    @Override
    public void onGlobalLayout() {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        int left = imageView.getLeft();
        int top = imageView.getTop();
        int right = imageView.getRight();
        int bottom = imageView.getBottom();
        // Global layout fires often; refitting only on a real bounds change keeps the user's zoom,
        // since a refit resets drawMatrix.
        if (left != lastLeft || top != lastTop || right != lastRight || bottom != lastBottom) {
            lastLeft = left;
            lastTop = top;
            lastRight = right;
            lastBottom = bottom;
            updateBaseMatrix(imageView);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return false;
        }
        float x = e.getX();
        float y = e.getY();
        // The view-tap listener hears every confirmed single tap. The outside listener also hears
        // it when there is no picture or the point lies outside the drawn rectangle.
        if (viewTapListener != null) {
            viewTapListener.onViewTap(imageView, x, y);
        }
        RectF rect = getDisplayRect();
        if (outsideTapListener != null && (rect == null || !rect.contains(x, y))) {
            outsideTapListener.onOutsidePhotoTap(imageView, x, y);
        }
        // Reports the tap as consumed even when no listener is set.
        return true;
    }

    /**
     * Steps through the scales 1, 1.75 and 3 around the tapped point.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = getScale();
        // Example: from 1.2 it zooms to 1.75, from 2.0 to 3, and from 3 back to 1, each around the
        // tap point.
        if (scale < MID_SCALE) {
            zoomTo(MID_SCALE, e.getX(), e.getY());
        } else if (scale < MAX_SCALE) {
            zoomTo(MAX_SCALE, e.getX(), e.getY());
        } else {
            zoomTo(MIN_SCALE, e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the events inside a double tap unhandled here; the zoom runs
        // once, from onDoubleTap.
        return false;
    }
}
