package com.bralalio.j2ee.dao;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.bralalio.j2ee.dao.dialect.DBDialect;
import com.bralalio.j2ee.dao.id.Configuration;
import com.bralalio.j2ee.dao.id.IdentifierGeneratorFactory;
import com.bralalio.j2ee.util.UUID;
import com.bralalio.j2ee.vo.ValueObject;

/**
 * Maps bean properties of a subclass to the columns of one table (setupFields). A property counts
 * as set once its setter has fired firePropertyChange; set properties are the values of create and
 * update and the criteria of find and batch delete. A DAO loaded by DAOFactory also writes its
 * loaded values on create and update (a loaded row can be saved as a copy). An auto-incremented or
 * UUID key is made anew on each create unless the caller set it (to a value) since the last create
 * or the load. Statements run on the DAO's connection and never commit: transactions belong to the caller.
 */
public abstract class DAO implements Serializable {
    /** Registered fields in order, each {property, column}. */
    private final List fields = new ArrayList();
    private final List keys = new ArrayList();
    private final List uuidColumns = new ArrayList();
    private final Set changed = new LinkedHashSet();
    /** Properties filled from a row by DAOFactory: values of create and update, never criteria. */
    private final Set loaded = new java.util.HashSet();
    /** Keys that create made: made anew at the next create unless the caller sets them. */
    private final Set generated = new java.util.HashSet();
    private final List orderBys = new ArrayList();
    private final List conditions = new ArrayList();
    private transient Connection connection;
    private String tableName;
    private String whereClause;
    private String autoIncremented;
    private boolean setup;
    private boolean inSetup;

    public DAO() {
    }

    public DAO(Connection conn) {
        this.connection = conn;
    }

    /** Registers the fields, keys and table of the subclass. */
    protected abstract void setupFields() throws DAOException;

    final void ensureSetup() {
        if (setup || inSetup) {
            return;
        }
        inSetup = true;
        try {
            setupFields();
        } catch (DAOException e) {
            throw new IllegalStateException("Mapping of " + getClass().getName() + " fails: " + e.getMessage());
        } finally {
            inSetup = false;
        }
        setup = true;
    }

    protected void addField(String property, String column) {
        fields.add(new String[] {property, column});
    }

    protected void addKey(String column) {
        keys.add(column);
    }

    protected void setAutoIncremented(String column) {
        autoIncremented = column;
    }

    protected void addUUID(String column) {
        uuidColumns.add(column);
    }

    /** Marks the property as set; setters call it before they assign. */
    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        changed.add(property);
        generated.remove(property);
    }

    /** Whether find pages its result: when the request asked for a page. */
    protected boolean needPageScroll() {
        PageScrollParas paras = (PageScrollParas) com.bralalio.j2ee.util.SystemUtil
            .getCurThreadAttribute("_j2ee_pagescroll_paras");
        return paras != null && paras.getPageNum() != null;
    }

    public void setConnection(Connection conn) {
        this.connection = conn;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setTableName(String tableName) {
        ensureSetup();
        this.tableName = tableName;
    }

    public String getTableName() {
        ensureSetup();
        return tableName;
    }

    /** An SQL condition ANDed to the set properties (find, batch delete) or alone (update(false)). */
    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    public void setWhereClause(String whereClause, boolean and) {
        this.whereClause = whereClause;
    }

    public void addOrderBy(String property, boolean asc) {
        orderBys.add(new Object[] {property, Boolean.valueOf(asc)});
    }

    /** A hint of the original framework; results here are always read forward. */
    public void setUseScrollableResultSet(boolean scrollable) {
    }

    public void addCondition(String property, String operator, String value) {
        conditions.add(new String[] {property, operator, value});
    }

    /** Copies the value object's non-null properties into this DAO by name, as set properties. */
    public void setValueObject(ValueObject vo) {
        ensureSetup();
        for (Iterator it = fields.iterator(); it.hasNext();) {
            String property = ((String[]) it.next())[0];
            Method getter = Beans.getter(vo.getClass(), property);
            Method setter = Beans.setter(getClass(), property);
            if (getter == null || setter == null) {
                continue;
            }
            Object value = Beans.get(vo, getter);
            if (value != null) {
                Beans.set(this, setter, value);
            }
        }
    }

    public void create() throws DAOException {
        ensureSetup();
        try {
            if (autoIncremented != null && unset(propertyOf(autoIncremented))) {
                String property = propertyOf(autoIncremented);
                Method setter = Beans.setter(getClass(), property);
                Object id = IdentifierGeneratorFactory.create(Configuration.getString("IdentifierGenerator.strategy"),
                    setter.getParameterTypes()[0], null, tableName, bare(autoIncremented),
                    DBDialect.getDialect(connection)).generate(connection, this);
                Beans.set(this, setter, id);
                generated.add(property);
            }
            for (Iterator it = uuidColumns.iterator(); it.hasNext();) {
                String property = propertyOf((String) it.next());
                // An empty key is unset too: Oracle (and H2 in its mode) store '' as null.
                if (property != null && (unset(property) || "".equals(value(property)))) {
                    Beans.set(this, Beans.setter(getClass(), property), new UUID().toString());
                    generated.add(property);
                }
            }
            StringBuffer cols = new StringBuffer();
            StringBuffer marks = new StringBuffer();
            List values = new ArrayList();
            for (Iterator it = writtenColumns().iterator(); it.hasNext();) {
                String[] field = (String[]) it.next();
                cols.append(cols.length() == 0 ? "" : ", ").append(bare(field[1]));
                marks.append(marks.length() == 0 ? "?" : ", ?");
                values.add(value(field[0]));
            }
            execute("INSERT INTO " + tableName + " (" + cols + ") VALUES (" + marks + ")", values);
        } catch (SQLException e) {
            throw new DAOException("Insert into " + tableName + " fails: " + e.getMessage(), e);
        }
    }

    /** Whether create makes the key: not set by the caller, set to null, or made by the last create. */
    private boolean unset(String property) {
        return !changed.contains(property) || generated.contains(property) || value(property) == null;
    }

    /** Same as update(true). */
    public void update() throws DAOException {
        update(true);
    }

    /**
     * Writes the set properties: by primary key, or (false) on the rows of the where clause.
     */
    public void update(boolean updateByPrimaryKey) throws DAOException {
        ensureSetup();
        StringBuffer sql = new StringBuffer("UPDATE ").append(tableName).append(" SET ");
        List values = new ArrayList();
        int n = 0;
        for (Iterator it = writtenColumns().iterator(); it.hasNext();) {
            String[] field = (String[]) it.next();
            if (updateByPrimaryKey && isKey(field[1])) {
                continue;
            }
            sql.append(n++ == 0 ? "" : ", ").append(bare(field[1])).append(" = ?");
            values.add(value(field[0]));
        }
        if (n == 0) {
            return;
        }
        if (updateByPrimaryKey) {
            sql.append(" WHERE ").append(keyCondition(values));
        } else if (whereClause != null && whereClause.trim().length() > 0) {
            sql.append(" WHERE ").append(whereClause);
        }
        try {
            execute(sql.toString(), values);
        } catch (SQLException e) {
            throw new DAOException("Update of " + tableName + " fails: " + e.getMessage(), e);
        }
    }

    /** Deletes the row of the primary key (of the set properties where the table has no key). */
    public void delete() throws DAOException {
        ensureSetup();
        List values = new ArrayList();
        String where = keys.isEmpty() ? criteria(values, false) : keyCondition(values);
        if (where.length() == 0) {
            throw new IllegalStateException(getClass().getName() + " has no key and no condition to delete by");
        }
        try {
            execute("DELETE FROM " + tableName + " WHERE " + where, values);
        } catch (SQLException e) {
            throw new DAOException("Delete from " + tableName + " fails: " + e.getMessage(), e);
        }
    }

    // ---- for DAOFactory

    List getFields() {
        ensureSetup();
        return fields;
    }

    /** After a load: the filled properties become values of create and update, not criteria. */
    void clearChanges() {
        loaded.addAll(changed);
        changed.clear();
    }

    List getOrderBys() {
        return orderBys;
    }

    Object value(String property) {
        return Beans.get(this, Beans.getter(getClass(), property));
    }

    /**
     * The SELECT of find: the mapped columns of the table, or the search SQL. Bare columns are
     * qualified with the table, so that a column named like a keyword (RO_WINDOWS_TEMPLATE.ARRAY,
     * which H2 reads as an array constructor even under NON_KEYWORDS) reads as a column.
     */
    String selectSql() {
        ensureSetup();
        boolean qualify = tableName != null && tableName.matches("[A-Za-z0-9_$.]+");
        StringBuffer sb = new StringBuffer("SELECT ");
        for (int i = 0; i < fields.size(); i++) {
            String column = ((String[]) fields.get(i))[1];
            sb.append(i == 0 ? "" : ", ").append(qualify && column.indexOf('.') < 0 ? tableName + "." + column : column);
        }
        return sb.append(" FROM ").append(tableName).toString();
    }

    /** The column of a property (the first registered), or null. */
    String columnOf(String property) {
        for (Iterator it = fields.iterator(); it.hasNext();) {
            String[] field = (String[]) it.next();
            if (field[0].equals(property)) {
                return field[1];
            }
        }
        for (Iterator it = fields.iterator(); it.hasNext();) {
            String[] field = (String[]) it.next();
            if (field[0].equalsIgnoreCase(property) || bare(field[1]).equalsIgnoreCase(property)) {
                return field[1];
            }
        }
        return null;
    }

    /** The property of a column name, matched case-insensitively with or without its table. */
    String propertyOf(String column) {
        for (Iterator it = fields.iterator(); it.hasNext();) {
            String[] field = (String[]) it.next();
            if (sameColumn(field[1], column)) {
                return field[0];
            }
        }
        return null;
    }

    /** Set properties, extra conditions and the where clause, ANDed; "" when there are none. */
    String criteria(List values, boolean withClause) {
        ensureSetup();
        StringBuffer sb = new StringBuffer();
        for (Iterator it = changedColumns().iterator(); it.hasNext();) {
            String[] field = (String[]) it.next();
            Object v = value(field[0]);
            // An empty text is NULL to the database (as in Oracle): no criterion, like null.
            if (v == null || "".equals(v) || conditionedBySql(v)) {
                continue;
            }
            sb.append(sb.length() == 0 ? "" : " AND ").append(field[1]).append(" = ?");
            values.add(v);
        }
        for (Iterator it = conditions.iterator(); it.hasNext();) {
            String[] c = (String[]) it.next();
            String column = columnOf(c[0]);
            sb.append(sb.length() == 0 ? "" : " AND ").append(column == null ? c[0] : column)
                .append(' ').append(c[1]).append(" ?");
            values.add(c[2]);
        }
        if (withClause && whereClause != null && whereClause.trim().length() > 0) {
            sb.append(sb.length() == 0 ? "(" : " AND (").append(whereClause).append(')');
        }
        return sb.toString();
    }

    /** Whether the DAO's own SQL already holds the value as a condition (a search DAO's text). */
    boolean conditionedBySql(Object value) {
        return false;
    }

    String keyCondition(List values) {
        ensureSetup();
        if (keys.isEmpty()) {
            throw new IllegalStateException(getClass().getName() + " has no key");
        }
        StringBuffer sb = new StringBuffer();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String key = (String) it.next();
            String property = propertyOf(key);
            sb.append(sb.length() == 0 ? "" : " AND ").append(columnOf(property)).append(" = ?");
            values.add(value(property));
        }
        return sb.toString();
    }

    private boolean isKey(String column) {
        for (Iterator it = keys.iterator(); it.hasNext();) {
            if (sameColumn(column, (String) it.next())) {
                return true;
            }
        }
        return false;
    }

    /** The fields of the set properties, each property once. */
    private List changedColumns() {
        return columnsOf(changed);
    }

    /** The fields that create and update write: the set and the loaded properties. */
    private List writtenColumns() {
        Set written = new java.util.HashSet(loaded);
        written.addAll(changed);
        return columnsOf(written);
    }

    private List columnsOf(Set properties) {
        List result = new ArrayList();
        Set seen = new java.util.HashSet();
        for (Iterator it = fields.iterator(); it.hasNext();) {
            String[] field = (String[]) it.next();
            if (properties.contains(field[0]) && seen.add(field[0])) {
                result.add(field);
            }
        }
        return result;
    }

    private void execute(String sql, List values) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        try {
            Beans.bind(ps, values);
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    static String bare(String column) {
        int dot = column.lastIndexOf('.');
        return dot < 0 ? column : column.substring(dot + 1);
    }

    private static boolean sameColumn(String a, String b) {
        return a.equalsIgnoreCase(b) || bare(a).equalsIgnoreCase(bare(b))
            && (a.indexOf('.') < 0 || b.indexOf('.') < 0);
    }
}
