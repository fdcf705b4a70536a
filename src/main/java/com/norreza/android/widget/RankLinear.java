/*
 * Shows a seek bar above a fixed text label, inside a horizontal layout that is rebuilt each time
 * setData or rebuildView runs. setView clears the children and takes the SeekBar from
 * R.layout.seek_layout. It then attaches a SeekBarListener bound to this view. Before the new bar
 * is added, it reports a rating of 0 with a null view to any RatingListener. setItem works only
 * after a bar has been built.
 */
package com.norreza.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.util.DensityUtil;

public class RankLinear extends LinearLayout implements View.OnClickListener{

	TextView rankText;
	private SeekBar seekBar;
	private Context context;
	RatingListener itemClickListener;
	
	public RankLinear(Context context) {
		this(context, null);
	}

	public RankLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public RankLinear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void setView(String str) {
		LinearLayout.LayoutParams params;
		removeAllViews();
		LinearLayout layout =new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Gives the column 1 dp of margin on the left and the right.
		params.setMargins(DensityUtil.dpToPx(context, 1f), 0, DensityUtil.dpToPx(context, 1f), 0);
		
		View seekView = View.inflate(context, R.layout.seek_layout, null);
		seekBar = (SeekBar)seekView.findViewById(R.id.seekBar1);
		
		rankText = new TextView(context);
		// Runs on every rebuild, so a set listener sees a reset to 0 before the user touches the
		// new bar.
		if(itemClickListener != null){
			itemClickListener.onRatingChanged(null, 0);
		}
		// onProgressChanged(), onStartTrackingTouch(),
		// onStopTrackingTouch()三个重要函数
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		
		rankText.setText("九品及以上");
		rankText.setTextColor(getResources().getColor(R.color.common_black));
		rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_size3));
				
		layout.addView(seekBar);
		layout.addView(rankText);
		addView(layout, params);
	}

	public void rebuildView() {
		removeAllViews();
		setView("");
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	@Override
	public void onClick(View v) {

	}	
	
	public void setData(String[] datas) {

		rebuildView();
	}

	public void setItem(int customize) {
		if (seekBar != null) {
			// Maps the item to progress customize*10-1, so 3 gives 29; nothing happens before the
			// first rebuild, since seekBar is still null.
			seekBar.setProgress(customize * 10 - 1);
		}
	}
	
	public void setOnItemClickListener(RatingListener listener){
		itemClickListener = listener;
	}

}
