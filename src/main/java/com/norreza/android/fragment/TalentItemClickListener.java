/*
 * Opens ShopDetailActivity for a tapped talent row. The row's adapter item is cast to ShopInfo and
 * passed as the "findsuperior" extra, and the owning TalentListFragment supplies the context and
 * starts the activity; a null item is ignored.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.ShopDetailActivity;
import com.norreza.android.model.ShopInfo;

class TalentItemClickListener implements AdapterView.OnItemClickListener{
	
	private final TalentListFragment fragment;
	
	TalentItemClickListener(TalentListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ShopInfo dataModel = (ShopInfo) parent.getAdapter().getItem(position);
		if(dataModel != null){
			Intent intent = new Intent(fragment.getActivity(), ShopDetailActivity.class);
			intent.putExtra("findsuperior", dataModel);
			fragment.startActivity(intent);
		}
	}
	
}
