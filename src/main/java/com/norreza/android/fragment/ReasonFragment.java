/*
 * Shows the reasons from R.array.evaluate_reasons as a radio list, with the first one checked, and
 * reports choices to one ResponseCallback. Checking an option passes its id and text to the
 * callback's onError, and tapping the tip view calls onCancel; with no callback set, both are
 * ignored. setTipVisible only acts once onCreateView has created the tip view.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.callback2.ResponseCallback;
import com.norreza.android.widget.RadioGroupListListener;
import com.norreza.android.widget.WkRadioGroupList;

import java.util.ArrayList;

public class ReasonFragment extends android.support.v4.app.Fragment implements
		View.OnClickListener,RadioGroupListListener {

	private View rootView;
	private WkRadioGroupList radioGroup;
	private TextView tipView;
	
	/**
	 * Holds the reason strings in array order and is rebuilt on every onCreateView.
	 */
	private ArrayList reasons;
	
	private ResponseCallback reasonListener;

	private void initViews() {
		tipView = (TextView) rootView.findViewById(R.id.custom_reason_tip);
		tipView.setOnClickListener(this);
		radioGroup = (WkRadioGroupList) rootView
				.findViewById(R.id.rg_reason_list);
		radioGroup.setData(reasons);
		radioGroup.checkFirst();
		radioGroup.setOnWkRadioGroupListListener(this);
	}
	
	private void initData(){
		reasons = new ArrayList();
		String[] reasonArray = getResources().getStringArray(R.array.evaluate_reasons);
		for(int i = 0;i < reasonArray.length;i++){
			reasons.add(reasonArray[i]);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_custom_reason, null);
		// initData must run before initViews, because setData reads the reasons list that initData
		// fills.
		initData();
		initViews();
		return rootView;
	}

	@Override
	public void onOptionChecked(int id, String text) {
		if(reasonListener != null){
			reasonListener.onError(id, text);
		}
	}

	public void setReasonListener(ResponseCallback reasonListener){
		this.reasonListener = reasonListener;
	}

	public void setTipVisible(int visible){
		// Only the value 2 shows the tip; any other value hides it with GONE, so it takes no
		// space.
		if(visible == 2){
			if(tipView != null){
				tipView.setVisibility(View.VISIBLE);
			}
		}else{
			if(tipView != null){
				tipView.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_reason_tip:
			if(reasonListener != null){
				reasonListener.onCancel();
			}
			break;

		default:
			break;
		}
	}

}
