/*
 * Describes one mapped column by its Java field: the name and type come from the field, values
 * move through the given getter and setter, and relation marks a field holding another entity
 * whose id is stored. getSqlType picks the SQLite type to match the way BocopDb.put stores values.
 */
package com.dratania.ofa.db.mapping;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 一列：列名即字段名，读写经由字段的get/set方法；relation为外键列
 */
public class ColumnInfo {

	private final Field field;
	private final Method getMethod;
	private final Method setMethod;
	private final boolean relation;

	ColumnInfo(Field field, Method getMethod, Method setMethod, boolean relation) {
		this.field = field;
		this.getMethod = getMethod;
		this.setMethod = setMethod;
		this.relation = relation;
	}

	public String getName() {
		return field.getName();
	}

	public Class<?> getType() {
		return field.getType();
	}

	public Method getGetMethod() {
		return getMethod;
	}

	public Method getSetMethod() {
		return setMethod;
	}

	public boolean isRelation() {
		return relation;
	}

	/**
	 * SQLite列类型
	 */
	public String getSqlType() {
		Class<?> type = field.getType();
		// INTEGER holds relation ids, date millis, integer types and booleans as 1/0.
		if (relation || MappingUtils.isDateType(type) || MappingUtils.supportTypeEquals(type, long.class)
				|| MappingUtils.supportTypeEquals(type, int.class) || MappingUtils.supportTypeEquals(type, short.class)
				|| MappingUtils.supportTypeEquals(type, byte.class) || MappingUtils.supportTypeEquals(type, boolean.class)) {
			return "INTEGER";
		}
		if (MappingUtils.supportTypeEquals(type, double.class) || MappingUtils.supportTypeEquals(type, float.class)) {
			// Both float and double map to REAL, since put stores them as doubles.
			return "REAL";
		}
		// Everything else, such as strings, enums (by name) and chars, is stored as TEXT.
		return "TEXT";
	}
}
