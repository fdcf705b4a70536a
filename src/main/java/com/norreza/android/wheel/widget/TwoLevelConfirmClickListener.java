/*
 * Handles the confirm button of the two-level area picker. It reads the current index of the
 * province wheel and the city wheel and uses them to index AreaData's parallel name and code
 * arrays. The result goes to the target TextView and to the owner's fields.
 */
package com.norreza.android.wheel.widget;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.norreza.android.wheel.widget.area.AreaData;

	/**
	 * On confirm, writes "province-city" into the target view, stores names and codes on the owner
	 * with no district, and dismisses the popup.
	 */
	class TwoLevelConfirmClickListener implements View.OnClickListener {
		/**
		 * Receives the chosen names and codes; the confirm handler never reads it.
		 */
		final AreaPickerPopup owner;
		private final TextView resultView;
		private final WheelView province;
		private final WheelView city;
		private final PopupWindow popup;

		TwoLevelConfirmClickListener(AreaPickerPopup owner,TextView resultView,WheelView province,WheelView city,PopupWindow popup) {
			this.owner = owner;
			this.resultView = resultView;
			this.province = province;
			this.city = city;
			this.popup = popup;
		}

		@Override
		public void onClick(View v) {
			// An index outside the arrays throws. The exception is only printed, the popup stays
			// open, and any field set before the throw keeps its new value.
			try {
				// The city index is taken within the province's row. For province item 2 and city
				// item 0 the text is provinceNames[2] + "-" + cityNames[2][0].
				resultView.setText(AreaData.provinceNames[province.getCurrentItem()]
						+ "-"
						+ AreaData.cityNames[province.getCurrentItem()][city
								.getCurrentItem()]);
				owner.province = AreaData.provinceNames[province.getCurrentItem()];
				owner.city = AreaData.cityNames[province.getCurrentItem()][city
						.getCurrentItem()];
				owner.provinceCode = AreaData.provinceCodes[province.getCurrentItem()];
				owner.cityCode = AreaData.cityCodes[province.getCurrentItem()][city
						.getCurrentItem()];
				// Cleared so that a district from an earlier pick does not stay with the new
				// province and city.
				owner.district = "";
				popup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
