package app.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tables are made on demand by their users, so the schema needs no create or upgrade step. */
public class SqliteHelper extends SQLiteOpenHelper {

	public SqliteHelper(Context context, String dbName) {
		// The version stays 1, so onUpgrade is not reached; new columns come in through addColumn
		// instead.
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean tableExists(String table) {
		Cursor c = null;
		try {
			// The name is a bound argument and needs no quoting; any error counts as no table.
			c = getWritableDatabase().rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[]{table});
			return c.moveToFirst() && c.getInt(0) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (c != null) c.close();
		}
	}

	/** Returns null when the query fails. */
	public Cursor rawQuery(String sql) {
		try {
			return getWritableDatabase().rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private boolean execSql(String sql) {
		try {
			getWritableDatabase().execSQL(sql);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Each definition is a column name followed by its type; an _id key column comes first. */
	public boolean createTable(String table, String... columnDefs) {
		// Table and column names go into the SQL unquoted; "if not exists" leaves an existing
		// table as it is, even when its columns differ.
		return execSql("create table if not exists " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + TextUtils.join(",", columnDefs) + ")");
	}

	public List<String> getColumnNames(String table) {
		// "limit 0" reads no rows but still yields the column names, _id included; a failed query
		// gives an empty list.
		Cursor c = rawQuery("select * from " + table + " limit 0");
		if (c == null) return new ArrayList<String>();
		try {
			return new ArrayList<String>(Arrays.asList(c.getColumnNames()));
		} finally {
			c.close();
		}
	}

	public boolean addColumn(String table, String column, String type, String defaultVal) {
		// The type must start with a space, as SqlTypes formats do, since it is appended straight
		// to the column name; defaultVal goes in as raw SQL, so a text default needs its own
		// quotes.
		return execSql("alter table " + table + " add column " + column + type + (TextUtils.isEmpty(defaultVal) ? "" : " DEFAULT " + defaultVal));
	}

	/** Returns the new row id, or -1 on failure. */
	public long insert(String table, ContentValues cv) {
		try {
			return getWritableDatabase().insert(table, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** True when the statement ran, however many rows it changed. */
	public boolean update(String table, ContentValues cv, String where) {
		try {
			// The where clause has no bound arguments, so values must be written into it; a null
			// clause updates every row.
			getWritableDatabase().update(table, cv, where, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** An empty condition deletes every row; true when the statement ran, however many rows it removed. */
	public boolean delete(String table, String where) {
		try {
			getWritableDatabase().delete(table, TextUtils.isEmpty(where) ? null : where, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
