/*
 * Supplies square image cells to a grid from a list of Comment objects, loading each one's avatar
 * url through the app-wide image loader.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norreza.android.R;
import com.norreza.android.app.WKApplication;
import com.norreza.android.model.Comment;
import com.norreza.android.widget.ImageCarouselSource;
import com.norreza.android.widget.SquareWidthImageView;

import java.util.ArrayList;

public class ImageGridAdapter implements ImageCarouselSource {
	
	private ArrayList items;

	public ImageGridAdapter(Context context, ArrayList list) {
		
		this.inflater = LayoutInflater.from(context);
		this.items = list;
	}
	
	private LayoutInflater inflater;

	@Override
	public int getCount() {
		
		// A null list counts as empty.
		return items==null ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView) {

		SquareWidthImageView view = null;
		
		// A recycled cell is reused as it is; only its image view is looked up again and reloaded.
		if(convertView==null) {
			
			convertView = inflater.inflate(R.layout.grid_item_photo, null);
		}
		view = (SquareWidthImageView)convertView.findViewById(R.id.imageView);
		
		Comment item = (Comment)items.get(position);
		
		WKApplication.imageLoader.displayImage(item.getAvatar(), view, 2130837712);
		
		return convertView;
	}

}
