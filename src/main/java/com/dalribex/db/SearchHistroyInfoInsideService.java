/*
 * Wraps search history storage: each method builds a StorageQuery or passes an entity, then hands
 * it, with the DAO, to the MySqliteStorage from getInstance. Results and errors come back through
 * listener callbacks. Most callers supply their own listener. The by-id lookup and the by-id
 * delete use inner listeners that show failures as a toast on the stored context. Call release
 * when the service is no longer needed.
 */
package com.dalribex.db;

import android.content.Context;

import com.dalribex.model.SearchHistroyInfo;
import com.dalribex.sdk.db.storage.SqliteStorageListener;
import com.dalribex.sdk.db.storage.StorageQuery;
import com.dalribex.sdk.util.ToastUtil;

import java.util.List;

public class SearchHistroyInfoInsideService {
	/**
	 * Rows per page used by queryDataBypage for both the limit and the offset.
	 */
	private static final int pagesize = 20; 
	private MySqliteStorage mMySqliteStorage = null;
	private SearchHistroyInfoInsideDao searchHistroyInfoInsideDao = null;
	private List<SearchHistroyInfo> results = null;
	private SearchHistroyInfo info = null;
	private Context context = null;
	
	public SearchHistroyInfoInsideService(Context context) {
		this.context = context;
		// The storage comes from getInstance, while the DAO, with its helper, is built fresh for
		// each service.
		mMySqliteStorage = MySqliteStorage.getInstance(context);
		searchHistroyInfoInsideDao = new SearchHistroyInfoInsideDao(context);
	}
	
	/**
	 * Inserts the entity through the DAO, and the listener receives the outcome.
	 */
	public void saveData(SearchHistroyInfo param, SqliteStorageListener.AbDataInsertListener listener) {
		mMySqliteStorage.insertData(param, searchHistroyInfoInsideDao, listener);
	}
	
    /**
     * Pages count from 1: page 1 reads offset 0, and page 3 skips (3-1)*20 = 40 rows, with the
     * newest create_time first; the rows arrive through the listener.
     */
    public List<SearchHistroyInfo> queryDataBypage(int page, SqliteStorageListener.AbDataSelectListener listener){
    	StorageQuery mAbStorageQuery=new StorageQuery();
		mAbStorageQuery.setLimit(pagesize);
		mAbStorageQuery.setOffset((page-1)*pagesize);
		mAbStorageQuery.addSort("create_time", StorageQuery.SortOrder.DESC);
		mMySqliteStorage.findData(mAbStorageQuery, searchHistroyInfoInsideDao, listener);
		return results;
    }
    
    /**
     * Lists every row of the given type, newest create_time first, via the listener.
     */
    public void queryData(String type, SqliteStorageListener.AbDataSelectListener listener){
    	StorageQuery mAbStorageQuery=new StorageQuery();
    	mAbStorageQuery.addSort("create_time", StorageQuery.SortOrder.DESC);
    	mAbStorageQuery.equals("type", type);
		mMySqliteStorage.findData(mAbStorageQuery, searchHistroyInfoInsideDao, listener);
    }
    
    public SearchHistroyInfo queryDataById(int searchid){
    	StorageQuery mAbStorageQuery=new StorageQuery();
    	// search_id is matched as a string value in the equality filter.
    	mAbStorageQuery.equals("search_id",String.valueOf(searchid));
		// The listener records the row only when at least one row matches; with no match the
		// result stays null.
		final SearchHistroyInfo[] found = new SearchHistroyInfo[1];
		mMySqliteStorage.findData(mAbStorageQuery, searchHistroyInfoInsideDao, new SqliteStorageListener.AbDataSelectListener() {
			@Override
			public void onSuccess(List<?> list) {
				if(list != null && list.size()>0)
					found[0]=(SearchHistroyInfo) list.get(0);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// Failures appear only as a toast; the caller gets null back.
				ToastUtil.showToast(context, errorMessage);
			}
		});
		// Returns the row found by this call, or null if none matched or the listener has not
		// run yet.
		return found[0];
    }
    
    public SearchHistroyInfo queryDataByName(String name,String type, SqliteStorageListener.AbDataSelectListener listener){
    	StorageQuery mAbStorageQuery=new StorageQuery();
    	// Both filters apply, so a row must match the address and the type.
    	mAbStorageQuery.equals("address",name);
    	mAbStorageQuery.equals("type",type);
		mMySqliteStorage.findData(mAbStorageQuery, searchHistroyInfoInsideDao, listener); 
		// Returns null; the row found by this query goes to the caller's listener.
		return null;
    }
    
    /**
     * Deletes rows with this search_id; success is ignored and only a failure shows, as a toast.
     */
    public void delDataById(int id){
    	StorageQuery mAbStorageQuery=new StorageQuery();
    	mAbStorageQuery.equals("search_id",String.valueOf(id));
		mMySqliteStorage.deleteData(mAbStorageQuery, searchHistroyInfoInsideDao, new SqliteStorageListener.AbDataDeleteListener() {
			@Override
			public void onSuccess(int rows) {
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ToastUtil.showToast(context, errorMessage);
			}
		});
    }
    
    /**
     * Deletes every row of the given type; the listener's onSuccess receives the deleted row
     * count.
     */
    public void delData(String type, SqliteStorageListener.AbDataDeleteListener listener){
    	StorageQuery mAbStorageQuery=new StorageQuery();
    	mAbStorageQuery.equals("type",type);
		mMySqliteStorage.deleteData(mAbStorageQuery, searchHistroyInfoInsideDao, listener); 
    }
    
    public void updateData(SearchHistroyInfo param, SqliteStorageListener.AbDataUpdateListener listener)
    {
    	// Writes the changed entity through the DAO, and the outcome goes to the listener.
    	mMySqliteStorage.updateData(param, searchHistroyInfoInsideDao, listener);
    }

    /**
     * Releases the storage instance obtained in the constructor.
     */
    public void release() {
    	mMySqliteStorage.release();
    }
}
