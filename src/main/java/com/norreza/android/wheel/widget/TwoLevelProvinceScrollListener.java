/*
 * Two-level counterpart of ProvinceScrollListener: marks isScrolling during a province drag so
 * change events wait. When the drag ends, it clears the flag and refills the city wheel from the
 * province wheel's settled item.
 */
package com.norreza.android.wheel.widget;

import android.content.Context;

	class TwoLevelProvinceScrollListener implements OnWheelScrollListener {
		private final Context cx;
		private final WheelView cit;
		final AreaPickerPopup owner;
		private final WheelView province;

		TwoLevelProvinceScrollListener(AreaPickerPopup owner, Context cx, WheelView cit,
				WheelView province) {
			this.owner = owner;
			this.cx = cx;
			this.cit = cit;
			this.province = province;
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
			owner.isScrolling = true;

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			owner.isScrolling = false;
			owner.setupWheel(cx, cit, owner.cityNames, province.getCurrentItem());
		}
	};
