/*
 * Shows the appeal options string array in a WkRadioGroupList above a tip view, and reports user
 * actions to the StatusCallback set through setListener. A checked option goes to onComplete with
 * its index and text, and a tap on the tip goes to onCancel. The inflated view is cached, so
 * options load and views bind only on the first onCreateView; later calls detach it from its old
 * parent. updateTipVisibility shows the tip only for type 2.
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

public class OptionFragmentType2 extends Fragment implements View.OnClickListener,
		RadioGroupListListener {

	private View rootView;
	private TextView tipView;
	private WkRadioGroupList radioGroup;
	private StatusCallback listener;
	private ArrayList options;

	private void initViews() {
		tipView = (TextView) rootView.findViewById(R.id.tracker_tip);
		// Visibility is not set here, so the tip looks as the layout defines until
		// updateTipVisibility is called.
		tipView.setOnClickListener(this);

		radioGroup = (WkRadioGroupList) rootView
				.findViewById(R.id.tracker_options);
		radioGroup.setData(options);
		radioGroup.setOnWkRadioGroupListListener(this);
	}

	private void loadOptions() {
		options = new ArrayList();
		String[] strArr = getResources().getStringArray(
				R.array.task_tracker_appeal_options);
		for (int i = 0; i < strArr.length; i++) {
			options.add(strArr[i]);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
			listener.onComplete(index, value);
		}
	}

	public void setListener(StatusCallback listener) {
		this.listener = listener;
	}

	public void updateTipVisibility(int checkedTaskType) {
		if (checkedTaskType == 2) {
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
