package com.bralalio.resourceone.sdkimpl.right;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.right.dao.RightShortcutDAO;
import com.bralalio.resourceone.right.dao.RightShortcutPersonRelDAO;
import com.bralalio.resourceone.right.dao.Role2PersonDAO;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleRightDAO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityException;
import com.bralalio.resourceone.sdk.framework.Person;
import com.bralalio.resourceone.sdk.right.AppRole;
import com.bralalio.resourceone.sdk.right.Module;
import com.bralalio.resourceone.sdk.right.ModuleResource;
import com.bralalio.resourceone.sdk.right.RightException;
import com.bralalio.resourceone.sdk.right.RightManager;
import com.bralalio.resourceone.sdk.right.Role;
import com.bralalio.resourceone.sdkimpl.framework.EntityDBException;
import com.bralalio.resourceone.sdkimpl.framework.FrameUtil;
import com.bralalio.resourceone.util.UrlExpProcessor;
import com.bralalio.ro.framework.org.person.dao.SdkPersonSearchDAO;
import com.bralalio.ro.framework.org.person.model.SdkPersonSearchVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * RightManager over the role and right tables.
 * <p>
 * A person holds a role when RO_RIGHTSHORTCUT links them (however the grant came: person, org,
 * position, grade or group) and the link is not stopped (STOPED '1'), unless RO_ROLEDISABLE suspends
 * that role for the person in the role's subsystem at this moment. A role grants the module resources
 * of RO_ROLERIGHT and the resource actions of RO_ROLERIGHTMATRIX, unless RO_RIGHTDISABLE suspends the
 * resource for the person at this moment. Subsystem roles (RO_ROLE) answer to application roles
 * (RO_APPROLE) of the same ROLECODE.
 * <p>
 * Methods without a person act for the logged-in user of the Context (its person and current
 * subsystem) and fail when there is none. Connections come from the Context and are closed when it
 * hands out its own. Values are bound as parameters.
 */
public class DBRightManager extends RightManager {
	private static final Log log = LogFactory.getFactory().getInstance(DBRightManager.class);

	/** hasAppRight type: the role code must be equal. */
	public static final int EXACT = 0;

	/** Holders of a role: S is RO_RIGHTSHORTCUT, R is RO_ROLE; two "now" parameters. */
	private static final String ROLE_HELD = " S.ROLEID = R.ROLEID AND (S.STOPED IS NULL OR S.STOPED <> '1')"
		+ " AND NOT EXISTS (SELECT 1 FROM RO_ROLEDISABLE D WHERE D.ROLEID = R.ROLEID AND D.PERSONUUID = S.PERSONUUID"
		+ " AND D.SYSID = R.SYSID AND D.STARTTIME <= ? AND (D.ENDTIME IS NULL OR D.ENDTIME >= ?))";

	/** Resource M not suspended for the holder; two "now" parameters. */
	private static final String RES_OPEN = " AND NOT EXISTS (SELECT 1 FROM RO_RIGHTDISABLE E WHERE E.RESUUID = M.RESUUID"
		+ " AND E.PERSONUUID = S.PERSONUUID AND E.SYSID = R.SYSID AND E.STARTTIME <= ? AND (E.ENDTIME IS NULL OR E.ENDTIME >= ?))";

	/** Resources M granted through G (RO_ROLERIGHT) to a held role. */
	private static final String RES_GRANTED = " FROM RO_MODULERES M, RO_ROLERIGHT G, RO_RIGHTSHORTCUT S, RO_ROLE R"
		+ " WHERE G.RESUUID = M.RESUUID AND S.ROLEID = G.ROLEID AND" + ROLE_HELD + RES_OPEN;

	/** Actions A of resources M granted through G (RO_ROLERIGHTMATRIX) to a held role. */
	private static final String ACT_GRANTED = " FROM RO_MODULERES M, RO_RESACT A, RO_ROLERIGHTMATRIX G, RO_RIGHTSHORTCUT S, RO_ROLE R"
		+ " WHERE A.RESUUID = M.RESUUID AND G.RESUUID = M.RESUUID AND G.ACTID = A.ACTID AND S.ROLEID = G.ROLEID AND"
		+ ROLE_HELD + RES_OPEN;

	private static final String ROLE_COLUMNS = "R.ROLEID, R.SYSID, R.CNNAME, R.ROLEDESC, R.STATUS, R.CREATETIME,"
		+ " R.SEQUENCENO, R.CREATEBY, R.ROLECODE";

	private static final String APPROLE_COLUMNS = "AR.APPROLEUUID, AR.APPUUID, AR.APPNAME, AR.ROLENAME, AR.ROLECODE,"
		+ " AR.ROLEDESC, AR.CREATETIME, AR.SEQUENCENO, AR.CREATEBY";

	private static final String RES_COLUMNS = "M.RESUUID, M.MUUID, M.RESOURCECODE, M.CNNAME, M.MEMO, M.CREATETIME,"
		+ " M.VERSION, M.RESURL, M.RESPARENTUUID, M.RESOURCELEVELCODE, M.STATUS, M.ENTRYFLAG, M.SERIALINDEX, M.FENTRYFLAG";

	private static final String MODULE_COLUMNS = "MO.MUUID, MO.CNNAME, MO.ENNAME, MO.NAVURL, MO.SERIALINDEX, MO.ENABLED,"
		+ " MO.NEEDRIGHT, MO.ADMINFLAG, MO.MEMO";

	/** Reads one result row into an object. */
	private interface Row {
		Object read(ResultSet rs) throws SQLException;
	}

	private static final Row FIRST = new Row() {
		public Object read(ResultSet rs) throws SQLException {
			return rs.getString(1);
		}
	};

	private static final Row ROLE = new Row() {
		public Object read(ResultSet rs) throws SQLException {
			Role role = new Role();
			role.setRoleid(integer(rs, 1));
			role.setSysid(integer(rs, 2));
			role.setCnname(rs.getString(3));
			role.setRoledesc(rs.getString(4));
			role.setStatus(rs.getString(5));
			role.setCreatetime(rs.getTimestamp(6));
			role.setSequenceno(integer(rs, 7));
			role.setCreateby(rs.getString(8));
			role.setRolecode(rs.getString(9));
			return role;
		}
	};

	private static final Row APPROLE = new Row() {
		public Object read(ResultSet rs) throws SQLException {
			AppRole role = new AppRole();
			role.setApproleuuid(rs.getString(1));
			role.setAppuuid(rs.getString(2));
			role.setAppname(rs.getString(3));
			role.setRolename(rs.getString(4));
			role.setRolecode(rs.getString(5));
			role.setRoledesc(rs.getString(6));
			role.setCreatetime(rs.getTimestamp(7));
			role.setSequenceno(integer(rs, 8));
			role.setCreateby(rs.getString(9));
			return role;
		}
	};

	private static final Row RESOURCE = new Row() {
		public Object read(ResultSet rs) throws SQLException {
			ModuleResource res = new ModuleResource(rs.getString(1));
			res.setMuuid(rs.getString(2));
			res.setResourcecode(rs.getString(3));
			res.setCnname(rs.getString(4));
			res.setMemo(rs.getString(5));
			res.setCreatetime(rs.getTimestamp(6));
			res.setVersion(rs.getString(7));
			res.setResurl(rs.getString(8));
			res.setResparentuuid(rs.getString(9));
			res.setResourcelevelcode(rs.getString(10));
			res.setStatus(rs.getString(11));
			res.setEntryflag(rs.getString(12));
			res.setSerialIndex(integer(rs, 13));
			res.setFunctionEntryFlag(rs.getString(14));
			return res;
		}
	};

	private static final Row MODULE = new Row() {
		public Object read(ResultSet rs) throws SQLException {
			Module module = new Module();
			module.setMuuid(rs.getString(1));
			module.setCnname(rs.getString(2));
			module.setEnname(rs.getString(3));
			module.setNavurl(rs.getString(4));
			module.setSerialindex(integer(rs, 5));
			module.setEnabled(integer(rs, 6));
			module.setNeedright(integer(rs, 7));
			module.setAdminflag(integer(rs, 8));
			module.setMemo(rs.getString(9));
			return module;
		}
	};

	// ---- rights of resources and actions

	public boolean hasRight(String resourceCode) throws RightException {
		UserInfo user = loginUser();
		return exists("SELECT 1" + RES_GRANTED + holderCondition(user.getSysId()) + " AND M.RESOURCECODE = ?",
			holder(user.getPersonUuid(), user.getSysId(), true), resourceCode);
	}

	public boolean hasRight(String resourceUuid, Integer sysId, String personUuid) throws RightException {
		return exists("SELECT 1" + RES_GRANTED + holderCondition(sysId) + " AND M.RESUUID = ?",
			holder(personUuid, sysId, true), resourceUuid);
	}

	/** Whether the person has a right to a resource whose URL matches the expression (see UrlExpProcessor). */
	public boolean hasRight(String urlExp, String personuuid) throws RightException {
		List urls = list("SELECT DISTINCT M.RESURL" + RES_GRANTED + holderCondition(null),
			holder(personuuid, null, true), null, FIRST);
		UrlExpProcessor exp = new UrlExpProcessor(urlExp);
		for (Iterator it = urls.iterator(); it.hasNext();) {
			if (exp.match((String) it.next())) {
				return true;
			}
		}
		return false;
	}

	public boolean hasActRight(String resurl, String actcode) throws RightException {
		UserInfo user = loginUser();
		return exists("SELECT 1" + ACT_GRANTED + holderCondition(user.getSysId()) + " AND M.RESURL = ? AND A.ACTCODE = ?",
			holder(user.getPersonUuid(), user.getSysId(), true), resurl, actcode);
	}

	public boolean hasActRightByCode(String resourcecode, String actcode) throws RightException {
		UserInfo user = loginUser();
		return exists("SELECT 1" + ACT_GRANTED + holderCondition(user.getSysId()) + " AND M.RESOURCECODE = ? AND A.ACTCODE = ?",
			holder(user.getPersonUuid(), user.getSysId(), true), resourcecode, actcode);
	}

	/** The codes (String) of the logged-in user's actions on the resource of that URL. */
	public List getActRightsByResource(String resurl) throws RightException {
		UserInfo user = loginUser();
		return list("SELECT DISTINCT A.ACTCODE" + ACT_GRANTED + holderCondition(user.getSysId()) + " AND M.RESURL = ?",
			holder(user.getPersonUuid(), user.getSysId(), true), new Object[] {resurl}, FIRST);
	}

	/** The codes (String) of the logged-in user's actions on the resources whose URL begins with resurl (all when null). */
	public List getActRights(String resurl) throws RightException {
		UserInfo user = loginUser();
		return list("SELECT DISTINCT A.ACTCODE" + ACT_GRANTED + holderCondition(user.getSysId()) + " AND M.RESURL LIKE ?",
			holder(user.getPersonUuid(), user.getSysId(), true), new Object[] {(resurl == null ? "" : resurl) + "%"}, FIRST);
	}

	// ---- roles

	/**
	 * Whether the person holds, in the subsystem, a role whose code is roleCode (type EXACT) or
	 * begins with it (any other type: the roles of all levels of the application roleCode).
	 */
	public boolean hasAppRight(String roleCode, int type, String personUuid, Integer sysId) throws RightException {
		return exists("SELECT 1 FROM RO_RIGHTSHORTCUT S, RO_ROLE R WHERE" + ROLE_HELD + holderCondition(sysId)
			+ (type == EXACT ? " AND R.ROLECODE = ?" : " AND R.ROLECODE LIKE ?"),
			holder(personUuid, sysId, false), type == EXACT ? roleCode : roleCode + "%");
	}

	/** As hasAppRight in any subsystem. */
	public boolean hasAppRight(String roleCode, int type, String personUuid) throws RightException {
		return hasAppRight(roleCode, type, personUuid, null);
	}

	public List getSysRoles(Integer sysid) throws RightException {
		return list("SELECT " + ROLE_COLUMNS + " FROM RO_ROLE R WHERE R.SYSID = ? ORDER BY R.SEQUENCENO, R.ROLEID",
			new Object[0], new Object[] {sysid}, ROLE);
	}

	public List getSysRolesByPerson(Person user, Integer sysid) throws RightException {
		return list("SELECT DISTINCT " + ROLE_COLUMNS + " FROM RO_RIGHTSHORTCUT S, RO_ROLE R WHERE" + ROLE_HELD
			+ holderCondition(sysid), holder(person(user), sysid, false), null, ROLE);
	}

	/** The application roles whose code is that of a role the person holds. */
	public List getRoleByPerson(Person user) throws RightException {
		return list("SELECT " + APPROLE_COLUMNS + " FROM RO_APPROLE AR WHERE AR.ROLECODE IN (SELECT R.ROLECODE"
			+ " FROM RO_RIGHTSHORTCUT S, RO_ROLE R WHERE" + ROLE_HELD + holderCondition(null) + ") ORDER BY AR.SEQUENCENO",
			holder(person(user), null, false), null, APPROLE);
	}

	/** The person's application roles, and as AppRoles the held roles of other codes. */
	public List findAppRolesByPerson(Person user) throws RightException {
		List roles = getRoleByPerson(user);
		return union(roles, getSysRolesByPerson(user, null));
	}

	/** The application roles of that code, and as AppRoles the roles of that code in the subsystem. */
	public List findAppRolesByRoleCode(String roleCode, int sysid) throws RightException {
		List roles = list("SELECT " + APPROLE_COLUMNS + " FROM RO_APPROLE AR WHERE AR.ROLECODE = ?",
			new Object[0], new Object[] {roleCode}, APPROLE);
		return union(roles, list("SELECT " + ROLE_COLUMNS + " FROM RO_ROLE R WHERE R.ROLECODE = ? AND R.SYSID = ?",
			new Object[0], new Object[] {roleCode, new Integer(sysid)}, ROLE));
	}

	public boolean hasRoleRight(Person user, AppRole role, Integer sysid) throws RightException {
		return exists("SELECT 1 FROM RO_RIGHTSHORTCUT S, RO_ROLE R WHERE" + ROLE_HELD + holderCondition(sysid)
			+ " AND R.ROLECODE = ?", holder(person(user), sysid, false), code(role));
	}

	public AppRole findAppRoleByKey(AppRole role) throws RightException {
		List roles = list("SELECT " + APPROLE_COLUMNS + " FROM RO_APPROLE AR WHERE AR.APPROLEUUID = ?",
			new Object[0], new Object[] {role.getApproleuuid()}, APPROLE);
		return roles.isEmpty() ? null : (AppRole) roles.get(0);
	}

	public Role findSysRoleByKey(Role role) throws RightException {
		List roles = list("SELECT " + ROLE_COLUMNS + " FROM RO_ROLE R WHERE R.ROLEID = ?",
			new Object[0], new Object[] {role.getRoleid()}, ROLE);
		return roles.isEmpty() ? null : (Role) roles.get(0);
	}

	// ---- holders of roles

	/** The persons holding a role of the application role's code, in any subsystem. */
	public List findPrivilegedPersons(AppRole role) throws RightException {
		return findPrivilegedPersons(role, null);
	}

	/** The persons holding a role of the application role's code in the subsystem (any when null). */
	public List findPrivilegedPersons(AppRole role, Integer sysid) throws RightException {
		return persons("SELECT DISTINCT S.PERSONUUID FROM RO_RIGHTSHORTCUT S, RO_ROLE R WHERE" + ROLE_HELD
			+ (sysid == null ? "" : " AND R.SYSID = ?") + " AND R.ROLECODE = ?",
			sysid == null ? afterNow(new Object[] {code(role)}) : afterNow(new Object[] {sysid, code(role)}));
	}

	public List findPrivilegedPersons(Role role) throws RightException {
		return persons("SELECT DISTINCT S.PERSONUUID FROM RO_RIGHTSHORTCUT S, RO_ROLE R WHERE" + ROLE_HELD
			+ " AND R.ROLEID = ?", afterNow(new Object[] {roleId(role)}));
	}

	/** Grants the role to the person directly (RO_PERSONROLE and its RO_RIGHTSHORTCUT row); once only. */
	public void assignRoleToPerson(Role role, Person user) throws RightException {
		Integer roleid = roleId(role);
		String person = person(user);
		Connection conn = open();
		try {
			if (exists(conn, "SELECT 1 FROM RO_PERSONROLE WHERE ROLEID = ? AND PERSONUUID = ?", new Object[] {roleid, person})) {
				return;
			}
			boolean auto = begin(conn);
			try {
				Role2PersonDAO grant = new Role2PersonDAO();
				grant.setConnection(conn);
				grant.setRoleid(roleid);
				grant.setPersonuuid(person);
				grant.setCreatetime(new Timestamp(System.currentTimeMillis()));
				grant.create();
				RightShortcutDAO shortcut = new RightShortcutDAO();
				shortcut.setConnection(conn);
				shortcut.setRoleId(roleid);
				shortcut.setPersonUuid(person);
				shortcut.setFromPerson("1");
				shortcut.setFromOrg("0");
				shortcut.setFromPosition("0");
				shortcut.setFromPositionGrade("0");
				shortcut.setFromUserGroup("0");
				shortcut.setStoped("0");
				shortcut.create();
				RightShortcutPersonRelDAO rel = new RightShortcutPersonRelDAO();
				rel.setConnection(conn);
				rel.setRightShortcutId(shortcut.getId());
				rel.setPersonUuid(person);
				rel.create();
				end(conn, auto, true);
			} catch (DAOException e) {
				end(conn, auto, false);
				throw failed(e);
			}
		} catch (SQLException e) {
			throw failed(e);
		} finally {
			close(conn);
		}
	}

	/** Takes back the person's direct grant of the role; grants through org, position, grade or group stay. */
	public void removeRoleFromPerson(Role role, Person user) throws RightException {
		Object[] key = {roleId(role), person(user)};
		update(new String[] {
			"DELETE FROM RO_RSC_PERSON WHERE RSCID IN (SELECT RSCID FROM RO_RIGHTSHORTCUT WHERE ROLEID = ?"
				+ " AND PERSONUUID = ? AND FROMPERSON = '1')",
			"DELETE FROM RO_RIGHTSHORTCUT WHERE ROLEID = ? AND PERSONUUID = ? AND FROMPERSON = '1'",
			"DELETE FROM RO_PERSONROLE WHERE ROLEID = ? AND PERSONUUID = ?"}, key);
	}

	// ---- roles and their resources

	/** Grants the module resource to the role (RO_ROLERIGHT); once only. */
	public void assignModuleResToRole(ModuleResource module, Role role) throws RightException {
		Integer roleid = roleId(role);
		Connection conn = open();
		try {
			if (exists(conn, "SELECT 1 FROM RO_ROLERIGHT WHERE ROLEID = ? AND RESUUID = ?",
				new Object[] {roleid, module.getResuuid()})) {
				return;
			}
			RoleRightDAO right = new RoleRightDAO();
			right.setConnection(conn);
			right.setRoleid(new Long(roleid.longValue()));
			right.setResuuid(module.getResuuid());
			right.setCreatetime(new java.sql.Date(System.currentTimeMillis()));
			right.create();
		} catch (SQLException e) {
			throw failed(e);
		} catch (DAOException e) {
			throw failed(e);
		} finally {
			close(conn);
		}
	}

	/** Takes the module resource, with its actions, from the role. */
	public void removeModuleResFromRole(ModuleResource module, Role role) throws RightException {
		update(new String[] {"DELETE FROM RO_ROLERIGHTMATRIX WHERE ROLEID = ? AND RESUUID = ?",
			"DELETE FROM RO_ROLERIGHT WHERE ROLEID = ? AND RESUUID = ?"}, new Object[] {roleId(role), module.getResuuid()});
	}

	/** Creates the role (RO_ROLE) and returns its new id. */
	public Integer createRole(Role role) throws RightException {
		Connection conn = open();
		try {
			RoleDAO dao = new RoleDAO(conn);
			fill(dao, role);
			if (role.getCreatetime() == null) {
				dao.setCreatetime(new Timestamp(System.currentTimeMillis()));
			}
			dao.create();
			role.setRoleid(dao.getRoleid());
			return dao.getRoleid();
		} catch (DAOException e) {
			throw failed(e);
		} finally {
			close(conn);
		}
	}

	/** Writes the role's set properties to its row. */
	public void updateRole(Role role) throws RightException {
		Connection conn = open();
		try {
			RoleDAO dao = new RoleDAO(conn);
			dao.setRoleid(roleId(role));
			fill(dao, role);
			dao.update(true);
		} catch (DAOException e) {
			throw failed(e);
		} finally {
			close(conn);
		}
	}

	/** Deletes the role with its grants, suspensions and resources. */
	public void deleteRole(Role role) throws RightException {
		String rsc = "(SELECT RSCID FROM RO_RIGHTSHORTCUT WHERE ROLEID = ?)";
		update(new String[] {
			"DELETE FROM RO_RSC_PERSON WHERE RSCID IN " + rsc,
			"DELETE FROM RO_RSC_ORG WHERE RSCID IN " + rsc,
			"DELETE FROM RO_RSC_POSITION WHERE RSCID IN " + rsc,
			"DELETE FROM RO_RSC_POSTIONGRADE WHERE RSCID IN " + rsc,
			"DELETE FROM RO_RSC_USERGROUP WHERE RSCID IN " + rsc,
			"DELETE FROM RO_RSCROLE WHERE ROLEID = ?",
			"DELETE FROM RO_RIGHTSHORTCUT WHERE ROLEID = ?",
			"DELETE FROM RO_PERSONROLE WHERE ROLEID = ?",
			"DELETE FROM RO_ORGROLE WHERE ROLEID = ?",
			"DELETE FROM RO_GRPROLE WHERE ROLEID = ?",
			"DELETE FROM RO_POSITION_ROLE WHERE ROLEID = ?",
			"DELETE FROM RO_ROLEORGPOSITION WHERE ROLEID = ?",
			"DELETE FROM RO_ROLEDISABLE WHERE ROLEID = ?",
			"DELETE FROM RO_ROLERIGHTMATRIX WHERE ROLEID = ?",
			"DELETE FROM RO_ROLERIGHT WHERE ROLEID = ?",
			"DELETE FROM RO_ROLE WHERE ROLEID = ?"}, new Object[] {roleId(role)});
	}

	/** The module resources (ModuleResource) granted to the role. */
	public List findModuleResources(Role role) throws RightException {
		return list("SELECT " + RES_COLUMNS + " FROM RO_MODULERES M, RO_ROLERIGHT G WHERE G.RESUUID = M.RESUUID"
			+ " AND G.ROLEID = ? ORDER BY M.RESOURCELEVELCODE", new Object[0], new Object[] {roleId(role)}, RESOURCE);
	}

	/**
	 * The module resources matching the set properties of args (muuid, resuuid, resourcecode, resurl,
	 * resparentuuid, status, entryflag) that the logged-in user has a right to; all of them for an
	 * administrator.
	 */
	public List findModuleResourcesHasRight(ModuleResource args, boolean isAdmin) throws RightException {
		List values = new ArrayList();
		StringBuffer cond = new StringBuffer();
		if (args != null) {
			equal(cond, values, "M.MUUID", args.getMuuid());
			equal(cond, values, "M.RESUUID", args.getResuuid());
			equal(cond, values, "M.RESOURCECODE", args.getResourcecode());
			equal(cond, values, "M.RESURL", args.getResurl());
			equal(cond, values, "M.RESPARENTUUID", args.getResparentuuid());
			equal(cond, values, "M.STATUS", args.getStatus());
			equal(cond, values, "M.ENTRYFLAG", args.getEntryflag());
		}
		if (isAdmin) {
			return list("SELECT " + RES_COLUMNS + " FROM RO_MODULERES M WHERE 1 = 1" + cond + " ORDER BY M.RESOURCELEVELCODE",
				new Object[0], values.toArray(), RESOURCE);
		}
		UserInfo user = loginUser();
		return list("SELECT DISTINCT " + RES_COLUMNS + RES_GRANTED + holderCondition(user.getSysId()) + cond
			+ " ORDER BY M.RESOURCELEVELCODE", holder(user.getPersonUuid(), user.getSysId(), true), values.toArray(), RESOURCE);
	}

	/**
	 * The modules matching the set properties of param (muuid, adminflag, enabled) that the logged-in
	 * user may use: those that need no right and those with a resource granted to the user; all of
	 * them for an administrator.
	 */
	public List findModuleHasRight(Module param, boolean isAdmin) throws RightException {
		List values = new ArrayList();
		StringBuffer cond = new StringBuffer();
		if (param != null) {
			equal(cond, values, "MO.MUUID", param.getMuuid());
			equal(cond, values, "MO.ADMINFLAG", param.getAdminflag());
			equal(cond, values, "MO.ENABLED", param.getEnabled());
		}
		String sql = "SELECT " + MODULE_COLUMNS + " FROM RO_MODULE MO WHERE 1 = 1" + cond;
		if (isAdmin) {
			return list(sql + " ORDER BY MO.SERIALINDEX", new Object[0], values.toArray(), MODULE);
		}
		UserInfo user = loginUser();
		values.addAll(Arrays.asList(holder(user.getPersonUuid(), user.getSysId(), true)));
		return list(sql + " AND (MO.NEEDRIGHT = 0 OR MO.MUUID IN (SELECT M.MUUID" + RES_GRANTED + holderCondition(user.getSysId()) + "))"
			+ " ORDER BY MO.SERIALINDEX", new Object[0], values.toArray(), MODULE);
	}

	// ---- helpers

	/** The logged-in user of the Context. */
	private UserInfo loginUser() throws RightException {
		UserInfo user = Context.getInstance().getCurrentLoginInfo();
		if (user == null) {
			throw new RightException("no user is logged in", RightException.EC_ERROR);
		}
		return user;
	}

	/**
	 * The parameters of ROLE_HELD (and of RES_OPEN when resources) followed by holderCondition: the
	 * moment twice for each suspension check, the person, the subsystem unless null.
	 */
	private static Object[] holder(String personUuid, Integer sysId, boolean resources) {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		List params = new ArrayList(Arrays.asList(new Object[] {now, now}));
		if (resources) {
			params.add(now);
			params.add(now);
		}
		params.add(personUuid);
		if (sysId != null) {
			params.add(sysId);
		}
		return params.toArray();
	}

	/** The moment twice (the parameters of ROLE_HELD), then the values. */
	private static Object[] afterNow(Object[] values) {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		Object[] params = new Object[values.length + 2];
		params[0] = now;
		params[1] = now;
		System.arraycopy(values, 0, params, 2, values.length);
		return params;
	}

	/** The holder condition that goes with holder(person, sysId), after ROLE_HELD/RES_OPEN. */
	private static String holderCondition(Integer sysId) {
		return " AND S.PERSONUUID = ?" + (sysId == null ? "" : " AND R.SYSID = ?");
	}

	private static String person(Person user) throws RightException {
		if (user == null || user.getUuid() == null) {
			throw new RightException("no person given", RightException.EC_ILLEGAL_ARGUMENT);
		}
		return user.getUuid();
	}

	private static Integer roleId(Role role) throws RightException {
		if (role == null || role.getRoleid() == null) {
			throw new RightException("no role given", RightException.EC_ILLEGAL_ARGUMENT);
		}
		return role.getRoleid();
	}

	private static String code(AppRole role) throws RightException {
		if (role == null || role.getRolecode() == null) {
			throw new RightException("no role code given", RightException.EC_ILLEGAL_ARGUMENT);
		}
		return role.getRolecode();
	}

	private static void fill(RoleDAO dao, Role role) {
		if (role.getSysid() != null) dao.setSysid(role.getSysid());
		if (role.getCnname() != null) dao.setCnname(role.getCnname());
		if (role.getRoledesc() != null) dao.setRoledesc(role.getRoledesc());
		if (role.getStatus() != null) dao.setStatus(role.getStatus());
		if (role.getCreatetime() != null) dao.setCreatetime(role.getCreatetime());
		if (role.getSequenceno() != null) dao.setSequenceno(role.getSequenceno());
		if (role.getCreateby() != null) dao.setCreateby(role.getCreateby());
		if (role.getRolecode() != null) dao.setRolecode(role.getRolecode());
	}

	private static void equal(StringBuffer cond, List values, String column, Object value) {
		if (value != null) {
			cond.append(" AND ").append(column).append(" = ?");
			values.add(value);
		}
	}

	/** The application roles, then the roles (as AppRoles) whose code none of them has. */
	private static List union(List appRoles, List roles) {
		Set codes = new HashSet();
		for (Iterator it = appRoles.iterator(); it.hasNext();) {
			codes.add(((AppRole) it.next()).getRolecode());
		}
		List result = new ArrayList(appRoles);
		for (Iterator it = roles.iterator(); it.hasNext();) {
			Role role = (Role) it.next();
			if (codes.add(role.getRolecode())) {
				AppRole app = new AppRole();
				app.setRolecode(role.getRolecode());
				app.setRolename(role.getCnname());
				app.setRoledesc(role.getRoledesc());
				app.setCreatetime(role.getCreatetime());
				app.setSequenceno(role.getSequenceno());
				app.setCreateby(role.getCreateby());
				result.add(app);
			}
		}
		return result;
	}

	/** The persons (Person) of the uuids the query gives. */
	private List persons(String sql, Object[] params) throws RightException {
		Connection conn = open();
		try {
			List uuids = query(conn, sql, params, FIRST);
			List persons = new ArrayList();
			DAOFactory factory = new DAOFactory(conn);
			for (Iterator it = uuids.iterator(); it.hasNext();) {
				SdkPersonSearchDAO dao = new SdkPersonSearchDAO();
				dao.setPersonuuid((String) it.next());
				factory.setDAO(dao);
				for (Iterator rows = factory.find(new SdkPersonSearchVO()).iterator(); rows.hasNext();) {
					Person person = new Person();
					FrameUtil.setPersonByVO(person, (SdkPersonSearchVO) rows.next());
					persons.add(person);
				}
			}
			return persons;
		} catch (SQLException e) {
			throw failed(e);
		} catch (DAOException e) {
			throw failed(e);
		} catch (EntityDBException e) {
			throw failed(e);
		} finally {
			close(conn);
		}
	}

	/** Whether the query (holder parameters first, then the others) gives a row. */
	private boolean exists(String sql, Object[] holder, String value) throws RightException {
		return !list(sql, holder, new Object[] {value}, FIRST).isEmpty();
	}

	private boolean exists(String sql, Object[] holder, String value1, String value2) throws RightException {
		return !list(sql, holder, new Object[] {value1, value2}, FIRST).isEmpty();
	}

	/** The rows of the query, with the holder parameters first and then the others. */
	private List list(String sql, Object[] holder, Object[] others, Row row) throws RightException {
		Object[] params = holder;
		if (others != null) {
			params = new Object[holder.length + others.length];
			System.arraycopy(holder, 0, params, 0, holder.length);
			System.arraycopy(others, 0, params, holder.length, others.length);
		}
		Connection conn = open();
		try {
			return query(conn, sql, params, row);
		} catch (SQLException e) {
			throw failed(e);
		} finally {
			close(conn);
		}
	}

	/** Runs the statements in order with the same parameters, in one transaction. */
	private void update(String[] sqls, Object[] params) throws RightException {
		Connection conn = open();
		try {
			boolean auto = begin(conn);
			try {
				for (int i = 0; i < sqls.length; i++) {
					PreparedStatement ps = conn.prepareStatement(sqls[i]);
					try {
						bind(ps, sqls[i], params);
						ps.executeUpdate();
					} finally {
						ps.close();
					}
				}
				end(conn, auto, true);
			} catch (SQLException e) {
				end(conn, auto, false);
				throw e;
			}
		} catch (SQLException e) {
			throw failed(e);
		} finally {
			close(conn);
		}
	}

	private static List query(Connection conn, String sql, Object[] params, Row row) throws SQLException {
		List result = new ArrayList();
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			bind(ps, sql, params);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				result.add(row.read(rs));
			}
		} finally {
			ps.close();
		}
		return result;
	}

	private static boolean exists(Connection conn, String sql, Object[] params) throws SQLException {
		return !query(conn, sql, params, FIRST).isEmpty();
	}

	/** Binds as many of the parameters as the statement has markers (a statement may use the first ones only). */
	private static void bind(PreparedStatement ps, String sql, Object[] params) throws SQLException {
		int markers = 0;
		for (int i = sql.indexOf('?'); i >= 0; i = sql.indexOf('?', i + 1)) {
			markers++;
		}
		for (int i = 0; i < markers; i++) {
			ps.setObject(i + 1, params[i % params.length]);
		}
	}

	private static Integer integer(ResultSet rs, int column) throws SQLException {
		Object value = rs.getObject(column);
		return value == null ? null : new Integer(((Number) value).intValue());
	}

	/** Starts a transaction on a connection in auto-commit mode; returns that mode. */
	private static boolean begin(Connection conn) throws SQLException {
		boolean auto = conn.getAutoCommit();
		if (auto) {
			conn.setAutoCommit(false);
		}
		return auto;
	}

	/** Ends what begin started: commits or rolls back and restores auto-commit. */
	private static void end(Connection conn, boolean auto, boolean commit) throws SQLException {
		if (!auto) {
			return;
		}
		try {
			if (commit) {
				conn.commit();
			} else {
				conn.rollback();
			}
		} finally {
			conn.setAutoCommit(true);
		}
	}

	private Connection open() throws RightException {
		try {
			return Context.getInstance().getDbConnection();
		} catch (EntityException e) {
			throw new RightException(e.getMessage(), RightException.EC_DAO);
		}
	}

	/** Closes a connection the Context handed out for this call; one the thread carries stays open. */
	private void close(Connection conn) {
		try {
			if (Context.isAutoClose() && conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			log.error("DBRightManager|close|" + e.getMessage());
		}
	}

	private static RightException failed(Exception e) {
		log.error("DBRightManager|" + e.getMessage());
		return new RightException(e.getMessage(), e instanceof SQLException ? RightException.EC_SQL : RightException.EC_DAO);
	}
}
