/*
 * Pages through a list of image urls, one zoomable PhotoView per page, each loaded with a fixed
 * drawable and the load-status listener passed to the constructor. Each page view is also its own
 * page key, so isViewFromObject compares identity and destroyItem removes that view from the
 * container. Taps outside a photo go to the optional OnTapListener.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norreza.android.R;
import com.norreza.android.app.WKApplication;
import com.norreza.android.photoview.OnOutsidePhotoTapListener;
import com.norreza.android.photoview.PhotoView;
import com.lantemex.LoadStatusListener;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter implements OnOutsidePhotoTapListener {

	private LoadStatusListener imageLoader;
	private ArrayList urls = new ArrayList();
	private OnTapListener tapListener;
	
	public PhotoPagerAdapter(Context context, LoadStatusListener imageLoader) {

		super();
		this.imageLoader = imageLoader;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		return createItem(container, position);
	}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				
				container.removeView((View)object);
			}

			public void setTapListener(OnTapListener listener) {
				this.tapListener = listener;
			}
			
			/**
			 * Copies the urls into the adapter's own list, so later changes to the caller's list
			 * do not affect the pages until the next call.
			 */
			public void setUrls(ArrayList urls) {
				
				this.urls.clear();
				this.urls.addAll(urls);
				this.notifyDataSetChanged();
			}
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				
				return arg0==arg1;
			}

			@Override
			public int getCount() {
				
				return urls.size();
			}
			
			public View createItem(ViewGroup container, int position) {
				
				PhotoView imgView = new PhotoView(container.getContext());
				imgView.setOnViewTapListener(this);
				WKApplication.imageLoader.displayImageWithListener((String)urls.get(position), imgView, R.drawable.app_icon_nuload, imageLoader);
				container.addView(imgView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// Now just add PhotoView to ViewPager and return it
				return imgView;
			}

			@Override
			public void onOutsidePhotoTap(View imageView, float x, float y) {

				// Without a listener, taps outside the photo are ignored.
				if(this.tapListener!=null) {
					
					this.tapListener.onTap();
				}
			}

		}
