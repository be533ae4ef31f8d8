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
		// Runs on every construction, so createTable must be harmless when net_cache already
		// exists.
		createTable();
	}

	private Context context;

	public boolean createTable() {
		String s1 = "activity_name" + SqlTypes.typeWithLength(100);
		String s2 = "action" + SqlTypes.typeWithLength(50);
		String d1 = "response_data TEXT ";
		// The column name is joined straight to the type, so the type string must supply its own
		// leading space.
		String d2 = "update_time DATE ";
		return dbHelper.createTable("net_cache", s1, s2, d1, d2);
	}
}
