/*
 * Stores one industry JSON string with its version in the indus table. The helper comes from
 * BaseDao, whose constructor calls setDbHelper before this class's own field initializers run.
 */
package com.norreza.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class IndustryDao extends BaseDao {
	/**
	 * Must stay without an initializer: even an explicit null would run after super() and
	 * overwrite the helper set through setDbHelper.
	 */
	private IndustryDbHelper dbHelper;
	public IndustryDao(Context context) {
		super(context);
	}
	public int getVersion(){
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.query("indus", null, null, null, null, null, null);
		int version = 0;
		// Keeps the last row's value; an empty table gives 0.
		while (cursor.moveToNext()) {
			version = cursor.getInt(cursor.getColumnIndex("indus_ver"));
		}
		cursor.close();
		return version;
	}
	@Override
	protected void setDbHelper(IndustryDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	/**
	 * 行业的json数据
	 * @param jsonData
	 * @param version
	 */
	public void saveIndustry(String jsonData, int version){
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Deleting first keeps at most one row, which the read loops rely on.
		db.delete("indus", null, null);
		ContentValues cv = new ContentValues();
		cv.put("indus_data", jsonData);
		cv.put("indus_ver", version);
		db.insert("indus", null, cv);
		db.close();
	}
	
	public String getIndustryData(){
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.query("indus", null, null, null, null, null, null);
		String indus_data = "";
		while (cursor.moveToNext()) {
			indus_data = cursor.getString(cursor.getColumnIndex("indus_data"));
		}
		cursor.close();
		return indus_data;
	}
}
