package com.norreza.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that takes the picture's aspect ratio (setImageSize) inside the space it is given.
 * HEIGHT: the width is kept and the height follows. WIDTH: the height is kept and the width
 * follows, when the height is fixed by the parent; otherwise it behaves like HEIGHT. Either
 * result is scaled down to fit the parent. NONE, or no size, measures like an ImageView.
 */
public class AdjustImageView extends ImageView {
    private ImageAdjustType type = ImageAdjustType.NONE;
    private int imageHeight;
    private int imageWidth;
    private int recycledResId;

    public AdjustImageView(Context context) {
        super(context);
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(ImageAdjustType type) {
        this.type = type;
    }

    public void setImageSize(int height, int width) {
        imageHeight = height;
        imageWidth = width;
    }

    public void adjust() {
        requestLayout();
    }

    /**
     * Drawn instead when the image loader has recycled the shown bitmap.
     */
    public void setIsRecycledDrawable(int resId) {
        recycledResId = resId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == ImageAdjustType.NONE || imageWidth <= 0 || imageHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (type == ImageAdjustType.WIDTH && heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
            width = height * imageWidth / imageHeight;
            if (widthMode != MeasureSpec.UNSPECIFIED && width > widthSize) {
                width = widthSize;
                height = width * imageHeight / imageWidth;
            }
        } else {
            width = widthMode == MeasureSpec.UNSPECIFIED ? imageWidth : widthSize;
            height = width * imageHeight / imageWidth;
            if (heightMode != MeasureSpec.UNSPECIFIED && height > heightSize) {
                height = heightSize;
                width = height * imageWidth / imageHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            if (recycledResId == 0) {
                throw e;
            }
            setImageResource(recycledResId);
        }
    }
}
