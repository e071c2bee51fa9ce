package com.lanviren.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a table: its name and columns, built fluently, rendered as CREATE TABLE SQL.
 */
public class TableDB {

    private final String tableName;
    private final List<Column> columns = new ArrayList<>();

    public TableDB(String tableName) {
        this.tableName = tableName;
    }

    public TableDB addColumn(String name, Column.DataType type) {
        columns.add(new Column(name, null, type));
        return this;
    }

    public TableDB addColumn(String name, Column.Constraint constraint, Column.DataType type) {
        columns.add(new Column(name, constraint, type));
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /** "CREATE TABLE IF NOT EXISTS name (col TYPE [CONSTRAINT], ...)" */
    public String getCreateSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(columns.get(i).toSql());
        }
        return sb.append(")").toString();
    }
}
