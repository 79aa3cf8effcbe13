/*
 * Reads every remaining row into a HashMap from column name to string value and returns them as a
 * list in cursor order.
 */
package com.dratania.ofa.db.engine.handlers;

import android.database.Cursor;

import com.dratania.ofa.db.engine.CursorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每行一个列名到字符串值的Map
 */
public class MapListHandler implements CursorHandler<List<Map<String, String>>> {

	@Override
	public List<Map<String, String>> handle(Cursor cursor) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Duplicate column names, e.g. the same name from two joined tables, share one
				// key, and the later column overwrites the earlier.
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			rows.add(row);
		}
		return rows;
	}
}
