package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for SwipeMenuListView's row layout: the adapter's row view, with the row's menu
 * buttons at the right edge. Opening the menu moves the row view left by the menu's width.
 */
class SwipeMenuLayout extends FrameLayout {

	private final SwipeMenuListView listView;
	private final SwipeMenu menu;
	private final LinearLayout menuView;
	private View contentView;
	private int position;
	private boolean open;

	SwipeMenuLayout(Context context, SwipeMenuListView listView, SwipeMenu menu, View contentView) {
		super(context);
		this.listView = listView;
		this.menu = menu;
		menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		int index = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			menuView.addView(createItemView(context, item, index++),
					new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		}
		menuView.setVisibility(View.GONE);
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		setContentView(contentView);
	}

	private View createItemView(Context context, SwipeMenuItem item, int index) {
		LinearLayout itemView = new LinearLayout(context);
		itemView.setOrientation(LinearLayout.VERTICAL);
		itemView.setGravity(Gravity.CENTER);
		itemView.setBackgroundDrawable(item.getBackground());
		if (item.getIcon() != null) {
			ImageView iconView = new ImageView(context);
			iconView.setImageDrawable(item.getIcon());
			itemView.addView(iconView);
		}
		if (item.getTitle() != null) {
			TextView titleView = new TextView(context);
			titleView.setText(item.getTitle());
			titleView.setGravity(Gravity.CENTER);
			if (item.getTitleSize() > 0) {
				titleView.setTextSize(item.getTitleSize());
			}
			titleView.setTextColor(item.getTitleColor());
			itemView.addView(titleView);
		}
		itemView.setOnClickListener(new SwipeMenuItemClickListener(this, index));
		return itemView;
	}

	void onItemClick(int index) {
		listView.onMenuItemClick(this, index);
	}

	View getContentView() {
		return contentView;
	}

	void setContentView(View view) {
		if (view == contentView) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView.setTranslationX(open ? -menuWidth() : 0);
	}

	SwipeMenu getMenu() {
		return menu;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	boolean isOpen() {
		return open;
	}

	private int menuWidth() {
		int width = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			width += item.getWidth();
		}
		return width;
	}

	void openMenu() {
		open = true;
		menuView.setVisibility(View.VISIBLE);
		contentView.setTranslationX(-menuWidth());
	}

	void closeMenu() {
		open = false;
		contentView.setTranslationX(0);
		menuView.setVisibility(View.GONE);
	}
}
