/*
 * Flips the tapped entry in owner.itemChecked, then rebuilds the whole selection over every entry:
 * comma-joined codes from getThumbUrl, comma-joined names and the summed cash. It writes these
 * back to the activity, sets panel visibility and refreshes the adapter's checks.
 */
package com.norreza.android;

import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.model.ItemIcon;

/**
 * Toggles a value-added service in the item dialog, then recomputes the chosen codes, names and
 * their total price.
 */
class RequirementItemClickListener implements AdapterView.OnItemClickListener {

    final RequirementNextAcitivty owner;

    RequirementItemClickListener(RequirementNextAcitivty activity) {
        this.owner = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.itemChecked[position] = !owner.itemChecked[position];
        String code = "";
        String note = "";
        int cash = 0;
        for (int i = 0; i < owner.itemChecked.length; i++) {
            if (owner.itemChecked[i]) {
                ItemIcon item = (ItemIcon) owner.employerList.get(i);
                // Entries 0 and 2 checked with codes "a" and "c" give "a,c"; names join the same
                // way.
                code = code.equals("") ? item.getThumbUrl() : code + "," + item.getThumbUrl();
                note = note.equals("") ? item.getName() : note + "," + item.getName();
                // getCash must parse as an integer; cash "5" and "10" sum to 15.
                cash += Integer.valueOf(item.getCash());
            }
        }
        owner.itemCode = code;
        owner.extraNote = note;
        owner.fixedCash = cash;
        // Any selection shows the amount box and balance label. An empty selection hides them only
        // for task type 4; other types keep them as they are.
        if (!code.equals("")) {
            owner.moneyBoxLayout.setVisibility(View.VISIBLE);
            owner.balanceLabel.setVisibility(View.VISIBLE);
        } else if (owner.taskType == 4) {
            owner.moneyBoxLayout.setVisibility(View.GONE);
            owner.balanceLabel.setVisibility(View.GONE);
        }
        owner.itemAdapter.setChecked(owner.itemChecked);
    }

}
