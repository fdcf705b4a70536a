/*
 * Feeds a list of image URLs to an adapter view, one ImageView per URL. Views are reused, and each
 * draw hands the URL and a default drawable to the application's shared image loader.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norreza.android.R;
import com.norreza.android.app.WKApplication;

import java.util.ArrayList;

/**
 * One full-width image per URL, its height following the picture.
 */
public class ImageListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList urls;

    public ImageListAdapter(Context context, ArrayList urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null URL list gives an empty view instead of an error.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view is the ImageView itself, so a recycled row only needs its picture replaced.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // With the width filling the parent and the height set to wrap_content, adjusted
            // bounds make the height follow the picture's aspect ratio.
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        WKApplication.imageLoader.displayImage((String) urls.get(position), image, R.drawable.defalut_img);
        return image;
    }

}
