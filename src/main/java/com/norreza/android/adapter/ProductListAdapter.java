/*
 * Shows CategoryTree entries as product_list_item rows, each with a title chosen from the entry's
 * code, a price from its first child's value, a divider and a radio button. Which row is checked
 * and which rows draw a divider depend on checkedPosition and threshold. Callers set these through
 * the constructor, setCheckedPosition and setThreshold. setItems and setCheckedPosition redraw the
 * list, but setThreshold does not, and rows reuse a ProductViewHolder kept in the view tag.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.CategoryTree;
import com.norreza.android.model.KeyValue;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List items;
    private int checkedPosition = -1;
    /**
     * Controls which rows draw a divider; it stays 0 until setThreshold is called, and 0 hides
     * every divider.
     */
    private int threshold;

    public ProductListAdapter(Context context, int checkedPosition) {
        super();

        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.checkedPosition = checkedPosition;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        this.notifyDataSetChanged();
    }

    // Implement methods that are inherited from BaseAdapter
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        // Returns the position itself, not the CategoryTree entry.
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        if (convertView == null) {

            holder = new ProductViewHolder(ProductListAdapter.this);
            convertView = View.inflate(context,
                    R.layout.product_list_item, null);

            holder.title = (TextView) convertView
                    .findViewById(R.id.product_item_title);
            holder.price = (TextView) convertView
                    .findViewById(R.id.product_item_price);
            holder.radio = (RadioButton) convertView.findViewById(R.id.order_type_radio);
            holder.divider = (View) convertView
                    .findViewById(R.id.item_divider);

            convertView.setTag(holder);

        } else {

            holder = (ProductViewHolder) convertView.getTag();

        }

        String title = null;
        String serviceId = ((CategoryTree) items.get(position)).getCode();
        // The code must parse as an integer. Codes 2, 3, 18, 19, 20 and 21 each pick a string
        // resource, and any other code leaves the title null.
        switch (Integer.valueOf(serviceId)) {
            case 2:
                title = context.getString(R.string.rs_document);
                break;
            case 3:
                title = context.getString(R.string.rs_image);
                break;
            case 18:
                title = context.getString(R.string.rs_3d);
                break;
            case 19:
                title = context.getString(R.string.rs_image_color);
                break;
            case 20:
                title = context.getString(R.string.rs_image_basic);
                break;
            case 21:
                title = context.getString(R.string.rs_image_advanced);
                break;

        }

        holder.title.setText(title);
        // Reads the first child's value, so each entry needs at least one child; the text is ¥,
        // then that value, a slash and the im_request_0 string.
        holder.price.setText("¥"
                + ((CategoryTree) items.get(position))
                .getChildren().get(0).getValue() + "/" + context.getString(R.string.im_request_0));

        // The divider shows when position + 2 is below threshold; with threshold 5 it shows on
        // positions 0, 1 and 2 and is hidden from position 3 on.
        if(threshold > position+2) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // An unfocusable radio button lets taps on the row reach the list's item click handling;
        // its checked state follows checkedPosition alone.
        holder.radio.setFocusable(false);
        holder.radio.setChecked(position == checkedPosition);
        return convertView;
    }
}
