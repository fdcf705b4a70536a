/*
 * A clickable horizontal row with single-line text that fills the free width and a square image at
 * its right. Each measure pass resizes the image to three fifths of the available height. The
 * image swaps between a pressed and a normal drawable as the pressed state changes. A click first
 * hides the soft keyboard, then runs the normal click handling.
 */
package com.norreza.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.android.R;

public class RightImageButton extends LinearLayout {
	private Context context;

	private LayoutParams imageParams;
	private LayoutParams textParams;
	private ImageView imageView;
	private TextView textView;
	private InputMethodManager inputMethodManager;
	private int pressedImageRes = 0;
	private int normalImageRes = 0;

	public RightImageButton(Context context) {
		this(context, null);
	}

	public RightImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public RightImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int dpToPx(float f) {
		float deny = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
		return (int) (f * deny + 0.5f);
	}

	private int exactSize(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// UNSPECIFIED has no bound, so it counts as 0, which makes the image 0 px in onMeasure.
		if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
			return specSize;
		} else {
			return 0;
		}
	}

	private void init(Context context) {
		this.inputMethodManager = ((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE));

		this.context = context;

		setOrientation(LinearLayout.HORIZONTAL);
		setFocusable(true);
		setClickable(true);

		textView = new TextView(context);
		addView(textView);

		// addView without params has already given the text view LinearLayout params, so the cast
		// and the edits below work on those.
		textParams = (LayoutParams) textView.getLayoutParams();
		textParams.weight = 1.0F;
		textParams.width = 0;
		textParams.leftMargin = dpToPx(10.0F);
		// With width 0 and weight 1, the text gets all width the image leaves.
		textParams.height = LayoutParams.MATCH_PARENT;
		textView.setLayoutParams(textParams);
		textView.setTextSize(15.0F);
		textView.setSingleLine();
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.BLACK);
		textView.setPadding(0, 0, dpToPx(5.0F), 0);
		textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView);

		imageParams = (LayoutParams) imageView.getLayoutParams();
		// A starting size of 50 px, replaced on each measure pass.
		imageParams.height = 50;
		imageParams.width = 50;
		imageParams.rightMargin = dpToPx(10.0F);
		imageParams.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(imageParams);

		this.pressedImageRes = R.drawable.titlebar_add_btn_press;
		this.normalImageRes = R.drawable.titlebar_add_btn;
		imageView.setImageResource(this.normalImageRes);
	}

	public void alignTextLeft() {
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public String getText() {
		return textView.getText().toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Divides before multiplying: 52 px gives 52/5 = 10, times 3 = 30 px, and 100 px gives 60.
		// imageParams is the object the image view holds, so editing it before super.onMeasure
		// makes this pass use the new size.
		int imageHeight = exactSize(heightMeasureSpec) / 5 * 3;
		imageParams.height = imageHeight;
		imageParams.width = imageHeight;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean performClick() {
		try {
			// Any exception, such as a context that is not an Activity or no focused view, is
			// dropped so the click still goes ahead.
			this.inputMethodManager.hideSoftInputFromWindow(((Activity) this.context).getCurrentFocus().getWindowToken(), 0);
		} catch (Exception localException) {
		}
		return super.performClick();
	}

	@Override
	public void setPressed(boolean pressed) {
		if (pressed) {
			// 0 means no drawable; init sets both to the default add icons.
			if (this.pressedImageRes != 0) {
				this.imageView.setImageResource(this.pressedImageRes);
			}
		} else {
			if (this.normalImageRes != 0) {
				this.imageView.setImageResource(this.normalImageRes);
			}
		}
		super.setPressed(pressed);
	}

	/**
	 * normalImageRes is not changed here, so the next setPressed(false) swaps back to the default
	 * icon.
	 */
	public void setRightImageResource(int resId) {
		try {
			imageView.setImageResource(resId);
			imageView.setVisibility(View.VISIBLE);
			return;
		} catch (Exception localException) {
		}
	}

	public void setText(String text) {
		textView.setText(text);
	}
	public void setTextColor(int id){
		try{
			ColorStateList tColor;
			// Treats id as a color resource first; if there is no such resource, it is used as a
			// raw ARGB color.
			tColor = getResources().getColorStateList(id);
			textView.setTextColor(tColor);
		}catch (Resources.NotFoundException e){
			textView.setTextColor(id);
		}
	}
}
