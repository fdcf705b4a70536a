/*
 * Sets the shared isScrolling flag while the province wheel is dragged. When the drag finishes, it
 * clears the flag and refills the city wheel once from the province wheel's final item, centred by
 * setupWheel.
 */
package com.norreza.android.wheel.widget;

import android.content.Context;

	class ProvinceScrollListener implements OnWheelScrollListener {
		private final Context cx;
		private final WheelView city;
		final AreaPickerPopup owner;
		private final WheelView province;

		ProvinceScrollListener(AreaPickerPopup owner, Context cx, WheelView city,
				WheelView province) {
			this.owner = owner;
			this.cx = cx;
			this.city = city;
			this.province = province;
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
			owner.isScrolling = true;

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			owner.isScrolling = false;
			owner.setupWheel(cx, city, owner.cityNames, province.getCurrentItem());
		}
	};
