package com.norreza.android.db;

import android.content.Context;

/**
 * Opens norreza.db at schema version 2 and hands the helper to the subclass.
 */
public abstract class BaseDao {
	private IndustryDbHelper dbHelper;
	public BaseDao(Context context){
		this.dbHelper = new IndustryDbHelper(context, "norreza.db", null, 2);
		this.setDbHelper(this.dbHelper);
	}
	/**
	 * Called from the base constructor before subclass field initializers run, so implementations
	 * should only store the helper.
	 */
	protected abstract void setDbHelper(IndustryDbHelper dbHelper);
}
