/*
 * Shows a radio list of four fixed status choices and reports the user's pick to a
 * ResponseCallback. onCreateView builds the choices before binding the views, because bindViews
 * hands them to the radio group and checks the first one. Tapping the hint view reports a cancel
 * to the same callback.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.callback2.ResponseCallback;
import com.norreza.android.widget.RadioGroupListListener;
import com.norreza.android.widget.WkRadioGroupList;

import java.util.ArrayList;

public class RadioChoiceFragment extends Fragment implements View.OnClickListener, RadioGroupListListener{
	private View rootView;
	private ArrayList choices;	
	private WkRadioGroupList radioGroup;	
	private ResponseCallback listener;
	private void bindViews(){
		hintView = (TextView)rootView.findViewById(R.id.hint);
		hintView.setOnClickListener(this);
		radioGroup = (WkRadioGroupList)rootView.findViewById(R.id.radio_group);
		radioGroup.setData(choices);
		radioGroup.checkFirst();
		radioGroup.setOnWkRadioGroupListListener(this);
	}
	
	/**
	 * The positions 0 to 3 reported to the listener follow the order in which the strings are
	 * added here.
	 */
	private void initChoices(){
		choices = new ArrayList();		
		choices.add(getString(R.string.choice_doing));
		choices.add(getString(R.string.has_been_delivered));
		choices.add(getString(R.string.choice_uploaded));
		choices.add(getString(R.string.choice_not_start));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.fragment_radio_choice, null);
		initChoices();
		bindViews();
		return rootView;
	}

	@Override
	public void onOptionChecked(int position, String value) {
		// Without a listener, picks go unreported. Because the field is read when the event fires,
		// setListener works whether it is called before or after the view exists.
		if(listener != null){
			listener.onResult(position, value);
		}
	}
	
	public void setListener(ResponseCallback listener){		
		this.listener = listener;
	}
	
	private TextView hintView;	
	
	/**
	 * A value of 1 shows the hint and any other value hides it. Before onCreateView has run,
	 * hintView is null and the call has no effect.
	 */
	public void setHintVisible(int visible){
		if(visible == 1){
			if(hintView != null){
				hintView.setVisibility(View.VISIBLE);
			}
		}else{
			if(hintView != null){
				hintView.setVisibility(View.GONE);		
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hint:
			if(listener != null){
				listener.onCancel();
			}
			break;

		default:
			break;
		}
	}
}
