/*
 * Shows the unfinish options string array in a WkRadioGroupList above a tip view, and reports user
 * actions to the StatusCallback set through setListener. A checked option goes to onError with its
 * index and text, and a tap on the tip goes to onCancel. The inflated view is kept across view
 * recreation, so options load and views bind once per instance. The host drives the tip through
 * updateTipVisibility, which shows it only for type 0.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.callback2.StatusCallback;
import com.norreza.android.widget.RadioGroupListListener;
import com.norreza.android.widget.WkRadioGroupList;

import java.util.ArrayList;

public class OptionFragmentType0 extends Fragment implements View.OnClickListener,
		RadioGroupListListener {
	private View rootView;
	private TextView tipView;
	private WkRadioGroupList radioGroup;
	private StatusCallback listener;

	private ArrayList options;

	private void initViews() {
		tipView = (TextView) rootView.findViewById(R.id.tracker_tip);
		tipView.setOnClickListener(this);
		tipView.setVisibility(View.GONE);
		tipView.setVisibility(View.VISIBLE);

		radioGroup = (WkRadioGroupList) rootView
				.findViewById(R.id.tracker_options);
		radioGroup.setData(options);
		radioGroup.setOnWkRadioGroupListListener(this);
	}

	private void loadOptions() {
		options = new ArrayList();
		String[] strArr = getResources().getStringArray(
				R.array.task_tracker_unfinish_options);
		for (int i = 0; i < strArr.length; i++) {
			options.add(strArr[i]);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused rootView must first be removed from its previous parent, because a view cannot
		// be attached to two parents.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_task_option_status,
					null);
			loadOptions();
			initViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onOptionChecked(int index, String value) {
		if (listener != null) {
			listener.onError(index, value);
		}
	}

	public void setListener(StatusCallback listener) {
		this.listener = listener;
	}

	public void updateTipVisibility(int checkedTaskType) {
		if (checkedTaskType == 0) {
			if (tipView != null) {
				tipView.setVisibility(View.VISIBLE);
			}
		} else if (tipView != null) {
			tipView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tracker_tip:
			if (listener != null) {
				listener.onCancel();
			}
			break;
		}
	}
}
