/*
 * List adapter for SpinnerView that shows each item's label in a list_spinner_item row. It keeps
 * its own copy of the items, filled by setItems, and each item id is simply its position.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.model.TypedLabel;

import java.util.ArrayList;

class SpinnerAdapter extends BaseAdapter
{
  final SpinnerView owner;
  private LayoutInflater inflater;
  private ArrayList items;
  
  SpinnerAdapter(SpinnerView owner, Context context)
  {
    this.owner = owner;
    this.inflater = LayoutInflater.from(context);
    this.items = new ArrayList();
  }
  
  /**
   * Copies the given elements, then notifies so the spinner redraws with the new list.
   */
  final void setItems(ArrayList items)
  {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }
  
  @Override
  public int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    TextView text;
    if (convertView == null)
    {
      // A new row stores its TextView as the tag, so recycled rows skip findViewById.
      convertView = this.inflater.inflate(R.layout.list_spinner_item, null);
      text = ((TextView)convertView.findViewById(R.id.simpleSpinnerItem));
      convertView.setTag(text);
    }
    else
    {
      text = (TextView)convertView.getTag();
    }
    // Items must be TypedLabel. Anything else fails this cast.
    TypedLabel item = (TypedLabel)this.items.get(position);
    
    text.setText(item.getLabel());
    return convertView;
  }
}
