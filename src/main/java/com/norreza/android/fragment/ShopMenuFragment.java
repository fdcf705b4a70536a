/*
 * Shows a fixed three-item checkable menu and forwards check changes and the action-bar button
 * click to a ResponseCallback. onCreateView first runs initAdapter, which builds the items and an
 * empty selection map, then showLoading, which wires the button and list to that adapter.
 * SelectionToggleListener updates the map and calls back through onItemChecked.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.adapter.CheckedListAdapter;
import com.norreza.android.adapter.ItemCheckListener;
import com.norreza.android.callback2.ResponseCallback;
import com.norreza.android.model.NamedCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopMenuFragment extends Fragment implements OnClickListener, ItemCheckListener {
	private View rootView;
	private ResponseCallback callback;
	
	private TextView actionButton; 
	private List menuItems;
	private ListView menuList;
	CheckedListAdapter menuAdapter;
	/**
	 * Maps list position to a Boolean checked state, shared by reference with the adapter and
	 * SelectionToggleListener.
	 */
	HashMap selections;
	private void showLoading(){
		this.actionButton = (TextView)this.rootView.findViewById(R.id.layout_actionbar_button);//点击按钮
		this.actionButton.setOnClickListener(this);
		this.actionButton.setVisibility(View.VISIBLE);
		this.menuList = (ListView)this.rootView.findViewById(R.id.shop_menu_list);//店铺菜单列表
		this.menuList.setAdapter(menuAdapter);
		// The listener reaches menuAdapter and selections directly, so both must already exist,
		// which initAdapter ensures by running first.
		this.menuList.setOnItemClickListener(new SelectionToggleListener(this));//设置点击监听
	}
	private void hideLoading(){
		menuItems = new ArrayList();
		NamedCount item = new NamedCount();
		// Items go in as positions 0, 1, 2 with counts 1, 2, 3, in the order con_multi_serve,
		// evaluate, qualifications.
		item.setCount(1);
		item.setName(getString(R.string.con_multi_serve));
		menuItems.add(item);
		item = new NamedCount();
		item.setCount(2);//服务评价
		item.setName(getString(R.string.evaluate));
		menuItems.add(item);
		item = new NamedCount();
		item.setCount(3);//个人资质
		item.setName(getString(R.string.qualifications));
		menuItems.add(item);
	}
	
	private void initAdapter(){
		menuAdapter = new CheckedListAdapter(getActivity());
		this.menuAdapter.setItemCheckListener(this);
		this.hideLoading();
		this.menuAdapter.setItems(this.menuItems);
		selections = new HashMap();
		// Starts empty, so every row first shows as unchecked.
		menuAdapter.setCheckedStates(selections);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//得到对应视图
		rootView = inflater.inflate(R.layout.fragment_shopmenu, null);
		initAdapter();
		showLoading();
		return rootView;
	}

	@Override
	public void onItemChecked(int position, String value, boolean yes) {
		// With no callback set, check changes are dropped.
		if (this.callback != null) {
			this.callback.onResultWithFlag(position, value, yes);
		}

	}
	public void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}
	public void setButtonVisible(int visibility){
		// Any value other than VISIBLE hides the button with GONE; before onCreateView the button
		// is null and the call does nothing.
		if (visibility == View.VISIBLE) {
			if (this.actionButton != null) {
				this.actionButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (this.actionButton != null) {
				this.actionButton.setVisibility(View.GONE);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_actionbar_button:
			if (callback != null) {
				callback.onCancel();
			}
			break;
		}
	}
}
