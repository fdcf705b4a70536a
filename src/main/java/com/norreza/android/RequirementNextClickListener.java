package com.norreza.android;

import android.view.Gravity;
import android.view.View;

/**
 * Opens the shared picker popup for whichever panel was tapped.
 */
class RequirementNextClickListener implements View.OnClickListener {
    private final RequirementNextAcitivty activity;

    RequirementNextClickListener(RequirementNextAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // pickerType records which list the picker is showing. Each index passed in selects the
        // item that starts highlighted.
        switch (v.getId()) {
            case R.id.serviceTypePanel:
                activity.pickerType = 1;
                activity.scrollGroup.setTitleText(activity.getString(R.string.service_type));
                activity.scrollGroup.setItems(activity.typeNames, activity.typeIndex);
                break;
            case R.id.serviceIdPanel:
                activity.pickerType = 2;
                activity.scrollGroup.setTitleText(activity.getString(R.string.service_range));
                activity.scrollGroup.setItems(activity.coverageNames,
                        activity.coverageIndex);
                break;
            case R.id.fixedIdPanel:
                // Both this panel and serviceFeePanel set type 5.
                activity.pickerType = 5;
                activity.scrollGroup.setTitleText(activity.getString(R.string.reward_price));
                // countLabels is shared by several panels. Each panel keeps its own selected
                // index.
                activity.scrollGroup.setItems(activity.countLabels,
                        activity.rewardCountIndex);
                break;
            case R.id.percentIdPanel:
                activity.pickerType = 6;
                activity.scrollGroup.setTitleText(activity.getString(R.string.submit_number));
                activity.scrollGroup.setItems(activity.countLabels, activity.workCountIndex);
                break;
            case R.id.certIdPanel:
                activity.pickerType = 3;
                activity.scrollGroup.setTitleText(activity.getString(R.string.reward_price));
                activity.scrollGroup.setItems(activity.countLabels, activity.rewardLevelIndex);
                break;
            case R.id.serviceFeePanel:
                activity.pickerType = 5;
                activity.scrollGroup.setTitleText(activity.getString(R.string.fixed_price));
                activity.scrollGroup.setItems(activity.countLabels, activity.countIndex);
                break;
            case R.id.serviceCatIdPanel:
                activity.pickerType = 4;
                activity.scrollGroup.setTitleText(activity.getString(R.string.service_content));
                activity.scrollGroup.setItems(activity.serviceNames, activity.serviceIndex);
                break;
            default:
                break;
        }
        // The popup shows for every id, including the default case, with whatever items were last
        // set.
        activity.pickerPopup.showAtLocation(activity.rootView, Gravity.CENTER, 0, 0);
    }
}
