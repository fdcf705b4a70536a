/*
 * Callback that receives the view and the x and y of an outside tap.
 */
package com.norreza.android.photoview;

import android.view.View;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(View view, float x, float y);
	
}
