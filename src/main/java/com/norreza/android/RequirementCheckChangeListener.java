/*
 * Copies each check box's state into the matching boolean on the activity, chosen by the box's
 * view id: original, carry-out or aftermarket.
 */
package com.norreza.android;

import android.widget.CompoundButton;

/**
 * Keeps the three model-4 options in step with their check boxes.
 */
class RequirementCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final RequirementNextAcitivty owner;

    RequirementCheckChangeListener(RequirementNextAcitivty activity) {
        this.owner = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.choice_model_original_check:
                owner.original = isChecked;
                break;
            case R.id.choice_model_carrout_check:
                owner.carryOut = isChecked;
                break;
            case R.id.choice_model_aftermarket_check:
                owner.aftermarket = isChecked;
                break;
            // Boxes with any other id change nothing.
            default:
                break;
        }
    }

}
