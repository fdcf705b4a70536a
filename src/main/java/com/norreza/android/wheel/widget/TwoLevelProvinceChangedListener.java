/*
 * Two-level counterpart of ProvinceChangedListener: outside a drag, a province change refills the
 * city wheel with that province's cities, taking newValue as the province index.
 */
package com.norreza.android.wheel.widget;

import android.content.Context;

	class TwoLevelProvinceChangedListener implements OnWheelChangedListener {
		private final Context cx;
		private final WheelView cit;
		final AreaPickerPopup owner;

		TwoLevelProvinceChangedListener(AreaPickerPopup owner,Context cx, WheelView cit) {
			this.owner = owner;
			this.cx = cx;
			this.cit = cit;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if(!owner.isScrolling)
			{
				owner.setupWheel(cx, cit,owner.cityNames, newValue);
			}
		}
	};
