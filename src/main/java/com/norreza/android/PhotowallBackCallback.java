/*
 * A tap on the photo wall acts as the back button by calling the activity's onBackPressed.
 */
package com.norreza.android;

import com.norreza.android.adapter.OnTapListener;

class PhotowallBackCallback implements OnTapListener {
    private final PhotowallActivity activity;

    PhotowallBackCallback(PhotowallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTap() {
        activity.onBackPressed();
    }
}
