/*
 * Creates the net_cache table, with activity name, action, response data and update time, through
 * the application's database helper when constructed.
 */
package db;

import android.content.Context;

import app.sqlite.SqliteHelper;
import app.sqlite.SqlTypes;

import obj.CApplication;

public class CacheDB {
	private SqliteHelper dbHelper;

	public CacheDB(Context context) {
		this.context = context;
		dbHelper = new SqliteHelper(context, CApplication.getDatabaseName());
		createTable();
	}

	private Context context;

	public boolean createTable() {
		// Only the two name columns get sized types.
		String activityNameCol = "activity_name" + SqlTypes.typeWithLength(100);
		String actionCol = "action" + SqlTypes.typeWithLength(50);
		String responseDataCol = "response_data TEXT ";
		String updateTimeCol = "update_time DATE ";
		return dbHelper.createTable("net_cache", activityNameCol, actionCol, responseDataCol, updateTimeCol);
	}
}
