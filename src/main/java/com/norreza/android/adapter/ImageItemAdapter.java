/*
 * Supplies SearchParams entries to a waterfall layout built on BaseWaterfallAdapter, one
 * list_image_layout card per entry with a title, a subtitle, an image that may be loaded and two
 * buttons. Each bind attaches new ImageItemClickListener and ItemClickListener instances, which
 * report the entry's position to the ItemCallback set through setListener. The list starts empty
 * and changes only through appendItems, replaceItems and removeItem, each of which notifies the
 * base adapter.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norreza.android.R;
import com.norreza.android.app.WKApplication;
import com.norreza.android.callback.ItemCallback;
import com.norreza.android.model.SearchParams;
import com.norreza.android.widget.ImageAdjustType;
import com.solraria.view.BaseWaterfallAdapter;

import java.util.ArrayList;

public class ImageItemAdapter extends BaseWaterfallAdapter {
	private LayoutInflater inflater;
	private ArrayList items;
	ItemCallback listener;

	public ImageItemAdapter(Context context) {
		super();

		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.list_image_layout, null);
			// The holder constructor tags the view with itself, so the new object need not be
			// kept; it is read back from the tag below.
			new ImageItemViewHolder(this, convertView);

		}

		ImageItemViewHolder holder = (ImageItemViewHolder) convertView.getTag();
		SearchParams task = (SearchParams) items.get(position);

		holder.title.setText(task.getCaseName());
		holder.subtitle.setText(task.getCateName());

		// An empty sort-by string means no image, and the view is only sized 50 by 50. Otherwise
		// the view is sized from page size and row count, and the string goes to the shared image
		// loader as the image source, with defalut_empty shown until it loads.
		if (!task.getSortBy().equals("")) {
			holder.image.setType(ImageAdjustType.WIDTH);
			holder.image.setImageSize(task.getPageSize(), task.getRowCount());
			holder.image.adjust();
			holder.image.setIsRecycledDrawable(R.drawable.defalut_empty);
			WKApplication.imageLoader.displayImage(task.getSortBy(),
					holder.image, R.drawable.defalut_empty);
		}
		else {
			holder.image.setType(ImageAdjustType.WIDTH);
			holder.image.setImageSize(50, 50);
		}
		holder.firstButton.setOnClickListener(new ImageItemClickListener(
				ImageItemAdapter.this, position, task));
		holder.secondButton.setOnClickListener(new ItemClickListener(
				ImageItemAdapter.this, position, task));

		return convertView;
	}

	public void removeItem(int position) {
		items.remove(position);
		this.notifyItemRangeRemoved(position);
	}

	public void setListener(ItemCallback listener) {
		this.listener = listener;
	}

	/**
	 * Clearing first sends appendItems into its full-refresh branch.
	 */
	public void replaceItems(ArrayList items) {
		this.items.clear();
		this.appendItems(items);
	}

	public SearchParams getItemAt(int position) {
		return (SearchParams) items.get(position);
	}

	/**
	 * If the list was empty beforehand, a full refresh is sent; otherwise only the size of the new
	 * batch goes to notifyItemRangeInserted, so appending 10 entries to 20 passes 10.
	 */
	public void appendItems(ArrayList items) {
		if (this.items.size() <= 0) {
			this.items.addAll(items);
			notifyDataSetChanged();
		} else {
			this.items.addAll(items);
			this.notifyItemRangeInserted(items.size());
		}
	}
}
