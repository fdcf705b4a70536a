/*
 * Binds a list of CommentItem objects to comment_list_item rows, showing each comment's date,
 * title, money, content and score. Rows are recycled by keeping a CommentViewHolder in the view
 * tag. Each bind tags the title view with its position, so CommentClickListener can report taps on
 * it to the PositionCallback set through setListener. setItems swaps the list but does not call
 * notifyDataSetChanged, so callers must trigger the redraw themselves.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.callback.PositionCallback;
import com.norreza.android.model.CommentItem;

import java.text.SimpleDateFormat;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List items;
    /**
     * Package-private so CommentClickListener can read it when a tap happens; while it is null,
     * title taps do nothing.
     */
    PositionCallback listener;

    public CommentAdapter(Context context) {
        super();

        this.context = context;
    }

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference as given; a null list makes getCount return 0 and getItem
     * return null.
     */
    public void setItems(List items) {

        this.items = items;
    }

    // Implement methods that are inherited from BaseAdapter
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.comment_list_item, null);
            holder = new CommentViewHolder(CommentAdapter.this);

            holder.title = (TextView) convertView.findViewById(R.id.comment_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.comment_subtitle);
            holder.body = (TextView) convertView
                    .findViewById(R.id.option_price);
            holder.date = (TextView) convertView
                    .findViewById(R.id.comment_date);
            holder.score = (TextView) convertView.findViewById(R.id.score_txt);
            convertView.setTag(holder);

        } else {

            holder = (CommentViewHolder) convertView.getTag();

        }

        // Mark time is in seconds, so it is multiplied by 1000 to get milliseconds before
        // formatting in the device's default zone; for example 86400 becomes 86400000 ms.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        holder.date.setText(sdf.format(((CommentItem) items.get(position)).getMarkTime() * 1000L));
        holder.title.setText(((CommentItem) items.get(position)).getTaskTitle());
        holder.subtitle.setText(((CommentItem) items.get(position)).getMoney());
        // Removes literal &nbsp; entities; a null body throws here.
        holder.body.setText(((CommentItem) items.get(position)).getContent().replace("&nbsp;", ""));
        holder.score.setText(((CommentItem) items.get(position)).getScore() + "分");
        // CommentClickListener reads this position back from the tag, so it must be rewritten on
        // every bind of a recycled row.
        holder.title.setTag(position);

        holder.title.setOnClickListener(new CommentClickListener(CommentAdapter.this));

        return convertView;
    }
}
