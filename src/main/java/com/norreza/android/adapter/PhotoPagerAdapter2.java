package com.norreza.android.adapter;

import android.content.Context;

import com.norreza.android.model.LabeledValue;

import java.util.ArrayList;

/**
 * PhotoPagerAdapter over shop cases: one zoomable photo per case, from the case's image URL (its
 * label). The case names are shown by the screen itself.
 */
public class PhotoPagerAdapter2 extends PhotoPagerAdapter {

    public PhotoPagerAdapter2(Context context) {
        super(context, null);
    }

    public void setItems(ArrayList items) {
        ArrayList urls = new ArrayList();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                urls.add(((LabeledValue) items.get(i)).getLabel());
            }
        }
        setUrls(urls);
    }

}
