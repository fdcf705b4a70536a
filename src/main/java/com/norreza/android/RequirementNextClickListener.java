/*
 * Opens the shared scroll picker for whichever field was tapped. It records the field in
 * pickerType, sets the picker's title and its list along with the current index, then shows the
 * popup centred on the root view.
 */
package com.norreza.android;

import android.view.Gravity;
import android.view.View;

class RequirementNextClickListener implements View.OnClickListener {
    private final RequirementNextAcitivty activity;

    RequirementNextClickListener(RequirementNextAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // pickerType tells later code which field a picked value belongs to. Several ids share
        // countLabels, but each has its own index field, so each reopens at its own last pick.
        switch (v.getId()) {
            case R.id.requirement_next_type_choice:
                activity.pickerType = 1;
                activity.scrollGroup.setTitleText(activity.getString(R.string.service_type));
                activity.scrollGroup.setItemArray(activity.typeNames, activity.typeIndex);
                break;
            case R.id.requirement_next_coverage:
                activity.pickerType = 2;
                activity.scrollGroup.setTitleText(activity.getString(R.string.service_range));
                activity.scrollGroup.setItemArray(activity.coverageNames,
                        activity.coverageIndex);
                break;
            case R.id.taskhunt_btn_prize:
                // Both this panel and requirement_next_type set type 5.
                activity.pickerType = 5;
                activity.scrollGroup.setTitleText(activity.getString(R.string.reward_price));
                activity.scrollGroup.setItemArray(activity.countLabels,
                        activity.rewardCountIndex);
                break;
            case R.id.taskhunt_btn_guyuan:
                activity.pickerType = 6;
                activity.scrollGroup.setTitleText(activity.getString(R.string.submit_number));
                activity.scrollGroup.setItemArray(activity.countLabels, activity.workCountIndex);
                break;
            case R.id.requirement_next_level:
                activity.pickerType = 3;
                // The level picker reuses the reward price title but keeps its own index,
                // rewardLevelIndex.
                activity.scrollGroup.setTitleText(activity.getString(R.string.reward_price));
                activity.scrollGroup.setItemArray(activity.countLabels, activity.rewardLevelIndex);
                break;
            case R.id.requirement_next_type:
                activity.pickerType = 5;
                activity.scrollGroup.setTitleText(activity.getString(R.string.fixed_price));
                activity.scrollGroup.setItemArray(activity.countLabels, activity.countIndex);
                break;
            case R.id.requirement_next_service:
                activity.pickerType = 4;
                activity.scrollGroup.setTitleText(activity.getString(R.string.service_content));
                activity.scrollGroup.setItemArray(activity.serviceNames, activity.serviceIndex);
                break;
            default:
                break;
        }
        // The popup is shown for any id, including unknown ones. An unknown id leaves pickerType,
        // the title and the items as they were last set.
        activity.pickerPopup.showAtLocation(activity.rootView, Gravity.CENTER, 0, 0);
    }
}
