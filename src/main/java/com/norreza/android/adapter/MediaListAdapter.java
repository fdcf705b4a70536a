/*
 * Binds ManuscriptData items to list rows in one of two layouts chosen by viewMode: type 0 rows
 * show an attachment grid and a picture grid, and type 1 rows show a detail block with name, quote
 * and location. Each bind wires new listeners that reach back into this adapter's package fields:
 * listener for title and like taps, currentUserId for the login check, and downloader and
 * loadingDialog for audio playback, which ends in onPlayComplete. ImageGridAdapter instances for
 * the picture grid are cached by position, so reset and replaceItem clear the cache when the items
 * change.
 */
package com.norreza.android.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.callback.ClickCallback;
import com.norreza.android.model.ManuscriptData;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.AudioPlayer;
import com.norreza.android.util.HtmlTextHelper;
import com.norreza.android.util.OnPlayCompleteListener;
import com.norreza.android.widget.ImageCarouselSource;
import com.norreza.android.widget.LinearGrid;
import com.norreza.android.widget.LoadingDialog;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaListAdapter extends BaseAdapter implements OnPlayCompleteListener {
	
	public MediaListAdapter(Context context, int currentMode, UserPrefs info) {
		
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList();
		this.viewMode = currentMode;
		this.info = info;
		this.gridAdapters = new HashMap();
		
	}
	
	ClickCallback listener;
	
	/**
	 * Fixed at construction: values below 4 select layout type 0, and values above 2 put the type
	 * icon on every row.
	 */
	private int viewMode;
	private UserPrefs info;
	
	private ArrayList items; 
	
	/**
	 * Maps a row position to the ImageGridAdapter built for that row's pictures, so scrolling
	 * reuses one adapter per position.
	 */
	private HashMap gridAdapters;
	
	private LayoutInflater inflater;
	
	/**
	 * Empty until a bind sees a non-empty access token; ActionClickListener treats empty as not
	 * logged in.
	 */
	String currentUserId = "";
	
	/**
	 * downloader and loadingDialog are created on the first audio tap by GridItemClickListener and
	 * then reused for every row.
	 */
	AudioPlayer downloader;
	
	LoadingDialog loadingDialog;
	
	Context context;
	
	/**
	 * Picks the row's background shape by its place in the list and sets the dividers and
	 * rootView. With three items, position 0 gets the top shape, the top divider and a visible
	 * rootView; 1 gets the middle shape and the top divider; 2 gets the bottom shape and the
	 * bottom divider. A single item gets the one shape, a visible rootView and the bottom divider,
	 * because 0 is also the last index.
	 */
	private void updateItemBackground(MediaItemHolder holder, int position) {
		
		int lastIndex = items.size() - 1;
		int bgResId;
		
		if(position==lastIndex) {
			
			holder.bottomDivider.setVisibility(View.VISIBLE);
			
		}else {
			
			holder.bottomDivider.setVisibility(View.GONE);
		}
		
		// These are hidden first so a recycled view never keeps the state of the position it
		// showed before.
		holder.topDivider.setVisibility(View.GONE);
		holder.rootView.setVisibility(View.GONE);
		
		if(lastIndex==0) {
			
			bgResId = R.drawable.items_one_selector_default;
			holder.rootView.setVisibility(View.VISIBLE);
			
		}else if(position==0) {
			
			bgResId = R.drawable.items_top_selector_default;
			holder.topDivider.setVisibility(View.VISIBLE);
			holder.rootView.setVisibility(View.VISIBLE);
			
		}else if(position==lastIndex) {
			
			bgResId = R.drawable.items_bottom_selector_default;
			
		}else {
			
			bgResId = R.drawable.items_middle_selector_default;
			holder.topDivider.setVisibility(View.VISIBLE);
		}
		
		holder.contentLayout.setBackgroundResource(bgResId);
		
	}
	
	/**
	 * Maps a task type to its icon drawable; types outside 1 to 5 and 11 to 15 give 0.
	 */
	private int getBackgroundRes(int type) {
		
		int resId = 0;
		
		switch(type) {
		
		case 1:
			
			resId = R.drawable.manuscript_icon_pic;
			
			break;
			
		case 2:
			
			resId = R.drawable.manuscript_icon_review;
			
			break;
			
		case 3:
			
			resId = R.drawable.manuscript_icon_person;
			
			break;
			
		case 4:
			
			resId = R.drawable.manuscript_icon_article;
			
			break;
			
		case 5:
			
			resId = R.drawable.manuscript_icon_audio;
			
			break;
			
		case 11:
			
			resId = R.drawable.history_default_img_design;
			break;
			
		case 12:
			
			resId = R.drawable.history_default_img_review;
			break;
			
		case 13:
			
			resId = R.drawable.client_down_image;
			break;
			
		case 14:
			
			resId = R.drawable.client_down_article;
			break;
			
		case 15:
			
			resId = R.drawable.client_down_user;
			break;
			
		}
		
		return resId;
	}
	
	/**
	 * A non-numeric count or a bad position throws before anything changes, so the item is left as
	 * it was. Otherwise the count goes up by one and the like flag is cleared.
	 */
	public void incrementCount(int position) {
		
		try {
			
			ManuscriptData data = (ManuscriptData)items.get(position);
			
		    int count = Integer.valueOf(data.getCount());
		            
		    data.setLiked(0);
		    data.setCount((count+1)+"");
		    
		    // The redraw then shows the disabled thumb and the new count: a stored "7" becomes "8"
		    // and is shown as "(8)".
		    items.set(position, data);
		    
		    this.notifyDataSetChanged();
			
		}catch(Exception e) {}
		
	}

	@Override
	public void onPlayComplete(MediaPlayer mp) {
		
		// GridItemClickListener creates loadingDialog before it calls play; a null player is
		// reported as a failure, any other player as a finished load.
		loadingDialog.cancel();
		
		if(mp==null) {
			
			ToastUtil.show(context, context.getString(R.string.wk_play_video_error));
			
		}else {
			
			ToastUtil.show(context, context.getString(R.string.wk_loading_completed));
		}
		
	}
	
	public void setListener(ClickCallback callback) {
		
		this.listener = callback;
	}
	
	/**
	 * Dropping the cached grid adapter for this position makes the next bind build a new one from
	 * the new item's pictures.
	 */
	public void replaceItem(ManuscriptData data, int position) {
		
		items.set(position, data);
		gridAdapters.remove(position);
		this.notifyDataSetChanged();
	}
	
	/**
	 * The cache is cleared because its keys are positions, which now point at different items.
	 */
	public void reset(ArrayList arr) {
		items.clear();
		gridAdapters.clear();
		append(arr);
	}
	
	/**
	 * Appended items take positions after the old ones, so the cached entries still match their
	 * items.
	 */
	public void append(ArrayList arr) {
		
		items.addAll(arr);
		this.notifyDataSetChanged();
		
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
	public int getViewTypeCount() {
		
		return 2;
	}
	
	/**
	 * The type depends only on viewMode, so every row of one adapter shares a layout: viewMode 0
	 * to 3 gives type 0, and 4 and above gives type 1.
	 */
	@Override
	public int getItemViewType(int position) {
		
		if(viewMode<4) {
			
			return 0;
		}else {
			
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Refreshed on every bind while an access token is present.
		if(!info.getAccessToken().equals("")) {
			
			currentUserId = info.getAccount();
		}
		
		ManuscriptData data = (ManuscriptData)items.get(position);
		
		int dataType = getItemViewType(position);
		MediaItemHolder holder;
		if(convertView==null) {
			
			holder = new MediaItemHolder(this);
			View tempView;
			if(dataType==0) {
				
				tempView = inflater.inflate(R.layout.list_media_manuscript, null);
			}else {
				
				tempView = inflater.inflate(R.layout.list_media_manuscript2, null);
			}
			holder.rootView = tempView.findViewById(R.id.root_view);
			holder.contentLayout = (LinearLayout)tempView.findViewById(R.id.content_view);
			holder.titleView = (TextView)tempView.findViewById(R.id.text_name);
			holder.iconView = (ImageView)tempView.findViewById(R.id.img_icon);
			holder.detailLayout = (LinearLayout)tempView.findViewById(R.id.detail_view);
			holder.detailName = (TextView)tempView.findViewById(R.id.text_taskname);
			holder.detailOwner = (TextView)tempView.findViewById(R.id.text_username);
			holder.detailStatus = (TextView)tempView.findViewById(R.id.text_taskstatus);
			holder.descView = (TextView)tempView.findViewById(R.id.text_context);
			holder.timeView = (TextView)tempView.findViewById(R.id.text_time);
			holder.likeButton = (ImageButton)tempView.findViewById(R.id.action_button);
			holder.countView = (TextView)tempView.findViewById(R.id.text_count);
			holder.topDivider = tempView.findViewById(R.id.top_divider);
			holder.bottomDivider = tempView.findViewById(R.id.bottom_divider);
			
			// Any exception while finding or setting up the grids is ignored, and the holder keeps
			// whatever was assigned before it; only type 0 rows read the grids.
			try{
				
				holder.firstGrid = (LinearGrid)tempView.findViewById(R.id.gridview);
				holder.secondGrid = (LinearGrid)tempView.findViewById(R.id.imggrid);
				// The picture grid uses three columns with divider gaps of 2.
				holder.secondGrid.setLine(3);
				holder.secondGrid.setDividerHeight(2);
				holder.secondGrid.setDividerWidth(2);
				
			}catch(Exception e) {}
			
			tempView.setTag(holder);
			convertView = tempView;
			
		}else {
			
			holder = (MediaItemHolder)convertView.getTag();
			
		}
		
		updateItemBackground(holder, position);
		holder.titleView.setText(data.getTitle());
		
		// The icon is set for the user's own items, for any viewMode above 2, and for types 5 and
		// 8; otherwise the layout's default icon is put back.
		if(currentUserId.equals(data.getUid())||viewMode>2) {
			
			holder.iconView.setImageResource(getBackgroundRes(data.getTaskType()));
			
			
		}else if(data.getTaskStatus()==5||data.getTaskStatus()==8) {
			
			holder.iconView.setImageResource(getBackgroundRes(data.getTaskType()));
			
		}else {
			
			holder.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
		}
		
		holder.timeView.setText(data.getWorkTime());
		holder.descView.setText(data.getDesc());
		holder.countView.setText("("+data.getCount()+")");
		
		// Hidden items, those whose visible value is 0, replace the description set above with a
		// confidential notice; all other items get it rendered as rich text.
		if(data.getVisible()==0) {
			
			holder.descView.setText(context.getString(R.string.wk_nugeel_confidential));
			
		}else {
			
			HtmlTextHelper.getInstance().setRichText(context, data.getDesc(), holder.descView);
		}
		
		// The shop id goes on the title as its tag; TagClickListener passes its string form to
		// onSelect.
		holder.titleView.setTag(data.getShopId());
		holder.titleView.setOnClickListener(new TagClickListener(this));
		
		// The like button carries the count view as its tag so ActionClickListener can hand it to
		// onLikeClick.
		holder.likeButton.setTag(holder.countView);
		// A like flag of 0 shows the disabled thumb, and ActionClickListener ignores taps in that
		// state.
		if(data.getLiked()==0) {
			
			holder.likeButton.setImageResource(R.drawable.manuscript_thumb_disabled);
			
		}else {
			
			holder.likeButton.setImageResource(R.drawable.manuscript_thumb_default);
		}
		
		holder.likeButton.setOnClickListener(new ActionClickListener(this, data, position));
		
		switch(dataType) {
		
		case 0:
			
			holder.secondGrid.setVisibility(View.VISIBLE);
			holder.firstGrid.setVisibility(View.VISIBLE);
			
			// The attachment grid gets a new SimpleTextAdapter2 on every bind and is hidden when
			// there are no attachments.
			final ArrayList itemList = data.getAttachments();
			holder.firstGrid.setAdapter(new SimpleTextAdapter2(context, itemList), 0);
			
			if(itemList.size()>0) {
				
				holder.firstGrid.setVisibility(View.VISIBLE);
				
			}else {
				
				holder.firstGrid.setVisibility(View.GONE);
			}
			holder.firstGrid.setOnItemClickListener(new GridItemClickListener(this, itemList));
			
			final ArrayList photoList = data.getPictures();
			
			if(photoList.size()>0) {
				
				// The image adapter is built only the first time a position with pictures is
				// bound; later binds reuse it.
				if(gridAdapters.get(position)==null) {
					
					gridAdapters.put(position, new ImageGridAdapter(context, photoList));
				}
				
				holder.secondGrid.setVisibility(View.VISIBLE);
				
			}else {
				
				holder.secondGrid.setVisibility(View.GONE);
			}
			
			// The map has no entry here only when photoList is empty; the grid is then hidden and
			// gets null.
			holder.secondGrid.setAdapter((ImageCarouselSource)gridAdapters.get(position), 0);
			holder.secondGrid.setOnItemClickListener(new PhotowallClickListener(this, photoList));
			
			// Hidden items keep both grids gone whatever they contain.
			if(data.getVisible()==0) {
				
				holder.secondGrid.setVisibility(View.GONE);
				holder.firstGrid.setVisibility(View.GONE);
			}
			
			break;
			
		case 1:
			
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.detailName.setText(data.getName());
			holder.detailOwner.setText(data.getQuote());
			// Province, city and area are joined with no separator.
			holder.detailStatus.setText(String.valueOf(data.getProvince())+data.getCity()+data.getArea());
			
			// Status type 1 shows the location text in red, and any other value uses the primary
			// text colour.
			if(data.getStatusType()==1) {
				
				holder.detailStatus.setTextColor(context.getResources().getColor(R.color.wk_red));
				
			}else {
				
				holder.detailStatus.setTextColor(convertView.getResources().getColor(R.color.wk_text_primary));
			
			}
			
			if(data.getVisible()==0) {
				
				holder.detailLayout.setVisibility(View.GONE);
				
			}
			
			break;
		
		}
		
		return convertView;
	
	}

}
