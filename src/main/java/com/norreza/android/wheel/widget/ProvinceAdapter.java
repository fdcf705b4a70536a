package com.norreza.android.wheel.widget;

import android.content.Context;

import com.norreza.android.R;
import com.norreza.android.util.DensityUtil;
import com.norreza.android.wheel.widget.area.AreaAdapter;
import com.norreza.android.wheel.widget.area.AreaData;

/**
 * Province names for the first wheel, in the same text size and colour setupWheel gives the
 * other wheels.
 */
class ProvinceAdapter extends AreaAdapter {
    final AreaPickerPopup owner;

    ProvinceAdapter(AreaPickerPopup owner, Context cx) {
        super(cx, AreaData.provinceNames);
        this.owner = owner;
        setTextSize(DensityUtil.pxToSp(cx, cx.getResources().getDimension(R.dimen.default_middle_text_size)));
        setTextColor(cx.getResources().getColor(R.color.edwhite));
    }
}
