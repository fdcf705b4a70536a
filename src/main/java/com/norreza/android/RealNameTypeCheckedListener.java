/*
 * Switches the form between personal (accountType 0) and company (accountType 1) when one of the
 * two account type buttons is checked. It shows the matching layouts and changes the hints on the
 * shared name and ID inputs.
 */
package com.norreza.android;

import android.view.View;
import android.widget.CompoundButton;

class RealNameTypeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final RealNameAuthenticationActivity activity;

    RealNameTypeCheckedListener(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        switch (compoundButton.getId()) {
            case R.id.personal_radio:
                if (enabled) {
                    activity.accountType = 0;
                    activity.companyInput.setVisibility(View.GONE);
                    activity.personalLayout.setVisibility(View.VISIBLE);
                    activity.companyLayout.setVisibility(View.GONE);
                    // The same nameInput and idCardInput serve both account types. Only their
                    // hints change, so text already typed stays when the user switches types.
                    activity.nameInput.setHint(activity.getResources().getString(R.string.input_name));
                    activity.idCardInput.setHint(activity.getResources().getString(R.string.input_id_card));
                }
                break;
            case R.id.company_radio:
                if (enabled) {
                    activity.accountType = 1;
                    activity.companyInput.setVisibility(View.VISIBLE);
                    activity.personalLayout.setVisibility(View.GONE);
                    activity.companyLayout.setVisibility(View.VISIBLE);
                    activity.nameInput.setHint(activity.getResources().getString(R.string.input_company_contacts));
                    activity.idCardInput.setHint(activity.getResources().getString(R.string.input_license_number));
                }
                break;
            default:
                break;
        }
    }
}
