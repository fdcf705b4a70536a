/*
 * A drop-down picker over a two-level list of industry groups and their industries. loadData
 * parses JSON from IndustryDao, or from the requirement.txt asset when that is empty. It fills a
 * top-level list under type 0, a list for each g_id, and the label shown for each type. Tapping
 * the box toggles a popup ListView sized to its widest row, capped at two thirds of the screen
 * width. A pick at the top level opens that group through setType, a pick elsewhere only shows its
 * label, and the SpinnerListener hears each pick.
 */
package com.norreza.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.db.IndustryDao;
import com.norreza.android.model.TypedLabel;
import com.norreza.android.util.AssetReader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpinnerView extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	private Context context;
	private View rootView;
	private LinearLayout spinnerBox;
	private TextView selectedText;
	private ImageView arrowIcon;
	private PopupWindow popupWindow;
	private ListView listView;
	private WindowManager windowManager;
	private SpinnerListener listener;
	/**
	 * Maps a type to the label shown in the box: 0 to the "all" string, each g_id to the group
	 * prefix string plus the group name.
	 */
	private HashMap typeMap;
	private ArrayList typeItems;
	/**
	 * Maps a type to its rows: 0 to the groups, each g_id to an "all" row, the group row, then its
	 * industries.
	 */
	private HashMap itemsByType;
	private SpinnerAdapter listAdapter;
	/**
	 * 0 while the top-level list shows; otherwise the g_id whose rows are listed.
	 */
	private int currentType;
	private int popupMaxWidth;
	private int screenWidth = 0;
	private Resources resources;
	private LayoutInflater inflater;

	public SpinnerView(Context context) {
		this(context, null);
	}

	public SpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public SpinnerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int measurePopupWidth(ListAdapter listAdater) {
		View view = null;
		// Unspecified specs let each row report its natural width.
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);

		int count = listAdater.getCount();

		int width = 0;
		for (int i = 0; i < count; i++) {
			// The previous row view goes back in as convertView, so the adapter may reuse it
			// between measurements.
			view = listAdater.getView(i, view, listView);
			view.measure(widthSpec, heightSpec);
			width = Math.max(width, view.getMeasuredWidth());
		}

		// Adds the paddings of the popup background, the list selector and the list background; an
		// empty adapter gives just these paddings.
		Rect localRect = getDrawablePadding(popupWindow.getBackground());
		width += localRect.left + localRect.right;

		localRect = getDrawablePadding(listView.getSelector());
		width += localRect.left + localRect.right;

		localRect = getDrawablePadding(listView.getBackground());
		width += localRect.left + localRect.right;
		return width;
	}

	private Rect getDrawablePadding(Drawable drawable) {
		Rect localRect = new Rect();
		if (drawable != null) {
			drawable.getPadding(localRect);
		}
		return localRect;
	}

	private void loadData() {
		typeItems = new ArrayList();
		typeMap = new HashMap();
		itemsByType = new HashMap();
		IndustryDao dao = new IndustryDao(context);
		String jsonString = dao.getIndustryData();
		// Empty DAO data falls back to the bundled asset.
		if (jsonString.equals("")) {
			jsonString = AssetReader.getInstance(context).readAsset(
					"requirement.txt");
		}
		TypedLabel typedLabel = new TypedLabel();
		typedLabel.setType(0);
		typedLabel.setLabel(resources.getString(R.string.all));
		typeItems.add(typedLabel);
		typeMap.put(0, typedLabel);
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				typedLabel = new TypedLabel();
				int g_id = jsonObject.getInt("g_id");
				String g_name = jsonObject.getString("g_name");
				typedLabel.setType(g_id);
				typedLabel.setLabel(g_name);
				typeItems.add(typedLabel);
				JSONArray jsonArray2 = jsonObject.getJSONArray("class");
				int length2 = jsonArray2.length();
				// This local list shadows the map field, hence the this.itemsByType below.
				ArrayList itemsByType = new ArrayList();
				TypedLabel label = new TypedLabel();
				label.setType(0);
				label.setLabel(context.getString(R.string.all));
				itemsByType.add(label);
				label = new TypedLabel();
				label.setType(g_id);
				label.setLabel(resources.getString(R.string.industry_group)
						+ g_name);
				// A repeated g_id replaces the earlier entries in both maps.
				typeMap.put(g_id, label);
				itemsByType.add(label);
				for (int j = 0; j < length2; j++) {
					JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
					label = new TypedLabel();
					int indus_id = jsonObject2.getInt("indus_id");
					String indus_name = jsonObject2.getString("indus_name");
					label.setType(indus_id);
					label.setLabel(indus_name);
					itemsByType.add(label);
				}
				this.itemsByType.put(g_id, itemsByType);
			}
			// Stored only after every group parses; a parse error leaves key 0 unset, while groups
			// parsed before it stay.
			this.itemsByType.put(0, typeItems);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init(Context context) {
		this.context = context;
		this.resources = context.getResources();
		setOrientation(LinearLayout.HORIZONTAL);
		this.inflater = LayoutInflater.from(context);
		this.windowManager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
		// Example: a screen 1080 px wide gives 1080/3*2 = 720 px.
		this.popupMaxWidth = (this.screenWidth / 3 * 2);
		this.rootView = this.inflater.inflate(R.layout.spinner_layout, null);
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(this.rootView, params);
		this.spinnerBox = ((LinearLayout) this.rootView
				.findViewById(R.id.linear_type));
		this.spinnerBox.setOnClickListener(this);
		this.selectedText = ((TextView) this.rootView
				.findViewById(R.id.text_spinner));
		this.arrowIcon = ((ImageView) this.rootView
				.findViewById(R.id.icon_arrow));
		// Loads the data first, then builds the list with its adapter, then the popup that holds
		// the list; measurePopupWidth needs both the list and the popup.
		loadData();
		initList();
		initPopup();
	}

	private void initList() {
		this.listView = new ListView(this.context);
		this.listView.setCacheColorHint(0);
		this.listView.setBackgroundResource(R.drawable.common_menu);
		this.listView.setDivider(getResources().getDrawable(
				R.drawable.common_split_line_c));
		this.listView.setDividerHeight(1);
		this.listView.setOnItemClickListener(this);
		this.listAdapter = new SpinnerAdapter(this, this.context);
		this.listView.setAdapter(this.listAdapter);
	}

	private void initPopup() {
		this.popupWindow = new PopupWindow(this.context);
		this.popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		this.popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOnDismissListener(this);
		this.popupWindow.setContentView(this.listView);
	}

	private void showPopup() {
		this.arrowIcon.setImageResource(R.drawable.down_open);
		this.popupWindow.setWidth(Math.min(
				measurePopupWidth(this.listView.getAdapter()),
				this.popupMaxWidth));
		// Placed from the root view's on-screen top-left: half the box width across, and below the
		// root view by half the text height.
		int[] location = new int[2];
		this.rootView.getLocationOnScreen(location);
		// Example: with the root at (0, 200) and 80 px tall, the box 300 px wide and the text 40
		// px tall, the popup lands at x 150, y 300.
		this.popupWindow.showAtLocation(this.rootView, Gravity.TOP
				| Gravity.LEFT, location[0] + this.spinnerBox.getWidth() / 2,
				location[1] + this.rootView.getHeight() + this.selectedText.getHeight() / 2);
	}

	private void hidePopup() {
		this.popupWindow.dismiss();
	}

	private void setText(String str) {
		this.selectedText.setText(str);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_type:
			if (popupWindow.isShowing()) {
				hidePopup();
			} else {
				showPopup();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal, whether by a box tap, a row pick or any other way, and restores
		// the closed arrow that showPopup replaced.
		arrowIcon.setImageResource(R.drawable.down_close);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		hidePopup();
		TypedLabel typedLabel = (TypedLabel) listAdapter.getItem(position);
		int type = typedLabel.getType();
		String label = typedLabel.getLabel();
		// At the top level a pick opens the group: setType(g_id) shows the group label and its
		// rows, and picking "all" (type 0) shows the top level again.
		if (this.currentType == 0) {
			setType(type);
		} else {
			setText(label);
		}
		// Reports the row's own type and label in both cases, even when the box shows the group
		// label.
		if (this.listener != null) {
			this.listener.onItemSelected(type, label);
		}
	}

	public void setOnSpinnerViewListener(SpinnerListener listener) {
		this.listener = listener;
	}

	public void setType(int paramInt) {
		this.currentType = paramInt;
		// paramInt must be 0 or a loaded g_id; any other value finds no label here.
		TypedLabel label = (TypedLabel) typeMap.get(paramInt);
		setText(label.getLabel());
		listAdapter.setItems((ArrayList) itemsByType.get(paramInt));
	}

}
