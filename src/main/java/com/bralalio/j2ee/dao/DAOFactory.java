package com.bralalio.j2ee.dao;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.j2ee.vo.ValueObject;

/**
 * Runs the queries of the DAO it was given on its connection: find by the set properties, by
 * primary key, and batch delete. Rows come back as new value objects of the prototype's class, or
 * as new DAOs of the given DAO's class bound to this connection.
 */
public class DAOFactory {
    private static final Pattern TAIL = Pattern.compile("\\s(order|group)\\s+by\\s", Pattern.CASE_INSENSITIVE);
    private static final Pattern WHERE = Pattern.compile("\\swhere\\s", Pattern.CASE_INSENSITIVE);
    private static final Pattern ORDER = Pattern.compile("\\sorder\\s+by\\s", Pattern.CASE_INSENSITIVE);

    private final Connection connection;
    private DAO dao;

    public DAOFactory(Connection connection) {
        this.connection = connection;
    }

    public void setDAO(DAO dao) {
        this.dao = dao;
        dao.setConnection(connection);
    }

    /** Rows matching the set properties, as value objects of the prototype's class (paged when asked). */
    public List find(ValueObject prototype) throws DAOException {
        return query(prototype.getClass(), null, true);
    }

    /** Every matching row, never paged. */
    public List findAll(ValueObject prototype) throws DAOException {
        return query(prototype.getClass(), null, false);
    }

    /** Rows matching the set properties, as DAOs bound to this factory's connection. */
    public List find() throws DAOException {
        return query(null, null, true);
    }

    /** The row of the DAO's key values as a new bound DAO, or null. */
    public DAO findByPrimaryKey() throws DAOException {
        List values = new ArrayList();
        String keys = dao.keyCondition(values);
        List rows = query(null, new Object[] {keys, values}, false);
        return rows.isEmpty() ? null : (DAO) rows.get(0);
    }

    /** The row of the DAO's key values filled into the prototype, which is returned; null if none. */
    public ValueObject findByPrimaryKey(ValueObject prototype) throws DAOException {
        List values = new ArrayList();
        String keys = dao.keyCondition(values);
        List rows = query(prototype.getClass(), new Object[] {keys, values}, false);
        if (rows.isEmpty()) {
            return null;
        }
        for (Iterator it = dao.getFields().iterator(); it.hasNext();) {
            String property = ((String[]) it.next())[0];
            Method getter = Beans.getter(prototype.getClass(), property);
            Method setter = Beans.setter(prototype.getClass(), property);
            if (getter != null && setter != null) {
                Beans.set(prototype, setter, Beans.get(rows.get(0), getter));
            }
        }
        return prototype;
    }

    /** Deletes the rows matching the set properties, conditions and where clause. */
    public void batchDelete() throws DAOException {
        List values = new ArrayList();
        String where = dao.criteria(values, true);
        execute("DELETE FROM " + dao.getTableName() + (where.length() == 0 ? "" : " WHERE " + where), values);
    }

    /** Writes the set properties to the rows of the where clause. */
    public void batchUpdate() throws DAOException {
        dao.update(false);
    }

    private void execute(String sql, List values) throws DAOException {
        try {
            PreparedStatement ps = connection.prepareStatement(sql);
            try {
                Beans.bind(ps, values);
                ps.executeUpdate();
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new DAOException(sql + ": " + e.getMessage(), e);
        }
    }

    /** The SELECT with its criteria (or the key condition) and ordering. */
    String buildSql(List values, Object[] byKey) {
        String sql = dao.selectSql();
        String criteria;
        if (byKey != null) {
            criteria = (String) byKey[0];
            values.addAll((List) byKey[1]);
        } else {
            criteria = dao.criteria(values, true);
        }
        String head = sql;
        String tail = "";
        int from = sql.toLowerCase().lastIndexOf(" from ");
        Matcher m = TAIL.matcher(sql);
        if (m.find(Math.max(from, 0))) {
            head = sql.substring(0, m.start());
            tail = sql.substring(m.start());
        }
        if (criteria.length() > 0) {
            head = head + (WHERE.matcher(head).find() ? " AND " : " WHERE ") + criteria;
        }
        StringBuffer order = new StringBuffer();
        for (Iterator it = dao.getOrderBys().iterator(); it.hasNext();) {
            Object[] o = (Object[]) it.next();
            String column = dao.columnOf((String) o[0]);
            order.append(order.length() == 0 ? "" : ", ").append(column == null ? o[0] : column)
                .append(((Boolean) o[1]).booleanValue() ? " ASC" : " DESC");
        }
        if (order.length() > 0) {
            tail = tail + (ORDER.matcher(tail).find() ? ", " : " ORDER BY ") + order;
        }
        return head + tail;
    }

    private List query(Class voClass, Object[] byKey, boolean mayPage) throws DAOException {
        List values = new ArrayList();
        String sql = buildSql(values, byKey);
        PageScrollParas paras = null;
        if (mayPage && dao.needPageScroll()) {
            paras = (PageScrollParas) SystemUtil.getCurThreadAttribute("_j2ee_pagescroll_paras");
        }
        List fields = dao.getFields();
        List result = new ArrayList();
        try {
            PreparedStatement ps = connection.prepareStatement(sql);
            try {
                Beans.bind(ps, values);
                ResultSet rs = ps.executeQuery();
                int[] columns = columnIndexes(rs.getMetaData(), fields);
                int first = 0;
                int last = Integer.MAX_VALUE;
                if (paras != null) {
                    first = (Math.max(paras.getPageNum().intValue(), 1) - 1) * paras.getPageSize();
                    last = first + paras.getPageSize();
                }
                int row = 0;
                for (; rs.next(); row++) {
                    if (row >= first && row < last) {
                        result.add(voClass == null ? newDao(rs, fields, columns) : newVo(voClass, rs, fields, columns));
                    }
                }
                if (paras != null) {
                    paras.setRowCount(row);
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new DAOException(sql + ": " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Result column of each field, each column to one field: by table and label, then by label
     * alone in order; a field left over takes the column of its position when the counts agree
     * and no other field took it.
     */
    private static int[] columnIndexes(ResultSetMetaData meta, List fields) throws SQLException {
        int count = meta.getColumnCount();
        int[] columns = new int[fields.size()];
        boolean[] taken = new boolean[count + 1];
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < columns.length; i++) {
                String column = ((String[]) fields.get(i))[1];
                for (int c = 1; c <= count && columns[i] == 0; c++) {
                    if (!taken[c] && DAO.bare(column).equalsIgnoreCase(meta.getColumnLabel(c))
                        && (pass == 1 || column.equalsIgnoreCase(meta.getTableName(c) + "." + meta.getColumnLabel(c)))) {
                        columns[i] = c;
                        taken[c] = true;
                    }
                }
            }
        }
        for (int i = 0; i < columns.length && count == columns.length; i++) {
            if (columns[i] == 0 && !taken[i + 1]) {
                columns[i] = i + 1;
            }
        }
        return columns;
    }

    private DAO newDao(ResultSet rs, List fields, int[] columns) throws SQLException, DAOException {
        DAO result;
        try {
            result = (DAO) dao.getClass().newInstance();
        } catch (Exception e) {
            throw new DAOException("Cannot make a " + dao.getClass().getName(), e);
        }
        fill(result, rs, fields, columns);
        result.clearChanges();
        result.setConnection(connection);
        return result;
    }

    private ValueObject newVo(Class voClass, ResultSet rs, List fields, int[] columns)
        throws SQLException, DAOException {
        ValueObject result;
        try {
            result = (ValueObject) voClass.newInstance();
        } catch (Exception e) {
            throw new DAOException("Cannot make a " + voClass.getName(), e);
        }
        fill(result, rs, fields, columns);
        return result;
    }

    private void fill(Object bean, ResultSet rs, List fields, int[] columns) throws SQLException {
        Set done = new HashSet();
        for (int i = 0; i < columns.length; i++) {
            String property = ((String[]) fields.get(i))[0];
            if (columns[i] == 0 || !done.add(property)) {
                continue;
            }
            Method target = Beans.setter(bean.getClass(), property);
            if (target == null) {
                continue;
            }
            Method daoSetter = Beans.setter(dao.getClass(), property);
            Class type = daoSetter != null ? daoSetter.getParameterTypes()[0] : target.getParameterTypes()[0];
            Beans.set(bean, target, Beans.read(rs, columns[i], type));
        }
    }
}
