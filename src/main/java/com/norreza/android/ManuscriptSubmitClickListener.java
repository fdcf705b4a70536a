/*
 * Click listener that requests shop information for the manuscript's shop id. When that id is
 * empty or "0", it shows the tip_your_not_check_shop toast instead.
 */
package com.norreza.android;

import android.view.View;

import com.norreza.android.widget.ToastUtil;

class ManuscriptSubmitClickListener implements View.OnClickListener {
    final ManuscriptActivity activity;

    ManuscriptSubmitClickListener(ManuscriptActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.manuscriptData.getShopId().isEmpty() || activity.manuscriptData.getShopId().equals("0"))
            ToastUtil.show(activity, activity.getString(R.string.tip_your_not_check_shop));
        else
            activity.requestShopInfo(activity.manuscriptData.getShopId());
    }
}
