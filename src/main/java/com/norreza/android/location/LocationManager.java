package com.norreza.android.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared locator: takes fixes from the platform's network and GPS providers, turns each into
 * province, city and district with the Geocoder on a worker thread, and tells every listener on
 * the main thread. Listeners are held weakly, since some never remove themselves. stop() stops
 * the updates for every listener.
 */
public class LocationManager {

	private static LocationManager instance;
	private Context context;
	private android.location.LocationManager systemManager;
	private LocationUpdateListener updateListener;
	Handler handler = new Handler(Looper.getMainLooper());
	private List listeners = new ArrayList();
	private boolean started;

	private LocationManager(Context context) {
		this.context = context.getApplicationContext();
		systemManager = (android.location.LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		updateListener = new LocationUpdateListener(this);
	}

	public static synchronized LocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManager(context);
		}
		return instance;
	}

	public void addListener(LocationCallback callback) {
		if (findListener(callback) < 0) {
			listeners.add(new WeakReference(callback));
		}
	}

	public void removeListener(LocationCallback callback) {
		int index = findListener(callback);
		if (index >= 0) {
			listeners.remove(index);
		}
	}

	private int findListener(LocationCallback callback) {
		for (int i = 0; i < listeners.size(); i++) {
			if (((WeakReference) listeners.get(i)).get() == callback) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Without a location permission or an enabled provider nothing is found, and the listeners
	 * keep waiting.
	 */
	public void start() {
		if (started || systemManager == null) {
			return;
		}
		started = true;
		String[] providers = {android.location.LocationManager.NETWORK_PROVIDER,
				android.location.LocationManager.GPS_PROVIDER};
		for (String provider : providers) {
			try {
				if (!systemManager.isProviderEnabled(provider)) {
					continue;
				}
				systemManager.requestLocationUpdates(provider, 60000L, 0f, updateListener,
						Looper.getMainLooper());
				Location last = systemManager.getLastKnownLocation(provider);
				if (last != null) {
					onFix(last);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		if (!started) {
			return;
		}
		started = false;
		try {
			systemManager.removeUpdates(updateListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onFix(Location location) {
		new Thread(new GeocodeTask(this, context, location)).start();
	}

	/**
	 * Main thread; works on a copy, so a listener may remove itself or stop updates.
	 */
	void deliver(BDLocation location) {
		List copy = new ArrayList(listeners);
		for (Object element : copy) {
			LocationCallback callback = (LocationCallback) ((WeakReference) element).get();
			if (callback == null) {
				listeners.remove(element);
			} else {
				callback.onLocation(location);
			}
		}
	}
}
