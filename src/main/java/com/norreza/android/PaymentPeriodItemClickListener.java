/*
 * Handles a pick in the time range popup. It maps the row to a period key, clears the loaded
 * records and turns pull-to-load back on. It then reloads with the current type, updates the label
 * and closes the popup.
 */
package com.norreza.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PaymentPeriodItemClickListener implements AdapterView.OnItemClickListener {
    private final String[] labels;
    private final PaymentDetailsActivity activity;

    PaymentPeriodItemClickListener(PaymentDetailsActivity activity, String[] labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 0 to 3 map to one_week, one_month, three_month and half_year. Any other row keeps
        // the period and records, but still reloads and reads labels[position], so labels must
        // have an entry for every row.
        switch (position) {
            case 0:
                activity.period = "one_week";
                activity.records = new ArrayList<>();
                // Each new range starts with an empty record list, and pull-to-load is re-enabled
                // so further pages can be fetched.
                activity.recordList.setPullLoadEnable(true);
                break;
            case 1:
                activity.period = "one_month";
                activity.records = new ArrayList<>();
                activity.recordList.setPullLoadEnable(true);
                break;
            case 2:
                activity.period = "three_month";
                activity.records = new ArrayList<>();
                activity.recordList.setPullLoadEnable(true);
                break;
            case 3:
                activity.period = "half_year";
                activity.records = new ArrayList<>();
                activity.recordList.setPullLoadEnable(true);
                break;
        }
        // The load runs before the label is set, with the type chosen in the other popup.
        activity.loadRecords(activity.type, activity.period, 0);
        activity.inLabelView.setText(labels[position]);
        activity.rangePopup.dismiss();
    }
}
