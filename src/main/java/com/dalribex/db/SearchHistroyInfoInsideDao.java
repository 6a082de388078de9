/*
 * Binds the generic DAO to SearchHistroyInfo rows, and each instance creates its own
 * DBInsideHelper from the given context.
 */
package com.dalribex.db;

import android.content.Context;

import com.dalribex.model.SearchHistroyInfo;
import com.dalribex.sdk.db.orm.dao.DBDaoImpl;

public class SearchHistroyInfoInsideDao extends DBDaoImpl<SearchHistroyInfo>{
	
	public SearchHistroyInfoInsideDao(Context context) {
		super(new DBInsideHelper(context), SearchHistroyInfo.class);
	}

}
