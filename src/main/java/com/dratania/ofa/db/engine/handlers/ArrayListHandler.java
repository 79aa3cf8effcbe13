/*
 * Reads every remaining row into a String array of all its columns, in column order, and returns
 * them as a list in cursor order.
 */
package com.dratania.ofa.db.engine.handlers;

import android.database.Cursor;

import com.dratania.ofa.db.engine.CursorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 每行一个按列顺序的字符串数组
 */
public class ArrayListHandler implements CursorHandler<List<String[]>> {

	@Override
	public List<String[]> handle(Cursor cursor) {
		List<String[]> rows = new ArrayList<String[]>();
		while (cursor.moveToNext()) {
			// The array length is the cursor's column count, so every row has the same width.
			String[] row = new String[cursor.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = cursor.getString(i);
			}
			rows.add(row);
		}
		return rows;
	}
}
