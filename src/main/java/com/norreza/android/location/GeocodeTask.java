package com.norreza.android.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.baidu.location.BDLocation;

import java.util.List;
import java.util.Locale;

/**
 * Worker thread: looks up the address of one fix and hands it to the owner on the main thread. A
 * fix without an address is dropped.
 */
class GeocodeTask implements Runnable {
	final LocationManager owner;
	private final Context context;
	private final Location location;

	GeocodeTask(LocationManager owner, Context context, Location location) {
		this.owner = owner;
		this.context = context;
		this.location = location;
	}

	@Override
	public void run() {
		try {
			List addresses = new Geocoder(context, Locale.CHINA).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				return;
			}
			Address address = (Address) addresses.get(0);
			BDLocation result = new BDLocation();
			result.setProvince(address.getAdminArea());
			result.setCity(address.getLocality());
			result.setDistrict(address.getSubLocality());
			owner.handler.post(new LocationDelivery(owner, result));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
