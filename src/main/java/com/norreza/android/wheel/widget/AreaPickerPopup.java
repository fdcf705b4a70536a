/*
 * Builds PopupWindow area pickers from WheelView columns for province, city and district, fed by
 * the AreaData name tables, and keeps the chosen names and codes. The builders register listener
 * objects that get this instance as owner. Those listeners read the shared name tables and the
 * isScrolling flag, and call setupWheel or setupNestedWheel to refill the column below once the
 * column above settles. In the three-level popup, ConfirmClickListener writes the final names and
 * codes back into these fields, which callers read through the getters. setSelection fills the
 * same fields from names instead.
 */
package com.norreza.android.wheel.widget;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.norreza.android.R;
import com.norreza.android.util.DensityUtil;
import com.norreza.android.util.LogUtil;
import com.norreza.android.wheel.widget.area.AreaAdapter;
import com.norreza.android.wheel.widget.area.AreaData;

public class AreaPickerPopup{
	int provinceCode;
	int cityCode;
	// true while a wheel is being scrolled; change events are ignored meanwhile
	boolean isScrolling = false;
	String province = "";
	String city = "";
	String district = "";
	/**
	 * Cities are indexed [province][city] and districts [province][city][district]; these stay
	 * package-private so the listeners can pass them to the setup methods.
	 */
	String[][] cityNames = AreaData.cityNames;
	String[][][] districtNames = AreaData.districtNames;
	private int provinceIndex = 0;
	private int cityIndex = 0;
	private String[] provinceNames = AreaData.provinceNames;
	private TextView resultView;
	private static int defaultProvinceIndex = -1;
	private static int defaultCityIndex = -1;
	private static String TAG="ThreePopwindows";
	
	
	/**
	 * Refills wv with the row allCountryData[index], such as one province's cities, and centres it
	 * by integer division. A row of 5 names selects item 2, and a row of 4 also selects item 2. An
	 * index outside the outer array throws.
	 */
	void setupWheel(final Context cx, final WheelView wv, String[][] allCountryData, int index) {
		AreaAdapter adapter = new AreaAdapter(cx, allCountryData[index]);
		adapter.setTextSize(DensityUtil.pxToSp(cx, cx.getResources().getDimension(R.dimen.default_middle_text_size)));
		adapter.setTextColor(cx.getResources().getColor(R.color.edwhite));
		wv.setViewAdapter(adapter);
		wv.setCurrentItem(allCountryData[index].length/2);
	}
	
	/**
	 * Works one level deeper than setupWheel. Listeners pass the province wheel's current item as
	 * countryID and a city index as prov, so the row is that city's districts.
	 */
	final void setupNestedWheel(final Context cx, final WheelView wv, String[][][] allCountryData, int countryID, int prov) {
		AreaAdapter adapter = new AreaAdapter(cx, allCountryData[countryID][prov]);
		adapter.setTextSize(DensityUtil.pxToSp(cx, cx.getResources().getDimension(R.dimen.default_middle_text_size)));
        LogUtil.log("DensityUtil.pxTosp(cx, cx.getResources().getDimension(R.dimen.default_big_text_size))"+DensityUtil.pxToSp(cx, cx.getResources().getDimension(R.dimen.default_middle_text_size)));
		wv.setViewAdapter(adapter);
		adapter.setTextColor(cx.getResources().getColor(R.color.edwhite));
		wv.setCurrentItem(allCountryData[countryID][prov].length/2);
	}
	

	public int getProvinceCode() {
		return provinceCode;
	}
	
	/**
	 * Uses the same layout as the three-level picker but hides the district column and registers
	 * no district listeners. Province change and scroll listeners refill the city wheel, and
	 * confirming goes through TwoLevelConfirmClickListener.
	 */
	public PopupWindow createTwoLevelPopup(final Context cx,
			final TextView txv,int screenWidth,int screenHeight) {
		PopupWindow popwin = new PopupWindow(cx);

		View layout_citychoice = LayoutInflater.from(cx).inflate(R.layout.city_threewheel,null);
		popwin.setContentView(layout_citychoice);
		
		WheelView province = (WheelView) layout_citychoice.findViewById(R.id.containers);
		province.setVisibleItems(3);
		province.setViewAdapter(new ProvinceAdapter(this, cx));
		WheelView city = (WheelView)layout_citychoice.findViewById(R.id.city);
		city.setVisibleItems(0);
		province.addChangingListener(new TwoLevelProvinceChangedListener(this, cx,city));
		
		province.addScrollingListener(new TwoLevelProvinceScrollListener(this, cx,city,province));
		WheelView district = (WheelView)layout_citychoice.findViewById(R.id.district);
		district.setVisibility(View.GONE);
		province.setCurrentItem(1);
		resultView=(TextView)layout_citychoice.findViewById(R.id.view_result);
		resultView.setOnClickListener(new TwoLevelConfirmClickListener(this,txv,
						province, city, popwin));
		popwin.setWidth(screenWidth);
		popwin.setHeight(screenHeight/3);
		popwin.setBackgroundDrawable(new PaintDrawable());
		popwin.setFocusable(true);
		popwin.setTouchable(true);
		popwin.setOutsideTouchable(true);
		return popwin;

	}

	/**
	 * Listeners chain downward: a settled province refills the city wheel, and a settled city
	 * refills the district wheel using the province wheel's current item. provIndex and cityIndex
	 * are applied after all listeners are registered, and cityIndex is a position in
	 * cityNames[provIndex].
	 */
	public PopupWindow createThreeLevelPopup(final Context cx,
			final TextView txv,int provIndex,int cityIndex,int screenWidth,int screenHeight) {
		PopupWindow popwin = new PopupWindow(cx);

		View layout_citychoice = LayoutInflater.from(cx).inflate(R.layout.city_threewheel,null);
		popwin.setContentView(layout_citychoice);
		
		WheelView province = (WheelView) layout_citychoice.findViewById(R.id.containers);
		province.setVisibleItems(3);
		province.setViewAdapter(new ProvinceAdapter(this, cx));
        WheelView city = (WheelView)layout_citychoice.findViewById(R.id.city);
        city.setVisibleItems(3);
        province.addChangingListener(new ProvinceChangedListener(this, cx,city));
		
		province.addScrollingListener(new ProvinceScrollListener(this, cx,city,province));
        WheelView district = (WheelView)layout_citychoice.findViewById(R.id.district);
        district.setVisibleItems(3);
        
        city.addChangingListener(new CityChangedListener(this, cx,district,province));
		
		city.addScrollingListener(new CityScrollListener(this, cx,district,province,city));
		district.addScrollingListener(new DistrictScrollListener(this));
		province.setCurrentItem(1);	
		province.setCurrentItem(provIndex);
		city.setCurrentItem(cityIndex);
		district.setCurrentItem(0);
		resultView=(TextView)layout_citychoice.findViewById(R.id.view_result);
		resultView.setOnClickListener(new ConfirmClickListener(this,txv,
						province, city, district, popwin));
		// The popup is as wide as screenWidth and a third as tall as screenHeight, so 1080 by 1920
		// gives 1080 by 640.
		popwin.setWidth(screenWidth);
		popwin.setHeight(screenHeight/3);
		popwin.setBackgroundDrawable(new PaintDrawable());
		popwin.setFocusable(true);
		popwin.setTouchable(true);
		popwin.setOutsideTouchable(true);
		return popwin;

	}
	
	
	public void setProvinceCode(int code)
	{
        provinceCode = code;
	}
	public void setProvince(String s)
	{
		province = s;
	}
	/**
	 * Every entry is compared, so with duplicate names the last match wins. An unmatched province
	 * leaves provinceIndex at its previous value, 0 at first, and the city is then searched in
	 * that row. An unmatched city leaves cityIndex and cityCode unchanged.
	 */
	public void setSelection(String prov, String city, String dis)
	{
		province = prov;
		this.city = city;
		district = dis;
		
		for(int i=0;i<provinceNames.length;i++)
		{
			if(provinceNames[i].equals(prov))
			{
				provinceIndex = i;
				provinceCode = AreaData.provinceCodes[provinceIndex];
				
			}
		}
		
		for(int i=0;i<cityNames[provinceIndex].length;i++)
		{
			if(cityNames[provinceIndex][i].equals(city))
			{
				cityIndex = i;
				cityCode = AreaData.cityCodes[provinceIndex][cityIndex];
			}
		}
	}
	
	public int getCityCode()
	{
		return cityCode;
	}
	public void setCityCode(int code)
	{
		cityCode = code;
	}
	public void setCity(String str)
	{
		city = str;
	}
	
	public String getProvince() {
		return province;
	}
	public void setDistrict(String str)
	{
		district = str;
	}
	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
