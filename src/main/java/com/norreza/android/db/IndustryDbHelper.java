/*
 * Creates the indus table and rebuilds it when the schema moves to version 2.
 */
package com.norreza.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IndustryDbHelper extends SQLiteOpenHelper{
	/**
	 * indus 存储当前行业最新的json字符串，最新的版本号
	 */
	private String createSql = "create table indus(indus_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,indus_data TEXT NOT NULL,indus_ver TEXT NOT NULL)";
	public IndustryDbHelper(Context context, String name,SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			if (newVersion == 2) {
				// Dropping the table discards any stored industry data; upgrades to other versions
				// leave the table untouched.
				db.execSQL("drop table indus");
				db.execSQL(createSql);
			}
		}
	}

}
