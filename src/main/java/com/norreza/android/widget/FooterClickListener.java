/*
 * Click handler that calls startLoadMore on the RKXListView it was built with.
 */
package com.norreza.android.widget;

import android.view.View;

class FooterClickListener implements android.view.View.OnClickListener
{
  final RKXListView listView;

  FooterClickListener(RKXListView listView)
  {
    this.listView = listView;
  }
  
  @Override
  public void onClick(View view)
  {
    this.listView.startLoadMore();
  }
}
