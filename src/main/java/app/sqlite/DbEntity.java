/*
 * Maps plain objects to SQLite tables through reflection. A class's table name comes from its full
 * class name, its columns come from fields carrying the database annotation, and rows are read
 * back into public fields by matching column names. Inserts, updates and loads on a wrapped target
 * first call ensureTable, so the table exists and has its annotated columns, then work on that
 * target's row. Static methods share one lazily opened helper and a per-table column cache, except
 * queryAll, which opens and closes its own helper. Values are written as strings and converted
 * back by field type when read.
 */
package app.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import annotations.DatabaseAnnotation;

import entities.AnnotationEntity;
import entities.DBAnnotationEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mapping.SqliteMappingHolder.SqliteMappingProvider;

import obj.CApplication;

import utils.AnnotationReader;

public class DbEntity {

	private String tableName;
	/**
	 * Object whose public fields are read on insert or update and written on load.
	 */
	private Object target;
	/**
	 * Column lists keyed by table name. An entry is added only after ensureTable has created the
	 * table or added its missing columns, and later calls for that table skip all schema checks.
	 */
	private static Map<String, List<DBAnnotationEntity>> tableCache = new HashMap(100, 50f);
	/**
	 * Row id as text, set after a load or a successful insert, and null until then.
	 */
	public String objectId;

	/**
	 * Helper shared by static and instance calls, created by openDatabase and cleared by
	 * closeDatabase.
	 */
	private static SqliteHelper sqlHelper = null;

	public DbEntity(Object data) {
		this.target = data;
		this.tableName = tableNameFor(data.getClass());
	}

	public static String tableNameFor(Class clazz) {
		String tableName = clazz.getName();
		// Dots become underscores, so a class named a.b.Item maps to table a_b_Item.
		tableName = tableName.replace(".", "_");
		return tableName;
	}

	/** 查询更多条件和排序 */
	public static <T> List<T> queryAll(Class<T> clazz, String where, String order) {
		List<T> fullData = new ArrayList<T>();
		// Uses its own helper rather than the shared one and closes it in the finally block, so it
		// does not depend on openDatabase.
		SqliteHelper sqlHelper = new SqliteHelper(CApplication.getContext(), CApplication.getDatabaseName());
		Cursor c = null;
		try {
			String tableName = tableNameFor(clazz);
			// A missing table yields an empty list instead of a query error.
			if (!sqlHelper.tableExists(tableName)) {
				Log.i("sqlite", tableName + " table no exist");
				return fullData;
			}
			StringBuilder sb = new StringBuilder("select * from " + tableName);
			if (!TextUtils.isEmpty(where)) {
				sb.append(" where " + where);
			}
			if (!TextUtils.isEmpty(order)) {
				sb.append(" order by " + order);
			}
			c = sqlHelper.rawQuery(sb.toString());
			if (c == null || c.getCount() == 0) {
				return fullData;
			}

			// Only public fields, including inherited ones, are filled, and each row needs a
			// public no-argument constructor on clazz.
			Field[] fields = clazz.getFields();

			T t = null;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				t = clazz.newInstance();
				// Mapping providers also receive the row's _id.
				if (t instanceof SqliteMappingProvider) {
					((SqliteMappingProvider) t).getSqliteMapping().setObjectId(c.getString(c.getColumnIndex("_id")));
				}
				for (Field field : fields) {
					field.setAccessible(true);
					int idx = c.getColumnIndex(field.getName());
					// Absent or NULL columns leave the field at the value set by the constructor.
					if (idx > -1 && !c.isNull(idx)) {
						if (field.getType().equals(String.class)) {
							field.set(t, c.getString(idx));
						} else if (field.getType().equals(int.class) || field.getType().equals(Integer.class)) {
							field.set(t, c.getInt(idx));
						} else if (field.getType().equals(long.class) || field.getType().equals(Long.class)) {
							field.set(t, c.getLong(idx));
						} else if (field.getType().equals(float.class) || field.getType().equals(Float.class)) {
							field.set(t, c.getFloat(idx));
						} else if (field.getType().equals(double.class) || field.getType().equals(Double.class)) {
							field.set(t, c.getDouble(idx));
						} else if (field.getType().equals(boolean.class) || field.getType().equals(Boolean.class)) {
							// Booleans are stored as text. Only a case-insensitive "true" parses
							// to true, so "1" becomes false, and fields of other types are
							// skipped.
							field.set(t, Boolean.parseBoolean(c.getString(idx)));
						}
					}
				}
				fullData.add(t);
				c.moveToNext();
			}
		} catch (Exception e) {
			// Any failure is logged, and the rows built so far are returned.
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			if (sqlHelper != null) sqlHelper.close();
		}
		return fullData;
	}

	public static <T> boolean deleteWhere(Class<T> clazz, String where) {
		if (!DbEntity.openDatabase()) return false;
		// An empty condition returns false instead of deleting every row.
		if (TextUtils.isEmpty(where)) return false;
		return sqlHelper.delete(tableNameFor(clazz), where);
	}

	public static <T> List<T> queryWhere(Class<T> clazz, String where) {
		return DbEntity.queryAll(clazz, where, null);
	}

	/**
	 * Fills target from the first row matching where, in the given order. Returns true only when a
	 * row was found and copied.
	 */
	private boolean loadRecord(String where, String order) {
		boolean result = false;
		Cursor c = null;
		try {
			if (openDatabase()) {
				ensureTable();
				c = queryCursor(where, order);
				if (c.moveToFirst()) {
					Field[] fields = target.getClass().getFields();

					// A fresh instance supplies defaults. Fields whose column is absent or NULL
					// are reset to these defaults instead of keeping their old values.
					Object demoData = target.getClass().newInstance();

					setObjectId(c.getString(c.getColumnIndex("_id")));

					for (Field field : fields) {
						field.setAccessible(true);
						int idx = c.getColumnIndex(field.getName());
						if (idx > -1 && !c.isNull(idx)) {
							if (field.getType().equals(String.class)) {
								field.set(target, c.getString(idx));
							} else if (field.getType().equals(int.class) || field.getType().equals(Integer.class)) {
								field.set(target, c.getInt(idx));
							} else if (field.getType().equals(long.class) || field.getType().equals(Long.class)) {
								field.set(target, c.getLong(idx));
							} else if (field.getType().equals(float.class) || field.getType().equals(Float.class)) {
								field.set(target, c.getFloat(idx));
							} else if (field.getType().equals(double.class) || field.getType().equals(Double.class)) {
								field.set(target, c.getDouble(idx));
							} else if (field.getType().equals(boolean.class) || field.getType().equals(Boolean.class)) {
								field.set(target, Boolean.parseBoolean(c.getString(idx)));
							}
						} else {
							field.set(target, demoData.getClass().getField(field.getName()).get(demoData));
						}
					}
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return result;
	}

	// 打开上下文中的数据库
	public static synchronized boolean openDatabase() {
		try {
			// Created once and reused until closeDatabase. The method is synchronized so that
			// concurrent callers get one helper.
			if (sqlHelper == null) {
				sqlHelper = new SqliteHelper(CApplication.getContext(), CApplication.getDatabaseName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// 关闭数据库
	public static synchronized boolean closeDatabase() {
		try {
			if (sqlHelper != null) {
				sqlHelper.close();
				// Clearing the field lets the next openDatabase build a new helper. The column
				// cache is kept.
				sqlHelper = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 获取数据库列 */
	private List<DBAnnotationEntity> buildColumns() {
		List<DBAnnotationEntity> cols = new ArrayList<DBAnnotationEntity>(50);
		// Keys are the annotated field names. Each value holds the annotation's type, maxLength,
		// point and defValue entries.
		AnnotationEntity fullData = AnnotationReader.readFieldAnnotations(DatabaseAnnotation.IDatabaseAnnotation.class, target.getClass());
		if (fullData.size() == 0) return cols;
		for (String key : fullData.keySet()) {
			String colType = "";
			DBAnnotationEntity column = new DBAnnotationEntity((AnnotationEntity) fullData.get(key));
			column.setColumn(key);
			column.setType(column.get("type").toString());
			column.setLength(Integer.parseInt(column.get("maxLength").toString()));
			column.setPoint(Integer.parseInt(column.get("point").toString()));
			column.setDefaultVal(column.get("defValue").toString());
			// With maxLength 100, the type, 100 and point go to SqlTypes.typeFor. With maxLength
			// 0, the declared type is kept, as it is when typeFor returns an empty string.
			if (column.getLength() > 0) {
				colType = SqlTypes.typeFor(column.getType(), column.getLength(), column.getPoint());
			}
			if (!colType.equals("")) {
				column.setType(colType);
			}
			cols.add(column);
		}
		return cols;
	}

	public Cursor queryCursor(String where, String order) {
		Cursor c = null;
		// Returns null when the shared helper cannot be opened, so callers must check.
		if (!DbEntity.openDatabase()) return c;
		StringBuilder sb = new StringBuilder("select * from " + tableName);
		if (!TextUtils.isEmpty(where)) {
			sb.append(" where " + where);
		}
		if (!TextUtils.isEmpty(order)) {
			sb.append(" order by " + order);
		}
		c = sqlHelper.rawQuery(sb.toString());
		return c;
	}

	/**
	 * Returns an empty string instead of null, so callers can test it with TextUtils.isEmpty.
	 */
	public String getObjectId() {
		return objectId == null ? "" : objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * Returns the annotated columns after making sure the table and each column exist. It returns
	 * an empty list when the class has no annotated fields, or null when opening, creating or
	 * reading fails.
	 */
	public List<DBAnnotationEntity> ensureTable() {
		List<DBAnnotationEntity> cols = null;
		try {
			// A cached table skips the database, so fields annotated later are not added while the
			// cache holds this table.
			if (tableCache.containsKey(tableName)) {
				cols = tableCache.get(tableName);
			} else {
				if (!DbEntity.openDatabase()) return null;
				cols = buildColumns();
				// Empty lists are not cached, so such classes rebuild their columns on each call.
				if (cols.size() == 0) return cols;
				if (!sqlHelper.tableExists(tableName)) {
					List<String> col_sql = new ArrayList<String>();
					for (DBAnnotationEntity dc : cols) {
						if (TextUtils.isEmpty(dc.getDefaultVal())) {
							// Name and type are joined with no separator, so the type text carries
							// its own spacing.
							col_sql.add(dc.getColumn() + dc.getType());
						} else {
							col_sql.add(dc.getColumn() + dc.getType() + " DEFAULT " + dc.getDefaultVal());
						}
					}
					if (sqlHelper.createTable(tableName, col_sql.toArray(new String[col_sql.size()]))) {
						tableCache.put(tableName, cols);
					} else {
						cols = null;// 建表失败返回null
					}
				} else {
					// Existing tables only gain columns. Columns that are no longer annotated stay
					// in place.
					List<String> existColumns = sqlHelper.getColumnNames(tableName);
					for (DBAnnotationEntity dc : cols) {
						if (!existColumns.contains(dc.getColumn())) {
							sqlHelper.addColumn(tableName, dc.getColumn(), dc.getType(), dc.getDefaultVal());
						}
					}
					tableCache.put(tableName, cols);
				}
			}
		} catch (Exception e) {
			cols = null;
			e.printStackTrace();
		}
		return cols;
	}

	public boolean updateWhere(String where) {
		List<DBAnnotationEntity> cols = ensureTable();
		if (cols == null) return false;
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			for (DBAnnotationEntity col : cols) {
				// Column keys must name public fields. A missing one throws, which is logged, and
				// the method returns false.
				Object value = target.getClass().getField(col.getColumn()).get(target);
				// Null fields are left out, so those columns keep their stored values.
				if (value != null) {
					cv.put(col.getColumn(), value.toString());
				}
			}
			result = sqlHelper.update(tableName, cv, where);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 刷新data */
	public boolean update() {
		// Loads the first row of the table, with no filter or order, into target.
		return loadRecord("", null);
	}

	/** 按id或其他条件来做更新或者插入操作 */
	public boolean saveOrUpdate(String where) {
		// exists runs the same condition first. A match updates every matching row, otherwise a
		// new row is inserted.
		return exists(where) ? updateWhere(where) : insert();
	}

	/** 表已缓存时先清空表，清空失败返回false，否则插入记录 */
	public boolean insertIfAbsent() {
		// The cache check comes first, so delete runs only for tables that ensureTable has already
		// handled. A table not yet cached goes straight to insert without being cleared.
		return tableCache.containsKey(tableName) && !sqlHelper.delete(tableName, "") ? false : insert();
	}

	public boolean exists(String where) {
		Cursor c = queryCursor(where, null);
		// A null cursor, returned when the helper cannot open, counts as not found.
		boolean found = !(c == null || c.getCount() == 0);
		if (c != null) c.close();
		return found;
	}

	/** 插入记录 */
	public boolean insert() {
		boolean result = false;
		List<DBAnnotationEntity> cols = ensureTable();
		if (cols == null) return result;
		try {
			ContentValues cv = new ContentValues();
			for (DBAnnotationEntity col : cols) {
				Object value = target.getClass().getField(col.getColumn()).get(target);
				// Null fields are skipped, so the column default set up by ensureTable applies.
				if (value != null) {
					cv.put(col.getColumn(), value.toString());
				}
			}
			long innerId = sqlHelper.insert(tableName, cv);
			// Ids above zero mark success. For example, id 7 is stored as "7".
			if (innerId > 0) {// 如果插入成功
				setObjectId(innerId + "");
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public boolean delete() {
		if (TextUtils.isEmpty(getObjectId())) return false;
		// Builds a condition such as _id=7 from the stored id and deletes through the static
		// helper.
		return deleteWhere(target.getClass(), "_id=" + getObjectId());
	}
}
