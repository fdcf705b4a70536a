/*
 * Horizontal row of 16 dp service icons, one per ItemIcon passed to setData. setData stores the
 * array, and refreshViews rebuilds the row from scratch. Each icon's background is chosen from the
 * numeric code held in the item's thumbUrl.
 */
package com.norreza.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.android.model.ItemIcon;
import com.norreza.android.util.DensityUtil;

public class ValueAddedServiceView extends LinearLayout {
	private ItemIcon[] services;
	private Context context;

	public ValueAddedServiceView(Context context) {
		this(context, null);
	}

	public ValueAddedServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public ValueAddedServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(HORIZONTAL);
	}

	private void buildServiceIcons() {
		removeAllViews();
		LinearLayout layout  = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// This inner centered layout gets no children here; it is appended to this view after all
		// the icons.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		if (services != null) {
			int size = services.length;
			for (int i = 0; i < size; i++) {
				ImageView imageView = new ImageView(context);
				// Each icon is 16 by 16 dp with 5 dp on each side, so every item takes 26 dp of
				// row width.
				LayoutParams imageLp = new LayoutParams(DensityUtil.dpToPx(context, 16.0F), DensityUtil.dpToPx(context, 16.0F));
				imageLp.setMargins(DensityUtil.dpToPx(context, 5.0F), 0, DensityUtil.dpToPx(context, 5.0F), 0);
				imageLp.gravity = Gravity.CENTER_VERTICAL;
				// thumbUrl must parse as an integer, or Integer.valueOf throws
				// NumberFormatException. Codes other than 2, 3, 4, 6 and 13 leave the image
				// without a background, but it still takes its slot.
				switch (Integer.valueOf(services[i].getThumbUrl())) {
				case 2:
					imageView.setBackgroundResource(2130837816);
					break;
				case 3:
					imageView.setBackgroundResource(2130837817);
					break;
				case 4:
					imageView.setBackgroundResource(2130837818);
					break;
				case 6:
					imageView.setBackgroundResource(2130837820);
					break;
				case 13:
					imageView.setBackgroundResource(2130837819);
					break;
				}
				// Icons go straight into this view, not into the inner layout.
				addView(imageView, imageLp);
			}
		}
		addView(layout, params);
	}

	public void refreshViews() {
		removeAllViews();
		buildServiceIcons();
	}
	public void setData(ItemIcon[] icons) {
		this.services = icons;
		refreshViews();
	}
}
