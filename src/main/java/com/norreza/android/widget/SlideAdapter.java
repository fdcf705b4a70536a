/*
 * Pager adapter for SlideBanner. Each page is a centred, full-size LinearLayout that holds an
 * AdjustImageView loaded from an AdSlideData item's URL, and a click on any page goes to the
 * banner's onClick. The adapter keeps its own list, filled by setItems. Pages are matched to their
 * objects by identity, because instantiateItem returns the page view itself.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norreza.android.R;
import com.norreza.android.app.WKApplication;
import com.norreza.android.model.AdSlideData;

import java.util.ArrayList;

class SlideAdapter extends PagerAdapter
{
  final SlideBanner owner;
  private Context context;
  private ArrayList items;
  
  public SlideAdapter(SlideBanner owner, Context context)
  {
    this.owner = owner;
    this.context = context;
    this.items = new ArrayList();
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    LinearLayout v = new LinearLayout(this.context);
    v.setOrientation(LinearLayout.VERTICAL);
    v.setGravity(Gravity.CENTER);
    AdjustImageView item = new AdjustImageView(this.context);
    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    v.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    v.setClickable(true);
    v.setOnClickListener(this.owner);
    // Items must be AdSlideData. Any other element fails this cast.
    AdSlideData adSlide = (AdSlideData)this.items.get(position);
    int w = adSlide.getWidth();
    int h = adSlide.getHeight();
    // An adjust type is chosen only when both dimensions are positive. Taller-than-wide images
    // (300 by 600) use WIDTH, and wide or square ones (640 by 320) use HEIGHT. Otherwise the view
    // keeps its own default type.
    if ((w > 0) && (h > 0))
    {
      if (w < h)
      {
        item.setType(ImageAdjustType.WIDTH);
        item.setImageSize(h, w);
      }
      else
      {
        item.setType(ImageAdjustType.HEIGHT);
        item.setImageSize(h, w);
      }
    }

    // Loading is handed to the application's shared image loader, with default_img_banner passed
    // alongside the URL.
    WKApplication.imageLoader.displayImage(adSlide.getImageUrl(), item, R.drawable.default_img_banner);
    
    container.addView(v);
    
    return v;
  }
  
  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
  }
  
  /**
   * Copies the elements into the adapter's own list, so later edits to the caller's list do not
   * reach the pager until setItems runs again.
   */
  public void setItems(ArrayList items)
  {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }
  
  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
  
  @Override
  public int getCount()
  {
    return this.items.size();
  }
}
