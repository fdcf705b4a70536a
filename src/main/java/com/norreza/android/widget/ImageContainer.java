/*
 * Keeps one horizontal LinearLayout inside the scroll view and adds a 70 dp square ImageView to it
 * for each add call. Each item carries a ContainerItemClickListener holding its path and, for
 * server files only, its Product. A tap comes back to onItemClick, which calls onPickerSelect when
 * a Product is present and onImageClick otherwise. addItem and removeItem tell the listener when
 * the row's child count reaches 1 and 0, so the host can show or hide the strip.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.android.R;
import com.norreza.android.app.WKApplication;
import com.norreza.android.model.Product;
import com.norreza.android.util.StringUtils;

/**
 * Horizontal strip of attachment thumbnails. Local items (a photo, or an icon for a recording)
 * report onImageClick with their path; server attachments report onPickerSelect with their
 * Product. The listener is told when the strip gets its first item and loses its last one.
 */
public class ImageContainer extends HorizontalScrollView {
    /**
     * The scroll view's single child; all items live here, not in the scroll view itself.
     */
    private LinearLayout row;
    /**
     * Applied to each new item by newItem, and to all existing items by setScaleType.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private OnPickerSelectListener listener;

    public ImageContainer(Context context) {
        super(context);
        init(context);
    }

    public ImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        // The cast holds because only newItem's ImageViews are ever added to the row.
        for (int i = 0; i < row.getChildCount(); i++) {
            ((ImageView) row.getChildAt(i)).setScaleType(scaleType);
        }
    }

    public void setOnImageContainerItemClickListener(OnPickerSelectListener listener) {
        this.listener = listener;
    }

    public void addBitmap(Bitmap bitmap, String path) {
        ImageView item = newItem();
        item.setImageBitmap(bitmap);
        item.setOnClickListener(new ContainerItemClickListener(this, path, null));
        addItem(item);
    }

    public void addDrawable(Drawable drawable, String path) {
        ImageView item = newItem();
        item.setImageDrawable(drawable);
        item.setOnClickListener(new ContainerItemClickListener(this, path, null));
        addItem(item);
    }

    /**
     * An attachment already on the server: a recording gets the audio icon, a picture is loaded
     * from url, any other file gets a file icon.
     */
    public void addTaskFile(String url, Product product) {
        ImageView item = newItem();
        // Audio is checked first, then image, and any other URL gets the file icon.
        if (StringUtils.isAudioFile(url)) {
            item.setImageResource(R.drawable.icon_audio_item);
        } else if (StringUtils.isImageFile(url)) {
            WKApplication.imageLoader.displayImage(url, item, R.drawable.defalut_img);
        } else {
            item.setImageResource(R.drawable.client_down_article);
        }
        // Passing the Product routes the tap to onPickerSelect; a null product here would route it
        // to onImageClick instead.
        item.setOnClickListener(new ContainerItemClickListener(this, url, product));
        addItem(item);
    }

    /**
     * Removes an item view earlier passed to the listener.
     */
    public void removeItem(View item) {
        // A null view or one from elsewhere is ignored, so hideImageContainer fires only when
        // removing a real item empties the row.
        if (item == null || item.getParent() != row) {
            return;
        }
        row.removeView(item);
        if (row.getChildCount() == 0 && listener != null) {
            listener.hideImageContainer();
        }
    }

    void onItemClick(View item, String path, Product product) {
        if (listener == null) {
            return;
        }
        if (product != null) {
            listener.onPickerSelect(item, product);
        } else {
            listener.onImageClick(item, path);
        }
    }

    private ImageView newItem() {
        ImageView item = new ImageView(getContext());
        item.setScaleType(scaleType);
        // The light grey fill shows wherever the image does not cover the square.
        item.setBackgroundColor(0xffeeeeee);
        return item;
    }

    private void addItem(ImageView item) {
        int size = dpToPx(70);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = dpToPx(8);
        row.addView(item, params);
        // Fires only on the change from 0 items to 1, so a second add does not repeat
        // showImageContainer. A listener set after the first add is not told.
        if (row.getChildCount() == 1 && listener != null) {
            listener.showImageContainer();
        }
    }
}
