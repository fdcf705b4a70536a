/*
 * Tracks the service location choice. Choosing on-site hides the rank panel and resets the
 * location text to the not-limited label; choosing company shows the panel.
 */
package com.norreza.android;

import android.view.View;
import android.widget.RadioGroup;

class RequirementNextCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final RequirementNextAcitivty activity;

    RequirementNextCheckedListener(RequirementNextAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_requirement_next_to_site:
                // cityChosen records which option is active for later checks.
                activity.cityChosen = false;
                activity.rankPanel.setVisibility(View.GONE);
                activity.locationText.setText(activity.getString(R.string.not_limited));
                break;
            case R.id.radio_requirement_next_to_company:
                // The location text is reset only on the on-site path, so switching to company
                // keeps whatever text was already shown.
                activity.cityChosen = true;
                activity.rankPanel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
