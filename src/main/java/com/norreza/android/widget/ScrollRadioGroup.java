/*
 * Shows a title above a scrolling single-choice list built from strings or SectionInfo items. Each
 * rebuild gives every button an id equal to its position and a tag. It puts a divider view between
 * neighbours and keeps the dividers in lineViews for later styling. onCheckedChanged reports a new
 * choice to the RadioSelectListener with the button, its text, id and tag. onClick reports
 * onCleared when the checked button is tapped again. checkListenerEnabled mutes reports while a
 * rebuild adds and pre-checks buttons.
 */
package com.norreza.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.android.model.SectionInfo;
import com.norreza.android.util.DensityUtil;

import java.util.ArrayList;

public class ScrollRadioGroup extends LinearLayout implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;

	private ArrayList lineViews;

	/**
	 * Position of the checked button, or -1 when none is checked; it is updated even while reports
	 * are muted.
	 */
	private int checkedId = -1;

	private boolean checkListenerEnabled;

	/**
	 * Set by onCheckedChanged and cleared by the onClick that follows, so onClick can tell whether
	 * this tap changed the check.
	 */
	private boolean justChecked;

	private int textColor = Color.BLACK;

	private LayoutParams buttonParams;

	private RadioGroup.LayoutParams lineParams;

	private RadioSelectListener listener;

	private TextView titleView;

	private Context context;
	private ScrollView scrollView;
	
	public ScrollRadioGroup(Context context) {
		this(context, null);
	}

	public ScrollRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public ScrollRadioGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context =context;
		setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(DensityUtil.dpToPx(context, 5f),
				DensityUtil.dpToPx(context, 10f), DensityUtil.dpToPx(context, 5f),
				DensityUtil.dpToPx(context, 10f));
		setTitleTextSize(20);
		scrollView = new ScrollView(context);
		addView(scrollView, -1, -1);
		radioGroup = new RadioGroup(context);
		scrollView.addView(radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		lineViews = new ArrayList();
	}

	private void addRadioButton(String string, int index, String tag, int length,int checkIndex) {
		RadioButton button = new RadioButton(context);
		button.setText(string);
		button.setId(index);
		button.setTag(tag);
		button.setOnClickListener(this);
		button.setTextColor(textColor);
		radioGroup.addView(button);
		// Checked after being added so the group records it; reports are muted here, so only
		// checkedId changes.
		if(index==checkIndex){
			button.setChecked(true);
		}
		// The first button's params are reused for every later button: full width, 45 dp tall.
		if (buttonParams == null) {
			buttonParams = (LayoutParams) button.getLayoutParams();
			buttonParams.width = LayoutParams.MATCH_PARENT;
			buttonParams.height = DensityUtil.dpToPx(context, 45);
		}
		button.setLayoutParams(buttonParams);
		// Adds a divider after every button but the last: 3 items give dividers after positions 0
		// and 1.
		if ((length > 1) && (index < length - 1)) {
			View lineView = new View(context);
			lineView.setBackgroundColor(Color.BLACK);
			radioGroup.addView(lineView);
			if (lineParams == null) {
				lineParams = (RadioGroup.LayoutParams) lineView.getLayoutParams();
				lineParams.width = LayoutParams.MATCH_PARENT;
				lineParams.height = DensityUtil.dpToPx(context, 1);
			
			}
			lineView.setLayoutParams(lineParams);
			lineViews.add(lineView);
		}
	}

	public void setItemList(ArrayList<SectionInfo> list ,int checkInt) {
		checkListenerEnabled = false;
		lineViews.clear();
		radioGroup.removeAllViews();
		// Resets the group's check after the removal; with reports muted, this only sets checkedId
		// to -1.
		radioGroup.clearCheck();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// The description becomes the button text and the title its tag.
			addRadioButton(list.get(i).getDesc(), i,
					list.get(i).getTitle(), size,checkInt);
		}
		checkListenerEnabled = true;
	}

	public void setItemArray(String[] strings, int checkedIndex) {
		checkListenerEnabled = false;
		lineViews.clear();
		radioGroup.removeAllViews();
		radioGroup.clearCheck();
		int len = strings.length;
		for (int i = 0; i < len; i++) {
			addRadioButton(strings[i], i, strings[i], len,checkedIndex);
		}
		checkListenerEnabled = true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		this.checkedId = checkedId;
		if (checkListenerEnabled) {
			justChecked = true;
			int chileCount = group.getChildCount();
			for (int i = 0; i < chileCount; i++) {
				View view = group.getChildAt(i);
				// Dividers are children too, so only a RadioButton with the matching id is
				// reported.
				if ((view instanceof RadioButton) && (view.getId() == checkedId)) {
					if (listener != null) {
						listener.onSelected((RadioButton) view,((RadioButton) view).getText().toString(), checkedId,
								(String) view.getTag());
					}
					return;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Calls onCleared when the clicked button was already checked before the click.
		if ((listener != null) && !justChecked && (v.getId() == checkedId)) {
			listener.onCleared();
		}
		// A tap on an unchecked button toggles it first, so onCheckedChanged has set justChecked
		// before this runs. A tap on the checked button toggles nothing and leaves it false.
		// Clearing it here prepares for the next tap.
		justChecked = false;
	}

	public void setLineColor(int id) {
		int size = lineViews.size();
		for (int i = 0; i < size; i++) {
			try {
				((View) lineViews.get(i)).setBackgroundColor(id);
			} catch (Exception localException) {
				((View) this.lineViews.get(i)).setBackgroundResource(id);
				localException.printStackTrace();
			}
		}
	}

	public void setLineHeight(float lineHeight ) {
		int size = this.lineViews.size();
		// Zero or less hides every divider; otherwise each gets the height in dp through the
		// shared lineParams. With no dividers, neither loop runs.
		if (lineHeight <= 0.0F) {
			for (int i = 0; i < size; i++) {
				((View) lineViews.get(i)).setVisibility(View.GONE);
			}
			return;
		}
		for (int i = 0; i < size; i++) {
			((View) lineViews.get(i)).setVisibility(View.VISIBLE);
			lineParams.height = DensityUtil.dpToPx(context, lineHeight);
			((View) lineViews.get(i)).setLayoutParams(lineParams);
			
		}
	}

	public void setOnScrollRadioGroupItemListener(RadioSelectListener listener) {
		this.listener = listener;
	}

	public void setTitleBackground(int id) {
		try {
			titleView.setBackgroundResource(id);
		} catch (Exception localException) {
			titleView.setBackgroundColor(id);
		}
	}

	public void setTitleText(String str) {
		titleView.setText(str);
	}

	public void setTitleTextColor(int id) {
		try {
			// Treats id as a color state resource first, and falls back to a raw color when the
			// lookup throws.
			ColorStateList color = context.getResources().getColorStateList(id);
			titleView.setTextColor(color);
			return;
		} catch (Exception localException) {
			titleView.setTextColor(id);
		}
	}

	public void setTitleTextSize(int id) {
		// TextView reads this as scaled pixels, so init's 20 means 20 sp.
		titleView.setTextSize(id);
	}
}
