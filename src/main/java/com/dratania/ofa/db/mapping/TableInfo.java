/*
 * Holds what Mapping derived for one class: the table name, the id column and the other columns,
 * with the id not among them; the column list is kept as passed in.
 */
package com.dratania.ofa.db.mapping;

import java.util.List;

/**
 * 一张表：表名、主键和其余各列
 */
public class TableInfo {

	private final String tableName;
	private final ColumnInfo idInfo;
	private final List<ColumnInfo> columns;

	TableInfo(String tableName, ColumnInfo idInfo, List<ColumnInfo> columns) {
		this.tableName = tableName;
		this.idInfo = idInfo;
		this.columns = columns;
	}

	public String getTableName() {
		return tableName;
	}

	public ColumnInfo getIdInfo() {
		return idInfo;
	}

	public List<ColumnInfo> getColumns() {
		return columns;
	}
}
