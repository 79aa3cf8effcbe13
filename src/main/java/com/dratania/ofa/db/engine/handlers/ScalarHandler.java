/*
 * Returns the first column of the first row as a string, or null for an empty result; BocopDb uses
 * it for COUNT(*).
 */
package com.dratania.ofa.db.engine.handlers;

import android.database.Cursor;

import com.dratania.ofa.db.engine.CursorHandler;

/**
 * 第一行第一列的值，没有结果时为null
 */
public class ScalarHandler implements CursorHandler<String> {

	@Override
	public String handle(Cursor cursor) {
		return cursor.moveToFirst() ? cursor.getString(0) : null;
	}
}
