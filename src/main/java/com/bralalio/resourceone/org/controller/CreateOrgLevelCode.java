/*
 * Command-line program that rebuilds the orglevelcode and orglevel columns of every reachable
 * non-deleted ro_org row from the parent links. main opens a JDBC connection from
 * connInfo.properties, loads all orguuid and parentorguuid pairs into the shared allOrgList, then
 * walks the tree depth-first from TopUUID with updateLevelCode, which writes each org's values and
 * recurses into its children. findChildOrg consumes rows from allOrgList as it returns them, so
 * the list must be loaded before the walk starts.
 */
package com.bralalio.resourceone.org.controller;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * 该类用于全面更新ro_org表中的orglevelcode字段,
 * 这是为了树形组织表中，模拟树形结构所添加的<br>
 *  执行操作时可以在DOS界面下用(java CreateOrgLevelCode)运行此类<br>
 * 操作前请确认数据库连接属性文件connInfo.properties已存放在当前目录，以便顺利取得数据库连接。
 *
 */
public class CreateOrgLevelCode {
	private static String TopUUID = "0000000000000000000000000000000000000000000000000000000000000000"; // 最顶层机构编号
	private static String sql = " update ro_org set orglevelcode =? where orguuid= ? ";
	private static String sqllevel = " update ro_org set orglevel=? where orguuid=?";
	private static int count = 0;
	/**
	 * Filled once by findAllOrg and shrunk by findChildOrg, which removes each row it returns as a
	 * child.
	 */
	private static List allOrgList = new Vector(); // 保存所有数据库机构数据

	public static void main(String[] args) {
		Connection conn = null;
		PreparedStatement pst = null;
		PreparedStatement pstLevel = null;
		SimpleDateFormat simdate = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		try {
			conn=getConnection(conn);
			allOrgList = findAllOrg(conn);
			List topOrgs = findChildOrg(TopUUID);
			System.out.println("开始更新：" + simdate.format(new Date()));
			System.out.println("正在更新，请等待......");
			pst = conn.prepareStatement(sql);
			pstLevel = conn.prepareStatement(sqllevel);
			if (topOrgs != null && topOrgs.size() != 0) {
				for (int i = 0; i < topOrgs.size(); i++) {
					// Top-level orgs get the string "0" as parent code, which updateLevelCode
					// treats as no prefix, and level 0.
					updateLevelCode((String) topOrgs.get(i), pst, pstLevel, i,
							"0", 0);
				}
			}
			// Printed only when the whole walk finishes; an SQLException anywhere stops it, and
			// rows already updated keep their new values.
			System.out.println("全部更新成功：" + simdate.format(new Date()));
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		} finally {
			try {
				if (pst != null)
					pst.close();
				if (pstLevel != null)
					pstLevel.close();
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				System.out.println("关闭数据库连接出错");
			}
		}
	}

	/**
	 * The code is the parent's code followed by the 4-digit, 1-based position among siblings: the
	 * second child of the first top org gets 0001 plus 0002, giving 00010002, at level 1.
	 */
	private static void updateLevelCode(String orguuid, PreparedStatement pst,
			PreparedStatement pstLevel, int iorder, String s, int level)
			throws SQLException {
		String levelcode = "";
		if (s.equals("0"))
			levelcode = getCode(iorder + 1);
		else
			levelcode = s + getCode(iorder + 1);

		pst.setString(1, levelcode.trim());
		pst.setString(2, orguuid.trim());
		// The connection stays in the JDBC default auto-commit mode, so each update is committed
		// on its own.
		pst.executeUpdate();
		pstLevel.setString(1, new Integer(level).toString());
		pstLevel.setString(2, orguuid.trim());
		pstLevel.executeUpdate();
		count++;
		if (count % 1000 == 0) {
			System.out.println("已更新纪录条数：" + count + "条");
		}
		// Children come back in the sequenceno order of the initial query, which fixes their
		// positions in the code.
		List childList = findChildOrg(orguuid);
		if (childList == null || childList.size() == 0) {
			return;
		} else {
			for (int i = 0; i < childList.size(); i++) {
				updateLevelCode((String) childList.get(i), pst, pstLevel, i,
						levelcode, level + 1);
			}
		}
	}

	/**
	 * Left-pads to four digits: 7 gives 0007, 42 gives 0042, 123 gives 0123 and 1234 stays 1234;
	 * 10000 or more falls to the second branch and gets one leading zero, so 10000 gives 010000.
	 */
	private static String getCode(int iorder) {
		String code = "";
		if (iorder < 10000 && iorder >= 1000)
			code = String.valueOf(iorder);
		else if (iorder >= 100)
			code = "0" + String.valueOf(iorder);
		else if (iorder >= 10)
			code = "00" + String.valueOf(iorder);
		else
			code = "000" + String.valueOf(iorder);
		return code;
	}

	/**
	 * Collects the rows whose parent matches and then removes them, so each org is returned at
	 * most once and later scans get shorter.
	 */
	private static List findChildOrg(String parentorguuid) throws SQLException {
		List childList = new Vector();
		List delStack = new Vector();
		if (allOrgList == null || allOrgList.size() == 0)
			return childList;
		for (int i = 0; i < allOrgList.size(); i++) {
			String[] arr = (String[]) allOrgList.get(i);
			if (arr[1].equals(parentorguuid)) {
				childList.add(arr[0]);
				delStack.add(new Integer(i));
			}
		}
		// Removal runs from the highest recorded index down, so the earlier indices stay valid as
		// the list shrinks.
		for (int i = delStack.size() - 1; i >= 0; i--) {
			allOrgList.remove(((Integer) delStack.get(i)).intValue());
		}
		return childList;
	}

	private static List findAllOrg(Connection conn) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;
		List orgList = new Vector();
		stmt = conn.createStatement();
		// Rows with deltag other than '0' are never loaded, so they, and orgs reachable only
		// through them, get no new code.
		rs = stmt
				.executeQuery("select orguuid,parentorguuid from ro_org where deltag= '0' order by sequenceno");
		while (rs.next()) {
			String[] arr = { rs.getString("orguuid"),
					rs.getString("parentorguuid") };
			orgList.add(arr);
		}
		if (rs != null)
			rs.close();
		if (stmt != null)
			stmt.close();
		return orgList;
	}

	/*
	 * 建立数据库连接
	 */
	private static Connection getConnection(Connection conn) throws SQLException {
		// Any failure, including a missing properties file, is printed and rethrown as an
		// SQLException carrying only the message, which main then prints.
		Properties props = new Properties();
		String dbDriver = "";
		String dbUrl = "";
		String dbUserName = "";
		String dbPassword = "";
		try {
			FileInputStream in = new FileInputStream("connInfo.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			dbDriver = props.getProperty("DATABASEDRIVER");
			dbUrl = props.getProperty("JDBCURL");
			dbUserName = props.getProperty("DATABASEUSERNAME");
			dbPassword = props.getProperty("DATABASEPASSWORD");
			// Loading the driver class by name lets DriverManager find a driver for the JDBC URL.
			Class.forName(dbDriver).newInstance();
			conn = DriverManager.getConnection(dbUrl, dbUserName, dbPassword);
			System.out.println("建立数据库" + dbUrl + "连接成功");
		} catch (SQLException se) {
			System.out.println("建立数据库" + dbUrl + "连接失败:" + se.toString());
			throw new SQLException(se.getMessage());
		} catch (Exception e) {
			System.out.println("建立连接失败:" + e.toString());
			throw new SQLException(e.getMessage());
		}
		return conn;
	}
}
