/*
 * Holds one table's description: id, name, owning Database, a primary key name and three
 * string-keyed maps for all columns, selected columns and foreign keys. The map values are untyped
 * Objects, so callers decide what a column or foreign key entry holds. The bulk setters merge into
 * the existing maps rather than replacing them. The map getters hand out the live internal maps.
 */
package com.evnelio.ActionForm;

import com.evnelio.designer.Database;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Table implements Serializable {
    private String tableId;
    private String tableName;
    private String databaseId = null;
    private Database database = null;
    /**
     * Keys are whatever strings callers pass to setColumn; a repeated key overwrites the earlier
     * value.
     */
    private Map columns = new HashMap();
    private Map selectedColumns = new HashMap();
    private String primaryKey = null;
    private Map foreignKeys = new HashMap();

    public Table() {
    }

    public Table(String id, String name) {
        this.tableId = id;
        this.tableName = name;
    }

    public void setTableId(String tId) {
        this.tableId = tId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableName(String tName) {
        this.tableName = tName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setDatabase(Database obj) {
        database = obj;
    }

    public Database getDatabase() {
        return database;
    }

    public void setColumn(String key, Object obj) {
        columns.put(key, obj);
    }

    /**
     * Merges rather than replaces: existing {a, b} plus argument {b, c} gives {a, b, c} with the
     * argument's b. Call removeColumns first to get a pure replacement.
     */
    public void setColumns(Map columns) {
        this.columns.putAll(columns);
    }

    public Object getColumn(String key) {
        return columns.get(key);
    }

    /**
     * Returns the internal map itself, so changes a caller makes to it change this table's
     * columns.
     */
    public Map getColumns() {
        return this.columns;
    }

    public void removeColumn(String key) {
        columns.remove(key);
    }

    public void removeColumns() {
        columns.clear();
    }

    public void setSelectedColumn(String key, Object obj) {
        selectedColumns.put(key, obj);
    }

    /**
     * Same merge rule as setColumns, applied to the selected-column map, which is kept apart from
     * columns.
     */
    public void setSelectedColumns(Map columns) {
        selectedColumns.putAll(columns);
    }

    public Object getSelectedColumn(String key) {
        return selectedColumns.get(key);
    }

    /**
     * Live map again; clearing it through the caller has the same effect as removeSelectedColumns.
     */
    public Map getSelectedColumns() {
        return selectedColumns;
    }

    public void removeSelectedColumn(String key) {
        selectedColumns.remove(key);
    }

    public void removeSelectedColumns() {
        selectedColumns.clear();
    }

    public void setPrimaryKey(String pKey) {
        this.primaryKey = pKey;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Foreign keys are kept by string key with an arbitrary value; setting an existing key
     * replaces its value.
     */
    public void setForeignKey(String key, Object value) {
        foreignKeys.put(key, value);
    }

    public Object getForeignKey(String key) {
        return foreignKeys.get(key);
    }

    public Map getForeignKeys() {
        return foreignKeys;
    }

    public void removeForeingKey(String key) {
        foreignKeys.remove(key);
    }

    public void removeForeignKeys() {
        foreignKeys.clear();
    }

}
