/*
 * Brackets a city-wheel drag with the shared isScrolling flag so change events during it are
 * skipped. When the drag ends, it refills the district wheel once from the final province and city
 * positions.
 */
package com.norreza.android.wheel.widget;

import android.content.Context;

	class CityScrollListener implements OnWheelScrollListener {
		private final Context cx;
		private final WheelView district;
		private final WheelView city;
		final AreaPickerPopup owner;
		private final WheelView province;

		CityScrollListener(AreaPickerPopup owner, Context cx, WheelView district,
				WheelView province, WheelView city) {
			this.owner = owner;
			this.cx = cx;
			this.district = district;
			this.province = province;
			this.city = city;
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
			owner.isScrolling = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Clearing the flag first lets CityChangedListener handle changes again after the
			// drag.
			owner.isScrolling = false;
			owner.setupNestedWheel(cx, district, owner.districtNames, province.getCurrentItem(),
					city.getCurrentItem());
		}

	};
