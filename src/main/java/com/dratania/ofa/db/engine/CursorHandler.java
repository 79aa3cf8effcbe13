/*
 * Strategy that turns an open query cursor into a result of type T; BocopDb.query closes the
 * cursor once handle returns.
 */
package com.dratania.ofa.db.engine;

import android.database.Cursor;

/**
 * 把查询结果转换成需要的类型
 */
public interface CursorHandler<T> {

	T handle(Cursor cursor);
}
