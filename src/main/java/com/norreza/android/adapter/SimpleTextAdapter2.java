/*
 * Supplies a carousel, through the ImageCarouselSource interface, with one image_text_layout view
 * per Comment showing its nickname. A passed-in view is reused, but its label is looked up again
 * on every call, because nothing is stored in the tag. A null list gives a count of zero.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.Comment;
import com.norreza.android.widget.ImageCarouselSource;

import java.util.ArrayList;

public class SimpleTextAdapter2 implements ImageCarouselSource {
    
    private LayoutInflater inflater;
    
    private ArrayList items;
    
    public SimpleTextAdapter2(Context context, ArrayList items) {
        super();
        
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
        
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
    
    
    @Override
    public View getView(int position, View view) {
        TextView label;
        if (view == null) {

        	view = inflater.inflate(R.layout.image_text_layout, null);
        	label = (TextView)view.findViewById(R.id.comment_name_title);
        } else {
        	label = (TextView)view.findViewById(R.id.comment_name_title);
        }
        label.setText(((Comment)items.get(position)).getNickname());
        return view;
    }

}
