package com.bralalio.resourceone.right.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.right.RightConstans;
import com.bralalio.resourceone.right.dao.RightShortcutDAO;
import com.bralalio.resourceone.right.exceptions.FormulaException;
import com.bralalio.resourceone.right.exceptions.SynchronizerException;
import com.bralalio.resourceone.right.formula.FormulaEngine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <P>
 * Title: RightSynchronizer
 * </P>
 * <P>
 * Description: keeps the right snapshot (RO_RIGHTSHORTCUT with its RO_RSC_* source rows) and the
 * user-group members (RO_GRPUSER) in step with the grants and the memberships they derive from.
 * </P>
 * A person holds a role through one snapshot row per source, as RightHandler writes them: its FROM
 * flag names the kind of grant ("1") and its RO_RSC_* row the granted subject.
 * <ul>
 * <li>person: RO_PERSONROLE, RO_RSC_PERSON;</li>
 * <li>org: RO_ORGROLE to the members in RO_ORGPERSON, RO_RSC_ORG;</li>
 * <li>position: RO_POSITION_ROLE to RO_PERSON_POSITION, RO_RSC_POSITION;</li>
 * <li>position grade: RO_ROLEORGPOSITION to RO_PERSONPOSITIONGRADE, RO_RSC_POSTIONGRADE;</li>
 * <li>user group: RO_GRPROLE to RO_GRPUSER (filled from the group formula), RO_RSC_USERGROUP.</li>
 * </ul>
 * Grants through a subject reach only persons whose account has DELTAG '0' (as RightHandler); a
 * direct grant reaches the person unless the account is marked deleted. The after/before methods
 * work inside the caller's transaction; doFinalRightWork runs after the caller's commit, brings the
 * whole snapshot in step and commits its own work.
 */
public class RightSynchronizer {

	static Log log = null;
	static {
		log = LogFactory.getFactory().getInstance("system");
	}

	/** RO_USERGROUP.GRPSTATE of an enabled group (UserGroupHandler.ENABLESTATUS). */
	private static final String GROUP_ENABLED = "1";

	/** One way of holding a role. */
	private static final class Source {
		/** FROM... column of RO_RIGHTSHORTCUT */
		final String flag;
		/** RO_RSC_* table */
		final String rel;
		/** key column of the subject, the same in the grant, member and RO_RSC_* tables */
		final String key;
		/** grant table (subject, ROLEID) */
		final String grant;
		/** member table (subject, PERSONUUID); null for direct grants */
		final String member;

		Source(String flag, String rel, String key, String grant, String member) {
			this.flag = flag;
			this.rel = rel;
			this.key = key;
			this.grant = grant;
			this.member = member;
		}

		/** person column of the holders query */
		String person() {
			return member == null ? "G.PERSONUUID" : "M.PERSONUUID";
		}

		/** FROM and WHERE of the holders query: G the grant, M the membership */
		String holders() {
			if (member == null)
				return " FROM " + grant + " G WHERE NOT EXISTS (SELECT 1 FROM RO_PERSONACCOUNT A"
						+ " WHERE A.PERSONUUID = G.PERSONUUID AND A.DELTAG = '1')";
			return " FROM " + grant + " G, " + member + " M, RO_PERSONACCOUNT A WHERE M." + key
					+ " = G." + key + " AND A.PERSONUUID = M.PERSONUUID AND A.DELTAG = '0'";
		}
	}

	private static final Source PERSON = new Source("FROMPERSON", "RO_RSC_PERSON", "PERSONUUID",
			"RO_PERSONROLE", null);
	private static final Source ORG = new Source("FROMORG", "RO_RSC_ORG", "ORGUUID", "RO_ORGROLE",
			"RO_ORGPERSON");
	private static final Source POSITION = new Source("FROMPOSITION", "RO_RSC_POSITION", "PCODE",
			"RO_POSITION_ROLE", "RO_PERSON_POSITION");
	private static final Source GRADE = new Source("FROMPOSITIONGRADE", "RO_RSC_POSTIONGRADE",
			"PGID", "RO_ROLEORGPOSITION", "RO_PERSONPOSITIONGRADE");
	private static final Source GROUP = new Source("FROMUSERGROUP", "RO_RSC_USERGROUP", "GRPID",
			"RO_GRPROLE", "RO_GRPUSER");

	private static final Source[] SOURCES = { PERSON, ORG, POSITION, GRADE, GROUP };

	private RightSynchronizer() {
	}

	/**
	 * 授权或人员、组织变化提交之后，整理权限快照：删除已不存在的角色和用户组的授权及停用记录，按公式重新填充
	 * 启用的用户组，删除失去来源的快照，补上缺少的快照。
	 */
	public static void doFinalRightWork(Connection conn) throws SynchronizerException {
		synchronized (RightConstans.LOCK) {
			boolean autoCommit = true;
			try {
				autoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
				// grants and suspensions of roles, and grants of groups, deleted without the synchroniser
				for (int i = 0; i < SOURCES.length; i++) {
					execute(conn, "DELETE FROM " + SOURCES[i].grant + " WHERE NOT EXISTS (SELECT 1 FROM RO_ROLE R WHERE R.ROLEID = "
							+ SOURCES[i].grant + ".ROLEID)", new Object[0]);
				}
				execute(conn, "DELETE FROM RO_GRPROLE WHERE NOT EXISTS (SELECT 1 FROM RO_USERGROUP U WHERE U.GRPID = RO_GRPROLE.GRPID)",
						new Object[0]);
				execute(conn, "DELETE FROM RO_ROLEDISABLE WHERE NOT EXISTS (SELECT 1 FROM RO_ROLE R WHERE R.ROLEID = RO_ROLEDISABLE.ROLEID)",
						new Object[0]);
				// members of groups that are gone or not enabled
				execute(conn, "DELETE FROM RO_GRPUSER WHERE NOT EXISTS (SELECT 1 FROM RO_USERGROUP U WHERE U.GRPID = RO_GRPUSER.GRPID AND U.GRPSTATE = ?)",
						new Object[] { GROUP_ENABLED });
				List groups = enabledGroups(conn);
				for (Iterator it = groups.iterator(); it.hasNext();) {
					Object[] group = (Object[]) it.next();
					try {
						new FormulaEngine((Integer) group[0], (String) group[1], conn).clearAndFill();
					} catch (FormulaException e) {
						log.error("RightSynchronizer|用户组" + group[0] + "的公式无法演算：" + e.getMessage());
					}
				}
				for (int i = 0; i < SOURCES.length; i++) {
					sync(conn, SOURCES[i], null, null, null);
				}
				// source rows whose snapshot row is gone
				for (int i = 0; i < SOURCES.length; i++) {
					execute(conn, "DELETE FROM " + SOURCES[i].rel + " WHERE NOT EXISTS (SELECT 1 FROM RO_RIGHTSHORTCUT S WHERE S.RSCID = "
							+ SOURCES[i].rel + ".RSCID)", new Object[0]);
				}
				execute(conn, "DELETE FROM RO_RSCROLE WHERE NOT EXISTS (SELECT 1 FROM RO_RIGHTSHORTCUT S WHERE S.RSCID = RO_RSCROLE.RSCID)",
						new Object[0]);
				conn.commit();
			} catch (Exception e) {
				log.error("RightSynchronizer|权限同步失败，回滚：" + e.getMessage());
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				throw wrap(e);
			} finally {
				try {
					conn.setAutoCommit(autoCommit);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 用户组授权变化之后：启用的组按公式重算成员，再按组的授权重算成员的快照。 */
	public static void afterGrantByUserGroup(Connection conn, Integer grpid) throws SynchronizerException {
		try {
			if (isGroupEnabled(conn, grpid))
				fillGroup(conn, grpid);
			sync(conn, GROUP, null, grpid, null);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** 用户组（重新）启用之后：按公式填充成员并生成快照。 */
	public static void afterUpdateUserGroup(Connection conn, Integer grpid) throws SynchronizerException {
		try {
			fillGroup(conn, grpid);
			sync(conn, GROUP, null, grpid, null);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** 用户组删除或停用之前：清空成员和来自该组的快照；组的授权保留。 */
	public static void beforeDeleteUserGroup(Connection conn, Integer grpid) throws SynchronizerException {
		try {
			drop(conn, GROUP, null, grpid, null);
			execute(conn, "DELETE FROM RO_GRPUSER WHERE GRPID = ?", new Object[] { grpid });
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** 人员加入组织之后：生成来自该组织的快照，并重算其所在的用户组。 */
	public static void afterAddPersonToOrg(Connection conn, String personuuid, String orguuid)
			throws SynchronizerException {
		try {
			sync(conn, ORG, personuuid, orguuid, null);
			refreshGroupsOf(conn, personuuid);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** 人员移出组织之后：删除来自该组织的快照，并重算其所在的用户组。 */
	public static void afterRemovePersonFromOrg(Connection conn, String personuuid, String orguuid)
			throws SynchronizerException {
		try {
			drop(conn, ORG, personuuid, orguuid, null);
			refreshGroupsOf(conn, personuuid);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** 人员加入岗位级别之后：生成来自该级别的快照，并重算其所在的用户组。 */
	public static void afterAddPersonToPositionGrade(Connection conn, String personuuid, Integer pgid)
			throws SynchronizerException {
		try {
			sync(conn, GRADE, personuuid, pgid, null);
			refreshGroupsOf(conn, personuuid);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** 人员移出岗位级别之前：删除来自该级别的快照。 */
	public static void beforeRemovePersonFromPositionGrade(Connection conn, String personuuid, String pgid)
			throws SynchronizerException {
		try {
			drop(conn, GRADE, personuuid, new Integer(pgid.trim()), null);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** 岗位级别删除之前：删除该级别的授权和来自它的快照。 */
	public static void beforeDeletePositionGrade(Connection conn, Integer pgid) throws SynchronizerException {
		try {
			drop(conn, GRADE, null, pgid, null);
			execute(conn, "DELETE FROM RO_ROLEORGPOSITION WHERE PGID = ?", new Object[] { pgid });
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** 人员（标记）删除之前：删除其全部快照和用户组成员关系；授权和组织关系保留，以便恢复。 */
	public static void beforeDeletePerson(Connection conn, String personuuid) throws SynchronizerException {
		try {
			for (int i = 0; i < SOURCES.length; i++) {
				drop(conn, SOURCES[i], personuuid, null, null);
			}
			execute(conn, "DELETE FROM RO_GRPUSER WHERE PERSONUUID = ?", new Object[] { personuuid });
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** 组织删除之前：删除该组织及其岗位的授权和来自它们的快照。 */
	public static void beforeDeleteOrg(Connection conn, String orguuid) throws SynchronizerException {
		try {
			drop(conn, ORG, null, orguuid, null);
			List pcodes = strings(conn, "SELECT PCODE FROM RO_POSITION WHERE ORGUUID = ?", new Object[] { orguuid });
			for (Iterator it = pcodes.iterator(); it.hasNext();) {
				String pcode = (String) it.next();
				drop(conn, POSITION, null, pcode, null);
				execute(conn, "DELETE FROM RO_POSITION_ROLE WHERE PCODE = ?", new Object[] { pcode });
			}
			execute(conn, "DELETE FROM RO_ORGROLE WHERE ORGUUID = ?", new Object[] { orguuid });
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** 角色删除之前：删除该角色的全部授权、快照、停用记录和权限。 */
	public static void beforeDeleteRole(Connection conn, Integer roleid) throws SynchronizerException {
		try {
			Object[] role = { roleid };
			for (int i = 0; i < SOURCES.length; i++) {
				drop(conn, SOURCES[i], null, null, roleid);
				execute(conn, "DELETE FROM " + SOURCES[i].grant + " WHERE ROLEID = ?", role);
			}
			execute(conn, "DELETE FROM RO_RSCROLE WHERE ROLEID = ?", role);
			execute(conn, "DELETE FROM RO_ROLEDISABLE WHERE ROLEID = ?", role);
			execute(conn, "DELETE FROM RO_ROLERIGHTMATRIX WHERE ROLEID = ?", role);
			execute(conn, "DELETE FROM RO_ROLERIGHT WHERE ROLEID = ?", role);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	// ---- the rules behind the methods above

	/**
	 * Brings the snapshot rows of one source in step with its grants: rows whose grant or
	 * membership is gone are deleted, missing rows are written. Null arguments do not restrict.
	 */
	private static void sync(Connection conn, Source src, String personuuid, Object key, Integer roleid)
			throws SQLException, DAOException {
		List params = new ArrayList();
		StringBuffer stale = new StringBuffer(snapshotQuery(src, personuuid, key, roleid, params));
		stale.append(" AND NOT EXISTS (SELECT 1").append(src.holders()).append(" AND ").append(src.person())
				.append(" = S.PERSONUUID AND G.ROLEID = S.ROLEID AND G.").append(src.key).append(" = L.")
				.append(src.key).append(")");
		delete(conn, src, integers(conn, stale.toString(), params.toArray()));

		params.clear();
		StringBuffer missing = new StringBuffer("SELECT DISTINCT ").append(src.person())
				.append(", G.ROLEID, G.").append(src.key).append(src.holders());
		if (personuuid != null) {
			missing.append(" AND ").append(src.person()).append(" = ?");
			params.add(personuuid);
		}
		if (key != null) {
			missing.append(" AND G.").append(src.key).append(" = ?");
			params.add(key);
		}
		if (roleid != null) {
			missing.append(" AND G.ROLEID = ?");
			params.add(roleid);
		}
		missing.append(" AND NOT EXISTS (SELECT 1 FROM RO_RIGHTSHORTCUT S, ").append(src.rel)
				.append(" L WHERE L.RSCID = S.RSCID AND S.").append(src.flag).append(" = '1' AND S.PERSONUUID = ")
				.append(src.person()).append(" AND S.ROLEID = G.ROLEID AND L.").append(src.key).append(" = G.")
				.append(src.key).append(")");
		List rows = new ArrayList();
		PreparedStatement ps = prepare(conn, missing.toString(), params.toArray());
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				rows.add(new Object[] { rs.getString(1), new Integer(rs.getInt(2)), rs.getObject(3) });
			}
			rs.close();
		} finally {
			ps.close();
		}
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Object[] row = (Object[]) it.next();
			create(conn, src, ((String) row[0]).trim(), (Integer) row[1], row[2]);
		}
	}

	/** Deletes the snapshot rows of one source, whatever their grants. */
	private static void drop(Connection conn, Source src, String personuuid, Object key, Integer roleid)
			throws SQLException {
		List params = new ArrayList();
		String sql = snapshotQuery(src, personuuid, key, roleid, params);
		delete(conn, src, integers(conn, sql, params.toArray()));
	}

	/** The RSCIDs of one source's snapshot rows (S) with their source rows (L). */
	private static String snapshotQuery(Source src, String personuuid, Object key, Integer roleid, List params) {
		StringBuffer sql = new StringBuffer("SELECT S.RSCID FROM RO_RIGHTSHORTCUT S, ").append(src.rel)
				.append(" L WHERE L.RSCID = S.RSCID AND S.").append(src.flag).append(" = '1'");
		if (personuuid != null) {
			sql.append(" AND S.PERSONUUID = ?");
			params.add(personuuid);
		}
		if (key != null) {
			sql.append(" AND L.").append(src.key).append(" = ?");
			params.add(key);
		}
		if (roleid != null) {
			sql.append(" AND S.ROLEID = ?");
			params.add(roleid);
		}
		return sql.toString();
	}

	private static void delete(Connection conn, Source src, List rscids) throws SQLException {
		if (rscids.isEmpty())
			return;
		String[] sqls = { "DELETE FROM " + src.rel + " WHERE RSCID = ?", "DELETE FROM RO_RSCROLE WHERE RSCID = ?",
				"DELETE FROM RO_RIGHTSHORTCUT WHERE RSCID = ?" };
		for (int i = 0; i < sqls.length; i++) {
			PreparedStatement ps = conn.prepareStatement(sqls[i]);
			try {
				for (Iterator it = rscids.iterator(); it.hasNext();) {
					ps.setObject(1, it.next());
					ps.addBatch();
				}
				ps.executeBatch();
			} finally {
				ps.close();
			}
		}
	}

	/** Writes one snapshot row with its source row, flagged as RightHandler flags them. */
	private static void create(Connection conn, Source src, String personuuid, Integer roleid, Object key)
			throws SQLException, DAOException {
		RightShortcutDAO shortcutDAO = new RightShortcutDAO();
		shortcutDAO.setConnection(conn);
		shortcutDAO.setRoleId(roleid);
		shortcutDAO.setPersonUuid(personuuid);
		shortcutDAO.setFromPerson(flag(src, "FROMPERSON"));
		shortcutDAO.setFromOrg(flag(src, "FROMORG"));
		shortcutDAO.setFromPosition(flag(src, "FROMPOSITION"));
		shortcutDAO.setFromPositionGrade(flag(src, "FROMPOSITIONGRADE"));
		shortcutDAO.setFromUserGroup(flag(src, "FROMUSERGROUP"));
		shortcutDAO.setStoped("0");
		shortcutDAO.create();
		execute(conn, "INSERT INTO " + src.rel + " (RSCID, " + src.key + ") VALUES (?, ?)",
				new Object[] { shortcutDAO.getId(), key });
	}

	private static String flag(Source src, String flag) {
		return src.flag.equals(flag) ? "1" : "0";
	}

	/** Fills RO_GRPUSER from the group's formula. */
	private static void fillGroup(Connection conn, Integer grpid) throws SQLException, FormulaException {
		List formula = strings(conn, "SELECT GRPFORMULA FROM RO_USERGROUP WHERE GRPID = ?", new Object[] { grpid });
		String text = formula.isEmpty() ? null : (String) formula.get(0);
		new FormulaEngine(grpid, text, conn).clearAndFill();
	}

	/** Re-evaluates the person's membership of every enabled group, and the group snapshot rows. */
	private static void refreshGroupsOf(Connection conn, String personuuid) throws SQLException, DAOException {
		List groups = enabledGroups(conn);
		for (Iterator it = groups.iterator(); it.hasNext();) {
			Object[] group = (Object[]) it.next();
			Integer grpid = (Integer) group[0];
			boolean member;
			try {
				member = new FormulaEngine(grpid, (String) group[1], conn).isPersonInFormula(personuuid);
			} catch (FormulaException e) {
				log.error("RightSynchronizer|用户组" + grpid + "的公式无法演算：" + e.getMessage());
				continue;
			}
			Object[] params = { grpid, personuuid };
			execute(conn, "DELETE FROM RO_GRPUSER WHERE GRPID = ? AND PERSONUUID = ?", params);
			if (member)
				execute(conn, "INSERT INTO RO_GRPUSER (GRPID, PERSONUUID) VALUES (?, ?)", params);
			sync(conn, GROUP, personuuid, grpid, null);
		}
	}

	/** Id and formula of each enabled group. */
	private static List enabledGroups(Connection conn) throws SQLException {
		List groups = new ArrayList();
		PreparedStatement ps = prepare(conn, "SELECT GRPID, GRPFORMULA FROM RO_USERGROUP WHERE GRPSTATE = ? ORDER BY GRPID",
				new Object[] { GROUP_ENABLED });
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				groups.add(new Object[] { new Integer(rs.getInt(1)), rs.getString(2) });
			}
			rs.close();
		} finally {
			ps.close();
		}
		return groups;
	}

	private static boolean isGroupEnabled(Connection conn, Integer grpid) throws SQLException {
		List state = strings(conn, "SELECT GRPSTATE FROM RO_USERGROUP WHERE GRPID = ?", new Object[] { grpid });
		return !state.isEmpty() && GROUP_ENABLED.equals(state.get(0));
	}

	// ---- JDBC

	private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	private static int execute(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = prepare(conn, sql, params);
		try {
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	private static List strings(Connection conn, String sql, Object[] params) throws SQLException {
		List values = new ArrayList();
		PreparedStatement ps = prepare(conn, sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String value = rs.getString(1);
				values.add(value == null ? null : value.trim());
			}
			rs.close();
		} finally {
			ps.close();
		}
		return values;
	}

	private static List integers(Connection conn, String sql, Object[] params) throws SQLException {
		List values = new ArrayList();
		PreparedStatement ps = prepare(conn, sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				values.add(new Integer(rs.getInt(1)));
			}
			rs.close();
		} finally {
			ps.close();
		}
		return values;
	}

	private static SynchronizerException wrap(Exception e) {
		if (e instanceof SynchronizerException)
			return (SynchronizerException) e;
		e.printStackTrace();
		return new SynchronizerException(e);
	}
}
