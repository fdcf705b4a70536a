/*
 * Opens ShopDetailActivity for a tapped search result, passing the ShopInfo at that position as
 * the "findsuperior" extra.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.norreza.android.ShopDetailActivity;
import com.norreza.android.model.ShopInfo;

class SearchUserItemClickListener implements AdapterView.OnItemClickListener{

	/**
	 * Supplies the Activity context for the Intent and starts the activity.
	 */
	final SearchUserFragment fragment;
	
	SearchUserItemClickListener(SearchUserFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopInfo shopInfo = (ShopInfo) ((Adapter) parent.getAdapter()).getItem(position);
		Intent  intent = new Intent(fragment.getActivity(),ShopDetailActivity.class);
		intent.putExtra("findsuperior", shopInfo);
		fragment.startActivity(intent);
	}
	
}
