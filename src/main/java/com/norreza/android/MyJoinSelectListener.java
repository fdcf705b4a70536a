/*
 * Records the filter picks made in the popup into the activity. Picking a category stores its id
 * and shows its sub-items; picking a sub-item stores the status and may close the popup.
 */
package com.norreza.android;

import com.norreza.android.widget.OnChoiceListener;

class MyJoinSelectListener implements OnChoiceListener {
    private final MyJoinActivity activity;

    MyJoinSelectListener(MyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.choiceHead.reset();
        activity.popupWindow.dismiss();
    }

    @Override
    public void onInputConfirmed(String str) {
        activity.taskStatusFilter = str;
        // After a category pick, the first confirmation only clears the flag and keeps the popup
        // open. A later one resets the header and closes it.
        if (activity.isFirstLoad) {
            activity.isFirstLoad = false;
        } else {
            activity.choiceHead.reset();
            activity.popupWindow.dismiss();
        }
    }

    @Override
    public void onCategorySelected(String id, int position) {
        activity.isFirstLoad = true;
        activity.oppFilter = id;
        // position must be a valid index into models.
        activity.taskChoiceView.setChildView(activity.models.get(position).getItems());
    }
}
