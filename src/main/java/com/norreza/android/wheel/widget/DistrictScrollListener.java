/*
 * Only toggles the shared isScrolling flag around a district-wheel drag, so province and city
 * change events are skipped meanwhile; no column depends on the district.
 */
package com.norreza.android.wheel.widget;

	class DistrictScrollListener implements OnWheelScrollListener {
		final AreaPickerPopup owner;

		DistrictScrollListener(AreaPickerPopup owner) {
			this.owner = owner;
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
			owner.isScrolling = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			owner.isScrolling = false;
		}
	};
