package com.norreza.android.location;

import com.baidu.location.BDLocation;

/**
 * Told on the main thread of each place found; province, city and district may each be null.
 */
public interface LocationCallback {

	public void onLocation(BDLocation location);
}
