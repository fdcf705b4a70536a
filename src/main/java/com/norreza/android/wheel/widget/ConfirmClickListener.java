/*
 * Handles the confirm tap of the three-level picker. It writes the selected path as
 * province-city-district into the TextView it was given, copies names and codes into the owner,
 * and dismisses the popup.
 */
package com.norreza.android.wheel.widget;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.norreza.android.wheel.widget.area.AreaData;

	class ConfirmClickListener implements View.OnClickListener {
		final AreaPickerPopup owner;
		private final TextView resultView;
		private final WheelView province;
		private final WheelView city;
		private final WheelView district;
		private final PopupWindow popup;

		ConfirmClickListener(AreaPickerPopup owner,TextView resultView,WheelView province,WheelView city,WheelView district,PopupWindow popup) {
			this.owner = owner;
			this.resultView = resultView;
			this.province = province;
			this.city = city;
			this.district = district;
			this.popup = popup;
		}

		@Override
		public void onClick(View v) {
			// Any exception escaping the inner block or the code lookups is printed. The popup
			// then stays open, and owner fields not yet assigned keep their old values.
			try {
			try {
				// For example, wheels at 0, 2 and 1 give provinceNames[0] + "-" + cityNames[0][2]
				// + "-" + districtNames[0][2][1].
				String all = AreaData.provinceNames[province.getCurrentItem()]
						+ "-"
						+ AreaData.cityNames[province.getCurrentItem()][city
								.getCurrentItem()]
						+ "-"
						+ AreaData.districtNames[province.getCurrentItem()][city
								.getCurrentItem()][district.getCurrentItem()];
				resultView.setText(all);
				owner.district = AreaData.districtNames[province.getCurrentItem()][city
						.getCurrentItem()][district.getCurrentItem()];
			} catch (Exception e) {
				// no district for this city: show province and city only
				String all = AreaData.provinceNames[province.getCurrentItem()]
						+ "-"
						+ AreaData.cityNames[province.getCurrentItem()][city
								.getCurrentItem()];
				resultView.setText(all);
				owner.district = "";
			}
					// Names and codes are read from AreaData at the same wheel indexes as the
					// displayed text, so they match it.
					owner.province = AreaData.provinceNames[province.getCurrentItem()];
					owner.city = AreaData.cityNames[province.getCurrentItem()][city
							.getCurrentItem()];
					owner.provinceCode = AreaData.provinceCodes[province.getCurrentItem()];
					owner.cityCode = AreaData.cityCodes[province.getCurrentItem()][city
							.getCurrentItem()];
					popup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
