package com.bralalio.test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.login.LoginException;
import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.j2ee.util.UnixPwdCrypt;
import com.bralalio.resourceone.application.dao.AppGroupDAO;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.model.ModuleGroupVO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleResDAO;
import com.bralalio.resourceone.appmove.dataexport.model.ModuleResVO;
import com.bralalio.resourceone.common.login.LoginHelper;
import com.bralalio.resourceone.common.login.dao.ModuleGroupDAO;
import com.bralalio.resourceone.common.login.dao.ModuleSearchDAO;
import com.bralalio.resourceone.common.login.dao.PersonDAO;
import com.bralalio.resourceone.common.login.dao.SystemDAO;
import com.bralalio.resourceone.common.login.model.AppVO;
import com.bralalio.resourceone.common.login.model.ModuleSearchVO;
import com.bralalio.resourceone.common.login.model.RoAppgroupVO;
import com.bralalio.resourceone.common.login.model.SystemVO;
import com.bralalio.resourceone.common.logininfo.UserFunc;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.customize.dao.CustomizeDAO;
import com.bralalio.resourceone.customize.model.CustomizeVO;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.dao.PersonOrgDAO;
import com.bralalio.resourceone.user.model.PersonOrgVO;

/**
 * Test helper: sessions behind the licence check, which refuses every real login. The test-only
 * servlet /test/session (added to the test web application) builds the UserInfo of the posted
 * account as RoLoginHandler.performLogin does after its licence check, by the same calls in the
 * same order (its steps are private to it), and keeps it in the session as "_j2ee_user".
 * <pre>Http admin = Session.admin(); admin.get("/servlet/LoginOkToPage");</pre>
 */
public final class Session {
    private static boolean installed;

    private Session() {
    }

    /** A client logged in as the seeded platform administrator (admin / admin). */
    public static Http admin() throws IOException {
        return as("admin", "admin");
    }

    /** A client logged in with the given account. */
    public static Http as(String userid, String password) throws IOException {
        install();
        Http http = new Http();
        String body = http.post("/test/session", "userid", userid, "password", password);
        if (http.status != 200) {
            throw new IllegalStateException("No session for " + userid + ": " + body);
        }
        return http;
    }

    /** Starts the test web application with the servlet /test/session. */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        WebServer.url();
        try {
            Field field = WebServer.class.getDeclaredField("server");
            field.setAccessible(true);
            ((WebAppContext) ((Server) field.get(null)).getHandler()).addServlet(Starter.class, "/test/session");
        } catch (Exception e) {
            throw new IllegalStateException("Cannot add /test/session: " + e, e);
        }
        installed = true;
    }

    /**
     * Posted userid and password: sets the session user, then answers "ok" or redirects to the
     * parameter "to" (a path of the application). A refused account answers 403 with the message.
     */
    public static class Starter extends HttpServlet {
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
            request.setCharacterEncoding("UTF-8");
            response.setContentType("text/plain; charset=UTF-8");
            Connection conn = null;
            try {
                conn = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
                UserInfo user = user(request, request.getParameter("userid"), request.getParameter("password"), conn);
                request.getSession(true).setAttribute("_j2ee_user", user);
                if (request.getParameter("to") != null) {
                    response.sendRedirect(request.getContextPath() + request.getParameter("to"));
                } else {
                    response.getWriter().print("ok " + user.getUserID());
                }
            } catch (LoginException e) {
                response.setStatus(403);
                response.getWriter().print(e.getMessage());
            } catch (Exception e) {
                throw new IOException(e.toString(), e);
            } finally {
                try {
                    if (conn != null) {
                        conn.close();
                    }
                } catch (SQLException e) {
                    // closed already
                }
            }
        }
    }

    private static LoginException refused(String msg) {
        return new LoginException(new Message(3, "error", msg));
    }

    /**
     * The user RoLoginHandler.performLogin builds for a login with user id and password (entry
     * mode login, default channel, menu ui): ValidateUser, getDefaultSystemId, getUserRoles,
     * GetUserInfo and GetUserFunc.
     */
    static UserInfo user(HttpServletRequest request, String userid, String password, Connection conn)
        throws Exception {
        SysConfigManager config = SysConfigManager.getInstance();
        DAOFactory df = new DAOFactory(conn);
        // ValidateUser
        PersonAccountDAO pa = new PersonAccountDAO();
        pa.setUserid(userid);
        pa.setDeltag("0");
        df.setDAO(pa);
        List accounts = df.find();
        if (userid == null || userid.equals("") || accounts.isEmpty()) {
            throw refused("帐号不存在或者数据库忙系统出错。");
        }
        pa = (PersonAccountDAO) accounts.get(0);
        if (!UnixPwdCrypt.validate(password, pa.getPassword())) {
            throw refused("密码不正确，如果连续" + config.getLogInOutConfig().getLogInConfig().getMaxLoginFailNum()
                + "次错误，来自此IP的该普通帐号将被自动锁定。");
        }
        if (pa.getAccountstat().intValue() != 0) {
            throw refused(pa.getAccountstat().intValue() == 2 ? "帐号被锁定，请与管理员联系。" : "帐号被管理员禁止，请与管理员联系。");
        }
        String personuuid = pa.getPersonuuid();
        int type = pa.getTtlflag().intValue();

        // getDefaultSystemId (its deploy-node filter lets every subsystem without LIMITDEPLOYNODECODE through)
        SystemDAO sys = new SystemDAO();
        String byOrg = " SYSID IN(SELECT RO_SYSORGSHORTCUT.SYSID FROM RO_SYSORGSHORTCUT"
            + " WHERE RO_SYSORGSHORTCUT.ORGUUID IN(SELECT RO_ORGPERSON.ORGUUID FROM "
            + "RO_ORGPERSON WHERE PERSONUUID='" + StringUtil.convertSingleQuot(personuuid) + "')) ";
        if (type == 3 || type == 5) {
            sys.setWhereClause(" SYSPROP ='admin'");
        } else if (type == 0 || type == 2) {
            sys.setWhereClause(byOrg + " AND (SYSPROP ='appbs' OR SYSPROP='appcs')");
        } else if (type == 1) {
            sys.setWhereClause(byOrg);
        }
        CustomizeDAO custom = new CustomizeDAO();
        custom.setPersonUuId(personuuid);
        custom.setIsdefault("1");
        df.setDAO(custom);
        List defaults = df.find(new CustomizeVO());
        df.setDAO(sys);
        List sysList = df.find(new SystemVO());
        Integer sysId = null;
        for (Iterator it = sysList.iterator(); it.hasNext();) {
            SystemVO son = (SystemVO) it.next();
            if (son.getSysprop().equals("appcs") || !hasSysAccessRight(personuuid, type, son.getSysid(), conn)) {
                it.remove();
            } else if (!defaults.isEmpty() && son.getSysid().equals(((CustomizeVO) defaults.get(0)).getSysId())) {
                sysId = son.getSysid();
            }
        }
        if (sysId == null && !sysList.isEmpty()) {
            sysId = ((SystemVO) sysList.get(0)).getSysid();
        }
        if (sysId == null) {
            throw refused("未找到可访问子系统，请联系管理员");
        }
        String roles = LoginHelper.isCachedEnable() ? LoginHelper.getUserRoles(personuuid, sysId, conn) : "";

        // GetUserInfo: person, account, subsystem and customisation
        UserInfo u = new UserInfo();
        PersonDAO pe = new PersonDAO();
        pe.setPersonuuid(personuuid);
        df.setDAO(pe);
        PersonDAO person = (PersonDAO) df.findByPrimaryKey();
        SystemDAO sy = new SystemDAO();
        sy.setSysid(sysId);
        df.setDAO(sy);
        SystemDAO system = (SystemDAO) df.findByPrimaryKey();
        CustomizeDAO pc = new CustomizeDAO();
        pc.setPersonUuId(personuuid);
        pc.setSysId(sysId);
        df.setDAO(pc);
        List customs = df.find(new CustomizeVO());
        String curListItem = "";
        if (customs.isEmpty()) {
            pc.setSwitchMode("1");
            pc.setLoginMode("1");
            pc.setReLoginMode("2");
            pc.setFontmode("0");
            pc.setMenustatus("");
            pc.create();
            u.setSwitchmode("1");
            u.setLoginmode("1");
            u.setReloginmode("0");
            u.setFontmode("0");
            u.setMenustatus("");
        } else {
            CustomizeVO c = (CustomizeVO) customs.get(customs.size() - 1);
            u.setLasturl(c.getLastUrl());
            u.setSwitchmode(c.getSwitchMode());
            u.setLoginmode(c.getLoginMode());
            u.setReloginmode(c.getReLoginMode());
            u.setFontmode(c.getFontmode());
            u.setMenustatus(c.getMenustatus() == null ? "" : c.getMenustatus());
            curListItem = c.getAccessAppUuId();
        }
        u.setPersonUuid(personuuid);
        u.setCnName(person.getCnname());
        u.setEnName(person.getEnname());
        u.setFlag(pa.getFlag());
        u.setUserID(pa.getUserid());
        u.setIdType(pa.getTtlflag());
        u.setPersonCode(person.getPersoncode());
        u.setIdNum(person.getIdnum());
        u.setEmail1(person.getEmail1());
        u.setLastLoginDate(pa.getLastlogindate() == null ? new Timestamp(System.currentTimeMillis()) : pa.getLastlogindate());
        u.setLastLoginIP(request.getRemoteAddr());
        u.setSysId(system.getSysid());
        u.setSysName(system.getSysname());
        u.setCurSystemType(system.getSysprop());

        // GetUserInfo: channels and apps (no channel asked for: every channel, the first app with a right)
        AppGroupDAO appgroup = new AppGroupDAO();
        appgroup.addOrderBy("gorder", true);
        df.setDAO(appgroup);
        List groups = df.find(new RoAppgroupVO());
        if (groups.isEmpty()) {
            throw refused("未找到应用展现所需要的应用频道,请联系管理员");
        }
        HashMap enabled = new HashMap();
        List finalapp = null;
        String accessAppUuid = "";
        for (Iterator g = groups.iterator(); g.hasNext();) {
            RoAppgroupVO vo = (RoAppgroupVO) g.next();
            ApplicationDAO app = new ApplicationDAO();
            if (type == 3) {
                app.setWhereClause("APPUUID IN(select APPUUID from RO_SYSAPP where RO_SYSAPP.SYSID IN(select SYSID from RO_SYSTEM where SYSPROP ='admin'))");
            } else if (type == 5) {
                app.setWhereClause("APPUUID IN(select APPUUID from RO_SYSAPP where RO_SYSAPP.SYSID = " + sysId + ")");
            } else {
                app.setWhereClause("APPUUID IN(select APPUUID from RO_SYSAPP where RO_SYSAPP.SYSID = " + sysId
                    + ") and APPUUID IN(select APPUUID from RO_APPGRPRES where ID=" + vo.getId() + " )");
            }
            app.addOrderBy("serialindex", true);
            df.setDAO(app);
            List apps = df.find(new AppVO());
            boolean any = false;
            for (Iterator a = apps.iterator(); a.hasNext();) {
                String appUuid = ((AppVO) a.next()).getAppuuid();
                if (LoginHelper.hasAppRight(conn, personuuid, appUuid, type, sysId, roles)) {
                    any = true;
                    accessAppUuid = accessAppUuid.equals("") ? appUuid : accessAppUuid;
                } else {
                    a.remove();
                }
            }
            if (any && finalapp == null) {
                finalapp = apps;
            }
            if (apps.size() > 0) {
                enabled.put(vo.getId().toString(), vo.getGname());
            }
        }
        if (finalapp == null) {
            throw refused("该用户当前可访问应用列表为空");
        }
        u.setSysList(sysList);
        u.setCurAppGroupList(groups);
        u.setEnableAppGrp(enabled);
        if (curListItem == null || curListItem.equals("")) {
            curListItem = accessAppUuid;
        }
        ApplicationDAO current = new ApplicationDAO();
        current.setAppuuid(curListItem);
        df.setDAO(current);
        u.setAccessappuuid(curListItem);
        u.setAccessappname(((AppVO) df.findByPrimaryKey(new AppVO())).getAppname());
        u.setLogin(Boolean.TRUE);
        u.setCurAppList(finalapp);
        u.setShowDenyChannel(config.getSecurityConfig().getRightConfig().isShowDenyChannel());

        // GetUserFunc: modules, the menu groups holding them (or with a page and no modules), entry resources
        UserFunc uf = new UserFunc();
        ModuleSearchDAO ms = new ModuleSearchDAO();
        ms.setSysid(sysId);
        ms.setPersonUuid(personuuid);
        ms.setSearchWay(u.getIdType());
        ms.set_cachedRoleStr(roles);
        df.setDAO(ms);
        List modules = df.find(new ModuleSearchVO());
        uf.setModuleColl(modules);
        ModuleGroupDAO mg = new ModuleGroupDAO();
        mg.setSearchWay(u.getIdType());
        mg.setAppuuid(curListItem);
        df.setDAO(mg);
        List menuGroups = df.find(new ModuleGroupVO());
        uf.setModuleGroupColl(menuGroups);
        ModuleResDAO mr = new ModuleResDAO();
        mr.setEntryflag("1");
        mr.setStatus("1");
        df.setDAO(mr);
        uf.setRightColl(df.find(new ModuleResVO()));
        for (Iterator g = menuGroups.iterator(); g.hasNext();) {
            ModuleGroupVO group = (ModuleGroupVO) g.next();
            boolean isright = false;
            for (Iterator m = modules.iterator(); m.hasNext() && !isright;) {
                isright = group.getMgid().equals(((ModuleSearchVO) m.next()).getMgid());
            }
            if (!isright && (hasModules(conn, group.getMgid()) || group.getFuncurl() == null || group.getFuncurl().equals(""))) {
                g.remove();
            }
        }
        if (menuGroups.isEmpty()) {
            throw refused("读取访问信息出错");
        }
        u.setUserFunc(uf);

        // GetUser: the primary org of an ordinary account
        if (type == 0) {
            PersonOrgDAO op = new PersonOrgDAO();
            op.setWhereClause("PERSONUUID = '" + StringUtil.convertSingleQuot(personuuid) + "' AND ISBELONG='1' "
                + "AND ORGUUID IN(SELECT ORGUUID FROM RO_ORG WHERE DELTAG='0')");
            df.setDAO(op);
            for (Iterator it = df.find(new PersonOrgVO()).iterator(); it.hasNext();) {
                u.setPrimaryOrguuid(((PersonOrgVO) it.next()).getOrguuid());
            }
        }
        return u;
    }

    /** hasSysAccessRight: some app of a channel of the subsystem is one the person may enter. */
    private static boolean hasSysAccessRight(String personuuid, int type, Integer sysid, Connection conn)
        throws Exception {
        String roleCode = LoginHelper.isCachedEnable() ? LoginHelper.getUserRoles(personuuid, sysid, conn) : "";
        DAOFactory df = new DAOFactory(conn);
        AppGroupDAO appgroup = new AppGroupDAO();
        appgroup.addOrderBy("gorder", true);
        df.setDAO(appgroup);
        List groups = df.find(new RoAppgroupVO());
        if (groups.isEmpty()) {
            if (type == 3) {
                return true;
            }
            throw refused("应用展示频道为空");
        }
        for (Iterator g = groups.iterator(); g.hasNext();) {
            ApplicationDAO app = new ApplicationDAO();
            if (type != 3 && type != 5) {
                app.setWhereClause("APPUUID IN(select APPUUID from RO_SYSAPP where RO_SYSAPP.SYSID = " + sysid
                    + ") and APPUUID IN(select APPUUID from RO_APPGRPRES where ID=" + ((RoAppgroupVO) g.next()).getId() + " )");
            } else {
                g.next();
            }
            app.addOrderBy("serialindex", true);
            df.setDAO(app);
            for (Iterator a = df.find(new AppVO()).iterator(); a.hasNext();) {
                if (LoginHelper.hasAppRight(conn, personuuid, ((AppVO) a.next()).getAppuuid(), type, sysid, roleCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The negation of isFuctionShow: the menu group has module relations. */
    private static boolean hasModules(Connection conn, Integer mgid) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("select 1 from ro_modulerelation where mgid = ?");
        try {
            ps.setInt(1, mgid.intValue());
            ResultSet rs = ps.executeQuery();
            return rs.next();
        } finally {
            ps.close();
        }
    }
}
