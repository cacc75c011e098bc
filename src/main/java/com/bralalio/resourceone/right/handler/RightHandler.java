/*
 * Keeps a person's, org's, position grade's, position's or user group's role assignments for one
 * system in step with a new list of role ids, and rebuilds the matching rows in the right-shortcut
 * snapshot table. Each of the five static methods reads the roles already stored for the target
 * and system and splits them against the given ids into roles to revoke and roles to add. It then
 * deletes and inserts the assignment rows, the snapshot rows and their relation rows in one
 * transaction on the caller's connection. All five run under the shared RightConstans.LOCK and
 * always leave the connection in auto-commit mode.
 */
package com.bralalio.resourceone.right.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.right.RightConstans;
import com.bralalio.resourceone.right.dao.RightShortcutDAO;
import com.bralalio.resourceone.right.dao.RightShortcutOrgRelDAO;
import com.bralalio.resourceone.right.dao.RightShortcutPersonRelDAO;
import com.bralalio.resourceone.right.dao.RightShortcutPositionGradeRelDAO;
import com.bralalio.resourceone.right.dao.RightShortcutPositionRelDAO;
import com.bralalio.resourceone.right.dao.RightShortcutUserGroupRelDAO;
import com.bralalio.resourceone.right.dao.Role2OrgDAO;
import com.bralalio.resourceone.right.dao.Role2PersonDAO;
import com.bralalio.resourceone.right.dao.Role2PositionDAO;
import com.bralalio.resourceone.right.dao.Role2PositionGradeDAO;
import com.bralalio.resourceone.right.dao.Role2UserGroupDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * <P>
 * Title: RightHandler
 * </P>
 * <P>
 * Description:在给person、org、grp、position、grade分配权限下后，需要重新计算权限快照表
 * </P>
 */

public class RightHandler {
	/**
	 * Shared "system" logger; only the person method writes to it, on its rollback path.
	 */
	static Log log = null;
	static {
		log = LogFactory.getFactory().getInstance("system");
	}

	public RightHandler() {
	}

	public static void main(String[] args) {
	}

	/**
	 * 更新某个用户的权限，入参就是角色id
	 * 
	 * @param sysid
	 *            需要处理的系统id,
	 * @param roleids
	 *            当前最新的下属角色id
	 * @param personuuid
	 *            待分配的用户uuid
	 * @param con
	 *            当前事务
	 * @throws SQLException
	 * @throws DAOException
	 */
	public static void assignRole2Person(String sysid, String[] roleids,
			String personuuid, Connection con) throws SQLException,
			DAOException {

		// Only the roleid column of this result is read; the second placeholder is the system id,
		// so roles of other systems assigned to the same person are never touched.
		String sql = "select ro_role.roleid, ro_role.cnname from RO_ROLE, ro_personrole where ro_role.roleid=ro_personrole.roleid and ro_personrole.personuuid =? and ro_role.sysid=?";

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			synchronized (RightConstans.LOCK) {
			ps = con.prepareStatement(sql);
			ps.setString(1, personuuid);
			// A non-numeric sysid throws here, before auto-commit is switched off, so the catch
			// block below finds nothing to roll back and rethrows it as an SQLException.
			ps.setInt(2, Integer.parseInt(sysid));

			rs = ps.executeQuery();
			// Diff of stored against requested ids. Example: stored {1,2,3} and roleids {2,4}: 2
			// is taken out of the stored list, 4 goes to currentRoleids, leaving {1,3} to revoke
			// and {4} to add, while 2 is left as it is.
			List snapshootRoleids = new ArrayList();
			while (rs.next()) {
				snapshootRoleids.add(rs.getString("roleid"));
			}

			List currentRoleids = new ArrayList();
			// With null roleids nothing is added and every stored role stays in the revoke list,
			// so the call removes all of the target's roles in this system.
			if (roleids != null)
				for (int i = 0; i < roleids.length; i++) {
					// 如果在当前列表中已经有了，就删除当前列表，最后留下的就要需要删除的列表
					if (snapshootRoleids.contains(roleids[i])) {
						// List.remove(Object) drops only the first match; an id listed twice that
						// is already stored is removed on its first occurrence and then counted as
						// new on its second.
						snapshootRoleids.remove(roleids[i]);
					} else {
						// 其为新加入的，需要后面进行处理，这部分角色需要在当前系统号下的角色
						currentRoleids.add(roleids[i]);
					}
				}

			Role2PersonDAO role2PersonDAO = new Role2PersonDAO();
			role2PersonDAO.setConnection(con);
			RightShortcutDAO rightShortcutDAO = new RightShortcutDAO();
			rightShortcutDAO.setConnection(con);
			// This factory is only used for the batch delete of snapshot rows in the revoke loop.
			DAOFactory factory = new DAOFactory(con);
			// The lock taken above guards all five assign methods, so within this JVM only one snapshot
			// recomputation runs at a time. Auto-commit is switched off only inside the lock; the
			// catch block rolls back only while auto-commit is off.
				con.setAutoCommit(false);
				// 进行删除
				for (int i = 0; i < snapshootRoleids.size(); i++) {
					// Stored ids come back as strings and are turned into Integers for the DAOs; a
					// non-numeric id throws and rolls the whole transaction back.
					Integer roleid = new Integer(snapshootRoleids.get(i)
							.toString());

					// 删除关联关系
					role2PersonDAO.setPersonuuid(personuuid);
					role2PersonDAO.setRoleid(roleid);
					role2PersonDAO.delete();

					// The shortcut DAO is set with person, role and the person-origin flag "1"
					// before batchDelete runs, so those setters decide which snapshot rows go.
					factory.setDAO(rightShortcutDAO);
					rightShortcutDAO.setPersonUuid(personuuid);
					rightShortcutDAO.setRoleId(roleid);
					rightShortcutDAO.setFromPerson("1");
					factory.batchDelete();
				}

				// 进行新增
				for (int i = 0; i < currentRoleids.size(); i++) {
					Integer roleid = new Integer(currentRoleids.get(i)
							.toString());
					// The same assignment DAO is reused for every role; its setters overwrite the
					// previous iteration's values before each create.
					role2PersonDAO.setRoleid(roleid);
					role2PersonDAO.setPersonuuid(personuuid);
					role2PersonDAO.setCreatetime(new Timestamp(System
							.currentTimeMillis()));
					role2PersonDAO.create();

					// 生成快照
					RightShortcutDAO shortcutDAO = new RightShortcutDAO();
					shortcutDAO.setConnection(con);
					shortcutDAO.setRoleId(roleid);
					shortcutDAO.setFromPerson("1");
					shortcutDAO.setFromOrg("0");
					shortcutDAO.setFromPosition("0");
					shortcutDAO.setFromPositionGrade("0");
					shortcutDAO.setFromUserGroup("0");
					shortcutDAO.setPersonUuid(personuuid);
					shortcutDAO.setStoped("0");
					shortcutDAO.create();
					// The id read back after create is the key that ties the person relation row
					// to this snapshot row.
					Integer shortCutId = shortcutDAO.getId();

					RightShortcutPersonRelDAO personRelDAO = new RightShortcutPersonRelDAO();
					personRelDAO.setConnection(con);
					personRelDAO.setPersonUuid(personuuid);
					personRelDAO.setRightShortcutId(shortCutId);
					personRelDAO.create();
				}

				// One commit covers every delete and insert above, so a failure anywhere in
				// between leaves none of them applied.
				con.commit();
			}

		} catch (Throwable t) {
			t.printStackTrace();
			// Rollback runs only once auto-commit has been turned off; the original exception is
			// rethrown as an SQLException that carries only its message.
			if (!con.getAutoCommit()) {
				log.error("RightHandler|对用户分配权限失败，回滚");
				con.rollback();
			}
			throw new SQLException(t.getMessage());
		} finally {
			if (ps != null) {
				ps.close();
			}

			if (rs != null) {
				rs.close();
			}
			// Auto-commit is set back to true on every exit, whatever mode the connection was in
			// when the caller passed it.
			con.setAutoCommit(true);
		}

	}

	/**
	 * 更新某个机构的权限，入参就是角色id
	 * 
	 * @param roleids
	 *            当前最新的下属角角色id
	 * @param orguuid
	 *            待分配的机构uuid
	 * @param con
	 *            当前事务
	 * @throws SQLException
	 * @throws DAOException
	 */
	public static void assignRole2Org(String sysid, String[] roleids,
			String orguuid, Connection con) throws SQLException, DAOException {
		// Current roles of the org in this system; the same stored-against-requested diff as the
		// person method follows.
		String sql = "select ro_role.roleid, ro_role.cnname from RO_ROLE, ro_orgrole where ro_role.roleid=ro_orgrole.roleid and ro_orgrole.orguuid =? and ro_role.sysid=?";

		PreparedStatement ps = null;
		PreparedStatement resetPs = null;
		PreparedStatement selPs = null;
		ResultSet rs = null;
		ResultSet personRs = null;
		try {

			synchronized (RightConstans.LOCK) {
			ps = con.prepareStatement(sql);
			ps.setString(1, orguuid);
			ps.setInt(2, Integer.parseInt(sysid));

			rs = ps.executeQuery();
			List snapshootRoleids = new ArrayList();
			while (rs.next()) {
				snapshootRoleids.add(rs.getString("roleid"));
			}

			List currentRoleids = new ArrayList();
			if (roleids != null)
				for (int i = 0; i < roleids.length; i++) {
					// 如果在当前列表中已经有了，就删除当前列表，最后留下的就要需要删除的列表
					if (snapshootRoleids.contains(roleids[i])) {
						snapshootRoleids.remove(roleids[i]);
					} else {
						// 其为新加入的，需要后面进行处理，这部分角色需要在当前系统号下的角色
						currentRoleids.add(roleids[i]);
					}
				}

			Role2OrgDAO role2OrgDAO = new Role2OrgDAO();
			DAOFactory factory = new DAOFactory(con);
			factory.setDAO(role2OrgDAO);
			role2OrgDAO.setConnection(con);
			RightShortcutDAO rightShortcutDAO = new RightShortcutDAO();
			rightShortcutDAO.setConnection(con);
			StringBuffer deleteRoleIdBuf = new StringBuffer();
			// "-100" seeds the IN list so that every revoked id is appended after a comma; being
			// four characters long, it makes a length above 4 mean at least one id was added, e.g.
			// "-100,7,9".
			deleteRoleIdBuf.append("-100");
				con.setAutoCommit(false);
				// 进行删除
				for (int i = 0; i < snapshootRoleids.size(); i++) {
					Integer roleid = new Integer(snapshootRoleids.get(i)
							.toString());

					// 删除关联关系
					role2OrgDAO.setOrguuid(orguuid);
					role2OrgDAO.setRoleid(roleid);
					role2OrgDAO.delete();
					deleteRoleIdBuf.append(",").append(roleid);

				}

				// Skipped when nothing was revoked, so the snapshot delete runs only for real
				// removals.
				if (deleteRoleIdBuf.length() > 4) {
					// One statement drops every snapshot row that RO_RSC_ORG links to this org and
					// whose role was revoked; the ids in the list were parsed as integers in the
					// loop above.
					resetPs = con
							.prepareStatement("delete from RO_RIGHTSHORTCUT where exists (select 1 from RO_RSC_ORG where RO_RSC_ORG.RSCID=RO_RIGHTSHORTCUT.RSCID and RO_RSC_ORG.ORGUUID=?) and roleid in ("
									+ deleteRoleIdBuf.toString() + ")");
					resetPs.setString(1, orguuid);
					resetPs.executeUpdate();
				}

				// 进行新增
				for (int i = 0; i < currentRoleids.size(); i++) {
					Integer roleid = new Integer(currentRoleids.get(i)
							.toString());
					role2OrgDAO.setRoleid(roleid);
					role2OrgDAO.setOrguuid(orguuid);
					role2OrgDAO.setCreatetime(new Timestamp(System
							.currentTimeMillis()));
					role2OrgDAO.create();

				}

				// Only people whose account has deltag '0' receive snapshot rows.
				selPs = con
						.prepareStatement("select RO_ORGPERSON.PERSONUUID from RO_ORGPERSON, ro_personaccount where ro_personaccount.deltag='0' and ro_personaccount.personuuid = RO_ORGPERSON.personuuid and ORGUUID=?");
				selPs.setString(1, orguuid);
				personRs = selPs.executeQuery();
				while (personRs.next()) {
					String personuuid = personRs.getString("PERSONUUID");

					// 如果当前人在系统中存在，则对该人进行刷表处理 如果不存在，则不处理
					for (int i = 0; i < currentRoleids.size(); i++) {
						Integer roleid = new Integer(currentRoleids.get(i)
								.toString());

						// 生成快照
						RightShortcutDAO shortcutDAO = new RightShortcutDAO();
						shortcutDAO.setConnection(con);
						shortcutDAO.setRoleId(roleid);
						shortcutDAO.setFromPerson("0");
						shortcutDAO.setFromOrg("1");
						shortcutDAO.setFromPosition("0");
						shortcutDAO.setFromPositionGrade("0");
						shortcutDAO.setFromUserGroup("0");
						shortcutDAO.setPersonUuid(personuuid);
						shortcutDAO.setStoped("0");
						shortcutDAO.create();
						Integer shortCutId = shortcutDAO.getId();

						RightShortcutOrgRelDAO orgRelDAO = new RightShortcutOrgRelDAO();
						orgRelDAO.setConnection(con);
						orgRelDAO.setOrgUuid(orguuid);
						orgRelDAO.setRightShortcutId(shortCutId);
						// The relation row records that the snapshot row came from this org; the
						// revoke statement above finds snapshot rows through this link.
						orgRelDAO.create();
					}

				}

				// Commits the assignment changes, the snapshot deletes and all new snapshot rows
				// together.
				con.commit();
			}

		} catch (Exception t) {
			// Same rollback rule as the person method: only once auto-commit is off, then rethrown
			// as an SQLException.
			if (!con.getAutoCommit()) {
				con.rollback();
			}
			t.printStackTrace();
			throw new SQLException(t.getMessage());
		} finally {
			if (ps != null) {
				ps.close();
			}

			if (rs != null) {
				rs.close();
			}

			if (resetPs != null) {
				resetPs.close();
			}

			if (selPs != null) {
				selPs.close();
			}

			if (personRs != null) {
				personRs.close();
			}

			// Restores auto-commit on every exit.
			con.setAutoCommit(true);
		}

	}

	/**
	 * 更新某个岗位级别的权限，入参就是角色id
	 * 
	 * @param roleids
	 *            当前最新的下属角色id
	 * @param pgid
	 *            待分配的岗位级别id
	 * @param con
	 *            当前事务
	 * @throws SQLException
	 * @throws DAOException
	 */
	public static void assignRole2PositionGrade(String sysid, String[] roleids,
			String pgid, Connection con) throws SQLException, DAOException {

		// Position-grade version of the same flow; pgid is parsed as an int here and again
		// wherever it is used, so a non-numeric pgid fails on this line.
		String sql = "select ro_role.roleid, ro_role.cnname from RO_ROLE, RO_ROLEORGPOSITION where ro_role.roleid=RO_ROLEORGPOSITION.roleid and RO_ROLEORGPOSITION.PGID =? and ro_role.sysid=?";

		PreparedStatement ps = null;
		PreparedStatement resetPs = null;
		PreparedStatement selPs = null;
		ResultSet rs = null;
		ResultSet personRs = null;
		try {

			synchronized (RightConstans.LOCK) {
			ps = con.prepareStatement(sql);
			ps.setInt(1, Integer.parseInt(pgid));
			ps.setInt(2, Integer.parseInt(sysid));

			rs = ps.executeQuery();
			List snapshootRoleids = new ArrayList();
			while (rs.next()) {
				snapshootRoleids.add(rs.getString("roleid"));
			}

			List currentRoleids = new ArrayList();
			if (roleids != null)
				for (int i = 0; i < roleids.length; i++) {
					// 如果在当前列表中已经有了，就删除当前列表，最后留下的就要需要删除的列表
					if (snapshootRoleids.contains(roleids[i])) {
						snapshootRoleids.remove(roleids[i]);
					} else {
						// 其为新加入的，需要后面进行处理，这部分角色需要在当前系统号下的角色
						currentRoleids.add(roleids[i]);
					}
				}

			Role2PositionGradeDAO role2PositionGradeDAO = new Role2PositionGradeDAO();
			role2PositionGradeDAO.setConnection(con);
			RightShortcutDAO rightShortcutDAO = new RightShortcutDAO();
			rightShortcutDAO.setConnection(con);
			StringBuffer deleteRoleIdBuf = new StringBuffer();
			// Same "-100" seed and length-above-4 test as in the org method.
			deleteRoleIdBuf.append("-100");
				con.setAutoCommit(false);
				// 进行删除
				for (int i = 0; i < snapshootRoleids.size(); i++) {
					Integer roleid = new Integer(snapshootRoleids.get(i)
							.toString());

					// 删除关联关系
					role2PositionGradeDAO.setPgid(new Integer(pgid));
					role2PositionGradeDAO.setRoleid(roleid);
					role2PositionGradeDAO.delete();
					deleteRoleIdBuf.append(",").append(roleid);

				}

				if (deleteRoleIdBuf.length() > 4) {
					// Removes snapshot rows linked through RO_RSC_POSTIONGRADE to this grade whose
					// role was revoked.
					resetPs = con
							.prepareStatement("delete from RO_RIGHTSHORTCUT where exists (select 1 from RO_RSC_POSTIONGRADE where RO_RSC_POSTIONGRADE.RSCID=RO_RIGHTSHORTCUT.RSCID and RO_RSC_POSTIONGRADE.PGID=?) and roleid in ("
									+ deleteRoleIdBuf.toString() + ")");
					resetPs.setInt(1, Integer.parseInt(pgid));
					resetPs.executeUpdate();
				}

				// 进行新增
				for (int i = 0; i < currentRoleids.size(); i++) {
					Integer roleid = new Integer(currentRoleids.get(i)
							.toString());
					role2PositionGradeDAO.setRoleid(roleid);
					role2PositionGradeDAO.setPgid(new Integer(pgid));
					role2PositionGradeDAO.setCreatetime(new Timestamp(System
							.currentTimeMillis()));
					role2PositionGradeDAO.create();

				}

				// The userid column is selected but only PERSONUUID is read; only accounts with
				// deltag '0' count.
				selPs = con
						.prepareStatement("select RO_PERSONPOSITIONGRADE.PERSONUUID, ro_personaccount.userid from RO_PERSONPOSITIONGRADE, ro_personaccount where pgid=? and ro_personaccount.deltag='0' and ro_personaccount.personuuid=RO_PERSONPOSITIONGRADE.PERSONUUID");
				selPs.setInt(1, Integer.parseInt(pgid));
				personRs = selPs.executeQuery();
				while (personRs.next()) {
					String personuuid = personRs.getString("PERSONUUID");

					// 如果当前人在系统中存在，则对该人进行刷表处理 如果不存在，则不处理
					for (int i = 0; i < currentRoleids.size(); i++) {
						Integer roleid = new Integer(currentRoleids.get(i)
								.toString());

						// 生成快照
						RightShortcutDAO shortcutDAO = new RightShortcutDAO();
						shortcutDAO.setConnection(con);
						shortcutDAO.setRoleId(roleid);
						shortcutDAO.setFromPerson("0");
						shortcutDAO.setFromOrg("0");
						shortcutDAO.setFromPosition("0");
						// The grade-origin flag is the only one set to "1".
						shortcutDAO.setFromPositionGrade("1");
						shortcutDAO.setFromUserGroup("0");
						shortcutDAO.setPersonUuid(personuuid);
						shortcutDAO.setStoped("0");
						shortcutDAO.create();
						Integer shortCutId = shortcutDAO.getId();

						RightShortcutPositionGradeRelDAO positionGradeRelDAO = new RightShortcutPositionGradeRelDAO();
						positionGradeRelDAO.setConnection(con);
						positionGradeRelDAO.setPositionGradeId(new Integer(
								pgid));
						positionGradeRelDAO.setRightShortcutId(shortCutId);
						positionGradeRelDAO.create();
					}
				}

				// Single commit for the whole grade update.
				con.commit();
			}

		} catch (Exception t) {
			t.printStackTrace();
			if (!con.getAutoCommit()) {
				con.rollback();
			}
			throw new SQLException(t.getMessage());
		} finally {
			if (ps != null) {
				ps.close();
			}

			if (rs != null) {
				rs.close();
			}

			if (resetPs != null) {
				resetPs.close();
			}

			if (selPs != null) {
				selPs.close();
			}

			if (personRs != null) {
				personRs.close();
			}

			con.setAutoCommit(true);
		}

	}

	/**
	 * 更新某个岗位的权限，入参就是角色id
	 * 
	 * @param roleids
	 *            当前最新的下属角色id
	 * @param pcode
	 *            待分配的岗位ID
	 * @param con
	 *            当前事务
	 * @throws SQLException
	 * @throws DAOException
	 */
	public static void assignRole2Position(String sysid, String[] roleids,
			String pcode, Connection con) throws SQLException, DAOException {

		// Position version of the flow; pcode is bound as a string throughout.
		String sql = "select ro_role.roleid, ro_role.cnname from RO_ROLE, RO_POSITION_ROLE where ro_role.roleid=RO_POSITION_ROLE.roleid and RO_POSITION_ROLE.PCODE =? and ro_role.sysid=?";

		PreparedStatement ps = null;
		PreparedStatement resetPs = null;
		PreparedStatement selPs = null;
		ResultSet rs = null;
		ResultSet personRs = null;
		try {

			synchronized (RightConstans.LOCK) {
			ps = con.prepareStatement(sql);
			ps.setString(1, pcode);
			ps.setInt(2, Integer.parseInt(sysid));

			rs = ps.executeQuery();
			List snapshootRoleids = new ArrayList();
			while (rs.next()) {
				snapshootRoleids.add(rs.getString("roleid"));
			}

			List currentRoleids = new ArrayList();
			if (roleids != null)
				for (int i = 0; i < roleids.length; i++) {
					// 如果在当前列表中已经有了，就删除当前列表，最后留下的就要需要删除的列表
					if (snapshootRoleids.contains(roleids[i])) {
						snapshootRoleids.remove(roleids[i]);
					} else {
						// 其为新加入的，需要后面进行处理，这部分角色需要在当前系统号下的角色
						currentRoleids.add(roleids[i]);
					}
				}

			Role2PositionDAO role2PositionDAO = new Role2PositionDAO();
			role2PositionDAO.setConnection(con);
			RightShortcutDAO rightShortcutDAO = new RightShortcutDAO();
			rightShortcutDAO.setConnection(con);
			StringBuffer deleteRoleIdBuf = new StringBuffer();
			// Same seeded IN list as the org method; "-100" alone means nothing was revoked.
			deleteRoleIdBuf.append("-100");
				con.setAutoCommit(false);
				// 进行删除
				for (int i = 0; i < snapshootRoleids.size(); i++) {
					Integer roleid = new Integer(snapshootRoleids.get(i)
							.toString());

					// 删除关联关系
					role2PositionDAO.setPcode(pcode);
					role2PositionDAO.setRoleid(roleid);
					role2PositionDAO.delete();
					deleteRoleIdBuf.append(",").append(roleid);

				}

				if (deleteRoleIdBuf.length() > 4) {
					// Removes snapshot rows linked through RO_RSC_POSITION to this position for
					// the revoked roles.
					resetPs = con
							.prepareStatement("delete from RO_RIGHTSHORTCUT where exists (select 1 from RO_RSC_POSITION where RO_RSC_POSITION.RSCID=RO_RIGHTSHORTCUT.RSCID and RO_RSC_POSITION.pcode=?) and roleid in ("
									+ deleteRoleIdBuf.toString() + ")");
					resetPs.setString(1, pcode);
					resetPs.executeUpdate();
				}

				// 进行新增
				for (int i = 0; i < currentRoleids.size(); i++) {
					Integer roleid = new Integer(currentRoleids.get(i)
							.toString());
					role2PositionDAO.setRoleid(roleid);
					role2PositionDAO.setPcode(pcode);
					role2PositionDAO.setCreatetime(new Timestamp(System
							.currentTimeMillis()));
					role2PositionDAO.create();

				}

				// People holding the position with an active account (deltag '0') receive the new
				// snapshot rows.
				selPs = con
						.prepareStatement("select RO_PERSON_POSITION.PERSONUUID, ro_personaccount.userid from RO_PERSON_POSITION, ro_personaccount where pcode=? and ro_personaccount.deltag='0' and ro_personaccount.personuuid=RO_PERSON_POSITION.PERSONUUID");
				selPs.setString(1, pcode);
				personRs = selPs.executeQuery();
				while (personRs.next()) {
					String personuuid = personRs.getString("PERSONUUID");

					// 如果当前人在系统中存在，则对该人进行刷表处理 如果不存在，则不处理
					for (int i = 0; i < currentRoleids.size(); i++) {
						Integer roleid = new Integer(currentRoleids.get(i)
								.toString());

						// 生成快照
						RightShortcutDAO shortcutDAO = new RightShortcutDAO();
						shortcutDAO.setConnection(con);
						shortcutDAO.setRoleId(roleid);
						shortcutDAO.setFromPerson("0");
						shortcutDAO.setFromOrg("0");
						// The position-origin flag is the only one set to "1".
						shortcutDAO.setFromPosition("1");
						shortcutDAO.setFromPositionGrade("0");
						shortcutDAO.setFromUserGroup("0");
						shortcutDAO.setPersonUuid(personuuid);
						shortcutDAO.setStoped("0");
						shortcutDAO.create();
						Integer shortCutId = shortcutDAO.getId();

						RightShortcutPositionRelDAO positionRelDAO = new RightShortcutPositionRelDAO();
						positionRelDAO.setConnection(con);
						positionRelDAO.setCode(pcode);
						positionRelDAO.setRightShortcutId(shortCutId);
						positionRelDAO.create();
					}
				}

				// Single commit for the whole position update.
				con.commit();
			}

		} catch (Exception t) {
			if (!con.getAutoCommit()) {
				con.rollback();
			}
			t.printStackTrace();
			throw new SQLException(t.getMessage());
		} finally {
			if (ps != null) {
				ps.close();
			}

			if (rs != null) {
				rs.close();
			}

			if (resetPs != null) {
				resetPs.close();
			}

			if (selPs != null) {
				selPs.close();
			}

			if (personRs != null) {
				personRs.close();
			}

			con.setAutoCommit(true);
		}

	}

	/**
	 * 更新某个用户组的权限，入参就是角色id
	 * 
	 * @param roleids
	 *            当前最新的下属角色id
	 * @param groupid
	 *            待分配的用户组
	 * @param con
	 *            当前事务
	 * @throws SQLException
	 * @throws DAOException
	 */
	public static void assignRole2UserGroupServlet(String sysid,
			String[] roleids, String groupid, Connection con)
			throws SQLException, DAOException {

		// Parsed before the try block, so a non-numeric groupid fails as a NumberFormatException,
		// not as the SQLException the other inputs become.
		Integer groupid_int = new Integer(groupid);

		String sql = "select ro_role.roleid, ro_role.cnname from RO_ROLE, RO_GRPROLE where ro_role.roleid=RO_GRPROLE.roleid and RO_GRPROLE.grpid =? and ro_role.sysid=?";

		PreparedStatement ps = null;
		PreparedStatement resetPs = null;
		PreparedStatement selPs = null;
		ResultSet rs = null;
		ResultSet personRs = null;
		try {

			synchronized (RightConstans.LOCK) {
			ps = con.prepareStatement(sql);
			ps.setInt(1, groupid_int.intValue());
			ps.setInt(2, Integer.parseInt(sysid));

			rs = ps.executeQuery();
			List snapshootRoleids = new ArrayList();
			while (rs.next()) {
				snapshootRoleids.add(rs.getString("roleid"));
			}

			List currentRoleids = new ArrayList();
			if (roleids != null)
				for (int i = 0; i < roleids.length; i++) {
					// 如果在当前列表中已经有了，就删除当前列表，最后留下的就要需要删除的列表
					if (snapshootRoleids.contains(roleids[i])) {
						snapshootRoleids.remove(roleids[i]);
					} else {
						// 其为新加入的，需要后面进行处理，这部分角色需要在当前系统号下的角色
						currentRoleids.add(roleids[i]);
					}
				}

			Role2UserGroupDAO role2UserGroupDAO = new Role2UserGroupDAO();
			role2UserGroupDAO.setConnection(con);
			RightShortcutDAO rightShortcutDAO = new RightShortcutDAO();
			rightShortcutDAO.setConnection(con);
			StringBuffer deleteRoleIdBuf = new StringBuffer();
			// Same seeded IN list and length test as the other group-type methods.
			deleteRoleIdBuf.append("-100");
				con.setAutoCommit(false);
				// 进行删除
				for (int i = 0; i < snapshootRoleids.size(); i++) {
					Integer roleid = new Integer(snapshootRoleids.get(i)
							.toString());

					// 删除关联关系
					role2UserGroupDAO.setGrpid(groupid_int);
					role2UserGroupDAO.setRoleid(roleid);
					role2UserGroupDAO.delete();
					deleteRoleIdBuf.append(",").append(roleid);

				}

				if (deleteRoleIdBuf.length() > 4) {
					// Removes snapshot rows linked through RO_RSC_USERGROUP to this group for the
					// revoked roles.
					resetPs = con
							.prepareStatement("delete from RO_RIGHTSHORTCUT where exists (select 1 from RO_RSC_USERGROUP where RO_RSC_USERGROUP.RSCID=RO_RIGHTSHORTCUT.RSCID and RO_RSC_USERGROUP.groupid=?) and roleid in ("
									+ deleteRoleIdBuf.toString() + ")");
					resetPs.setInt(1, groupid_int.intValue());
					resetPs.executeUpdate();
				}

				// 进行新增
				for (int i = 0; i < currentRoleids.size(); i++) {
					Integer roleid = new Integer(currentRoleids.get(i)
							.toString());
					role2UserGroupDAO.setRoleid(roleid);
					role2UserGroupDAO.setGrpid(groupid_int);
					role2UserGroupDAO.setCreatetime(new Timestamp(System
							.currentTimeMillis()));
					role2UserGroupDAO.create();

				}

				// Active members of the group (deltag '0') receive one snapshot row per new role.
				selPs = con
						.prepareStatement("select RO_GRPUSER.PERSONUUID, ro_personaccount.userid from RO_GRPUSER, ro_personaccount where grpid=? and ro_personaccount.deltag='0' and ro_personaccount.personuuid=RO_GRPUSER.PERSONUUID");
				selPs.setInt(1, groupid_int.intValue());
				personRs = selPs.executeQuery();
				while (personRs.next()) {
					String personuuid = personRs.getString("PERSONUUID");

					// 如果当前人在系统中存在，则对该人进行刷表处理 如果不存在，则不处理
					for (int i = 0; i < currentRoleids.size(); i++) {
						Integer roleid = new Integer(currentRoleids.get(i)
								.toString());

						// 生成快照
						RightShortcutDAO shortcutDAO = new RightShortcutDAO();
						shortcutDAO.setConnection(con);
						shortcutDAO.setRoleId(roleid);
						shortcutDAO.setFromPerson("0");
						shortcutDAO.setFromOrg("0");
						shortcutDAO.setFromPosition("0");
						shortcutDAO.setFromPositionGrade("0");
						// The user-group-origin flag is the only one set to "1".
						shortcutDAO.setFromUserGroup("1");
						shortcutDAO.setPersonUuid(personuuid);
						shortcutDAO.setStoped("0");
						shortcutDAO.create();
						Integer shortCutId = shortcutDAO.getId();

						RightShortcutUserGroupRelDAO userGroupRelDAO = new RightShortcutUserGroupRelDAO();
						userGroupRelDAO.setConnection(con);
						userGroupRelDAO.setGroupId(groupid_int);
						userGroupRelDAO.setRightShortcutId(shortCutId);
						userGroupRelDAO.create();
					}

				}

				// Single commit for the whole group update.
				con.commit();
			}

		} catch (Exception t) {
			// Rollback only once auto-commit is off; the failure is rethrown as an SQLException
			// with its message.
			if (!con.getAutoCommit()) {
				con.rollback();
			}
			t.printStackTrace();
			throw new SQLException(t.getMessage());

		} finally {
			if (ps != null) {
				ps.close();
			}

			if (rs != null) {
				rs.close();
			}

			if (resetPs != null) {
				resetPs.close();
			}

			if (selPs != null) {
				selPs.close();
			}

			if (personRs != null) {
				personRs.close();
			}

			con.setAutoCommit(true);
		}

	}

}
