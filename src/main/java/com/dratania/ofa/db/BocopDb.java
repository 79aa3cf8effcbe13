/*
 * Stores plain Java objects in SQLite, one table per class as described by Mapping. Tables are
 * created lazily by table() and remembered in createdTables. save inserts new entities, saves
 * related new entities depth-first, then writes every column through update. load and the range
 * queries build entities through select, which reuses objects already read in the same call
 * through a shared map and resolves foreign keys after closing its cursor. Raw SQL can be run
 * through query and execSQL, with optional debug logging.
 */
package com.dratania.ofa.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratania.ofa.db.engine.CursorHandler;
import com.dratania.ofa.db.engine.handlers.ScalarHandler;
import com.dratania.ofa.db.mapping.ColumnInfo;
import com.dratania.ofa.db.mapping.Mapping;
import com.dratania.ofa.db.mapping.MappingUtils;
import com.dratania.ofa.db.mapping.TableInfo;
import com.dratania.ofa.log.Logger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 对象数据库：按Mapping把实体存成表"_"+类名小写的行，表在第一次用到时创建。
 * 保存时关联实体（外键字段）没有id的先保存；循环引用在已经在保存中的实体处结束。
 */
public class BocopDb {

	private final SQLiteDatabase db;
	private final boolean debug;
	/**
	 * Names of tables this instance has already issued CREATE for; dropDatabase clears it so
	 * tables are recreated on next use.
	 */
	private final Set<String> createdTables = new HashSet<String>();

	/**
	 * @param debug 为true时把执行的SQL写到日志
	 */
	public BocopDb(Context context, String dbName, boolean debug) {
		this.db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		this.debug = debug;
	}

	private void log(String sql) {
		if (debug) {
			Logger.d("BocopDb", sql);
		}
	}

	/**
	 * 删除所有数据表，包括用SQL建的表
	 */
	public void dropDatabase() {
		// Lists every user table, leaving out SQLite's internal tables and the platform's
		// android_metadata table.
		List<String> tables = query("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'",
				new CursorHandler<List<String>>() {
					@Override
					public List<String> handle(Cursor cursor) {
						List<String> names = new ArrayList<String>();
						while (cursor.moveToNext()) {
							names.add(cursor.getString(0));
						}
						return names;
					}
				});
		for (String table : tables) {
			// Quotes the name so table names with unusual characters still drop.
			execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
		}
		createdTables.clear();
	}

	private TableInfo table(Class<?> clazz) {
		TableInfo table = Mapping.getTableInfo(clazz);
		// Runs CREATE TABLE IF NOT EXISTS at most once per table name in this instance.
		if (!createdTables.contains(table.getTableName())) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getTableName()).append(" (")
					.append(table.getIdInfo().getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (ColumnInfo column : table.getColumns()) {
				sql.append(", ").append(column.getName()).append(' ').append(column.getSqlType());
			}
			execSQL(sql.append(")").toString());
			createdTables.add(table.getTableName());
		}
		return table;
	}

	/**
	 * 没有id的插入并回写生成的id，有id的更新
	 */
	public void save(Object entity) {
		// An identity set means two distinct but equal objects are both saved, while the same
		// object is visited only once.
		save(entity, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
	}

	private void save(Object entity, Set<Object> saving) {
		// Returns when the entity is already being saved, which ends cycles such as A→B→A.
		if (!saving.add(entity)) {
			return;
		}
		TableInfo table = table(entity.getClass());
		// New entities are inserted with their plain columns only; foreign keys are written by the
		// final update, because related entities may not have ids yet.
		if (MappingUtils.isEmptyPrimaryKeyValueByEntity(entity)) {
			ContentValues values = new ContentValues();
			for (ColumnInfo column : table.getColumns()) {
				if (!column.isRelation()) {
					put(values, column.getName(), MappingUtils.invokeGetMethod(entity, column.getGetMethod()));
				}
			}
			log("INSERT INTO " + table.getTableName() + " " + values);
			// insertOrThrow throws if the insert fails; the returned row id becomes the entity's
			// id.
			long rowId = db.insertOrThrow(table.getTableName(), table.getIdInfo().getName(), values);
			setId(entity, table.getIdInfo(), rowId);
		}
		// Saves each related entity that has no id yet; related entities that already have ids are
		// not saved again.
		for (ColumnInfo column : table.getColumns()) {
			Object related = MappingUtils.invokeGetMethod(entity, column.getGetMethod());
			if (column.isRelation() && null != related && MappingUtils.isEmptyPrimaryKeyValueByEntity(related)) {
				save(related, saving);
			}
		}
		// Writes every column, including foreign keys now that related ids exist, e.g. new A
		// pointing to new B: insert A, save B, then update A with B's id.
		update(entity);
	}

	private static void setId(Object entity, ColumnInfo id, long rowId) {
		Object value = Long.valueOf(rowId);
		// An int-typed id field gets an Integer; any other id type gets a Long.
		if (MappingUtils.supportTypeEquals(id.getType(), int.class)) {
			value = Integer.valueOf((int) rowId);
		}
		MappingUtils.invokeMethod(entity, id.getSetMethod(), value);
	}

	/**
	 * 写入所有列，包括空值；关联实体写它的id
	 */
	public void update(Object entity) {
		TableInfo table = table(entity.getClass());
		ContentValues values = new ContentValues();
		for (ColumnInfo column : table.getColumns()) {
			Object value = MappingUtils.invokeGetMethod(entity, column.getGetMethod());
			if (column.isRelation() && null != value) {
				// A relation column stores the related entity's id, read through that class's id
				// getter.
				value = MappingUtils.invokeGetMethod(value, Mapping.getTableInfo(value.getClass()).getIdInfo().getGetMethod());
			}
			put(values, column.getName(), value);
		}
		Object id = MappingUtils.invokeGetMethod(entity, table.getIdInfo().getGetMethod());
		log("UPDATE " + table.getTableName() + " " + values + " WHERE id=" + id);
		db.update(table.getTableName(), values, table.getIdInfo().getName() + "=?", MappingUtils.convert2selectionArgs(id));
	}

	private static void put(ContentValues values, String name, Object value) {
		// Maps Java values to SQLite values: Date (and subclasses) to epoch millis, Boolean to
		// 1/0, Float/Double to double, other Numbers to long, Enum to its name, anything else to
		// toString(); read() reverses this.
		if (null == value) {
			values.putNull(name);
		} else if (value instanceof Date) {
			values.put(name, ((Date) value).getTime());
		} else if (value instanceof Boolean) {
			values.put(name, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(name, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(name, ((Number) value).longValue());
		} else if (value instanceof Enum) {
			values.put(name, ((Enum<?>) value).name());
		} else {
			values.put(name, value.toString());
		}
	}

	public void delete(Object entity) {
		TableInfo table = table(entity.getClass());
		Object id = MappingUtils.invokeGetMethod(entity, table.getIdInfo().getGetMethod());
		log("DELETE FROM " + table.getTableName() + " WHERE id=" + id);
		// Deletes only the entity's own row; related rows are left in place.
		db.delete(table.getTableName(), table.getIdInfo().getName() + "=?", MappingUtils.convert2selectionArgs(id));
	}

	/**
	 * 按id读出实体及其关联实体，没有这一行时为null
	 */
	public <T> T load(Class<T> clazz, Object id) {
		// A null id returns null without a query.
		return null == id ? null : load(clazz, id, new HashMap<String, Object>());
	}

	private <T> T load(Class<T> clazz, Object id, Map<String, Object> loaded) {
		TableInfo table = table(clazz);
		List<T> rows = select(clazz, "SELECT * FROM " + table.getTableName() + " WHERE " + table.getIdInfo().getName() + "=?",
				MappingUtils.convert2selectionArgs(id), loaded);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public <T> List<T> loadAll(Class<T> clazz) {
		TableInfo table = table(clazz);
		return select(clazz, "SELECT * FROM " + table.getTableName() + " ORDER BY " + table.getIdInfo().getName(), null,
				new HashMap<String, Object>());
	}

	/**
	 * 从第start行（从0起）起的length行
	 */
	public <T> List<T> loadByRange(Class<T> clazz, int start, int length) {
		TableInfo table = table(clazz);
		// The arguments go in the order length, start to match LIMIT ? OFFSET ?.
		return select(clazz, "SELECT * FROM " + table.getTableName() + " ORDER BY " + table.getIdInfo().getName() + " LIMIT ? OFFSET ?",
				MappingUtils.convert2selectionArgs(length, start), new HashMap<String, Object>());
	}

	/**
	 * 第pageNum页（从1起），每页pageSize行
	 */
	public <T> List<T> loadByPage(Class<T> clazz, int pageSize, int pageNum) {
		// pageNum 3 with pageSize 10 gives offset 20, i.e. rows 21–30; pageNum 1 starts at offset
		// 0.
		return loadByRange(clazz, (pageNum - 1) * pageSize, pageSize);
	}

	/**
	 * @param loaded 本次读取中已读出的实体，键为类名和id，循环引用在此结束
	 */
	private <T> List<T> select(Class<T> clazz, String sql, String[] args, Map<String, Object> loaded) {
		// Uses Mapping directly because every caller has already run table() for this class.
		TableInfo table = Mapping.getTableInfo(clazz);
		log(sql);
		List<T> entities = new ArrayList<T>();
		// Foreign-key ids are collected per new entity while the cursor is open and resolved only
		// after it closes, so nested loads don't run inside this cursor.
		Map<Object, Map<ColumnInfo, Long>> relations = new IdentityHashMap<Object, Map<ColumnInfo, Long>>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndexOrThrow(table.getIdInfo().getName()));
				// Key such as "com.example.User#5", unique per class and id within one load call.
				String key = clazz.getName() + "#" + id;
				@SuppressWarnings("unchecked")
				T entity = (T) loaded.get(key);
				if (null == entity) {
					entity = clazz.newInstance();
					// The entity is registered in loaded with its id before related entities load,
					// so a cycle back to it finds it.
					setId(entity, table.getIdInfo(), id);
					loaded.put(key, entity);
					Map<ColumnInfo, Long> foreignKeys = new HashMap<ColumnInfo, Long>();
					for (ColumnInfo column : table.getColumns()) {
						int index = cursor.getColumnIndexOrThrow(column.getName());
						// NULL columns are skipped, so those fields keep whatever value the no-arg
						// constructor gave them.
						if (cursor.isNull(index)) {
							continue;
						}
						if (column.isRelation()) {
							foreignKeys.put(column, cursor.getLong(index));
						} else {
							MappingUtils.invokeMethod(entity, column.getSetMethod(), read(cursor, index, column.getType()));
						}
					}
					relations.put(entity, foreignKeys);
				}
				entities.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(clazz.getName() + "需要公共的无参构造方法", e);
		} finally {
			cursor.close();
		}
		for (Map.Entry<Object, Map<ColumnInfo, Long>> entity : relations.entrySet()) {
			for (Map.Entry<ColumnInfo, Long> foreignKey : entity.getValue().entrySet()) {
				// Loads the related entity by the column's field type; if its row is gone, null is
				// set.
				Object related = load(foreignKey.getKey().getType(), foreignKey.getValue(), loaded);
				MappingUtils.invokeMethod(entity.getKey(), foreignKey.getKey().getSetMethod(), related);
			}
		}
		return entities;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object read(Cursor cursor, int index, Class<?> type) {
		// Reverses put(): enums by name, booleans as nonzero ints, date types from epoch millis,
		// and everything else unmatched as a string.
		if (type.isEnum()) {
			return Enum.valueOf((Class<Enum>) type, cursor.getString(index));
		} else if (MappingUtils.supportTypeEquals(type, int.class)) {
			return cursor.getInt(index);
		} else if (MappingUtils.supportTypeEquals(type, long.class)) {
			return cursor.getLong(index);
		} else if (MappingUtils.supportTypeEquals(type, short.class)) {
			return cursor.getShort(index);
		} else if (MappingUtils.supportTypeEquals(type, byte.class)) {
			return (byte) cursor.getInt(index);
		} else if (MappingUtils.supportTypeEquals(type, float.class)) {
			return cursor.getFloat(index);
		} else if (MappingUtils.supportTypeEquals(type, double.class)) {
			return cursor.getDouble(index);
		} else if (MappingUtils.supportTypeEquals(type, boolean.class)) {
			return cursor.getInt(index) != 0;
		} else if (MappingUtils.supportTypeEquals(type, char.class)) {
			// A char was stored by toString() as a one-character string, so its first character is
			// the value.
			return cursor.getString(index).charAt(0);
		} else if (java.sql.Date.class.equals(type)) {
			return new java.sql.Date(cursor.getLong(index));
		} else if (Timestamp.class.equals(type)) {
			return new Timestamp(cursor.getLong(index));
		} else if (Date.class.equals(type)) {
			return new Date(cursor.getLong(index));
		}
		return cursor.getString(index);
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	/**
	 * 提交并结束事务
	 */
	public void commit() {
		// Marks success and ends the transaction started by beginTransaction, so the work is
		// committed.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public long queryTableRecord(Class<?> clazz) {
		// table() creates the table if needed, so an unused class counts 0; the COUNT string from
		// ScalarHandler is parsed as a long.
		return Long.parseLong(query("SELECT COUNT(*) FROM " + table(clazz).getTableName(), new ScalarHandler()));
	}

	public void emptyTable(Class<?> clazz) {
		// Removes every row but keeps the table.
		execSQL("DELETE FROM " + table(clazz).getTableName());
	}

	public <T> T query(String sql, CursorHandler<T> handler) {
		log(sql);
		// The handler must finish with the cursor before returning, since it is closed in finally.
		Cursor cursor = db.rawQuery(sql, null);
		try {
			return handler.handle(cursor);
		} finally {
			cursor.close();
		}
	}

	public void execSQL(String sql) {
		log(sql);
		db.execSQL(sql);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		log(sql);
		db.execSQL(sql, bindArgs);
	}
}
