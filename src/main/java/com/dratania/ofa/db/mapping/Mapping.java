/*
 * Builds and caches a TableInfo for each entity class by reflecting over the class's own declared
 * fields. Static and transient fields are skipped, and so are fields that are neither supported
 * types nor entities. The field named id of an int or long type becomes the key, and every other
 * mapped field becomes a column. A class without such an id throws IllegalArgumentException, and
 * nothing is cached for it.
 */
package com.dratania.ofa.db.mapping;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体类到数据表的映射：表名为"_"加类名小写，主键为int/long类型的字段id，
 * 支持类型的字段为普通列，实体类型的字段为外键列（存关联实体的id）
 */
public class Mapping {

	/**
	 * Cache per class; the synchronized getter keeps concurrent first lookups from racing on this
	 * HashMap.
	 */
	private static final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

	public static synchronized TableInfo getTableInfo(Class<?> clazz) {
		TableInfo table = tables.get(clazz);
		if (null == table) {
			ColumnInfo id = null;
			List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
			// getDeclaredFields sees only fields declared by the class itself, not those inherited
			// from superclasses.
			for (Field field : clazz.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
					continue;
				}
				boolean relation = isEntity(field.getType());
				if (!relation && !MappingUtils.isSupportType(field.getType())) {
					continue;
				}
				ColumnInfo column = new ColumnInfo(field, MappingUtils.getGetMethod(clazz, field), MappingUtils.getSetMethod(clazz, field), relation);
				// A field named id with a non-key type is not the key and is kept as an ordinary
				// column.
				if (field.getName().equals("id") && MappingUtils.isPrimaryKeyType(field.getType())) {
					id = column;
				} else {
					columns.add(column);
				}
			}
			if (null == id) {
				throw new IllegalArgumentException(clazz.getName() + "没有int或long类型的主键id");
			}
			// e.g. class UserInfo gives the table "_userinfo".
			table = new TableInfo("_" + clazz.getSimpleName().toLowerCase(), id, columns);
			tables.put(clazz, table);
		}
		return table;
	}

	/**
	 * 有int或long类型id字段的类
	 */
	static boolean isEntity(Class<?> type) {
		try {
			// Requires the type to declare its own id field; an id inherited from a superclass
			// raises NoSuchFieldException, so the type counts as not an entity.
			return !type.isPrimitive() && !MappingUtils.isSupportType(type) && MappingUtils.isPrimaryKeyType(type.getDeclaredField("id").getType());
		} catch (NoSuchFieldException e) {
			return false;
		}
	}
}
