package com.norreza.android;

import com.norreza.android.adapter.OnTapListener;

/**
 * A tap on a case photo acts the same as pressing back.
 */
class ShopsOpusDetailBackCallback implements OnTapListener {

    final ShopsOpusDetailActivity owner;

    ShopsOpusDetailBackCallback(ShopsOpusDetailActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onTap() {
        owner.onBackPressed();
    }

}
