/*
 * Shows comments from the adapter's own list, one row each with author, text and time. Under these
 * it builds a fresh InfoListAdapter for the comment's replies inside a LinearGrid. The replies
 * live in each comment's getImages list, so addItem, removeSubItem and the reply grid all work on
 * that one list.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.callback.ResultCallback;
import com.norreza.android.model.ShopItem;
import com.norreza.android.widget.LinearGrid;

import java.util.ArrayList;

/**
 * Comment rows: author, content, time and the replies below them, which InfoListAdapter lists.
 * Every change redraws the list.
 */
public class CommentListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList items = new ArrayList();

    private ResultCallback callback;

    public CommentListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the passed list show
     * only after another call.
     */
    public void setItems(ArrayList list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows, as for a further page of comments.
     */
    public void addItems(ArrayList list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * -1 puts a new comment on top; any other position appends a reply to that comment.
     */
    public void addItem(int position, ShopItem item) {
        if (position == -1) {
            items.add(0, item);
        } else {
            ((ShopItem) items.get(position)).getImages().add(item);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * subPosition indexes the comment's reply list. For example, removing reply 1 of comment 0
     * leaves the former replies 0 and 2 at positions 0 and 1.
     */
    public void removeSubItem(int position, int subPosition) {
        ((ShopItem) items.get(position)).getImages().remove(subPosition);
        notifyDataSetChanged();
    }

    public ShopItem getItemAt(int position) {
        return (ShopItem) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_list_row, null);
        }
        ShopItem item = (ShopItem) items.get(position);
        ((TextView) convertView.findViewById(R.id.comment_row_name)).setText(item.getSubtitle());
        ((TextView) convertView.findViewById(R.id.comment_row_content)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.comment_row_time)).setText(item.getStatus());
        LinearGrid grid = (LinearGrid) convertView.findViewById(R.id.comment_row_replies);
        grid.setLine(1);
        // A new reply adapter is made on every draw, so a recycled row never keeps another
        // comment's replies. It also gets the row position, so its callbacks can name the comment.
        InfoListAdapter info = new InfoListAdapter(context, callback);
        info.setData(position, item, grid);
        grid.setAdapter(info, 0);
        // With no replies the grid is hidden and takes no space.
        grid.setVisibility(info.getCount() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

}
