/*
 * Shows one page of a three-page guide: a full-size image and a mask colour, both chosen by
 * position, plus a button that leaves the guide. newInstance stores the position,
 * onSaveInstanceState and onCreate carry it across recreation, and onCreateView uses it to index
 * the image array and pick the colour. Clicking the button, or anywhere on the last page, runs
 * onClick.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norreza.android.HomeActivity;
import com.norreza.android.R;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.CommonUtils;

public class GuidePageFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
	
	/**
	 * Indexed by position in onCreateView, so position must be 0, 1 or 2; any other value throws
	 * ArrayIndexOutOfBoundsException there.
	 */
	private static int[] pageImages = { R.drawable.guide_page1,
			R.drawable.guide_page2, R.drawable.guide_page3 };
	private int position;

	public static GuidePageFragment newInstance(int position) {
		GuidePageFragment fragment = new GuidePageFragment();
		fragment.position = position;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout guidePage = (RelativeLayout) inflater.inflate(
				R.layout.fragment_page_guide, container, false);
		ImageView guideImageView = (ImageView) guidePage
				.findViewById(R.id.iv_guide);
		View maskView = guidePage
				.findViewById(R.id.v_mask);
		guideImageView.setImageBitmap(CommonUtils.loadBitmapFromRaw(getActivity(),
				pageImages[position]));
		Button knownButton = (Button) guidePage.findViewById(R.id.bt_known);
		knownButton.setOnClickListener(this);

		// Only the last page (position 2) also makes the whole page clickable, so a tap anywhere
		// on it leaves the guide just as the button does.
		switch (position) {
		case 0:
			maskView.setBackgroundColor(getResources().getColor(R.color.guide_mask_color1));
			break;
		case 1:
			maskView.setBackgroundColor(getResources().getColor(R.color.guide_mask_color2));
			break;
		case 2:
			maskView.setBackgroundColor(getResources().getColor(R.color.guide_mask_color3));
			guidePage.setClickable(true);
			guidePage.setOnClickListener(this);
			break;
		}
		return guidePage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// newInstance sets position only on the field. This key, written by onSaveInstanceState below, is the other
		// place it is read back from.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("position_key"))
			position = savedInstanceState.getInt("position_key");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position_key", position);
	}

	@Override
	public void onClick(View v) {
		// Every click, whether on the button or the page, writes the pref, starts HomeActivity and
		// finishes getActivity().
		UserPrefs.getInstance(getActivity()).setLoading(false);
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		startActivity(intent);
		getActivity().finish();
	}
}
