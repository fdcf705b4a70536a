package com.norreza.android.location;

import com.baidu.location.BDLocation;

/**
 * Main thread: tells the owner's listeners of one place.
 */
class LocationDelivery implements Runnable {
	final LocationManager owner;
	private final BDLocation location;

	LocationDelivery(LocationManager owner, BDLocation location) {
		this.owner = owner;
		this.location = location;
	}

	@Override
	public void run() {
		owner.deliver(location);
	}
}
