/*
 * Sets up the search history database helper, giving the base helper a fixed name, schema version
 * and entity list.
 */
package com.dalribex.db;

import android.content.Context;

import com.dalribex.model.SearchHistroyInfo;
import com.dalribex.sdk.db.orm.DBHelper;

public class DBInsideHelper extends DBHelper{

	private static final String DBNAME = "com_dalribex.db";
	private static final int DBVERSION = 2;
	
	/**
	 * Only SearchHistroyInfo is listed, so it is the only mapped table.
	 */
	private static final Class<?>[] clazz = {SearchHistroyInfo.class};
	
	public DBInsideHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}

}
