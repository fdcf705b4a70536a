/*
 * Reads a parent-child area table from a private SQLite file. queryAreas returns the children of
 * one parent id, and queryChildIds calls it with parent 0 to get the top level, then collects the
 * child ids of each top-level area into one array per area.
 */
package com.norreza.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norreza.android.model.AreaItem;

public class AreaDao {
	private SQLiteDatabase db;
	public AreaDao(Context c, String name) {
		// MODE_PRIVATE keeps the file readable only by this app; the handle stays open until close
		// is called.
		this.db = c.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
	}
	
	/**
	 * Releases the database handle opened by the constructor. The dao must not be used afterwards.
	 */
	public void close() {
		// The isOpen check makes repeated close calls harmless.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
	
	public AreaItem[] queryAreas(int pid) {
		//查询父地区id为pid的子地区
		Cursor cursor = db.rawQuery("SELECT * from area where pid=?", new String[]{pid+""});
		// The array length comes from the cursor count, so each row fills one slot in query order
		// and a parent with no children yields an empty array.
		AreaItem[] items = new AreaItem[cursor.getCount()];//要返回的子地区数组
		int index = 0;
		while(cursor.moveToNext()){
			int id = cursor.getInt(cursor.getColumnIndex("area_id"));//子地区id
			String name = cursor.getString(cursor.getColumnIndex("title"));//子地区名称
			int parentId = cursor.getInt(cursor.getColumnIndex("pid"));//父地区id
			items[index] = new AreaItem(id, name, parentId);//数据库返回的子地区，封装成AreaItem对象
			index++;
		}
		cursor.close();
		return items;
	}
	
	//根据省份id查询其对应的子地区，没有子地区的省份children[i]的长度为0
	public int[][] queryChildIds(){
		//第一步，查询所有的省份
		AreaItem[] provinces = this.queryAreas(0);
		//第二步，查询第一个省份的子地区
		Cursor cursor = this.db.rawQuery("SELECT * from area where pid=?", new String[]{provinces[0].getId()+""});
		//第三步，返回一个二维数组，每个省份对应一个一维数组
		int[][] children = new int[provinces.length][];
		//第四步，设置第一个一维数组，并填充内容
		children[0] = new int[cursor.getCount()];
		// provinces[0] is read before any loop, so at least one row with pid 0 must exist.
		int index = 0;
		while(cursor.moveToNext()){
			int id = cursor.getInt(cursor.getColumnIndex("area_id"));//子地区id
			children[0][index] = id;
			index ++;
		}
		cursor.close();
		//第五步 依次设置剩余省份及其下面的子地区id，从第二个省份开始
		for(int i = 1; i < provinces.length; i++){
			//查询该省份的子地区
			cursor = this.db.rawQuery("SELECT * from area where pid=?", new String[]{provinces[i].getId()+""});
			//设置一个一维数组，并填充内容
			children[i] = new int[cursor.getCount()];
			index = 0;
			while(cursor.moveToNext()){
				int id = cursor.getInt(cursor.getColumnIndex("area_id"));//子地区id
				children[i][index] = id;
				index ++;
			}
			cursor.close();
		}
		
		// Row i matches provinces[i]; for example, two provinces with children 11, 12 and none
		// give {{11,12},{}}.
		return children;
	}
}
