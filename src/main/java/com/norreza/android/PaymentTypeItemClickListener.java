/*
 * Handles a pick in the record type popup. It sets the type, shows the totals that apply, clears
 * the records, updates the label, then reloads with the current period and closes the popup.
 */
package com.norreza.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PaymentTypeItemClickListener implements AdapterView.OnItemClickListener {
    private final String[] labels;
    private final PaymentDetailsActivity activity;

    PaymentTypeItemClickListener(PaymentDetailsActivity activity, String[] labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 (basic) shows both totals. Row 1 (in) hides the outgoing total, and row 2 (out)
        // hides the incoming one. Any other row keeps the type and records but still reads
        // labels[position] and reloads.
        switch (position) {
            case 0:
                activity.type = "basic";
                activity.totalInView.setVisibility(View.VISIBLE);
                activity.totalOutView.setVisibility(View.VISIBLE);
                activity.records = new ArrayList<>();
                break;
            case 1:
                activity.type = "in";
                // INVISIBLE hides the view but keeps its space in the layout, so the other total
                // does not shift position.
                activity.totalOutView.setVisibility(View.INVISIBLE);
                activity.totalInView.setVisibility(View.VISIBLE);
                activity.records = new ArrayList<>();
                break;
            case 2:
                activity.type = "out";
                activity.totalInView.setVisibility(View.INVISIBLE);
                activity.totalOutView.setVisibility(View.VISIBLE);
                activity.records = new ArrayList<>();
                break;
        }

        activity.outLabelView.setText(labels[position]);
        // The reload uses the period last chosen in the range popup. Pull-to-load is not changed
        // here.
        activity.loadRecords(activity.type, activity.period, 0);
        activity.typePopup.dismiss();

    }

}
