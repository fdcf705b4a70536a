/*
 * Handles the VIP prompt's buttons: buy opens the VIP purchase screen, restriction opens the bid
 * restriction screen, and close does nothing. Both screens start through the host activity with a
 * plain startActivity, so nothing is returned to the fragment.
 */
package com.norreza.android.fragment;

import android.content.Intent;

import com.norreza.android.Bid_RestrictionActivity;
import com.norreza.android.BuyVipActivity;
import com.norreza.android.widget.VipPromptCallback;

class VipDialogActionListener implements VipPromptCallback {

    final TaskDetailFragment owner;
    
    VipDialogActionListener(TaskDetailFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onBuyVip() {
        Intent intent = new Intent(owner.getActivity(), BuyVipActivity.class);
        owner.getActivity().startActivity(intent);
    }

    @Override
    public void onClose() {
        
    }
    
    @Override
    public void onRestriction() {
        Intent intent = new Intent(owner.getActivity(), Bid_RestrictionActivity.class);
        owner.getActivity().startActivity(intent);
    }
}
