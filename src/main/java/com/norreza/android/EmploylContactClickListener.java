/*
 * On click, loads shop info for the manuscript's shop id. When that id is empty or "0" it shows a
 * missing-shop toast instead, so no lookup is made with a blank or zero id.
 */
package com.norreza.android;

import android.view.View;

import com.norreza.android.widget.ToastUtil;

class EmploylContactClickListener implements View.OnClickListener {
    final EmploylActivity activity;

    EmploylContactClickListener(EmploylActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.manuscriptData.getShopId().isEmpty() || activity.manuscriptData.getShopId().equals("0")) {
            ToastUtil.show(activity, activity.getString(R.string.parttime_manuscript_shop_id_null));
        } else {
            activity.loadShopInfo(activity.manuscriptData.getShopId());
        }
    }
}
