/*
 * Lists ShopInfo talents, keeping a RankItemHolder as each row's tag so findViewById runs only
 * when a row is first inflated. setItems and addItems copy into the adapter's own list and skip a
 * null list. So a null clears the rows on set and changes nothing on add. Each draw fills every
 * view of the holder, because a recycled row still shows the previous talent's values.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.ShopInfo;
import com.norreza.android.widget.PinRankLinear;

import java.util.ArrayList;
import java.util.List;

/**
 * Talent rows: name, skills, credit rank, badges, rating, sales and location of each ShopInfo.
 * The lists passed in are copied, so the callers' caches stay as they are.
 */
public class ListItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList items = new ArrayList();

    public ListItemAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List list) {
        items.clear();
        if (list != null)
            items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List list) {
        if (list != null)
            items.addAll(list);
        notifyDataSetChanged();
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
        RankItemHolder holder;
        if (convertView == null) {
            holder = new RankItemHolder(this);
            convertView = inflater.inflate(R.layout.rank_list_row, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.rank_row_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.rank_row_info);
            holder.pinRank = (PinRankLinear) convertView.findViewById(R.id.rank_row_rank);
            holder.rankIcon1 = (ImageView) convertView.findViewById(R.id.rank_row_icon1);
            holder.rankIcon2 = (ImageView) convertView.findViewById(R.id.rank_row_icon2);
            holder.rankIcon3 = (ImageView) convertView.findViewById(R.id.rank_row_icon3);
            holder.scoreView = (TextView) convertView.findViewById(R.id.rank_row_score);
            holder.countView = (TextView) convertView.findViewById(R.id.rank_row_count);
            holder.timeView = (TextView) convertView.findViewById(R.id.rank_row_time);
            convertView.setTag(holder);
        } else {
            holder = (RankItemHolder) convertView.getTag();
        }
        ShopInfo info = (ShopInfo) items.get(position);
        holder.nameView.setText(info.getShopName());
        holder.infoView.setText(info.getSkillText());
        // The rank widget takes both the talent's level and the shop level.
        holder.pinRank.setRank(info.getLevel(), info.getShopLevel());
        // Integrity, the auth badge and a verified phone each show one badge, as on the shop page.
        holder.rankIcon1.setVisibility(info.getIntegrity() != 0 ? View.VISIBLE : View.GONE);
        // Only badge type 2 shows this badge; any other value hides it.
        holder.rankIcon2.setVisibility(info.getBadgeType() == 2 ? View.VISIBLE : View.GONE);
        // Shown only when the phone flag is exactly 1.
        holder.rankIcon3.setVisibility(info.getAuthMobile() == 1 ? View.VISIBLE : View.GONE);
        // Fixed text labels go in front of the rating and the deal count.
        holder.scoreView.setText("好评：" + info.getScore());
        holder.countView.setText("成交：" + info.getTotalSale());
        // The location shows as "province-city" only when both parts are set. For province "X" and
        // an empty city the row shows nothing rather than "X-".
        if (info.getProvince().isEmpty() || info.getCity().isEmpty()) {
            holder.timeView.setText("");
        } else {
            holder.timeView.setText(info.getProvince() + "-" + info.getCity());
        }
        return convertView;
    }

}
