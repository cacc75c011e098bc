/*
 * Builds a 64-character person code for people whose organization changes and writes it to the
 * personext1 column of ro_person. The merge, add-to-org and change-of-belonging callbacks each
 * find the target organization's level code and pad it with zeros to 60 characters. Each then
 * scans every personext1 in the table for the highest 4-digit tail and appends that value plus
 * one, zero-padded to four digits. Every call opens its own connection from the ResourceOne data
 * source, runs its lookups and the update on it, and closes it in finally.
 */
package com.bralalio.resourceone.user.handler;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.model.OrgVO;
import com.bralalio.resourceone.sdk.extension.HrOrg;
import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.sdk.extension.IOrgExtendProcessor;
import com.bralalio.resourceone.sdk.extension.OrgManageExtendException;
import com.bralalio.resourceone.user.dao.PersonDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Title: Class PersonToolCodeOrgExProcessor
 * </p>
 * <p>
 * Description:根据组织编码生成人力编码
 * </p>
 * 
 */
public class PersonToolCodeOrgExProcessor implements IOrgExtendProcessor {

	public PersonToolCodeOrgExProcessor() {
	}

	public void initialize() throws OrgManageExtendException {
	}

	/**
	 * Adding, updating, deleting and moving organizations leave person codes unchanged; only
	 * merge, add-user and change-of-belonging rewrite them.
	 */
	public void doAddOrgExtended(List orgList) throws OrgManageExtendException {
		;
	}

	public void doUpdateOrgExtended(List orgList) throws OrgManageExtendException {
		;
	}

	public void doMarkDeleteUserExtended(List userList) throws OrgManageExtendException {
		;
	}

	public void doDeleteOrgPermanentExtended(List orgList) throws OrgManageExtendException {
		;
	}

	public void doMoveToOrg(HrOrg org, HrOrg toOrg) throws OrgManageExtendException {
		;
	}

	/**
	 * Gives every person of the merged organizations a new code under toOrg. The persons are read
	 * from each from-org's ex info map under ex_belong_persons and cast to HrPerson. Any failure,
	 * including running out of sequence numbers, is rethrown as OrgManageExtendException carrying
	 * only the message, and this code does not roll back persons updated before the failure.
	 */
	public void doMergeOrg(List fromOrgList, HrOrg toOrg) throws OrgManageExtendException {
		Statement stmt = null;
		String personuuid = "";
		ResultSet rs = null;
		List belongPersons = null;

		List mergedPersons = new Vector();
		Connection con = null;
		try {
			DBConnectionLocator locator = DBConnectionLocator.getInstance();
			con = locator.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daofact = new DAOFactory(con);

			// ==根据to 组织 找到该组织的内码
			String toOrgLevelCode = toOrg.getOrgLevelCode();
			// 如果编码为空
			if (toOrgLevelCode == null || toOrgLevelCode.equals("")) {
				OrgDAO daoOrg = new OrgDAO();
				daoOrg.setOrguuid(toOrg.getOrgUuid());
				daofact.setDAO(daoOrg);
				List listOrg = daofact.find(new OrgVO());
				if (listOrg != null && listOrg.size() != 0) {
					OrgVO OrgVO = (OrgVO) listOrg.get(0);
					toOrgLevelCode = OrgVO.getOrglevelcode();
				}
			}

			// 收集所有被合并组织的人员
			if (fromOrgList != null && fromOrgList.size() != 0) {
				for (int i = 0; i < fromOrgList.size(); i++) {
					belongPersons = (List) ((HrOrg) fromOrgList.get(i)).getExInfos().get("ex_belong_persons");
					if (belongPersons != null && belongPersons.size() != 0) {
						mergedPersons.addAll(belongPersons);
					}
				}
			}

			if (mergedPersons != null && mergedPersons.size() != 0) {
				int mergedPersonCount = mergedPersons.size();
				// Persons are handled in list order. Each update runs on the same connection
				// before the next table scan, so successive persons get consecutive tails: with a
				// highest tail of 41 the first gets 0042 and the next 0043.
				for (int i = 0; i < mergedPersonCount; i++) {
					HrPerson user = (HrPerson) mergedPersons.get(i);
					int intSeq = 0;
					String strSeq = "";
					int lenSeq = 0;
					boolean isPersonExt1Cannotuse = false;

					// 获得新组织的长度
					if (!toOrgLevelCode.equals("")) {
						strSeq += toOrgLevelCode;
						// The prefix length is 64 minus the 4-digit tail, so org code plus zeros
						// fills 60 characters; for example, level code 0102 (4 chars) gets 56
						// zeros.
						lenSeq = 64 - toOrgLevelCode.length() - 4;
					} else {
						lenSeq = 60;
					}

					// 不够64位用0补全
					for (int k = 0; k < lenSeq; k++) {
						strSeq += "0";
					}

					// One Statement is created lazily and reused for every person; each new query
					// on it closes the previous ResultSet, so finally has only the last one to
					// close.
					if (stmt == null)
						stmt = con.createStatement();

					// 获取用户现有的人力编码
					intSeq = 0;
					String personcode = "";
					try (PreparedStatement codeStmt = con
							.prepareStatement("select personext1 from ro_person where personuuid=?")) {
						codeStmt.setString(1, user.getUuid());
						try (ResultSet codeRs = codeStmt.executeQuery()) {
							if (codeRs.next()) {
								personcode = codeRs.getString("personext1");
							}
						}
					}

					// A stored 64-character code adds its last four characters to strSeq, but the
					// cut to 60 below removes them again, so the new tail always comes from the
					// table-wide maximum.
					if (personcode != null && !personcode.equals("") && personcode.trim().length() == 64 ) {

						strSeq += personcode.trim().substring(60, personcode.trim().length());
						isPersonExt1Cannotuse = true;
					} else {
						isPersonExt1Cannotuse = false;
					}

					daofact.setDAO(new PersonDAO());

					// intSeq was just set to 0, so this block runs on every pass.
					if (intSeq == 0) {
						// 取所有人员编码中最大的流水号
						rs = stmt.executeQuery("select personext1 from ro_person");

						String personext1Tmp = "";
						while (rs.next()) {
							personext1Tmp = rs.getString("personext1");
							// A tail that is not a number throws inside this try and is only
							// printed, so that row is skipped rather than ending the merge.
							try {
								if (personext1Tmp == null || personext1Tmp.trim().equals("")
										|| personext1Tmp.trim().length() != 64)
									continue;
								Integer tempInt = new Integer(personext1Tmp.substring(60,
										personext1Tmp.trim().length()));

								if (tempInt.intValue() > intSeq) {
									intSeq = tempInt;
								}
							} catch (Throwable ex) {
								ex.printStackTrace();
							}

						}

						// ==strSeq 编码加上不够64位的0的字符串，
						if (strSeq.length() > 60) {
							// Cuts the prefix to 60 characters so the 4-digit tail makes exactly
							// 64; a level code longer than 60 characters is cut as well.
							strSeq = strSeq.substring(0, 60);
						}
						// Zero-pads max+1 to four digits, e.g. a highest sequence of 41 gives
						// "0042". If max+1 would need more than four digits, the merge stops
						// with an exception.
						if (intSeq + 1 > 9999) {
							throw new OrgManageExtendException("No 4-digit sequence number left for person code");
						}
						for (int k = 0, count = 4 - String.valueOf((intSeq + 1)).length(); k < count; k++) {
							strSeq += "0";
						}
						strSeq += String.valueOf((intSeq + 1));

					}

					// ===执行SQL，修改用户的人力编码
					String sql = "update ro_person set personext1=? where personuuid=?";
					try (PreparedStatement updateStmt = con.prepareStatement(sql)) {
						updateStmt.setString(1, strSeq);
						updateStmt.setString(2, user.getUuid());
						updateStmt.executeUpdate();
					}

				}
			}
		} catch (Exception ex) {
			// The 9999-limit exception thrown above also lands here and is rewrapped, keeping only
			// its message text.
			ex.printStackTrace();
			throw new OrgManageExtendException(ex.getMessage());
		} finally {
			// Closes result set, statement and connection in that order; a close failure is only
			// printed.
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (con != null)
					con.close();

			} catch (SQLException e) {
				System.out.println("PersonToolCodehandle:" + "关闭Statment,ResultSet时发生异常：" + e.toString());
			}
		}
	}

	/**
	 * Recomputes one person's code from the organization named by user.getOrgUUID(); the org
	 * argument is not read. The steps match the merge path, except that the level code always
	 * comes from a database lookup. A non-numeric tail in any row also aborts the whole call
	 * through the outer catch instead of being skipped.
	 */
	public void doAddUserToOrg(HrPerson user, HrOrg org) throws OrgManageExtendException {
		Statement stmt = null;
		String personuuid = "";
		ResultSet rs = null;
		Connection con = null;

		try {
			DBConnectionLocator locator = DBConnectionLocator.getInstance();
			con = locator.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daofact = new DAOFactory(con);

			// 根据人员所在组织查询组织
			OrgDAO daoOrg = new OrgDAO();
			daoOrg.setOrguuid(user.getOrgUUID());
			daofact.setDAO(daoOrg);
			List listOrg = daofact.find(new OrgVO());

			// This stays empty when the org lookup finds nothing, and the prefix is then 60 zeros.
			String toOrgLevelCode = "";
			if (listOrg != null && listOrg.size() != 0) {
				OrgVO OrgVO = (OrgVO) listOrg.get(0);
				toOrgLevelCode = OrgVO.getOrglevelcode();
			}

			int intSeq = 0;
			String strSeq = "";
			int lenSeq = 0;
			boolean isPersonExt1Cannotuse = false;

			if (!toOrgLevelCode.equals("")) {
				strSeq += toOrgLevelCode;
				lenSeq = 64 - toOrgLevelCode.length() - 4;
			} else {
				lenSeq = 60;
			}

			for (int k = 0; k < lenSeq; k++) {
				strSeq += "0";
			}

			stmt = con.createStatement();

			intSeq = 0;
			String personcode = "";
			try (PreparedStatement codeStmt = con
					.prepareStatement("select personext1 from ro_person where personuuid=?")) {
				codeStmt.setString(1, user.getUuid());
				try (ResultSet codeRs = codeStmt.executeQuery()) {
					if (codeRs.next()) {
						personcode = codeRs.getString("personext1");
					}
				}
			}

			if (personcode != null && !personcode.equals("") && personcode.trim().length() == 64) {
				strSeq += personcode.trim().substring(60, 64);
				isPersonExt1Cannotuse = true;
			} else {
				isPersonExt1Cannotuse = false;
			}

			daofact.setDAO(new PersonDAO());

			if (intSeq == 0) {
				rs = stmt.executeQuery("select personext1 from ro_person");

				String personext1Tmp = "";
				while (rs.next()) {
					personext1Tmp = rs.getString("personext1");

					if (personext1Tmp == null || personext1Tmp.trim().equals("")
							|| personext1Tmp.trim().length() != 64)
						continue;
					Integer tempInt = new Integer(personext1Tmp.substring(60, 64));

					if (tempInt.intValue() > intSeq) {
						intSeq = tempInt;
					}

				}
				if (strSeq.length() > 60) {
					strSeq = strSeq.substring(0, 60);
				}
				if (intSeq + 1 > 9999) {
					throw new OrgManageExtendException("No 4-digit sequence number left for person code");
				}
				for (int k = 0, count = 4 - String.valueOf((intSeq + 1)).length(); k < count; k++) {
					strSeq += "0";
				}
				strSeq += String.valueOf((intSeq + 1));

			}

			// ===执行SQL，修改用户的人力编码
			String sql = "update ro_person set personext1=? where personuuid=?";
			try (PreparedStatement updateStmt = con.prepareStatement(sql)) {
				updateStmt.setString(1, strSeq);
				updateStmt.setString(2, user.getUuid());
				updateStmt.executeUpdate();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new OrgManageExtendException(ex.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (con != null)
					con.close();

			} catch (SQLException e) {
				System.out.println("PersonToolCodehandle:" + "关闭Statment,ResultSet时发生异常：" + e.toString());
			}
		}
	}

	/**
	 * Removing a person from an organization leaves the code untouched.
	 */
	public void doRemoveUserFromOrg(HrPerson user, HrOrg org) throws OrgManageExtendException {
	}

	/**
	 * Recomputes the code only when the person now belongs to an organization. When
	 * isPersonBelongToOrg is false it returns before any connection is opened, and finally finds
	 * nothing to close. The org argument is not read: the organization comes from RO_ORGPERSON
	 * rows with isbelong '1'. Failures are rethrown with the original exception as cause.
	 */
	public void doChangePersonIsBelongToOrg(HrPerson user, HrOrg org, boolean isPersonBelongToOrg)
			throws OrgManageExtendException {
		Statement stmt = null;
		String personuuid = "";
		ResultSet rs = null;
		Connection con = null;

		try {

			if (!isPersonBelongToOrg) {
				return;
			}

			DBConnectionLocator locator = DBConnectionLocator.getInstance();
			con = locator.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daofact = new DAOFactory(con);

			OrgDAO daoOrg = new OrgDAO();
			HrPerson user2 = user;
			// 查询人员所属的组织
			List belongOrgUuids = new Vector();
			try (PreparedStatement orgStmt = con
					.prepareStatement("select orguuid from RO_ORGPERSON where personuuid=? and isbelong='1'")) {
				orgStmt.setString(1, user2.getUuid());
				try (ResultSet orgRs = orgStmt.executeQuery()) {
					while (orgRs.next()) {
						belongOrgUuids.add(orgRs.getString("orguuid"));
					}
				}
			}
			List listOrg = null;
			// Tries each belonging org uuid in query order and stops at the first one the OrgDAO
			// lookup finds; if none is found, the prefix becomes 60 zeros.
			for (int j = 0; j < belongOrgUuids.size(); j++) {
				String belongOrgUuid = (String) belongOrgUuids.get(j);
				if (belongOrgUuid == null) {
					continue;
				}
				daoOrg = new OrgDAO();
				daoOrg.setOrguuid(belongOrgUuid);
				daofact.setDAO(daoOrg);
				listOrg = daofact.find(new OrgVO());
				if (listOrg != null && listOrg.size() != 0) {
					break;
				}
			}

			String toOrgLevelCode = "";
			String strSeq = "";
			if (listOrg != null && listOrg.size() != 0) {
				OrgVO OrgVO = (OrgVO) listOrg.get(0);
				toOrgLevelCode = OrgVO.getOrglevelcode();
			}

			int intSeq = 0;
			int lenSeq = 0;
			boolean isPersonExt1Cannotuse = false;

			if (!toOrgLevelCode.equals("")) {
				strSeq += toOrgLevelCode;
				lenSeq = 64 - toOrgLevelCode.length() - 4;
			} else {
				lenSeq = 60;
			}

			for (int k = 0; k < lenSeq; k++) {
				strSeq += "0";
			}

			stmt = con.createStatement();

			intSeq = 0;
			String personcode = "";
			try (PreparedStatement codeStmt = con
					.prepareStatement("select personext1 from ro_person where personuuid=?")) {
				codeStmt.setString(1, user2.getUuid());
				try (ResultSet codeRs = codeStmt.executeQuery()) {
					if (codeRs.next()) {
						personcode = codeRs.getString("personext1");
					}
				}
			}

			if (personcode != null && !personcode.equals("") && personcode.trim().length() == 64) {
				strSeq += personcode.trim().substring(60, 64);
				isPersonExt1Cannotuse = true;
			} else {
				isPersonExt1Cannotuse = false;
			}

			daofact.setDAO(new PersonDAO());

			if (intSeq == 0) {
				rs = stmt.executeQuery("select personext1 from ro_person");

				String personext1Tmp = "";
				while (rs.next()) {
					personext1Tmp = rs.getString("personext1");

					// The empty check here is on the untrimmed value, and a non-numeric tail ends
					// the call through the outer catch.
					if (personext1Tmp == null || personext1Tmp.equals("")
							|| personext1Tmp.trim().length() != 64)
						continue;
					Integer tempInt = new Integer(personext1Tmp.substring(60, 64));

					if (tempInt.intValue() > intSeq) {
						intSeq = tempInt;
					}

				}

				
				String strSeqOld = "";
				String firstPart = strSeq;
				
				// A prefix longer than 60 characters, for example 60 plus a stored 4-digit tail,
				// is cut to 60; a shorter one is only trimmed and keeps its length.
				if(firstPart.trim().length()>60)
				{
					firstPart = firstPart.substring(0, 60);
				}
				else
				{
					firstPart = firstPart.trim();
				}
				strSeqOld = firstPart;
				if (intSeq + 1 > 9999) {
					throw new OrgManageExtendException("No 4-digit sequence number left for person code");
				}
				for (int k = 0, count = 4
				- String.valueOf((intSeq + 1)).length(); k < count; k++) {
					strSeqOld += "0";
				}
				strSeqOld += String.valueOf((intSeq + 1));
				

				
				strSeq = strSeqOld;
			}

			// ===执行SQL，修改用户的人力编码
			String sql = "update ro_person set personext1=? where personuuid=?";
			try (PreparedStatement updateStmt = con.prepareStatement(sql)) {
				updateStmt.setString(1, strSeq);
				updateStmt.setString(2, user2.getUuid());
				updateStmt.executeUpdate();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new OrgManageExtendException(ex);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (con != null)
					con.close();

			} catch (SQLException e) {
				System.out.println("PersonToolCodehandle:" + "关闭Statment,ResultSet时发生异常：" + e.toString());
			}
		}
	}

	/**
	 * Every method opens and closes its own connection, so there is nothing to release.
	 */
	public void close() throws OrgManageExtendException {
	}

	public static void main(String[] args) {

	}
}
