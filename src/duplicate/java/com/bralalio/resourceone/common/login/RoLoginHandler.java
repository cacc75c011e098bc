/*
 * Authenticates a login request for the framework's LoginHandler base class and prepares the
 * session user. performLogin checks the license flag and initializes a process-wide R1CONTEXT
 * variable once. It then may validate a verification code and throttle concurrent logins, and
 * either reuses the session user (switch mode) or creates a new UserInfo, running it through a
 * LoginChain with a database connection. On success it applies menu hints, issues an LTPA token,
 * writes audit and action records, and computes redirectTo for getRedirectTo. On a LoginException
 * it stores an error text in the session, audits by message code and rethrows, while the finally
 * block releases the concurrency count and closes the connection.
 */
package com.bralalio.resourceone.common.login;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.login.LoginException;
import com.bralalio.j2ee.login.LoginHandler;
import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.MutiDBSupportUtil;
import com.bralalio.j2ee.services.ServiceLocatorException;
import com.bralalio.j2ee.user.User;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.actionrecord.vo.RoActionRecord;
import com.bralalio.resourceone.common.ClientIPGetter;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.LogInOutConfig;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.sso.LTPAToken;
import com.bralalio.resourceone.sso.constant.SSOConstant;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;
import com.bralalio.ro.framework.audit.RoneAudit;
import com.bralalio.ro.framework.audit.constant.RoneAuditConstant;
import com.bralalio.ro.framework.install.constants.InstallConstant;
import com.bralalio.ro.framework.login.chain.LoginChain;
import com.bralalio.ro.framework.login.chain.LoginChainManager;
import com.bralalio.ro.framework.login.config.LoginConfigManager;
import com.bralalio.ro.framework.login.user.handler.UserHandler;
import com.bralalio.ro.framework.menuvistied.helper.Recorder;
import com.bralalio.ro.framework.portal.contant.LayoutSkinConfig;
import com.bralalio.ro.framework.portal.portalpage.util.RonePortletUtil;
import com.bralalio.ro.framework.util.I18Util;
import com.bralalio.ro.framework.util.LanguageUtil;
import com.bralalio.ro.framework.util.StringUtil;
import com.bralalio.ro.framework.variable.model.VariableVO;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 对登陆者进行身份验证；设置session，存储用户的信息.
 */
public class  RoLoginHandler extends LoginHandler {
    /**
     * Set by buildRedirectLink at the end of each successful performLogin; as an instance field it
     * holds the result of the latest successful login on this handler instance.
     */
    private String redirectTo;

    private static String module = "RoLoginHandler";


    /**
     * Shared count of logins that have passed concurrentControl; incremented there under lock and
     * decremented in performLogin's finally block whenever concurrent control is enabled.
     */
    private static  int locked_value = 0;

    /**
     * Reloaded at the start of every performLogin and read again later by buildRedirectLink for
     * the configured landing pages.
     */
    private LogInOutConfig logInOutConfig = null;

    /**
     * Monitor for both the one-time global variable setup and the concurrent-login wait loop.
     */
    private Object lock = new Object();

    private static Log log = LogFactory.getFactory().getInstance(RoLoginHandler.class);

    public RoLoginHandler() {
        super();
    }

    protected void performLogout(HttpServletRequest request, HttpServletResponse response) {


    }

    /**
     * 使用LTPA sso认证方式登陆，
     * 或者在基本登陆页面提交登陆请求，
     * 或者在“业务切换”的登陆模式下切换当前用户身份时调用此方法
     *
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @return User
     * @throws LoginException
     */
    protected User performLogin(HttpServletRequest request, HttpServletResponse response) throws LoginException {
        // Start time used only for the elapsed-time debug log after a successful login.
        long starTime = System.currentTimeMillis();

        String contextPath = request.getContextPath();



        // The license check comes before every other step, so a failed check opens no session
        // state and no database connection.
        if (!InstallConstant.LICENSE_VALIDATE) {//许可证校验未通过
            throw new LoginException(new Message(1, "IEE001", I18Util.getMessage("IEE001")));
        }

        //设置全局的变量信息
        synchronized (lock) {
            log.debug("To VariableInited", module);
            // Tested inside the synchronized block, so the first login to get here performs the
            // setup and sets the flag, and later logins skip it.
            if (!LoginConstants.variableInited) {
                // Runs for any version string that does not contain "1.3", e.g. "1.8.0" configures
                // the properties while "1.3.1" skips them.
                if (System.getProperty("java.version").indexOf("1.3") < 0) {//1.3以上的版本
                    RonePortletUtil.configLiferayProperties(contextPath);
                }
                //创建名称为"R1CONTEXT"的全局变量
                VariableVO variable = new VariableVO();
                variable.setVvalue(contextPath);
                variable.setVuuid("resourceoneframework");
                variable.setVname("R1CONTEXT");
                log.info("Global Variable = " + variable.toJson(), module);
                LoginConstants.globalVariables.add(variable);
                Globals.RESOURCECONTEXT = contextPath;
                LoginConstants.variableInited = true;

            }
        }

        // A non-null LTPAToken parameter exempts the request from the configured verification-code
        // check below.
        String tokenUrl = (String) request.getParameter("LTPAToken");  //LTPA token登陆的序列字符串
        String msg = "";
        Connection conn = null;
        UserInfo userInfo = null;
        UserInfo preUserInfo = null;

        String outerMsgPage = null;
        LoginChainManager loginChainManager = new LoginChainManager();
        LoginChain loginChain = loginChainManager.getInstance();
        try {
            try {
                // Configuration is fetched on each login; a BadConfigException is turned into a
                // LIN201 login failure.
                logInOutConfig = SysConfigManager.getInstance().getLogInOutConfig(); //获取登录进出的配置
            } catch (BadConfigException e1) {
                throw new LoginException(new Message(
                        20,
                        "获取系统配置系统出错",
                        "LIN201",
                        I18Util.getCodeMessage("LIN201"))
                );
            }

            //检查是否启用校验码，启用的话，需要到session中去检查当前的session中是否有信息，
            //移除session中的信息
            boolean usedVerifyCode = logInOutConfig.getLoginOptionConfig().isUsedVerifyCode();

            String entrymode = (String) request.getParameter("entrymode");
            String verifycode = (String) request.getParameter("verifycode");
            // A missing entrymode becomes "login"; any value other than "switch" is also forced to
            // "login" in the else branch below.
            entrymode = entrymode != null ? entrymode : "login";
            outerMsgPage = (String) request.getParameter("outerMsgPage");
            if (outerMsgPage != null) {
                request.setAttribute("_link_Page", outerMsgPage);
            }

            // Because && binds tighter than ||, check runs when all four conditions hold (code
            // enabled, no LTPA token, not switching, UserID/Password mode) or whenever a non-empty
            // verifycode parameter is sent, whatever the configuration.
            if (usedVerifyCode && tokenUrl == null && !"switch".equals(entrymode) && "UserID/Password".equals(logInOutConfig.getLogInConfig().getLoginMode()) || (verifycode != null && !(verifycode.equals("")))) {
                check(request); //验证码的验证结果
            }
            // concurrentControl may block here and raises locked_value; the matching decrement is
            // in the finally block.
            if (LoginConfigManager.getInstance().getLoginOption().isConCurrentControlEnable()) {
                concurrentControl();
            }
            // Removes any roLoginJSON left in the session before the chain runs.
            request.getSession(true).removeAttribute("roLoginJSON");
            if (entrymode != null && entrymode.equals("switch")) {
                // Switch mode works on the user already stored in the session under _j2ee_user;
                // without one the request fails with LIN201.
                Object obj = request.getSession(true).getAttribute("_j2ee_user");
                userInfo = (UserInfo) obj;
                if (userInfo == null) { //会话中没有可切换的用户
                    throw new LoginException(new Message(
                            3,
                            "身份验证失败",
                            "LIN201",
                            I18Util.getCodeMessage("LIN201"))
                    );
                }
                try {
                    // The clone keeps the identity from before the chain changes userInfo; if
                    // cloning is not supported preUserInfo stays null and the login goes on.
                    preUserInfo = (UserInfo) userInfo.clone();
                } catch (CloneNotSupportedException e) {

                }
            } else { //登录
                userInfo = new UserInfo();
                entrymode = "login";
            }
            userInfo.setLoginmode(entrymode);
            log.debug("entrymode=" + entrymode, module);
            try {
                // Any exception while getting the connection or reading its database type is
                // wrapped as LED301 with the cause's message appended.
                conn = getConnection("java:comp/env/ResourceOne/DataSource");
                String dbtype = MutiDBSupportUtil.getConnectionDBType(conn);
                if (dbtype.equals("IBMDB2")) {

                    // On DB2 this connection reads uncommitted data for the rest of the login.
                    conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
            } catch (Exception e) {
                msg = I18Util.getCodeMessage("LED301") + e.getMessage();
                log.error(msg, e, module);

                throw new LoginException(new Message(
                        3,
                        "数据库发生异常",
                        "LED301",
                        msg)
                );

            }

            // The chain gets the connection and user, runs with itself as the chain argument, and
            // userInfo is read back because the chain may replace the object.
            loginChain.setConnection(conn);
            loginChain.setUserInfo(userInfo);
            loginChain.doProcess(request, response, loginChain);
            userInfo = loginChain.getUserInfo();

            // Menu hints from the request are applied before the user is published to the thread
            // and the token is made.
            autoActiveMenu(request, userInfo);

            // Stores the user as a thread attribute so code running later on this thread can read
            // it.
            SystemUtil.setCurThreadAttribute("_j2ee_user", userInfo);

            // A token failure raises LEO303, which turns the whole login into a failure handled by
            // the catch block below.
            generateToken(userInfo, request, response); //生成用户的token

            LayoutSkinConfig.updatePortal();

            String lang = request.getParameter("lang");
            LanguageUtil.setFrontLocale(lang);
            // Only plain logins write the login audit entry; switch logins are recorded through
            // actionRecord alone.
            if (userInfo.getLoginmode().equals("login")){
                msg = I18Util.getMessage("r1login.audit.login", userInfo.getCnName());
                hasLoginRecord(request, userInfo, msg, true);
            }
            actionRecord(userInfo, preUserInfo, request);

            long time = System.currentTimeMillis() - starTime;

            log.debug(userInfo.getUserID() + "|" + "useTime：" + time, module);
            // Runs last, so redirectTo is changed only when every earlier step succeeded.
            buildRedirectLink(request, userInfo); //构建重定向的地址
        } catch (LoginException e) {
            msg = I18Util.getMessage("login.login") + I18Util.getMessage("common.fail") + ":";
            // The session's errorMessage is the localized "login fail:" prefix followed by the
            // exception's own message.
            request.getSession(true).setAttribute("errorMessage", msg + e.getMessage());
            // A fallback LIE000 message is built when the exception carries none; message is then
            // never null, so the else branch below is reached only when its code is null.
            Message message = e.getExceptionMessage() != null ? e.getExceptionMessage() : new Message(
                    3,
                    "系统异常",
                    "LIE000",
                    e.getMessage());
            // Read from the chain so the failure handlers see whatever user the chain had resolved
            // when it failed.
            userInfo = loginChain.getUserInfo();
            if (message != null && message.getMsgCode() != null) {
                // Codes LIN103, LIN104, LIN105 and LIN107 go to doUserLoginFailure; any other
                // code, e.g. LIN115 from a wrong verification code, is audited as a no-right
                // failure when the chain has a user.
                if (!message.getMsgCode().equals("LIN105") && !"LIN104".equals(message.getMsgCode())
                        && !message.getMsgCode().equals("LIN103") && !message.getMsgCode().equals("LIN107")
                ) { //用户权限有问题

                    if (userInfo != null) { //已经能匹配到存在用户的了
                        doUserNoRightFailure(request, conn, message, userInfo);
                    }
                } else { //用户登录有问题
                    // The result replaces userInfo, but the exception is rethrown just after, so
                    // the return below is not reached.
                    userInfo = doUserLoginFailure(request, conn, message);
                }
                log.info(msg + e.getMessage(), module);
                throw e;
            } else {
                throw new LoginException(message);
            }

        } finally {

            // Runs on every exit path, success or failure, while the option is enabled.
            if (LoginConfigManager.getInstance().getLoginOption().isConCurrentControlEnable()) {
                locked_value--;
            }
            try {

                // Closes the connection on every path; a close error is only logged as LED302, so
                // it does not replace the login's result or exception.
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (Exception e) {

                log.error(I18Util.getCodeMessage("LED302"), e, module);
            }

        }
        return userInfo;
    }

    /**
     * 无权限访问的审计记录
     *
     * @param request
     * @param conn   数据库连接
     * @param message
     * @param userInfo
     */
    private void doUserNoRightFailure(HttpServletRequest request, Connection conn, Message message, UserInfo userInfo) {
        // The client address is stored on the user before it is attached to the no-right audit
        // entry.
        String clientIP = ClientIPGetter.getInstance().getClientIP(request);
        userInfo.setLastLoginIP(clientIP);
        RoneAudit roneAudit = new RoneAudit(RoLoginHandler.class);
        roneAudit.setAction("无权限访问");
        roneAudit.setActionCode("RO_LOGIN");
        roneAudit.setItermCode("RO_NORIGHT_LOGIN");
        roneAudit.setObject(RoneAuditConstant.loginSourceObject);
        roneAudit.setMessage(message.getMsgDesc());
        roneAudit.setUserInfo(userInfo);
        roneAudit.setSucceed(false);
        roneAudit.record();
    }

    /**
     * 用户登录出现问题的处理
     *
     * @param request 请求
     * @param conn    数据库连接
     * @param message 错误的消息体
     */
    private UserInfo doUserLoginFailure(HttpServletRequest request, Connection conn, Message message) {

        // Looks up the user by the submitted ID through UserHandler on the login connection; when
        // no user is found nothing is audited and null is returned.
        String userId = LoginHelper.getUserId(request);
        UserHandler userHandler = new UserHandler(conn);
        UserInfo userInfo = userHandler.getBaseUserInfo(userId.trim());
        if (userInfo != null) {
            String clientIP = ClientIPGetter.getInstance().getClientIP(request);
            userInfo.setLastLoginIP(clientIP);

            // LIN105 records a lock event, LIN104 a wrong password, LIN107 a repeat visit by a
            // locked user, and any other code, here LIN103, an unknown user.
            if (message.getMsgCode().equals("LIN105")) { //用户已经锁定
                userLockedRecord(userInfo);
            } else if (message.getMsgCode().equals("LIN104")) {
                passwordError(userInfo);
            } else if (message.getMsgCode().equals("LIN107")) { //已锁定用户再次访问
                hasLockedUserError(userInfo, message);
            } else {

                unknownUserError(userInfo, message);
            }

        }
        return userInfo;
    }

    /**
     * 未知用户的错误记录信息
     *
     * @param userInfo 用户的信息体
     * @param message  错误的消息体
     */
    private void unknownUserError(UserInfo userInfo, Message message) {
        // Like the other failure helpers, forces the authentication mode to UserID/Password before
        // auditing.
        userInfo.setAuthenmode("UserID/Password");
        RoneAudit roneAudit = new RoneAudit(RoLoginHandler.class);
        roneAudit.setAction("未知用户访问");
        roneAudit.setActionCode("RO_LOGIN");
        roneAudit.setItermCode("RO_UNKOWNED_USER");
        roneAudit.setObject(RoneAuditConstant.loginSourceObject);
        roneAudit.setMessage(message.getMsgDesc());
        roneAudit.setUserInfo(userInfo);
        roneAudit.setSucceed(false);
        roneAudit.record();
    }

    /**
     * 首先查看是否有特定的地址，在成功登陆之后，自动到达specialURL路由
     *
     * @param request  请求
     * @param userInfo 用户的信息
     */
    private void autoActiveMenu(HttpServletRequest request, UserInfo userInfo) {
        // mgId and menuId are parsed with new Integer, so they must be decimal integers such as
        // "12"; each of the four hints is applied only when present.
        String mg = request.getParameter("mgId");
        String menuid = request.getParameter("menuId");
        String moduleCode = request.getParameter("moduleCode");
        if (!StringUtil.isNull(mg)) {
            userInfo.getUserFunc().setAutoActiveMgID(new Integer(mg)); //设置选中的管理域
        }

        if (!StringUtil.isNull(menuid)) {
            userInfo.getUserFunc().setAutoActiveMenuID(new Integer(menuid)); //设置选中的菜单信息
        }
        if (!StringUtil.isNull(moduleCode)) { //设置当前的模块信息
            userInfo.getUserFunc().setCustomizeModuleCode(moduleCode);
        }

        if (!StringUtil.isNull(request.getParameter("callmuuid"))) { //直接请求的menuid(且为外链的菜单)
            userInfo.getUserFunc().setCallMuuid(request.getParameter("callmuuid"));
        }
    }

    /**
     * 登陆成功的记录
     *
     * @param userInfo
     * @param preUserInfo
     * @param request
     */
    private void actionRecord(UserInfo userInfo, UserInfo preUserInfo, HttpServletRequest request) {
        // A type 3 record is queued for every successful login through the shared Recorder.
        Recorder recorder = Recorder.getInstance();
        RoActionRecord actionRecord = new RoActionRecord();
        actionRecord.setUserInfo(userInfo);
        actionRecord.setRequest(request);
        actionRecord.setRtime(new Timestamp(System.currentTimeMillis()));
        actionRecord.setActiontype(new Integer(3)); //登录
        actionRecord.setAcceesMenuType(1);
        recorder.addJob(actionRecord);

        // For any mode other than "login", such as "switch", the same record object is sent again
        // with type 4.
        if (!userInfo.getLoginmode().equals("login")) { //如果不是一般的登陆（切换，LTPA登陆），那么还需要处理菜单相关的信息
            actionRecord.setUserInfo(userInfo);
            actionRecord.setActiontype(new Integer(4));
            actionRecord.setAcceesMenuType(1);
            recorder.addJob(actionRecord);
        }
    }

    /**
     * 构建要重定向的请求地址（一系列的验证和地址拼接）
     *
     * @param request  请求
     * @param userInfo 用户的信息
     */
    private void buildRedirectLink(HttpServletRequest request, UserInfo userInfo) {
        // A missing or empty ui selects the "menu" landing page.
        String ui = request.getParameter("ui");
        if (ui == null || ui.equals("")) {
            ui = "menu";
        }
        String targetLink = request.getParameter("linkpage");
        // Priority: a non-blank local linkpage for a non-administrator, then /portal for
        // webmasters, then the configured page for the ui value, then /portal; e.g. ui=portal with
        // no portal home page yields /portal.
        if (targetLink != null && !targetLink.trim().equals("") && isLocalLink(targetLink, request) && !CommonUtils.isAdminstrator(userInfo.getIdType().intValue())) { //不是管理员，可以到达地址
            redirectTo = targetLink;
        } else if (CommonUtils.isWebmaster(userInfo.getIdType().intValue())) { //网站管理员
            redirectTo = "/portal";
        } else if (ui.equals("menu") && logInOutConfig.getLogInConfig().getLoginOkToPage() != null) { //登录之后的目的地
            redirectTo = logInOutConfig.getLogInConfig().getLoginOkToPage();
        } else if (ui.equals("portal") && logInOutConfig.getLogInConfig().getPortalHomePage() != null) {
            redirectTo = logInOutConfig.getLogInConfig().getPortalHomePage();
        } else {
            redirectTo = "/portal";
        }
        // A blank configured page also falls back to /portal.
        redirectTo = (redirectTo != null && !redirectTo.trim().equals("")) ? redirectTo : "/portal";
        redirectTo = LoginHelper.getParsedUrl(redirectTo, request);
        List exceptParamList = new ArrayList();
        exceptParamList.addAll(LoginConstants.LOGIN_PARAM_LIST);
        exceptParamList.addAll(SSOConstant.SSO_PARAM_LIST);
        // Request parameters are appended in UTF-8, leaving out the login and SSO parameters
        // listed in the two constant lists.
        redirectTo = ParamUtils.buildUrlWithParams(redirectTo, request, "UTF-8", exceptParamList);
    }

    /**
     * 判断地址是否为本站地址（相对地址或与当前请求同一主机）
     *
     * @param link    地址
     * @param request 请求
     * @return 是否为本站地址
     */
    private boolean isLocalLink(String link, HttpServletRequest request) {
        // Rejects any control character below 0x20 or DEL anywhere in the trimmed link.
        String value = link.trim();
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) < 0x20 || value.charAt(i) == 0x7f) {
                return false;
            }
        }
        // Links starting with "//", "/\" or "\" are rejected because browsers can treat them as a
        // reference to another host.
        if (value.startsWith("//") || value.startsWith("/\\") || value.startsWith("\\")) {
            return false;
        }
        // A colon counts as a scheme only if it comes before the first '/', '?' or '#'; e.g.
        // "/app/page?t=10:30" has pathStart 0, below schemeEnd, so it is accepted as relative, as
        // is "page" with no colon.
        int schemeEnd = value.indexOf(':');
        int pathStart = -1;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        if (schemeEnd < 0 || (pathStart >= 0 && schemeEnd > pathStart)) {
            return true;
        }
        // Otherwise only http or https links whose host equals the request's server name, ignoring
        // case, are accepted; "mailto:x" and unparsable links return false.
        try {
            URI uri = new URI(value);
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && uri.getHost() != null && uri.getHost().equalsIgnoreCase(request.getServerName());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * 进行并发控制
     *
     * @throws LoginException
     */
    private void concurrentControl() throws LoginException {
        //并发登录的阀值配置项
        int MAX_CON_LOGIN = 10;  //默认最多10个用户同时并发登录
        //并发登录阻断之后的等待时间间隔毫秒数。
        long SLEEP_INTERVAL = 100;
        // Both defaults are replaced by configuration; a configuration error fails the login with
        // LEC301.
        try {
            SysConfigManager sysConfigManager = SysConfigManager.getInstance();
            MAX_CON_LOGIN = sysConfigManager.getLogInOutConfig().getLogInConfig().getConcurrentThreshold();
            SLEEP_INTERVAL = sysConfigManager.getLogInOutConfig().getLogInConfig().getWaitInterval();
        } catch (BadConfigException e) {
            String msng = I18Util.getCodeMessage("LEC301") + e.getMessage();
            log.error(msng, e, module);
            throw new LoginException(new Message(
                    1,
                    "获取系统配置系统出错",
                    "LEC301",
                    msng)
            );
        }

        // A zero threshold restores the default of 10.
        if (MAX_CON_LOGIN == 0) {
            MAX_CON_LOGIN = 10;
        }

        // A zero wait interval turns throttling off entirely, and the enable flag is checked again
        // here.
        if (SLEEP_INTERVAL != 0 && LoginConfigManager.getInstance().getLoginOption().isConCurrentControlEnable()) {
            synchronized (lock) {

                // Waits in SLEEP_INTERVAL steps while the shared login count is at or above the
                // threshold; an interrupt ends the wait with LEO307. The count then takes this login.
                while (locked_value >= MAX_CON_LOGIN) { //当前的登录数已经达到了阀值，需要阻塞并等待一段时间
                    // The sleep happens while holding lock, so other logins queue on the monitor;
                    // the count falls only through performLogin's finally blocks, which do not
                    // take the lock.
                    try {
                        Thread.sleep(SLEEP_INTERVAL);
                    } catch (InterruptedException e) {
                        String msng = I18Util.getCodeMessage("LEO307") + e.getMessage();
                        log.error(msng, e, module);
                        throw new LoginException(new Message(
                                1,
                                "身份验证失败",
                                "LEO307",
                                msng)
                        );
                    }
                }
                locked_value++;
            }

        }
    }


    /**
     * Looks up a connection by JNDI name through DBConnectionLocator; performLogin passes the
     * ResourceOne data source name.
     */
    protected Connection getConnection(String jndiName) throws ServiceLocatorException {
        Connection conn = DBConnectionLocator.getInstance().getConnection(jndiName);
        return conn;
    }

    /**
     * 注册用户登录的信息
     *
     * @param request  request
     * @param userInfo 用户信息
     * @param msg      操作的信息
     * @param succeed 是否成功
     */
    private void hasLoginRecord(HttpServletRequest request, UserInfo userInfo, String msg, boolean succeed) {
        RoneAudit roneAudit = new RoneAudit(RoLoginHandler.class);
        roneAudit.setAction(I18Util.getMessage("resourceone.audit.action.login"));
        roneAudit.setActionCode("RO_LOGIN");
        // The item code is the user's authentication mode, so successful logins are grouped by how
        // the chain authenticated the user.
        roneAudit.setItermCode(userInfo.getAuthenmode());
        roneAudit.setObject(RoneAuditConstant.loginSourceObject);
        roneAudit.setMessage(msg);
        roneAudit.setUserInfo(userInfo);
        roneAudit.setSucceed(succeed);
        roneAudit.record();
    }

    /**
     * 用户被锁定的信息
     *
     * @param userInfo
     */
    private void userLockedRecord(UserInfo userInfo) {
        userInfo.setAuthenmode("UserID/Password");
        RoneAudit roneAudit = new RoneAudit(RoLoginHandler.class);
        roneAudit.setAction(I18Util.getMessage("resourceone.audit.user.locked"));
        roneAudit.setActionCode("RO_LOGIN");
        roneAudit.setItermCode("RO_LOCK_USER");
        roneAudit.setObject(RoneAuditConstant.loginSourceObject);
        // The message is localized and names the user by cnName.
        roneAudit.setMessage(I18Util.getMessage("resourceone.audit.user.locked.message", userInfo.getCnName()));
        roneAudit.setUserInfo(userInfo);
        roneAudit.setSucceed(false);
        roneAudit.record();
    }

    /**
     * 密码错误的信息
     *
     * @param userInfo
     */
    private void passwordError(UserInfo userInfo) {
        userInfo.setAuthenmode("UserID/Password");
        RoneAudit roneAudit = new RoneAudit(RoLoginHandler.class);
        roneAudit.setAction("登录密码错误");
        roneAudit.setActionCode("RO_LOGIN");
        roneAudit.setItermCode("RO_ERROR_PASSWORD");
        roneAudit.setObject(RoneAuditConstant.loginSourceObject);
        // The message puts the user's cnName in brackets before the fixed wrong-password text.
        roneAudit.setMessage("【" + userInfo.getCnName() + "】登录时密码错误");
        roneAudit.setUserInfo(userInfo);
        roneAudit.setSucceed(false);
        roneAudit.record();
    }

    /**
     * 已经是锁定的用户还来访问
     *
     * @param userInfo 用户信息
     * @param message 错误的消息体
     */
    private void hasLockedUserError(UserInfo userInfo, Message message) {
        userInfo.setAuthenmode("UserID/Password");
        RoneAudit roneAudit = new RoneAudit(RoLoginHandler.class);
        roneAudit.setAction("已锁定用户访问");
        roneAudit.setActionCode("RO_LOGIN");
        roneAudit.setItermCode("RO_LOCKED_USER");
        roneAudit.setObject(RoneAuditConstant.loginSourceObject);
        // The audit message is taken from the failure's description.
        roneAudit.setMessage(message.getMsgDesc());
        roneAudit.setUserInfo(userInfo);
        roneAudit.setSucceed(false);
        roneAudit.record();
    }

    /**
     * 生成ltpa token
     * @param userInfo
     */
    private void generateToken(UserInfo userInfo, HttpServletRequest request, HttpServletResponse response) throws LoginException {
        try {
            // The token is built from user ID, system ID and person UUID and written to the
            // response; any exception becomes LEO303 carrying the cause's message.
            LTPAToken.getInstance().generateToken(userInfo.getUserID(), userInfo.getSysId(), userInfo.getPersonUuid(), response);
        } catch (Exception e) {
            throw new LoginException(new Message(
                    1,
                    "系统异常",
                    "LEO303",
                    e.getMessage())
            );
        }

    }

    /**
     * 验证验证码
     * @param request
     * @throws LoginException
     */
    private void check(HttpServletRequest request) throws LoginException {
        // A missing or empty code gives LIN116 and a mismatch gives LIN115; a match removes the
        // session's code so each code is accepted once.
        String vcode = (String) request.getParameter("verifycode");
        if (vcode != null && !"".equals(vcode)) {
            if (vcode.equals((String) request.getSession().getAttribute("verifycode"))) {
                request.getSession().removeAttribute("verifycode");
            } else {
                throw new LoginException(new Message(
                        1,
                        "身份验证失败",
                        "LIN115",
                        I18Util.getMessage("LIN115"))
                );
            }
        } else {
            throw new LoginException(new Message(
                    1,
                    "身份验证失败",
                    "LIN116",
                    I18Util.getMessage("LIN116")));
        }
    }

    /**
     * Returns the address from the latest successful buildRedirectLink on this instance, or null
     * before any.
     */
    protected String getRedirectTo() {
        return redirectTo;
    }
}
