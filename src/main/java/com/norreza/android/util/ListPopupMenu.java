/*
 * Shows a string list in a full-width popup at the bottom of the clicked view's parent, and dims
 * the activity window to 0.4 alpha meanwhile. The window is built on the first show() and reused
 * until dismiss() or Back clears it. Closing it triggers WindowAlphaResetListener, which restores
 * full opacity.
 */
package com.norreza.android.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norreza.android.R;
import com.norreza.android.adapter.CheckableAdapter;

public class ListPopupMenu {
	/**
	 * Package-visible so BackKeyListener can dismiss and clear it.
	 */
	PopupWindow popupWindow;
	private View contentView;

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	public void show(View clickView, Activity mActivity, String[] datas,
			AdapterView.OnItemClickListener listener) {
		// Height is fixed at creation: wrap content for fewer than 6 entries, 300 dp otherwise. A
		// reused window keeps its first height.
		if (popupWindow == null) {
			contentView = LayoutInflater.from(mActivity).inflate(
					R.layout.layout_listpopupmenu, null);
			if (datas.length < 6) {
				popupWindow = new PopupWindow(contentView,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			} else {
				popupWindow = new PopupWindow(contentView,
						LayoutParams.MATCH_PARENT,
						DensityUtil.dipToPx(mActivity, 300f));
			}

		}
		// A transparent background drawable lets outside touches close the popup.
		ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(colorDrawable);

		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		mActivity.getWindow().setAttributes(lp);

		ListView listView = (ListView) contentView.findViewById(R.id.listView);
		CheckableAdapter mCheckableAdapter = new CheckableAdapter(mActivity);
		listView.setAdapter(mCheckableAdapter);
		mCheckableAdapter.setData(datas, null);

		listView.setOnItemClickListener(listener);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.showAtLocation((View) clickView.getParent(), Gravity.BOTTOM,
				0, 0);
		popupWindow.update();

		popupWindow.setOnDismissListener(new WindowAlphaResetListener(
				mActivity));
		// Back on the content view closes the popup through BackKeyListener.
		contentView.setOnKeyListener(new BackKeyListener(this));

	}
}
