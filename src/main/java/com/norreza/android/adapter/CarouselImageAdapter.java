/*
 * Supplies carousel pages through ImageCarouselSource, one page per LabeledValue in the list given
 * to the constructor. The list is kept by reference, not copied. Each page passes the item's label
 * as the image address to the application's shared image loader, with the tx drawable as the third
 * argument, and shows the item's value as its title.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.app.WKApplication;
import com.norreza.android.model.LabeledValue;
import com.norreza.android.widget.ImageCarouselSource;

import java.util.ArrayList;

public class CarouselImageAdapter implements ImageCarouselSource {
	
	private LayoutInflater inflater;
	private ArrayList items;

	public CarouselImageAdapter(Context context,ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return items == null ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView) {
		CarouselViewHolder holder;
		// Page views are inflated once and their image and title views cached in a
		// CarouselViewHolder on the tag.
		if (convertView == null) {
			holder = new CarouselViewHolder(this);

			convertView = inflater.inflate(R.layout.carousel_image_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.titleView = (TextView) convertView.findViewById(R.id.carouselTitleView);
			convertView.setTag(holder);
		}else {
			holder = (CarouselViewHolder) convertView.getTag();
		}
		LabeledValue item =(LabeledValue)items.get(position);
		WKApplication.imageLoader.displayImage(item.getLabel(), holder.imageView, R.drawable.tx);
		holder.titleView.setText(item.getValue());
		return convertView;
	}	

}
