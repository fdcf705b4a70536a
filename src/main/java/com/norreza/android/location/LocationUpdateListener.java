/*
 * Bridges the platform's LocationListener to LocationManager. Each fix goes to owner.onFix, which
 * geocodes it on a new thread.
 */
package com.norreza.android.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Passes each platform fix on to the owner.
 */
class LocationUpdateListener implements LocationListener {
	final LocationManager owner;

	LocationUpdateListener(LocationManager owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		// This runs on the main looper, as registered in start(). It returns quickly, because
		// onFix only spawns a thread.
		owner.onFix(location);
	}

	/**
	 * Status changes and provider on/off events are ignored. A provider enabled after start()
	 * stays unregistered until stop() and start() run again.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
