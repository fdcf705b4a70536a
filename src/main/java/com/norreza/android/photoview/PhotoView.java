/*
 * Wraps an ImageView in a PhotoAttacher. The constructor switches the view to matrix scaling and
 * then creates the attacher. The tap and long-click setters hand their listeners to the attacher,
 * and each of the three image setters calls attacher.update() after the new picture is in place.
 */
package com.norreza.android.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed and panned (see PhotoAttacher). A new picture is fitted into the
 * view. setOnPhotoTapListener gets every single tap; setOnViewTapListener gets the taps outside
 * the picture.
 */
public class PhotoView extends ImageView {
    private final PhotoAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Matrix scaling makes the view draw through its image matrix, which is what the attacher
        // sets.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoAttacher(this);
    }

    public void setOnPhotoTapListener(OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setOnViewTapListener(OnOutsidePhotoTapListener listener) {
        attacher.setOnOutsidePhotoTapListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        attacher.longClickListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call these setters before attacher is assigned, for
        // example when the layout gives a source, so the null check is needed.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
