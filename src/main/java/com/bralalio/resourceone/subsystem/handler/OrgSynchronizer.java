/*
 * Keeps RO_SYSORGSHORTCUT in step with the organisation-to-subsystem links held in RO_SYSORG. Each
 * public hook reads the FLAG stored for an organisation and subsystem pair and adds or removes
 * shortcut rows. Flag 0 covers the organisation alone, flag 1 adds its direct children, and flag 2
 * covers every organisation whose ORGLEVELCODE starts with its level prefix. All SQL runs on the
 * one connection passed to getInstance, whose database type picks the dialect fragment used only
 * by the flag-2 branches. beforeDeleteOrg repeats the remove hook for every subsystem the
 * organisation is linked to, and SQL failures surface as SynchronizerException.
 */
package com.bralalio.resourceone.subsystem.handler;

import com.bralalio.j2ee.services.MutiDBSupportUtil;
import com.bralalio.resourceone.subsystem.exceptions.SynchronizerException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class OrgSynchronizer {
  /**
   * Shared by every method and never closed or committed here, so the caller owns the transaction
   * and the connection's lifetime.
   */
  private Connection conn = null;
  /**
   * Read only by the flag-2 branches; it stays null when the type name matches none of the four
   * compared below.
   */
  private OrgSynchSqlHandler sqlhandler;
  private OrgSynchronizer(Connection conn) {
    this.conn = conn;

    // Compared with equals against exact names, so the result must match one of these strings
    // character for character.
    String dbType = MutiDBSupportUtil.getConnectionDBType(conn);
    if (dbType.equals("IBMDB2")) {
      sqlhandler = new DB2OrgSynchSqlHandler();
    } else if (dbType.equals("MSSQLSERVER")) {
      sqlhandler = new MSSQLOrgSynchSqlHandler();
    } else if (dbType.equals("ORACLE")) {
      sqlhandler = new OracleOrgSynchSqlHandler();
    } else if (dbType.equals("MYSQL")) {
      sqlhandler = new MySQLOrgSynchSqlHandler();
    }
  }

  /**
   * Builds a fresh instance on each call, so the database type is looked up again every time.
   */
  public static OrgSynchronizer getInstance(Connection conn) {
    return new OrgSynchronizer(conn);
  }

  /**
   * Binds each entry as a string at positions 1 to n in order and returns the affected row count;
   * the finally block closes the statement even when execution throws.
   */
  private int executeUpdate(String sql, String[] params) throws SQLException {
    PreparedStatement ps = conn.prepareStatement(sql);
    try {
      for (int i = 0; i < params.length; i++) {
        ps.setString(i + 1, params[i]);
      }
      return ps.executeUpdate();
    }
    finally {
      ps.close();
    }
  }

  /**
   *
   * @param orgUuid String
   * @param sysid int
   * @throws SynchronizerException
   */
  public void afterAddOrgToSubSystem(String orgUuid,
                                     int sysid) throws SynchronizerException {
    // sysid is an int, so it is appended as a literal, while orgUuid goes through the single
    // placeholder.
    StringBuffer sbfSQL = new StringBuffer("select FLAG from RO_SYSORG WHERE ");

    sbfSQL.append("ORGUUID=?").append(" and ");
    sbfSQL.append("SYSID=").append(sysid);

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      try {
        stmt = conn.prepareStatement(sbfSQL.toString());
        stmt.setString(1, orgUuid);
        rs = stmt.executeQuery();

        // With no RO_SYSORG row for the pair the method does nothing.
        if (rs.next()) {
          int flag = rs.getInt("FLAG");
          // A FLAG value other than 0, 1 or 2 matches no case and changes nothing.
          switch (flag) {
            case 0: {
              StringBuffer sqlBuffer = new StringBuffer(
                  "");
              sqlBuffer.append(
                  "insert into RO_SYSORGSHORTCUT(ORGUUID,SYSID) ");
              sqlBuffer.append("values(?,");
              sqlBuffer.append(sysid).append(")");
              executeUpdate(sqlBuffer.toString(), new String[] {orgUuid});

              break;
            }
            // Children are inserted first, each guarded by not exists so existing shortcuts are
            // skipped; the organisation's own row is then inserted with no such check.
            case 1: {
              StringBuffer sb = new StringBuffer("");
              sb.append("insert into RO_SYSORGSHORTCUT(ORGUUID,SYSID) ");
              sb.append("select RO_ORG.ORGUUID,").append(sysid).append(" ");
              // Only direct, non-deleted children (DELTAG '0') of the organisation are selected,
              // not deeper descendants.
              sb.append("from RO_ORG WHERE (RO_ORG.DELTAG='0' AND RO_ORG.PARENTORGUUID=");
              sb.append("? ");
              sb.append(
                  "and not exists(select 1 from RO_SYSORGSHORTCUT ");
              sb.append("where RO_SYSORGSHORTCUT.SYSID=").append(sysid);
              sb.append(" and RO_SYSORGSHORTCUT.ORGUUID=");
              sb.append("RO_ORG.ORGUUID))");

              executeUpdate(sb.toString(), new String[] {orgUuid});

              StringBuffer sb1 = new StringBuffer("");
              sb1.append("insert into RO_SYSORGSHORTCUT(ORGUUID,SYSID) ");
              sb1.append("values(?,");
              sb1.append(sysid).append(")");
              executeUpdate(sb1.toString(), new String[] {orgUuid});
              break;
            }
            case 2: {
              StringBuffer sbfTemp = new StringBuffer("");
              sbfTemp.append(
                  "select ORGLEVEL,ORGLEVELCODE FROM RO_ORG WHERE DELTAG='0' AND ORGUUID=?");
              int orglevel;
              String orglevelcode;
              PreparedStatement levelStmt = conn.prepareStatement(sbfTemp.toString());
              try {
                levelStmt.setString(1, orgUuid);
                ResultSet levelRs = levelStmt.executeQuery();
                // The level data comes from the first row only.
                levelRs.next();
                orglevel = levelRs.getInt("ORGLEVEL");
                orglevelcode = levelRs.getString("ORGLEVELCODE");
                levelRs.close();
              }
              finally {
                levelStmt.close();
              }

              // ORGLEVELCODE is taken in four-character steps per level: with ORGLEVEL 2 the
              // prefix is the first (2 + 1) * 4 = 12 characters.
              orglevelcode = orglevelcode.substring(0, (orglevel + 1) * 4);

              StringBuffer sbf = new StringBuffer("");
              sbf.append("insert into RO_SYSORGSHORTCUT(ORGUUID,SYSID) ");
              sbf.append("select RO_ORG.ORGUUID,").append(sysid).append(" ");
              // The dialect fragment supplies the FROM clause and the opening of a substring call;
              // the next line appends the length and ")=", so the fragment must end where that
              // length argument belongs.
              sbf.append(sqlhandler.afterAddOrgToSysSql());
              sbf.append( (orglevel + 1) * 4).append(")=");

              sbf.append("? ");
              sbf.append(
                  " and RO_ORG.DELTAG='0' and not exists(select 1 from RO_SYSORGSHORTCUT ");
              sbf.append("where RO_SYSORGSHORTCUT.SYSID=").append(sysid);
              sbf.append(" and RO_SYSORGSHORTCUT.ORGUUID=");
              sbf.append("RO_ORG.ORGUUID))");

              // The only bound value is the prefix, compared with the same-length prefix of each
              // organisation's code.
              executeUpdate(sbf.toString(), new String[] {orglevelcode});

              break;
            }

          }
        }
      }
      catch (SQLException ex) {
        throw new SynchronizerException(ex);
      }
    }
    finally {
      // The result set is closed before its statement, and a failure while closing is also
      // rethrown as SynchronizerException.
      try {
        if (rs != null) rs.close();
        if (stmt != null) stmt.close();
      }
      catch (SQLException ex1) {
        throw new SynchronizerException(ex1);
      }
    }

  }

  /**
   *
   * @param sysid int
   * @throws SynchronizerException
   */
  public void beforeDeleteSubSystem(int sysid) throws SynchronizerException {
    // Removes every shortcut row of the subsystem, whatever the flags in RO_SYSORG say.
    StringBuffer strb = new StringBuffer(
        "delete from RO_SYSORGSHORTCUT WHERE SYSID=");

    strb.append(sysid);

    Statement stmt = null;
    try {
      try {
        stmt = conn.createStatement();
        stmt.execute(strb.toString());
      }
      catch (SQLException ex) {
        throw new SynchronizerException(ex);
      }
    }
    finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
      }
      catch (SQLException ex1) {
        throw new SynchronizerException(ex1);
      }
    }

  }

  /**
   *
   * @param orgUuid String
   * @param sysid int
   * @throws SynchronizerException
   */
  public void beforeRemoveOrgFromSubSystem(String orgUuid,
                                           int sysid) throws SynchronizerException {

    StringBuffer sbfSQL = new StringBuffer("select FLAG from RO_SYSORG WHERE ");

    sbfSQL.append("ORGUUID=?").append(" and ");
    sbfSQL.append("SYSID=").append(sysid);
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      try {
        stmt = conn.prepareStatement(sbfSQL.toString());
        stmt.setString(1, orgUuid);
        rs = stmt.executeQuery();
        if (rs.next()) {
          int flag = rs.getInt("FLAG");
          switch (flag) {
            // Flag 0 removes only the organisation's own shortcut for this subsystem.
            case 0: {
              StringBuffer sbfTemp = new StringBuffer("");
              sbfTemp.append("delete from RO_SYSORGSHORTCUT ");
              sbfTemp.append("where ORGUUID=? AND ");
              sbfTemp.append("SYSID=").append(sysid);
              executeUpdate(sbfTemp.toString(), new String[] {orgUuid});
              break;
            }
            // Both placeholders are bound to orgUuid: one selects the direct children, the other
            // the organisation itself. The child lookup has no DELTAG filter, so rows of deleted
            // children are removed as well.
            case 1: {
              StringBuffer sb = new StringBuffer("");
              sb.append("DELETE FROM RO_SYSORGSHORTCUT ");
              sb.append("WHERE RO_SYSORGSHORTCUT.SYSID=");
              sb.append(sysid).append(
                  " AND (RO_SYSORGSHORTCUT.ORGUUID IN(SELECT ORGUUID FROM RO_ORG WHERE PARENTORGUUID = ");
              sb.append("?) OR ");
              sb.append("RO_SYSORGSHORTCUT.ORGUUID = ?").append(
                  ")");

              executeUpdate(sb.toString(), new String[] {orgUuid, orgUuid});

              break;
            }
            case 2: {
              StringBuffer sbfTemp = new StringBuffer("");
              // Unlike the add path, this lookup has no DELTAG filter.
              sbfTemp.append(
                  "select ORGLEVEL,ORGLEVELCODE FROM RO_ORG WHERE ORGUUID=?");
              int orglevel;
              String orglevelcode;
              PreparedStatement levelStmt = conn.prepareStatement(sbfTemp.toString());
              try {
                levelStmt.setString(1, orgUuid);
                ResultSet levelRs = levelStmt.executeQuery();
                levelRs.next();
                orglevel = levelRs.getInt("ORGLEVEL");
                orglevelcode = levelRs.getString("ORGLEVELCODE");
                levelRs.close();
              }
              finally {
                levelStmt.close();
              }

              // Same prefix rule as the add path: four characters per level, (ORGLEVEL + 1) * 4 in
              // total.
              orglevelcode = orglevelcode.substring(0, (orglevel + 1) * 4);

              StringBuffer sbf = new StringBuffer("");
              sbf.append("DELETE FROM RO_SYSORGSHORTCUT ");
              sbf.append("WHERE RO_SYSORGSHORTCUT.SYSID=");
              sbf.append(sysid).append(" and exists (select 1 ");
              // The fragment opens a correlated exists over RO_ORG and RO_SYSORG; the appends
              // below tie it to the outer shortcut row by ORGUUID and SYSID.
              sbf.append(sqlhandler.beforeRemoveOrgFromSysSql());
              sbf.append( (orglevel + 1) * 4).append(")=");
              sbf.append("? and RO_ORG.ORGUUID=");
              sbf.append("RO_SYSORGSHORTCUT.ORGUUID AND ");
              sbf.append(
                  "RO_SYSORGSHORTCUT.SYSID=RO_SYSORG.SYSID))");

              executeUpdate(sbf.toString(), new String[] {orglevelcode});

              break;
            }
          }
        }
      }
      catch (SQLException ex) {
        throw new SynchronizerException(ex);
      }
    }
    finally {
      try {
        if (rs != null) rs.close();
        if (stmt != null) stmt.close();
      }
      catch (SQLException ex1) {
        throw new SynchronizerException(ex1);
      }
    }
  }

  /**
   *
   * @param orgUuid String
   * @throws SynchronizerException
   */
  public void beforeDeleteOrg(String orgUuid) throws SynchronizerException {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      try {
        StringBuffer sbfSQL = new StringBuffer("");
        sbfSQL.append("select SYSID FROM RO_SYSORG WHERE ");
        sbfSQL.append("ORGUUID=?");
        stmt = conn.prepareStatement(sbfSQL.toString());
        stmt.setString(1, orgUuid);
        rs = stmt.executeQuery();
        // Each linked subsystem triggers one remove call, and each call opens its own statements
        // while this result set stays open.
        while (rs.next()) {
          int sysid = rs.getInt("SYSID");
          beforeRemoveOrgFromSubSystem(orgUuid, sysid);
        }
      }
      catch (SQLException ex) {
        throw new SynchronizerException(ex);
      }
    }
    finally {
      try {
        if (rs != null) rs.close();
        if (stmt != null) stmt.close();
      }
      catch (SQLException ex1) {
        throw new SynchronizerException(ex1);
      }
    }
  }

  /**
   * These private helpers use a fixed organisation id and subsystem 2; main calls only
   * testBeforeDeleteOrg.
   */
  private void testAfterAddOrgToSubSystem() throws Exception {
    String orgUuid = "2316d98f-f6552fa139-0c3fcb6a0d5e265bc8525ac849632b65";
    int sysid = 2;
    afterAddOrgToSubSystem(orgUuid, sysid);
  }

  private void testBeforeRemoveOrgFromSubSystem() throws Exception {
    String orgUuid = "2316d98f-f6552fa139-0c3fcb6a0d5e265bc8525ac849632b65";
    int sysid = 2;
    beforeRemoveOrgFromSubSystem(orgUuid, sysid);
  }

  private void testBeforeDeleteOrg() throws Exception {
    String orgUuid = "2316d98f-f6552fa139-0c3fcb6a0d5e265bc8525ac849632b65";
    beforeDeleteOrg(orgUuid);
  }

  /**
   * Loads the DB2 JDBC driver class by name and opens a connection to a local DB2 database.
   */
  private static Connection getConnection() throws Exception {
        Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
	  return  DriverManager.getConnection("jdbc:db2:roeee","db2admin","PASSWORD_PLACEHOLDER");
  }

  /**
   * Manual run: builds an instance on a new connection and runs the delete hook; the connection is
   * not closed afterwards.
   */
  public static void main(String[] args) throws Exception {
    OrgSynchronizer orgsync = OrgSynchronizer.getInstance(getConnection());
    orgsync.testBeforeDeleteOrg();
  }
}
