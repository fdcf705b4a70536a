/*
 * When the province wheel changes outside a drag, refills the city wheel with the new province's
 * cities. During a drag, ProvinceScrollListener does this when the drag finishes.
 */
package com.norreza.android.wheel.widget;

import android.content.Context;

	class ProvinceChangedListener implements OnWheelChangedListener {
		private final Context cx;
		private final WheelView city;
		final AreaPickerPopup owner;

		ProvinceChangedListener(AreaPickerPopup owner,Context cx,WheelView city) {
			this.owner = owner;
			this.cx = cx;
			this.city = city;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if(!owner.isScrolling)
			{
				owner.setupWheel(cx, city,owner.cityNames, newValue);
			}
		}
	};
