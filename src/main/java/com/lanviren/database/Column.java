package com.lanviren.database;

/**
 * A column of a TableDB: name, SQL type and an optional constraint.
 */
public class Column {

    public enum Constraint {
        PRIMARY_KEY("PRIMARY KEY");

        private final String sql;

        Constraint(String sql) {
            this.sql = sql;
        }

        public String getSql() {
            return sql;
        }
    }

    public enum DataType {
        TEXT, INTEGER
    }

    private final String name;
    private final Constraint constraint;
    private final DataType type;

    public Column(String name, Constraint constraint, DataType type) {
        this.name = name;
        this.constraint = constraint;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Constraint getConstraint() {
        return constraint;
    }

    public DataType getType() {
        return type;
    }

    /** Column definition for CREATE TABLE, e.g. "c_did TEXT PRIMARY KEY". */
    public String toSql() {
        String sql = name + " " + type.name();
        if (constraint != null) {
            sql += " " + constraint.getSql();
        }
        return sql;
    }
}
