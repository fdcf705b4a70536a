/*
 * Stores the popup's filter picks in the activity. A category pick sets oppId and shows that
 * entry's items; a status pick sets statusId and may close the popup.
 */
package com.norreza.android;

import com.norreza.android.model.StatusEntry;
import com.norreza.android.widget.OnChoiceListener;

class MyTaskSelectListener implements OnChoiceListener {
    private final MyTaskActvity activity;

    MyTaskSelectListener(MyTaskActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.choiceHead.reset();
        activity.popupWindow.dismiss();
    }

    @Override
    public void onInputConfirmed(String str) {
        activity.statusId = str;
        // After a category pick, the first confirmation only clears loaded and keeps the popup
        // open. A later one resets the header and closes it.
        if (activity.loaded) {
            activity.loaded = false;
        } else {
            activity.choiceHead.reset();
            activity.popupWindow.dismiss();
        }
    }

    @Override
    public void onCategorySelected(String id, int position) {
        activity.loaded = true;
        activity.oppId = id;
        // The element at position is cast to StatusEntry, so modelList must hold a StatusEntry
        // there or the cast throws ClassCastException.
        activity.taskChoiceView.setChildView(((StatusEntry) activity.modelList.get(position))
                .getItems());
    }

}
