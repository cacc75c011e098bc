package com.bralalio.j2ee.dao.id;

import java.sql.Connection;
import java.sql.SQLException;

import com.bralalio.j2ee.dao.DAOException;

/**
 * Hands out the next identifier of a table column.
 */
public interface IdentifierGenerator {
    Object generate(Connection conn, Object owner) throws SQLException, DAOException;
}
