/*
 * Refills the district wheel when the city wheel changes, unless a drag is in progress; in that
 * case CityScrollListener refills it once the drag ends.
 */
package com.norreza.android.wheel.widget;

import android.content.Context;

	class CityChangedListener implements OnWheelChangedListener {
		private final Context cx;
		private final WheelView district;
		final AreaPickerPopup owner;
		private final WheelView province;

		CityChangedListener(AreaPickerPopup owner, Context cx, WheelView distric,
				WheelView provinc) {
			this.owner = owner;
			this.cx = cx;
			this.district = distric;
			this.province = provinc;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if(!owner.isScrolling)
			{
				// newValue is the city index, and the province comes from the province wheel.
				owner.setupNestedWheel(cx, district, owner.districtNames, province.getCurrentItem(), newValue);
			}
		}
	};
