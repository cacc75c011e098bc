/*
 * Authenticates a web login, a re-entry with an existing session or a subsystem switch, and builds
 * the UserInfo that performLogin returns to the LoginHandler base class. performLogin caps
 * concurrent logins with a static counter guarded by a shared lock and checks online-user limits.
 * It then picks a ValidateUser overload or LdapValidateUser based on an LTPA token, the configured
 * login mode and the SSO validation mode. Those validators report failure by returning an empty
 * personuuid and setting the accountState field, which selects the error message. On success
 * getDefaultSystemId, GetUser, GetUserInfo and GetUserFunc run in that order on one JDBC
 * connection, sharing instance fields such as sysList, curappgrpid, enableAppgrp and
 * _cacheUserRolesStr, and performLogin finishes by building redirectTo and issuing the ROLTPAToken
 * cookie.
 */
package com.bralalio.resourceone.common.login;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.lic.License;
import com.bralalio.j2ee.lic.LicenseException;
import com.bralalio.j2ee.lic.LicenseManager;
import com.bralalio.j2ee.lic.R1FrameworkFeature;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.login.LoginException;
import com.bralalio.j2ee.login.LoginHandler;
import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.j2ee.user.User;
import com.bralalio.j2ee.util.ConfigurationUtil;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.j2ee.util.UnixPwdCrypt;
import com.bralalio.resourceone.actionrecord.conf.RecordConf;
import com.bralalio.resourceone.actionrecord.handler.ActionRecordHandler;
import com.bralalio.resourceone.actionrecord.vo.RoActionRecord;
import com.bralalio.resourceone.application.dao.AppGroupDAO;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.model.ModuleGroupVO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleResDAO;
import com.bralalio.resourceone.appmove.dataexport.model.ModuleResVO;
import com.bralalio.resourceone.common.login.ca.ILoginCAValidate;
import com.bralalio.resourceone.common.login.dao.ModuleGroupDAO;
import com.bralalio.resourceone.common.login.dao.ModuleSearchDAO;
import com.bralalio.resourceone.common.login.dao.PersonDAO;
import com.bralalio.resourceone.common.login.dao.SystemDAO;
import com.bralalio.resourceone.common.login.job.OnlineUserProcessJob;
import com.bralalio.resourceone.common.login.model.AppVO;
import com.bralalio.resourceone.common.login.model.ModuleSearchVO;
import com.bralalio.resourceone.common.login.model.RoAppgroupVO;
import com.bralalio.resourceone.common.login.model.SystemVO;
import com.bralalio.resourceone.common.logininfo.UserFunc;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.SSOConfig;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.customize.dao.CustomizeDAO;
import com.bralalio.resourceone.customize.model.CustomizeVO;
import com.bralalio.resourceone.domain.manager.RoDomainManager;
import com.bralalio.resourceone.domain.model.RoNode;
import com.bralalio.resourceone.init.SubSystemDeployInitlet;
import com.bralalio.resourceone.org.handler.OrgADRefHandler;
import com.bralalio.resourceone.policy.AbstractSecurityPolicy;
import com.bralalio.resourceone.policy.SecurityPolicyManager;
import com.bralalio.resourceone.right.dao.RightDisableDAO;
import com.bralalio.resourceone.right.dao.RoleDisableDAO;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.LdapConstants;
import com.bralalio.resourceone.sso.LTPAToken;
import com.bralalio.resourceone.sso.SSOException;
import com.bralalio.resourceone.sso.server.SSOManager;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.dao.PersonOrgDAO;
import com.bralalio.resourceone.user.model.PersonOrgVO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps per-login state in instance fields that the private helpers read and overwrite, so each
 * helper depends on earlier steps of performLogin having set those fields.
 */
public class RoLoginHandler extends LoginHandler {
	private String redirectTo;
	/**
	 * The validators set this and performLogin reads it only when they return an empty personuuid;
	 * LdapValidateUser also sets 7, and any non-zero account status from the database is copied in
	 * unchanged.
	 */
	private int accountState; //0：账号正常，1表示账号不存在，2表示账号被锁定，3表示账号被管理员禁止，4表示密码不正确，5表示该账号过期失效,6:120天不登陆,7:未取得用户标识
	/**
	 * Holds "login" for a fresh login; any other value reuses the session's UserInfo, and "switch"
	 * without a system change makes GetUserInfo skip the database reload.
	 */
	private String entrymode; //方式
	/**
	 * Holds "default" unless the request names a channel, and GetUserInfo may overwrite it with
	 * the channel it picked; the final value goes into the redirect URL.
	 */
	private String curappgrpid;
	/**
	 * On a fresh login getDefaultSystemId sets this to the filtered list of subsystems; on
	 * re-entry it comes from the session user, and GetUser attaches it to the new UserInfo.
	 */
	private List sysList;
	/**
	 * Becomes true only on re-entry when the requested sysId differs from the session's; it forces
	 * a fresh UserInfo, recalculates all channels and issues a new token.
	 */
	private boolean switchSystem = false;
	/**
	 * Set only when the request carries sysId; it overrides the default subsystem only if the id
	 * is still in the filtered system list.
	 */
	private Integer getSysid = null;
	/**
	 * Maps app group id to group name for every group that still has at least one permitted app;
	 * it is cleared and rebuilt only when all channels are scanned.
	 */
	private HashMap enableAppgrp = new HashMap();
    /**
     * Filled from the userid on password login, from the session on re-entry, and from the account
     * row in GetUserInfo; it becomes the token's user and the cluster online entry.
     */
    private String username;
    private UserInfo _user;
    /**
     * Assigned in performLogin before any helper runs; every helper that reads configuration
     * through this field relies on that order.
     */
    SysConfigManager  sysConfigManager ;
    /**
     * Taken from the account row by the validators, or from the session, and copied into the new
     * UserInfo by GetUserInfo.
     */
    private Timestamp _lastLoginDate;
    /**
     * Filled from LoginHelper.getUserRoles only when role caching is enabled and otherwise stays
     * empty; the empty or filled value is passed to every hasAppRight call and to ModuleSearchDAO.
     */
    private String _cacheUserRolesStr = "";

    /**
     * Static, so shared by every handler instance; it counts logins currently inside the throttled
     * section and is changed only while holding lock.
     */
    private static int lock_value = 0; // 0，表示该锁未被占用，>=1表示占用;

    private String loginIP;

    /**
     * Monitor for lock_value; waiting threads sleep on it and the finally block of performLogin
     * wakes them with notifyAll.
     */
    private static final Object lock = new Object();
    Log log = LogFactory.getFactory().getInstance("system");

    protected void performLogout(HttpServletRequest request) {
    	//不用处理什么
    }

    protected String getRedirectTo() {
        return redirectTo;
    }

    /**
     * Runs the whole login: limit checks, throttling, credential or session validation, user and
     * subsystem loading, audit, redirect and token. It returns the built UserInfo or throws
     * LoginException with a message for the user.
     */
    public User performLogin(HttpServletRequest request,
                             HttpServletResponse response)
            throws LoginException {
    	// One snapshot of the online count, taken before any waiting, is compared with both the
    	// request's maxConnections and the licensed maximum.
    	int size = LoginHelper.getOnlineUser().size();
    	String maxConnections = request.getParameter("maxConnections");
		// An empty or absent maxConnections disables this check; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException out of the method.
		if (maxConnections != null && !"".equals(maxConnections) &&
				(size >= Integer.parseInt(maxConnections))) {
            throw new LoginException(new Message(3, "error","系统当前在线用户数已满，请稍候登录"));
    	}

    	Connection conn = null;
        int poolsize = 10;
        long poolwaitinterval = 100;
        try {
        	sysConfigManager = SysConfigManager.getInstance();
        	// Both the concurrency threshold and the wait slice come from the login configuration;
        	// a configuration error is rethrown as LoginException before the counter is touched.
        	poolsize = sysConfigManager.getLogInOutConfig().getLogInConfig().getConcurrentThreshold();
			poolwaitinterval = sysConfigManager.getLogInOutConfig().getLogInConfig()
					.getWaitInterval();
        } catch (BadConfigException e1) {
            throw new LoginException(e1.getMessage());
        }
        // A threshold of 0 counts as not configured and falls back to 10.
        if (poolsize == 0) poolsize = 10;
        // Throttling is skipped entirely when the wait interval is 0.
        if (poolwaitinterval != 0) {

          synchronized (lock) {
              // With poolsize 10 a thread passes only while lock_value is at most 8, so at most 9
              // logins run at once. Others wait in slices of poolwaitinterval ms and recheck after
              // each timeout or notifyAll.
              while (lock_value + 1 >= poolsize) {
                  try {
                      lock.wait(poolwaitinterval);
                  }
                  catch (InterruptedException sle) {
                      System.out.println("Servlet login sleep interrupted");
                  }
              }
              lock_value++;
          }
        }
        String errmsg = "";
        String userid = null;

        // Starts as an empty UserInfo and is replaced only on success, so any exception leaves the
        // method before it is returned.
        UserInfo u = new UserInfo();
        try {
    	License lic = null;
    	try {
    		// Both reading and loading the license can raise LicenseException, which becomes a
    		// LoginException whose message links to license.jsp under the request's context path.
    		lic = LicenseManager.getLicense();
        	LicenseManager.loadLicense(ConfigurationUtil.getInstance().getLicensePath(), "R1 Framework");
    	} catch (LicenseException ex) {
    		System.out.println("lic error");
            throw new LoginException(new Message(3, "error","无效的ResouceOne产品许可证书，<a href="+request.getContextPath()+"/resourceone/common/license.jsp"+">查看证书信息</a>"));
    	}
    	R1FrameworkFeature lisfeature = (R1FrameworkFeature)lic.getProductFeature("R1 Framework");
    	long maxconnections = lisfeature.getMaxConnections();
    	// A licensed maximum of 0 means unlimited; with a maximum of 50 and 50 users already
    	// online, the login is refused.
    	if (maxconnections != 0) {
    		if (size >= maxconnections) {
                throw new LoginException(new Message(3, "error","在线人数超过许可证允许的最多在线人数"));
    		}
    	}
            DAOFactory daofactory = null;
            // This one connection is shared by every helper below; helpers close it when they
            // fail, and the finally block closes it if it is still open.
            conn = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
            //GetLoginIp
            loginIP = request.getRemoteAddr();
            String linkpage = request.getParameter("linkpage");
            String popup = request.getParameter("popup");
            String mpid = request.getParameter("mpid");
            String moduleid = request.getParameter("moduleid");
            String callmuuid = request.getParameter("callmuuid");
            String outerMsgPage = request.getParameter("outerMsgPage");

            // The popup flag is passed on as a request attribute only when the parameter is
            // exactly "true".
            if (popup != null && popup.equals("true")) {
                    request.setAttribute("_login_popup", popup);
            }
            if( outerMsgPage != null ){
            	request.setAttribute("_link_Page", outerMsgPage) ;
            }

            //用户切换系统新增参数
            Integer sysId = new Integer(0);
            String curAppuuid = "";
            //设置sysId
            if (request.getParameter("sysId") == null) {
            	sysId = new Integer(0);
            } else {
            	sysId = new Integer(request.getParameter("sysId"));
            	getSysid = sysId;
            }

            //设置appgrpid
            if (request.getParameter("appgrpid") == null) {
            	curappgrpid = "default";
               } else {
            	curappgrpid = request.getParameter("appgrpid");
            }
            // A requested app uuid here later takes priority over the saved and computed access
            // app in GetUserInfo.
            if (request.getParameter("curAppuuid") == null) {
            	curAppuuid = "";
            } else {
            	curAppuuid = request.getParameter("curAppuuid");
            }
            //设置entrymode
            if (request.getParameter("entrymode") == null) {
                entrymode = "login";
                request.getSession(true).invalidate();  //删掉session
            } else {
                entrymode = request.getParameter("entrymode");
                // Any non-login mode needs the UserInfo stored under _j2ee_user; without it the
                // session is treated as expired.
                if (!entrymode.equals("login")) {
                    _user = (UserInfo) (request.getSession().getAttribute("_j2ee_user"));
                    if (_user == null) { //session过期
                        throw new LoginException(new Message(3, "error","SESSION过期，请重新登录"));
            		}
                    enableAppgrp = _user.getEnableAppGrp();
                    _lastLoginDate = _user.getLastLoginDate();
                    sysList = _user.getSysList();
                    //如果切换了系统
                    if (!sysId.toString().equals(_user.getSysId().toString()))
                            switchSystem = true;
                }

            }

            //ui方式
            String ui = request.getParameter("ui");
            // When ui is missing it defaults to the menu layout.
            if (ui == null) {
                ui = "menu";
            }
            //add sso please enter value personuuid
            String personuuid = request.getParameter("personUuid") ;
            sysConfigManager = SysConfigManager.getInstance();
            // Read here only for the wrong-password message in the error switch below.
            Integer maxloginfailnum = sysConfigManager.getLogInOutConfig().getLogInConfig().getMaxLoginFailNum();
            //考虑sso验证,cookie is exist?
            String token = request.getParameter("LTPAToken") ;
            // A non-empty LTPA token takes precedence over entrymode; the token's node must be
            // known to the domain manager and not have status 2, and the account is then checked
            // by user id without a password.
            if (token != null && !token.equals("")) {
            	com.bralalio.resourceone.sso.LTPAToken ltpa = LTPAToken.getInstance(token);
            	//valid token right？
            	RoNode roNode = RoDomainManager.getInstance().findByNode(ltpa.getNode()) ;
                //if null not trust node, used nodestatus
            	if ( roNode == null || roNode.getStatus() == 2 ) {
            		throw new LoginException("访问非信任站点") ;
            	}
            	userid = ltpa.getUserID() ;
            	personuuid = ValidateUser(request, userid, conn) ;
            } else if (entrymode.equals("login")) {
                //判断用户名和密码是否正确
                userid = request.getParameter("userid");
                String passwd = request.getParameter("password");
                //执行安全策略
                List policyList = SecurityPolicyManager.getPolicyList();
                StringBuffer warnMsg = null;
                if (policyList != null) {
                	Map paramMap = null;

                	for (int n = 0; n < policyList.size(); n++) {
                		AbstractSecurityPolicy policy = (AbstractSecurityPolicy)
                				policyList.get(n);
                		if (policy.getState().equals("2")) {
                			continue;
                		}
                		if (paramMap == null) {
                			paramMap = new HashMap();
                			paramMap.put("userID", userid);
                			paramMap.put("request", request);

                		}
                		int result = policy.excute(paramMap);
                		String msg = (String) paramMap.get("MSG");
                		log.debug("policy " + policy.getName() + " return msg=" + msg);
                		if (result == 2) {
                    		Message message = new Message(3, "error", msg);
                    		throw new LoginException(message);
                		}
                		if (msg != null && !msg.equals("")) {
                			if (warnMsg == null)
                				warnMsg = new StringBuffer();
                			// Warnings are joined with the two characters backslash and n rather
                			// than a real line break.
                			warnMsg.append(msg).append("\\n");
                        	log.debug("warnMsg=" + warnMsg.toString());
                		}
                		// MSG is cleared so the next policy's output is not confused with this
                		// one's.
                		paramMap.remove("MSG");
                	}
                	if (warnMsg!=null)
                		request.getSession().setAttribute("warnMsg", warnMsg.toString());
                }

                // "UserID/Password" always validates the password; "mix" uses the certificate only
                // when userid is an empty string; any other mode always uses the certificate. With
                // "mix" and no userid parameter at all, the password branch runs and reads the
                // credentials from request attributes.
                String loginMode = sysConfigManager.getLogInOutConfig().getLogInConfig()
                		.getLoginMode();
                if(!loginMode.equals("UserID/Password") &&
                		(!loginMode.equals("mix") ||
                				"".equals(request.getParameter("userid")))) {
                	//数字证书方式验证
                	personuuid = ValidateUser(request, conn);
                } else if (!"".equals(request.getParameter("userid"))) {
                	//用户名密码方式验证
                	if (userid == null) {
                		userid = (String)request.getAttribute("userid");
                		passwd = (String)request.getAttribute("password");
                	}
                    username = userid;
                    // With SSO enabled, validate mode "DataBase" checks the password against the
                    // account table and any other mode uses the directory; with SSO disabled the
                    // account table is always used. Single quotes are escaped before either check.
                    SSOConfig ssoconfig = sysConfigManager.getSecurityConfig().getSsoConfig();
                    if (ssoconfig.isEnable()) {
                    	if (ssoconfig.getValidateMode().equals("DataBase")) {
                            personuuid = ValidateUser(request, StringUtil.convertSingleQuot(userid), StringUtil.
                                    convertSingleQuot(passwd), conn);
                    	} else {
                            personuuid = LdapValidateUser(request, StringUtil.convertSingleQuot(userid),
                					StringUtil.convertSingleQuot(passwd), conn);
                    	}
                    } else {
                        personuuid = ValidateUser(request, StringUtil.convertSingleQuot(userid), StringUtil.
                                convertSingleQuot(passwd), conn);
                    }
                } else {
                	// An empty userid parameter is reported as a missing account.
                	this.accountState = 1;
                	personuuid = "" ;
                }
            } else {
                //表示是用户切换平台
                //user session used?
            	personuuid = _user.getPersonUuid();
                username = _user.getUserID();
            }

            //if have right login? or outer user
            if (personuuid.length() > 0) {

                //找出相应的数据
                try {
                	daofactory = new DAOFactory(conn);
                    //处理权限禁用
                    dealPersonDisableRight(personuuid, conn);
                    Integer accountType = new Integer(0);
                    if (entrymode.equals("login")) {

                    		PersonAccountDAO pa = new PersonAccountDAO();
                            pa.setConnection(conn);
                            pa.setPersonuuid(personuuid);
                            daofactory.setDAO(pa);
                            PersonAccountDAO paresult = (PersonAccountDAO) daofactory.findByPrimaryKey();
                            // The account's ttlflag serves as the account type for choosing the
                            // subsystem and for every rights query.
                            accountType = paresult.getTtlflag();
                            sysId = getDefaultSystemId(personuuid, accountType, conn);
                            if (LoginHelper.isCachedEnable() ) {
                            	// The role string is computed for the subsystem actually chosen,
                            	// before GetUser, because GetUserInfo and GetUserFunc read the
                            	// field.
                            	_cacheUserRolesStr = LoginHelper.getUserRoles(personuuid, sysId, conn) ;
                            }
                            u = GetUser(personuuid, paresult.getUserid(), paresult.getTtlflag(), sysId,curAppuuid,conn);
                    } else {
                        sysId = _user.getSysId();
                        // On re-entry the session's subsystem is kept unless the request asked for
                        // a different one that the session's system list contains.
                        if (switchSystem && isListedSystem(sysList, getSysid)) //如果是切换不同系统
                            sysId = getSysid;
                        if (LoginHelper.isCachedEnable() ) {
                        	_cacheUserRolesStr = LoginHelper.getUserRoles(personuuid, sysId, conn) ;
                        }
                        u = GetUser(personuuid, _user.getUserID(), _user.getIdType(), sysId,curAppuuid,conn);
                    }

                    if (entrymode.equals("login")) {
                    	//登陆审计日志
                    	try {
                    		// Only fresh logins are audited here; the actor is the remote address
                    		// and the userid parameter joined by a colon.
                    		Audit audit = AuditFactory.getFactory().getInstance("system");
                    		Parameters parameters = new Parameters();
                    		parameters.setParameter("ACTOR",request.getRemoteAddr()+":"+request.getParameter("userid"));
                    		parameters.setParameter("OBJECT","应用平台");
                    		parameters.setParameter("ACTION","登录");
                    		parameters.setParameter("MESSAGE","登录成功");
                    		audit.record(parameters);
                    	}catch(AuditConfigurationException e) {
                    		throw new AuditConfigurationException(e.getMessage());
                    	}

                        //记录登录操作
                    	if( RecordConf.isEnabled() ){
                        	RoActionRecord action = new RoActionRecord() ;
                        	action.setActiontype(new Integer(1)) ;
                        	action.setRtime(new Timestamp(System.currentTimeMillis())) ;
                        	action.setUserid(request.getParameter("userid")) ;
                            new ActionRecordHandler().record(action);
                        }

                    	// In cluster mode the user name is queued for OnlineUserProcessJob and the
                    	// job is started; an interruption is only printed and does not fail the
                    	// login.
                    	if(sysConfigManager.getLogInOutConfig().getLogInConfig()
                        		.getServerMode().equalsIgnoreCase("cluster")){
                        	try {
                        		OnlineUserProcessJob.loginUsers.put(username);
                        		OnlineUserProcessJob.startJob();
                        	}catch(InterruptedException e) {
                        		e.printStackTrace();
                        	}
                        }
                    }
                } catch (DAOException ex1) {
                    try {
                        if (conn != null) {
                            if (!conn.isClosed())
                                conn.close();
                        }
                    } catch (SQLException e) {
                        System.out.println(e.toString());
                    }
                    throw new LoginException(new Message(3, "error", "访问数据出错"));
                }

            } else {
                //错误处理
                switch (accountState) {
	                case 1:
	                		errmsg = "帐号不存在或者数据库忙系统出错。";
	                     break;
	                  case 2:
	                	  	errmsg = "帐号被锁定，请与管理员联系。";
	                      break;
	                  case 3:
	                  		errmsg = "帐号被管理员禁止，请与管理员联系。";
	                      break;
	                  case 4:
	                  		errmsg = "密码不正确，如果连续" + maxloginfailnum.toString() + "次错误，来自此IP的该普通帐号将被自动锁定。";
	                      break;
	                  case 5:
	                  		errmsg = "该帐号过期失效。";
	                     break;
	                  case 6:
	                  		errmsg= "该帐号为普通帐号，连续120天不登陆，即失效（被禁止）";
	                      break;
                  case 7:
                	  String errmsg7 = "不明原因错误，请通知管理员。";
                  case 8:
                	  errmsg = "未找到该用户的全局唯一标识码，请联系管理员。";
                  break;
	                  default:
                }
                //保存到数据库
                try {
                    //记录登陆审计日志
                    Audit audit = AuditFactory.getFactory().getInstance("system");
                    // Failed attempts are audited with the chosen message before the
                    // LoginException is thrown, whatever the entry mode.
                    Parameters parameters = new Parameters();
                    parameters.setParameter("ACTOR",request.getRemoteAddr()+":"+request.getParameter("userid"));
                    parameters.setParameter("OBJECT","系统");
                    parameters.setParameter("ACTION","登录错误");
                    parameters.setParameter("MESSAGE",errmsg);
                    audit.record(parameters);
                }catch(AuditConfigurationException e) {
                    throw new AuditConfigurationException(e.getMessage());
                }

            	Message message = new Message(3, "error",errmsg);
            	throw new LoginException(message);
            }
            // For the menu layout the redirect carries entrymode and the channel GetUserInfo
            // settled on, for example "?entrymode=login&curappgrpid=12". The module pair is added
            // only when both mpid and moduleid are present.
            if (ui.equals("menu")) {
				String app = sysConfigManager.getLogInOutConfig().getLogInConfig().getLoginOkToPage();
				redirectTo = app+"?entrymode=" + entrymode+"&curappgrpid="+curappgrpid;
				if ( mpid != null && moduleid != null ) {
					redirectTo += "&_mpid="+mpid+"&_moduleid="+moduleid;
				}
				if ( callmuuid != null ) {
					redirectTo += "&_callmuuid="+callmuuid;
				}
			} else if (ui.equals("portal")) {
				// The portal layout goes to the configured portal home; any other ui value leaves
				// redirectTo unchanged.
				redirectTo = sysConfigManager.getLogInOutConfig().getLogInConfig().getPortalHomePage();
			}
            /********增加直接登录到指定页面******************/
			if(linkpage!=null && isLocalPage(linkpage)){
				redirectTo= linkpage;
			}

			//登录或切换系统时生成令牌
			if ( entrymode.equals("login")  || switchSystem ) {
				generateToken(username, sysId.toString(), personuuid, request, response, conn) ;
			}
        } catch (BadConfigException ex) {
        	throw new LoginException(new Message(3, "error", "读取配置出错"));
        } catch (DBConnectionLocatorException ex3) {
        	throw new LoginException(new Message(3, "error", "无法连接数据库"));
        } catch (SSOException ex1) {
        	ex1.printStackTrace();
        	throw new LoginException(new Message(3, "error", "令牌验证出错"));
        } finally {
            try {
                if (conn != null) {
                    if (!conn.isClosed())
                        conn.close();
                }
                synchronized (lock) {
                    lock_value--;
                    lock.notifyAll();
                }
            } catch (SQLException e) {
                System.out.println("Error in close connnection,msg:" +
                                   e.getMessage());
            }
        }
        return u;
    }

    /**
     * 下面函数为认证用户信息的函数
     * 从用户数据库查询用户帐号信息，
     * 根据用户名、密码信息进行认证，
     * @param request
     * @param username
     * @param password
     * @return
     * @throws LoginException
     */
    private String ValidateUser(HttpServletRequest request, String username,
						String password, Connection conn) throws LoginException {

        DAOFactory df;
        // An empty return means failure, with accountState explaining why; only a fully valid
        // account returns the stored personuuid.
        String personuuid = "";
        //1.验证普通帐号 = right，否定掉其他帐号
        try {
            df = new DAOFactory(conn);
            //找出相应的帐号数据
        	PersonAccountDAO pa = new PersonAccountDAO();
            // Only accounts not marked deleted (deltag "0") are searched, and the first row
            // returned is used.
            pa.setUserid(username);
            pa.setDeltag("0") ;
            df.setDAO(pa);
            List paResult = df.find();
            Iterator paResultIt = paResult.iterator();
            if (paResult.size()>0) {
            	if (paResultIt.hasNext()) {
                	pa = (PersonAccountDAO) paResultIt.next();
                }
            } else {
                this.accountState = 1; //账号不存在
                return personuuid;
			}

            //登陆ip控制 失败输入次数控制 密码控制
            Integer maxloginfailnum = sysConfigManager.getLogInOutConfig().getLogInConfig().getMaxLoginFailNum();
            // A missing limit becomes 0, which also turns off failure counting for normal accounts
            // below.
            if (maxloginfailnum == null)
				maxloginfailnum = new Integer(0);

            int failcount = 0;
            // Failures are counted in a shared map under the key of remote address, "-->" and user
            // name, so the count is per client address and account.
            if (LoginConstants.disableUserMap.get(request.getRemoteAddr()+"-->"+username) != null) {
				failcount=((Integer)LoginConstants.disableUserMap.get(request.getRemoteAddr()+"-->"+username)).intValue();
			}
			// Wrong password: for a normal account (ttlflag 0) with a limit above 0, the count is
			// increased. The state is 2 when the count before this attempt exceeds the limit,
			// otherwise 4. With a limit of 3, attempts one to four report 4, and from the fifth on
			// report 2.
			if (!UnixPwdCrypt.validate(password, pa.getPassword())) {
			    //是否普通帐号
				if (pa.getTtlflag().intValue() == 0 && maxloginfailnum.intValue()>0) {
					if( maxloginfailnum.intValue()>0 ){
						LoginConstants.disableUserMap.put(request.getRemoteAddr()+"-->"+username,new Integer(failcount+1));
					}
					this.accountState = 5;//帐号过期
				}
				if(failcount>maxloginfailnum.intValue()) {
                    this.accountState = 2; // 锁定
                    return personuuid;
				}else {
					this.accountState = 4; //密码不正
					return personuuid;
				}
            }
			// Account status 0 is normal; any other status is copied into accountState as the
			// failure code.
			if (pa.getAccountstat().intValue() == 0 ) {
                // The lockout also applies to a correct password: with a limit of 3 and four
                // failures counted, this address cannot log in until the entry is removed.
                if(failcount>maxloginfailnum.intValue()){
                     this.accountState = 2; // 锁定
                }else{
                    this.accountState = 0;
				    personuuid = pa.getPersonuuid();
					_lastLoginDate = pa.getLastlogindate();
					//120 validate.
					Integer accountTTL = SysConfigManager.getInstance()
						.getLogInOutConfig().getLogInConfig().getAccoutTTL();
					// The fail count, last login time and address are saved only when the
					// inactivity limit is on and the account is still active; the new last login
					// date also lets the inactivity check below pass.
					if(accountTTL.intValue()>0 && !isInactive(pa)) {
						//更新上次登录失败次数为0,登录时间为当前时间
						pa.setLoginfailnum(new Integer(0));
						pa.setLastlogindate(new Timestamp(System.currentTimeMillis()));
						pa.setLastloginip(request.getRemoteAddr());
						pa.update(true);
					}

					// On a first login there is no earlier date, so the current time is shown as
					// the last login.
					if (_lastLoginDate == null) {
						_lastLoginDate = new Timestamp(System.currentTimeMillis());
					}

					// A successful check resets this address's failure count for the account.
					LoginConstants.disableUserMap.remove(request.getRemoteAddr()+"-->"+username);
                }
			} else {
			    this.accountState = pa.getAccountstat().intValue();
            }
			// Temporary accounts (ttlflag 1) expire a set number of days after creation; with
			// accountttl 30 the limit is 30*24*60*60*1000 = 2,592,000,000 ms. The cast to long
			// avoids int overflow in this product.
			if (pa.getTtlflag().intValue()==1) {
				long createms = System.currentTimeMillis() - pa.getCreatetime().getTime() ;
				if ( createms >= ( (long)pa.getAccountttl().longValue() * 24 *60 * 60 *1000 ) ) {
					this.accountState = 5 ;
					log.info(pa.getUserid() + "登录失败|临时账号失效");
					// Returning "" here overrides any personuuid set above, so an expired
					// temporary account always fails.
					return "";
				}
			} else if (pa.getTtlflag().intValue()==0) {
				//如果是普通帐号添加以下内容
				Integer accountTTL = SysConfigManager.getInstance()
					.getLogInOutConfig().getLogInConfig().getAccoutTTL();
				// For normal accounts the inactivity limit counts from the last login, or from
				// creation if there has never been one; never logging in gives state 6 and a stale
				// last login gives state 5.
				if(accountTTL.intValue()>0) {
					long nowms = System.currentTimeMillis();
					if (pa.getLastlogindate() == null) {
						if ( (nowms - pa.getCreatetime().getTime()) >= ( (long)accountTTL.longValue() * 24 *60 * 60 *1000 ) ) {
							this.accountState = 6 ;			//120天不登陆，即失效
							return "";
						}
					} else {
						if ( (nowms - pa.getLastlogindate().getTime()) >= ( (long)accountTTL.longValue() * 24 *60 * 60 *1000 ) ) {
							this.accountState = 5 ;
							return "";
						}
					}
				}
			}

			}catch (Exception e) {//日志，如系统日志
				// Any exception, including configuration and DAO errors, is logged and the shared
				// connection closed, then a generic LoginException is thrown.
				try {
					e.fillInStackTrace();
					log.error("LoginHandler ValidateUser()" +
							"|登录程序|LoginHandler|ex:" + e.toString());
					if (conn != null) {
						if (!conn.isClosed())
							conn.close();
					}
				} catch (SQLException e2) {
					System.out.println(e2.toString());
				}
				throw new LoginException(new Message(3, "error", "用户名密码方式验证出错") );
			}
            return personuuid;
    }

    /**
     * 通过LTPA令牌登录时，根据帐号验证用户
     * @param request
     * @param username
     * @return
     * @throws LoginException
     */
    private String ValidateUser(HttpServletRequest request, String username, Connection conn) throws LoginException {
        // Checks an account named in an LTPA token: no password is checked, but the same lockout
        // count, account status and expiry rules set accountState.
        DAOFactory df;
        String personuuid="";

        //2.验证普通帐号 = right，否定掉其他帐号
        try {
            df = new DAOFactory(conn);
            //找出相应的帐号数据
        	PersonAccountDAO pa = new PersonAccountDAO();
            pa.setUserid(username);
            pa.setDeltag("0") ;//判断是否删除
            df.setDAO(pa);
            List administrators = df.find();
            Iterator administratorsIt = administrators.iterator();
            // The first undeleted account row with this user id is used; no row means state 1.
            if (administrators.size()>0) {
                if (administratorsIt.hasNext()) {
                    pa = (PersonAccountDAO) administratorsIt.next();
                }

                //登陆ip控制 失败输入次数控制 密码控制
                Integer maxloginfailnum = sysConfigManager.getLogInOutConfig().getLogInConfig().getMaxLoginFailNum();
                if ( maxloginfailnum == null )
                		maxloginfailnum = new Integer(0);

                int failcount=0;
                if( LoginConstants.disableUserMap.get(request.getRemoteAddr()+"-->"+username) != null ){
                    failcount=((Integer)LoginConstants.disableUserMap.get(request.getRemoteAddr()+"-->"+username)).intValue();
                }

                // A usable account resets its fail count and records this login time and address
                // every time, with no inactivity condition.
                if (pa.getAccountstat().intValue() == 0) {
                    if(failcount>maxloginfailnum.intValue()){
                        this.accountState = 2; // 锁定
                    }else{
                        this.accountState = 0;
                        personuuid = pa.getPersonuuid();
                        _lastLoginDate = pa.getLastlogindate();
                        //更新上次登录失败次数为0,登录时间为当前时间
                        pa.setLoginfailnum(new Integer(0));
                        pa.setLastlogindate(new Timestamp(System.currentTimeMillis()));
                        pa.setLastloginip(request.getRemoteAddr());
                        pa.update(true) ;

                        LoginConstants.disableUserMap.remove(request.getRemoteAddr()+"-->"+username);
                    }
                }else{
                    this.accountState = pa.getAccountstat().intValue();
                }
				// The expiry rules below set accountState to 5 or 6 but do not clear the
				// personuuid already chosen above.
				if (pa.getTtlflag().intValue()==1) {
					long createms = System.currentTimeMillis() - pa.getCreatetime().getTime() ;
					if ( createms >= ( (long)pa.getAccountttl().longValue() * 24 *60 * 60 *1000 ) ) {
						this.accountState = 5 ;
					}
				} else if (pa.getTtlflag().intValue()==0) {
					//如果是普通帐号添加以下内容
					Integer accountTTL = SysConfigManager.getInstance()
						.getLogInOutConfig().getLogInConfig().getAccoutTTL();

					long nowms = System.currentTimeMillis();
					if (pa.getLastlogindate() == null) {
						if ( (nowms - pa.getCreatetime().getTime()) >= ( (long)accountTTL.longValue() * 24 *60 * 60 *1000 ) ) {
							this.accountState = 6 ;			//120天不登陆，即失效
						}
					} else {
						if ( (nowms - pa.getLastlogindate().getTime()) >= ( (long)accountTTL.longValue() * 24 *60 * 60 *1000 ) ) {
							this.accountState = 5 ;
						}
					}
				}
            }else{
                this.accountState = 1;//账号不存在
            }

        } catch (Exception e) {
            try {
            	e.fillInStackTrace();
            	log.error("LoginHandler ValidateUser()" +
						"|登录程序|LoginHandler|ex:" + e.toString());
                if (conn != null) {
                    if (!conn.isClosed())
                        conn.close();
                }
            } catch (SQLException ex) {
                System.out.println(ex.toString());
            }
            throw new LoginException(new Message(3, "error", "用户名密码方式验证出错"));
        }
        return personuuid;
    }

    private String ValidateUser(HttpServletRequest request, Connection conn) throws LoginException {
        String personuuid="";
		try{
			// The certificate validator class is named in configuration, loaded by name and built
			// with its no-argument constructor; it returns the personuuid taken from the
			// certificate.
			String implclassname = sysConfigManager.getLogInOutConfig().getLogInConfig().getLoginCAImplClassName();
			ILoginCAValidate castu = (ILoginCAValidate)Class.forName(implclassname).newInstance();
			personuuid = castu.doLoginCAValidate(request, conn);
			//通过数字证书验证了，不代表能登陆到应用平台
			//判断登录者是否被允许登陆到应用平台(帐号记录是否存在，是否有效等)
			PersonAccountDAO pa = new PersonAccountDAO();
			pa.setPersonuuid(personuuid) ;
			DAOFactory df = new DAOFactory(conn);
			df.setDAO(pa);
			// The certificate only identifies the person; the account row must still pass
			// checkAccountValid, and any non-zero state empties the result.
			pa = (PersonAccountDAO) df.findByPrimaryKey();
			//验证帐号
			checkAccountValid(request, pa, pa.getUserid(), conn);
			if (this.accountState != 0) {
				personuuid = "";
			}
		}catch(Exception e) {
			try {
				e.fillInStackTrace();
				log.error("LoginHandler ValidateUser()" +
						"|登录程序|LoginHandler|ex:" + e.toString());
				if (conn != null) {
					if (!conn.isClosed())
						conn.close();
				}
			}catch(SQLException ex) {
				System.out.println(ex.toString());
			}
			throw new LoginException(new Message(3,"error","CA方式验证出错:"+e.toString()));
		}
        return personuuid;
    }

    /**  根据用户信息、帐号类型、子系统得到用户信息类
     * @param personuuid
     * @param userid 登录帐号
     * @param tflag 帐号类型
     * @param sysId 子系统id
     * @param appuuid
     * @param conn
     * @return UserInfo
     */

    private UserInfo GetUser(String personuuid, String userid, Integer tflag, Integer sysId,String appuuid,
			 Connection conn
      ) throws LoginException {

        // Rejects logins the account type forbids, builds the UserInfo via GetUserInfo, and sets
        // the primary organization for normal accounts.
        UserInfo u = new UserInfo();
        DAOFactory df = new DAOFactory(conn);

        try {
            //普通帐号启用单一登录时，不能同时在多地点登录
            boolean singleloginenable = sysConfigManager.getLogInOutConfig().getLogInConfig().isSingleLoginEnable() ;
            // With single login enabled, a normal account already in LoginPool under this user id
            // is refused a second login.
            if(tflag.intValue() == 0 && singleloginenable==true && LoginConstants.LoginPool.get(userid) != null){
            	throw new LoginException(new Message(3, "error", "该用户已经在平台登录，用户不能同时在多地点登录")) ;
            }
            //如果是临时帐号登陆，并且子系统给禁止了临时帐号登陆
            if (tflag.intValue() == 1) {
            	// A temporary account is refused when its subsystem row has guestenable 0.
            	SystemDAO sys = new SystemDAO() ;
            	sys.setSysid(sysId) ;
            	df.setDAO(sys) ;
            	SystemDAO sysRet = (SystemDAO)df.findByPrimaryKey() ;
            	if ( sysRet.getGuestenable().intValue() == 0 ) {
            		throw new LoginException(new Message(3, "error", "该临时帐户所在子系统已经禁止临时帐号登录，请联系管理员")) ;
            	}
            }
            u = GetUserInfo(personuuid,sysId,appuuid,tflag,conn);
            // sysList must already be set by getDefaultSystemId or taken from the session before
            // this call.
            u.setSysList(sysList);//给用户设定系统集合
            if (tflag.intValue()==0) {//内部用户
                PersonOrgDAO op = new PersonOrgDAO();
                // Only memberships with ISBELONG '1' in undeleted organizations count; when
                // several match, the last row read becomes the primary organization.
                op.setWhereClause("PERSONUUID = '"+StringUtil.convertSingleQuot(personuuid) +"' AND ISBELONG='1' "
                		+ "AND ORGUUID IN(SELECT ORGUUID FROM RO_ORG WHERE DELTAG='0')");
                df.setDAO(op);
                Iterator dpIt = df.find(new PersonOrgVO()).iterator();
                while (dpIt.hasNext()) {
                    PersonOrgVO vo = (PersonOrgVO) dpIt.next() ;
                    u.setPrimaryOrguuid(vo.getOrguuid());
                }
            }

        } catch (DAOException daoe) {
        	//记录系统日志
        	try {
            	daoe.fillInStackTrace();
            	log.error("LoginHandler GetUser()" +
						"|登录程序|LoginHandler|ex:" + daoe.toString());
                if (conn != null) {
                    if (!conn.isClosed())
                        conn.close();
                }
            } catch (SQLException ex) {
                System.out.println(ex.toString());
            }
            throw new LoginException(new Message(3, "error", "读取访问子系统信息出错"));
        } catch (BadConfigException bc) {
            throw new LoginException(new Message(3, "error", "读取配置信息出错"));

        }

        return u;

    }

    /**
     * 通过personuuid,appgrpid得到该用户在该子系统可以访问的显示频道
     * @param personuuid
     * @param sysid
     * @param _constapp 指定访问的应用
     * @param idType 帐号类型
     * @param conn
     * @return UserInfo
     */
    private UserInfo GetUserInfo(String personuuid, Integer sysid,String _constapp,Integer idType, Connection conn) throws
            LoginException {
    	// The catch-all at the end rethrows with whatever msg holds, so each step sets msg before
    	// it fails. This includes the LoginException thrown for a changed home page, which is
    	// caught and rethrown with the same text.
    	String msg = "该用户相关授权信息不够,不能访问";
        try {
			String url = "";
			String personSysType = "";
			String fontmode = "";
		    String menustatus="";
		    String curListItem = "";
		    String accessAppUuid = "";
		    String appname = "";
		    int _idType = idType.intValue();

			DAOFactory df = new DAOFactory(conn);//创建factory

			//如果是直接从session中取得该用户信息，则不需从数据库中重新读取
			UserInfo u = null;
			// Only a "switch" re-entry without a subsystem change reuses the session user; every
			// other case reloads person, account, subsystem and customization data.
			if(entrymode.equals("switch") && !switchSystem) {
				u = _user;
			}
			else {
				u = new UserInfo();
				PersonDAO pe = new PersonDAO();
				pe.setConnection(conn);
				pe.setPersonuuid(personuuid);
				df.setDAO(pe);
				PersonDAO person = (PersonDAO)df.findByPrimaryKey(); //放在user对象中，供应用使用
				PersonAccountDAO pa = new PersonAccountDAO();
				pa.setConnection(conn) ;
				pa.setPersonuuid(personuuid);
				df.setDAO(pa);
				PersonAccountDAO teacher = (PersonAccountDAO)df.findByPrimaryKey();

				Integer tempsysid = new Integer(0);
				String sysname = "";
				// Subsystem id 0 has no system row, so name and type stay empty.
				if (sysid.intValue() == 0) {
					tempsysid = sysid;
				} else {
					SystemDAO sy = new SystemDAO();
					df.setDAO(sy);
					sy.setSysid(sysid);
					SystemDAO system = (SystemDAO)df.findByPrimaryKey();
					tempsysid = system.getSysid();
					sysname = system.getSysname();
					personSysType = system.getSysprop() ;
				}
				CustomizeDAO pc = new CustomizeDAO();//保存该用户在该资源一忠的定制
				CustomizeVO customizevo = new CustomizeVO();

				pc.setPersonUuId(personuuid);
				pc.setSysId(tempsysid);
				df.setDAO(pc);
				// Customization rows for this person and subsystem are read; when several come
				// back, the last one is used.
				List paresult = df.find(new CustomizeVO());
				Iterator pcIt = paresult.iterator();
				while (pcIt.hasNext()) {
					customizevo = (CustomizeVO)pcIt.next();
				}

				String switchmode = "";
				String loginmode = "";
				String reloginmode = "";
				// No row means a first visit to this subsystem, so a default customization row is
				// created with the values saved here.
				if (paresult.size() == 0) {//说明此用户第一次登陆该子系统
					pc.setConnection(conn);
					pc.setPersonUuId(personuuid);
					pc.setSysId(tempsysid);
					pc.setSwitchMode("1");
					pc.setLoginMode("1");
					pc.setReLoginMode("2");
					pc.setFontmode("0");
					pc.setMenustatus("");
					pc.create();
					switchmode = "1";
					loginmode = "1";
					reloginmode = "0";
					fontmode = "0";
					menustatus = "";
				} else {//说明以前用户有定制信息，就将该值与当前curListItem进行比较
					url = customizevo.getLastUrl();
					switchmode = customizevo.getSwitchMode();
					loginmode = customizevo.getLoginMode();
					// The saved home app is used as the starting app only on a fresh login.
					if (entrymode.equals("login")){
						curListItem = customizevo.getAccessAppUuId();
					}
					reloginmode = customizevo.getReLoginMode();
			    	fontmode = customizevo.getFontmode();
			    	menustatus = customizevo.getMenustatus();
			    	if (menustatus == null) {
			    		menustatus = "";
			    	}else {
				    	// A saved home page whose app the user may no longer open is cleared in
				    	// the customization row, and the login stops so the user logs in again
				    	// without it.
				    	if (!menustatus.equals("")) {
				    		if (!LoginHelper.hasAppRight(conn,
																  personuuid,
																  customizevo.
																  getAccessAppUuId(),
																  idType.intValue(),
																  tempsysid,_cacheUserRolesStr)) {
				    			//重置menustatus,但是由于此時session還沒有加入personuuid信息,需要update
				    			CustomizeDAO pcc = new CustomizeDAO();

				                pcc.setConnection(conn);
				                pcc.setPersonUuId(customizevo.getPersonUuId());
				                pcc.setSysId(sysid);
				                df.setDAO(pcc);
				                CustomizeDAO pccvo = (CustomizeDAO)df.findByPrimaryKey();
				                pccvo.setMenustatus("");
				                pccvo.setAccessAppUuId("");
				                pccvo.update();
				    			msg = "您设的首页权限发生变化，已将首页设置取消，请重新登录";
				    			throw new LoginException(new Message(3, "error","您设的首页权限发生变化，已将首页设置取消，请重新登录"));
				    		}
				    	}

			    	}
				}

				u.setPersonUuid(personuuid);
				u.setCnName(person.getCnname()); //中文姓名
				u.setEnName(person.getEnname()); //英文姓名
				u.setFlag(teacher.getFlag());    //标记
				u.setUserID(teacher.getUserid());//登录帐号
				u.setIdType(idType);        //帐号类型

				u.setPersonCode(person.getPersoncode());//个人编号
			    u.setIdNum(person.getIdnum()); //身份证号
			    u.setEmail1(person.getEmail1());//email地址
				u.setLastLoginDate(_lastLoginDate);//上次登录日期
			    u.setLastLoginIP(loginIP);//登录ip
				u.setSysId(tempsysid);//用户当前所属子系统
				u.setSysName(sysname);//子系统名
				u.setSwitchmode(switchmode);//子系统切换权限标记
				u.setLasturl(url);
				u.setLoginmode(loginmode);
				u.setReloginmode(reloginmode);
				u.setCurSystemType(personSysType) ;
			    u.setFontmode(fontmode);
			    u.setMenustatus(menustatus);
			    username = teacher.getUserid();	//增加用户账号名称
			}
			//找出相应的appgrp数据
		    AppGroupDAO appgroup = new AppGroupDAO();
            // Channels are loaded in gorder order; with none at all the login cannot show anything
            // and fails.
            appgroup.addOrderBy("gorder",true);
		    df.setDAO(appgroup);//设置factory
		    ApplicationDAO app = new ApplicationDAO();
		    Iterator appIt;
		    List finalapp =null;
		    List appgrpList = df.find(new RoAppgroupVO());
		    if (appgrpList.size() == 0) {
		    	msg = "未找到应用展现所需要的应用频道,请联系管理员";
		    	throw new LoginException();
		    }

		    // An explicit channel without a subsystem switch lists only that channel's apps in
		    // this subsystem. Apps without right are removed, and the first permitted one is the
		    // fallback access app. Long.parseLong rejects a non-numeric channel id, which ends in
		    // the generic message.
		    if(!curappgrpid.equals("default") && !switchSystem) {//如果是用户手工显示某个应用频道
		    	app.setWhereClause(
		    		"APPUUID IN(select APPUUID from RO_SYSAPP where RO_SYSAPP.SYSID = " +
		    		sysid.toString() + ") and APPUUID IN(select APPUUID from RO_APPGRPRES where ID=" +
		    		String.valueOf(Long.parseLong(curappgrpid)) +
		    		" )"
		    	);
		    	app.addOrderBy("serialindex",true);
		    	df.setDAO(app);
		    	finalapp = df.find(new AppVO());
               	appIt = finalapp.iterator();
               	int num = 0;
               	while (appIt.hasNext()) {
               		AppVO appvo = (AppVO)appIt.next();
               		if (LoginHelper.hasAppRight(conn,
										      personuuid,
										      appvo.getAppuuid(),
										      _idType,
										      sysid,_cacheUserRolesStr)) {

               			if (num == 0) {
               				accessAppUuid = appvo.getAppuuid();
               			}
               			num++;
               			continue;
               		} else {
               			appIt.remove();
               		}
               	}
		    } else { //用户选择平台访问，需要找出该用户所有可访问的应用和频道
		    	int tempnum = 0;

		    	Iterator appgrpIt = appgrpList.iterator();
		    	boolean flagApp = false;
		    	int f = 0;
		    	enableAppgrp.clear();
		    	while (appgrpIt.hasNext()) {
		    		RoAppgroupVO vo = (RoAppgroupVO)appgrpIt.next();
		    		String appgrpID = vo.getId().toString();
		    		if (_idType == 3) {//平台管理员帐号
		    			app.setWhereClause("APPUUID IN(select APPUUID from RO_SYSAPP where RO_SYSAPP.SYSID IN(select SYSID from RO_SYSTEM where SYSPROP ='admin'))");
		    		} else if (_idType == 5) {
		    			app.setWhereClause(
		    				"APPUUID IN(select APPUUID from RO_SYSAPP where RO_SYSAPP.SYSID = " +
		    				sysid.toString() + ")"
		    			);
		    		} else {//其他帐号都是一样
		    			app.setWhereClause(
		    				"APPUUID IN(select APPUUID from RO_SYSAPP where RO_SYSAPP.SYSID = " +
		    				sysid.toString() + ") and APPUUID IN(select APPUUID from RO_APPGRPRES where ID=" + appgrpID +
		    				" )"
		    			);
		    		}
			    	app.addOrderBy("serialindex",true);
		    		df.setDAO(app);
		    		List appgrpVOs = df.find(new AppVO());
		    		appIt = appgrpVOs.iterator();
		    		while (appIt.hasNext()) {
		    			AppVO avo = (AppVO)appIt.next();
                        String appUuid = avo.getAppuuid();

		    				if (LoginHelper.hasAppRight(conn,
								      					  personuuid,
								      					  appUuid,
								      					  _idType,
								      					  sysid,
								      					  _cacheUserRolesStr)) {
		    					// With no saved home page, the first permitted app of the first
		    					// channel that has one becomes the access app, and that channel
		    					// becomes curappgrpid; f keeps later matches from overwriting it.
		    					if (menustatus.equals("")) {//第一次登陆，默认设置为权限满足所有频道中最靠前的！
				    				tempnum = 1;
		    						if (f == 0) {//f是为了防止找到第一个应用后，下面的循环能够在找到第二个时跳出循环
		    							accessAppUuid = appUuid;
		    							curappgrpid = appgrpID;
		    							f++;
		    						}
		    					} else {
		    						// A saved home page has the form "channelId*appUuid"; for
		    						// "12*abc", channel 12 with any permitted app selects channel
		    						// 12 and access app "abc".
		    						String[] arraff = StringUtil.split(menustatus,
		    							"*");
		    						if (vo.getId().toString().equals(arraff[0])) {
		    							tempnum = 1;
		    							curappgrpid = vo.getId().toString();
		    						    accessAppUuid = arraff[1];
		    						}
		    					}
		    				} else {
		    					appIt.remove();
		    				}
		    		}
		    		//取第一个有应用的频道的应用列表
		    		if (tempnum != 0 && !flagApp) {
		    			finalapp = appgrpVOs;
		    			flagApp = true;
		    		}
		    		// Only channels that still have a permitted app after filtering are offered to
		    		// the user.
		    		if (appgrpVOs.size()>0) {
		    			enableAppgrp.put(appgrpID,vo.getGname());
		    		}
		    	}
    		}//else
		    //找出应用名称
			u.setCurAppGroupList(appgrpList);
			u.setEnableAppGrp(enableAppgrp);

		    // The starting app is chosen in this order: the app named in the request, then the
		    // saved home app, then the access app found above.
		    if (!_constapp.equals("")) {
		    	curListItem = _constapp;
		    } else if (curListItem == null || curListItem.equals("")) {
		    	curListItem = accessAppUuid;
		    }
		    ApplicationDAO appdao1 = new ApplicationDAO();
		    appdao1.setAppuuid(curListItem);
		    df.setDAO(appdao1);

		    // The chosen app is read by primary key only to get its display name.
		    AppVO tempvo = (AppVO)df.findByPrimaryKey(new AppVO());
		    appname = tempvo.getAppname();

		    u.setAccessappuuid(curListItem);
		    u.setAccessappname(appname);
		    u.setLogin(new Boolean(true));
		    u.setCurAppList(finalapp);
            // These assignments only change the message reported if a later step fails; they do
            // not stop the login themselves.
            if (curListItem == null || curListItem.equals("")) {
            	msg = "未找到该用户可访问应用";
            }

		    if (finalapp.size() == 0) {
		    	msg = "该用户当前可访问应用列表为空";
		    }

		    // values:false,true
		    boolean showDenyChannel = sysConfigManager.getSecurityConfig().getRightConfig().isShowDenyChannel();
		    u.setShowDenyChannel(showDenyChannel);
			// 取得该用户的维护模块信息：功能名(mgid,mgname),默认操作(默认操作操作URL)
			UserFunc uf = GetUserFunc(sysid,curListItem,u,conn);
			u.setUserFunc(uf);
			return u;

        } catch(Exception ex) {
        	try {
            	ex.fillInStackTrace();
            	log.error("LoginHandler getUserInfo" +
						"|登录程序|LoginHandler|ex:" + ex.toString());
                if (conn != null) {
                    if (!conn.isClosed())
                        conn.close();
                }
            } catch (SQLException e) {
                System.out.println(e.toString());
            }
            throw new LoginException(new Message(3, "error",msg));
		}
    }

    /**
     * 通过应用id，得到该应用下，用户可访问的功能集合
     * @param sysid
     * @param appid
     * @return UserFunc
     */
    private UserFunc GetUserFunc(Integer sysid, String appid,UserInfo u,
			 Connection conn
    ) throws LoginException {
        // Loads the modules the user may use in the subsystem, the app's module groups and the
        // entry resources, then removes module groups the user cannot use.
        UserFunc uf = new UserFunc();
        String msg = "读取模块组、模块信息异常,请联系管理员";
        try {
            //获取功能模块列表
            DAOFactory df = new DAOFactory(conn);

            ModuleSearchDAO ms = new ModuleSearchDAO();
            ms.setConnection(conn) ;

            // The module search is scoped by subsystem, person and account type, with the cached
            // role string when caching is on.
            ms.setSysid(sysid);
            ms.setPersonUuid(u.getPersonUuid());
            ms.setSearchWay(u.getIdType());
            ms.set_cachedRoleStr(_cacheUserRolesStr);
            df.setDAO(ms);
            List msVO = df.find(new ModuleSearchVO());
            uf.setModuleColl(msVO) ;

            ModuleGroupDAO mg = new ModuleGroupDAO();
            mg.setConnection(conn) ;
            mg.setSearchWay(u.getIdType());
            mg.setAppuuid(appid);
            df.setDAO(mg);
            List mgVO = df.find(new ModuleGroupVO());
            uf.setModuleGroupColl(mgVO) ;

            ModuleResDAO mr = new ModuleResDAO();
            // Only resources with entry flag "1" and status "1" are collected as rights.
            mr.setEntryflag("1");
            mr.setStatus("1");
            df.setDAO(mr);
            uf.setRightColl(df.find(new ModuleResVO()));
            Iterator mgit = mgVO.iterator();
            while(mgit.hasNext()){
                boolean isright = false;
                ModuleGroupVO mgvo = (ModuleGroupVO)mgit.next();
                Iterator msit = msVO.iterator() ;
                while (msit.hasNext()) {
                    ModuleSearchVO vo = (ModuleSearchVO) msit.next() ;
                    if (mgvo.getMgid().intValue() == vo.getMgid().intValue() ) {
                        isright = true ;
                        break ;
                    }
                }
                // A group holding none of the user's modules is kept only if it has no module
                // relations and has a non-empty function URL.
                if (!isright) {
                	if (!isFuctionShow(conn, mgvo.getMgid().intValue()) ||
                			mgvo.getFuncurl()==null ||
                			mgvo.getFuncurl().equals("")) {
                		mgit.remove() ;
                	}
                }
            }
           // A user left with no module group cannot log in; the empty LoginException is caught
           // below and replaced by a generic message.
           if (mgVO.size() == 0) {
        		throw new LoginException() ;
        	}
        }catch(Exception e) {
	    	try {
	    		e.fillInStackTrace();
	        	log.error("LoginHandler getUserInfo" +
						"|登录程序|LoginHandler|ex:" + e.toString());
	    		if (conn != null) {
	    			if (!conn.isClosed())
                    conn.close();
	    		}
	    	} catch (SQLException e2) {
	    		System.out.println(e2.toString());
                }
                throw new LoginException(new Message(3, "error", "读取访问信息出错"));
        }
        return uf;
    }


    //处理禁用
    private void dealPersonDisableRight(String personuuid, Connection conn) throws LoginException {
      // Removes every expired role suspension and right suspension for the person. For example, an
      // end time one hour ago gives a positive difference and is deleted, while tomorrow's end
      // time gives a negative one and is kept.
      try {
    	  DAOFactory daof = new DAOFactory(conn);
    	  RoleDisableDAO rolec = new RoleDisableDAO();
    	  daof.setDAO(rolec);
    	  rolec.setConnection(conn);
    	  rolec.setPersonuuid(personuuid);
    	  List rolecList = daof.find();
    	  RightDisableDAO right = new RightDisableDAO();
    	  daof.setDAO(right);
    	  right.setConnection(conn);
    	  right.setPersonuuid(personuuid);
    	  List rightList = daof.find();
    	  long nowms = System.currentTimeMillis();
    	  for (Iterator i =rolecList.iterator();i.hasNext();) {
    		  RoleDisableDAO role = (RoleDisableDAO)i.next();
    		  long occurms = nowms - role.getEndtime().getTime();
    		  if (occurms >= 0) {
    			  // Each expired row is deleted by making that row the DAO's target and calling
    			  // batchDelete.
    			  daof.setDAO(role);
    			  daof.batchDelete();
    		  }
    	  }
    	  for (Iterator i = rightList.iterator();i.hasNext();) {
    		  RightDisableDAO role = (RightDisableDAO)i.next();
    		  long occurms = nowms - role.getEndtime().getTime();
    		  if (occurms >= 0) {
    			  daof.setDAO(role);
    			  daof.batchDelete();
    		  }
    	  }
      } catch (Exception e) {
			try {
				e.fillInStackTrace();
				log.error("LoginHandler dealPersonDisableRight" +
						"|登录程序|LoginHandler|ex:" + e.toString());
                if (conn != null) {
                    if (!conn.isClosed())
                        conn.close();
                }
            } catch (SQLException ex) {
                System.out.println(ex.toString());
            }
            throw new LoginException(new Message(3, "error", "更新权限禁用信息出错"));
      }
    }

    /**
     * Returns the subsystem to start in: the saved default if it is among the systems found,
     * otherwise the first remaining one, with an explicitly requested listed subsystem taking
     * priority. It also fills sysList.
     */
    private Integer getDefaultSystemId(String personuuid, Integer accounttype, Connection conn) throws LoginException {
        Integer systemId = null;
        Integer defSysid = new Integer(0); //默认的为app超级用户
        DAOFactory daofactory;
        SystemDAO sys = new SystemDAO();
        String w ="";

        String msg = "获取默认可访问子系统异常，请联系管理员";
        log.debug("getDefaultSystemId|personuuid=" + personuuid) ;
        log.debug("getDefaultSystemId|accountType=" + accounttype) ;
        // Types 3 and 5 see admin subsystems; types 0 and 2 see appbs or appcs subsystems linked
        // to the person's organizations; type 4 sees develp subsystems; type 1 sees linked
        // subsystems of any kind.
        if (accounttype.intValue() == 3) {	//平台管理员帐号
        	sys.setWhereClause(" SYSPROP ='admin'") ;
        } else if (accounttype.intValue() == 2) {	//分级管理员
        	sys.setWhereClause(" SYSID IN(SELECT RO_SYSORGSHORTCUT.SYSID FROM RO_SYSORGSHORTCUT"
                    +" WHERE RO_SYSORGSHORTCUT.ORGUUID IN(SELECT RO_ORGPERSON.ORGUUID FROM "
                    +"RO_ORGPERSON WHERE PERSONUUID='" + StringUtil.convertSingleQuot(personuuid) + "')) " + " AND (SYSPROP ='appbs' OR "
                    +"SYSPROP='appcs')") ;
        } else if (accounttype.intValue() == 0) {	//内部用户
        	sys.setWhereClause(" SYSID IN(SELECT RO_SYSORGSHORTCUT.SYSID FROM RO_SYSORGSHORTCUT"
            +" WHERE RO_SYSORGSHORTCUT.ORGUUID IN(SELECT RO_ORGPERSON.ORGUUID FROM "
            +"RO_ORGPERSON WHERE PERSONUUID='" + StringUtil.convertSingleQuot(personuuid) + "')) " + " AND (SYSPROP ='appbs' OR "
            +"SYSPROP='appcs')") ;
        } else if (accounttype.intValue() == 5) {	//超级管理员
        	sys.setWhereClause(" SYSPROP ='admin'") ;
        } else if (accounttype.intValue() == 4) {	//开发人员帐号
    		String develp = "  AND SYSPROP ='develp'";
    		sys.setWhereClause(" SYSPROP ='develp'") ;
    	} else if (accounttype.intValue() == 1) { //临时帐号
        	sys.setWhereClause(" SYSID IN(SELECT RO_SYSORGSHORTCUT.SYSID FROM RO_SYSORGSHORTCUT"
                     + " WHERE RO_SYSORGSHORTCUT.ORGUUID IN(SELECT RO_ORGPERSON.ORGUUID FROM "
                     +"RO_ORGPERSON WHERE PERSONUUID='"+ StringUtil.convertSingleQuot(personuuid) + "')) "
                     + w) ;
        }

        try {
        	daofactory = new DAOFactory(conn);

            //从个性化表中得到缺省系统，如果该用户缺省系统被禁用或者没有权限，
            //就使用查找出该用户可访问系统列表中第一个系统，如果列表为空，报错
            CustomizeDAO custome = new CustomizeDAO();
            // The default comes from the customization row marked isdefault "1"; without one
            // defSysid stays 0.
            custome.setPersonUuId(personuuid);
            custome.setIsdefault("1");
            daofactory.setDAO(custome);
            Iterator customizeIt = daofactory.find(new CustomizeVO()).iterator();
            if (customizeIt.hasNext()) {
                CustomizeVO pcvo = (CustomizeVO) customizeIt.next();
                defSysid = pcvo.getSysId();
            }
            daofactory.setDAO(sys);
            List sysResult = daofactory.find(new SystemVO());
            // sysList and sysResult are the same list, so the removals below also change the list
            // checked afterwards.
            sysList = sysResult;
            Iterator haveSysIt = sysList.iterator();
            while (haveSysIt.hasNext()) {
                SystemVO son = (SystemVO) haveSysIt.next();
                boolean removed = false;
                // appcs subsystems are dropped from the list; others are dropped when the deploy
                // node check fails (except for type 2) or the user has no app right in them.
                if (son.getSysprop().equals("appcs")) {
                	haveSysIt.remove();
                	removed = true;
                }
            	boolean have = hasSysAccessRight(personuuid, accounttype,
										  son.getSysid(),conn);
                boolean depCodeOk = true;
                //从业务系统访问admin,不应对这部分业务进行判断,只有从admin到各个业务系统进行判断
                if (accounttype.intValue() != 2) {
                	depCodeOk = this.containNode(son.getLimitdeploynodecode());
                	if (!depCodeOk && !removed) {
                       haveSysIt.remove();
                	}
                }
            	if (depCodeOk) {
            		if (!have && !removed)
            			haveSysIt.remove();
                }
            	log.debug("getDefaultSystemId|sys=" + son.getSysname() + "|has right=" + have) ;
            	// For example, a default of 7 with subsystems 3, 7 and 9 returned makes 7 the
            	// start system.
            	if ( son.getSysid().toString().equals(defSysid.toString()) ) {
            		systemId = defSysid ;
            	}
            }

            if ( sysResult.size()>0 ) {
            	SystemVO son1 = (SystemVO)sysResult.iterator().next() ;
            	if ( systemId == null ) {
            		systemId = son1.getSysid() ;
            	}
            }

            // A requested sysId still in the filtered list replaces the default; with 9 requested
            // in the example above, 9 is used.
            if( getSysid != null && isListedSystem(sysResult, getSysid) ){
                systemId = getSysid; // 如果显示定义要访问系统, 则 覆盖 采用 缺省系统访问
            }

            if( systemId == null ){
            	throw new LoginException("未找到可访问子系统，请联系管理员") ;
            }

        } catch (Exception e) {
        	// The exception's own message is passed on, so "no accessible subsystem" and failures
        	// in the rights check reach the user as they are.
        	msg = e.getMessage();
        	try {
        		e.fillInStackTrace();
        		log.error("LoginHandler getDefaultSystemId" +
						"|登录程序|LoginHandler|ex:" + e.toString());
				if (conn != null) {
					if (!conn.isClosed())
						conn.close();
				}
        	} catch (SQLException ex) {
        		System.out.println(ex.toString());
        	}
        	throw new LoginException(new Message(3, "error", msg));
        }
        return systemId;
    }

    /**
     * Sets the ROLTPAToken cookie for the whole site, built from user name, subsystem id and
     * personuuid. Its lifetime is the SSO timeout read as seconds, and it is secure when SSO
     * secure mode is on. Any failure is only logged, so the login still succeeds without a cookie.
     */
    private void generateToken(String username, String sysname, String personuuid, HttpServletRequest request,
			HttpServletResponse response, Connection conn) {
    	try {
            SSOManager ssoManager = SSOManager.getInstance();
    		String value = LTPAToken.toCookie(username, sysname, personuuid);

			int longTime = Integer.parseInt(sysConfigManager.getSecurityConfig().getSsoConfig().getTimeOut());
    		Cookie cookie = new Cookie("ROLTPAToken", value);
    		cookie.setMaxAge(longTime);
    		cookie.setPath("/");
    		cookie.setSecure(sysConfigManager.getSecurityConfig().getSsoConfig().isSSOSecureEnable());
    		response.addCookie(cookie);// 加入到浏览器客户端上

    	} catch (Exception e) {
    		log.error("LoginHandler|平台登录程序|LoginHandler|Line:398,generateToken() exception:"
    				+ e.toString());
    	}
    }

    /**
     * Authenticates against the directory: finds the user's DN, has SSOManager check the password
     * against it, then applies the platform's account rules to the personuuid returned.
     */
    private String LdapValidateUser(HttpServletRequest request,String username,String password, Connection conn) throws LoginException {
		SSOManager ssoManager = SSOManager.getInstance() ;
		OrgADRefHandler orhd = new OrgADRefHandler() ;
		String personuuid = null;
		try {
			String parentDn = null ;
			// With "ldapsearch" the DN comes from a directory search by uid; otherwise it is
			// looked up from the organization mapping for the system account.
			if (LdapConstants.QUERY_DN_TYPE.equals("ldapsearch")) {
				DirectoryPerson dp = DirectoryManager.getInstance().findPersonByUid(username) ;
				parentDn = dp.getDN() ;
				System.out.println(".......login user........" + dp.getName()) ;
			} else {
				parentDn = orhd.findParentDNBySysAccount(username,conn) ;
			}
			System.out.println(".......user dn......" + parentDn) ;
			personuuid = ssoManager.checkUser(parentDn, password );
			System.out.println(".......user uuid......" + personuuid) ;
		} catch(Exception e) {
			// Any directory failure, including an unknown user or a wrong password, becomes state
			// 1 and is thrown at once.
			this.accountState = 1 ;
			e.printStackTrace() ;
			throw new LoginException(new Message(3, "error","用户目录认证出错:用户不存在或者密码错误"));
		}
		// A successful check that returns no personuuid is reported as state 7.
		if ( personuuid == null ) {
			personuuid = "" ;
			this.accountState = 7 ;
		}
		//验证平台中该用户的登录状态
		if (personuuid.length()>0) {
			//找出相应的数据
			PersonAccountDAO pa = new PersonAccountDAO();
            pa.setPersonuuid(personuuid);
            DAOFactory df = new DAOFactory(conn);
            df.setDAO(pa);
            try {
            	pa= (PersonAccountDAO) df.findByPrimaryKey();
            } catch(DAOException e) {
            	throw new LoginException(new Message(3, "error","从数据库获取用户帐号状态信息出错"));
            }
            // Passing the directory is not enough: a locked, disabled or expired platform account
            // empties the result.
            checkAccountValid(request, pa, username, conn) ;
            if (this.accountState != 0) {
            	return "";
            }
            log.info("LoginHandler|平台登录程序|LoginHandler|LDAP 验证通过");
		}
		return personuuid ;
	}

    /**
     * True only for a normal account (ttlflag 0) when the inactivity limit is on and at least that
     * many days have passed since the last login, or since creation if there was none. For
     * example, with a limit of 120 days, a last login 121 days ago is inactive.
     */
    private boolean isInactive(PersonAccountDAO pa) throws BadConfigException {
    	Integer accountTTL = SysConfigManager.getInstance()
    		.getLogInOutConfig().getLogInConfig().getAccoutTTL();
    	if (pa.getTtlflag().intValue() != 0 || accountTTL.intValue() <= 0) {
    		return false;
    	}
    	long last = pa.getLastlogindate() != null ? pa.getLastlogindate().getTime() : pa.getCreatetime().getTime();
    	return (System.currentTimeMillis() - last) >= ( (long)accountTTL.longValue() * 24 *60 * 60 *1000 );
    }

    /** Whether the list of SystemVO holds the subsystem with this id. */
    private static boolean isListedSystem(List systems, Integer sysid) {
    	// Matches by Integer.equals, so a null id never matches.
    	for (Iterator it = systems.iterator(); it.hasNext();) {
    		if (((SystemVO) it.next()).getSysid().equals(sysid)) return true;
    	}
    	return false;
    }

    private boolean isLocalPage(String page) {
    	String path = page.trim();
    	int end = path.indexOf('?');
    	if (end >= 0) path = path.substring(0, end);
    	end = path.indexOf('#');
    	if (end >= 0) path = path.substring(0, end);
    	for (int i = 0; i < path.length(); i++) {
    		char c = path.charAt(i);
    		if (c < ' ' || c == ':' || c == '\\') return false;
    	}
    	return !path.startsWith("//");
    }

    /**
     * True when the list is empty or when the comma-separated codes include every code in
     * SubSystemDeployInitlet.limitDeployCodeSet. For example, "A,B" passes for the set {A} and
     * fails for the set {C}.
     */
    private boolean containNode(String nodeCodes) {
		boolean contain = true;
		if (nodeCodes == null || nodeCodes.equals(""))
			return contain;
		Set codeset = new HashSet();
		String[] codes = StringUtil.split(nodeCodes, ",");
		for (int i = 0; i < codes.length; i++) {
			codeset.add(codes[i]);
		}
		contain = codeset.containsAll(SubSystemDeployInitlet.limitDeployCodeSet);
		return contain;
	}

	/**
	 * True when the group has no row in ro_modulerelation; a query error leaves the result false.
	 */
	private boolean isFuctionShow(Connection conn,int mgid) {
		Statement st = null;
		ResultSet rs = null;
		boolean flag = false;
		String sql = "select 1 from ro_modulerelation where mgid ="
				+ String.valueOf(mgid);
		try {
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			if (rs.next()) {
				flag = false;
			} else {
				flag = true;
			}
		} catch (SQLException ex) {
			ex.fillInStackTrace();
			System.out.println("jdbc sql error in loginhelper:"
					+ ex.toString());
		} finally {
			try {
				st.close();
				rs.close();
			} catch (SQLException e) {
				System.out.println("finally error:" + e.toString());
			}
		}
		return flag;
	}

	/**
	 * Returns true as soon as the user has a right to any app of any channel in the subsystem.
	 * With no channels at all, only type 3 is allowed and other types get an exception.
	 */
	private boolean hasSysAccessRight(String personuuid, Integer idType, Integer sysid,
            Connection conn) throws
    		LoginException {
    	int accesstype = idType.intValue();
    	DAOFactory df = new DAOFactory(conn);
    	boolean show = false;
    	String roleCode = "";
    	if (LoginHelper.isCachedEnable() ) {
    		roleCode = LoginHelper.getUserRoles(personuuid, sysid, conn) ;
    	}
    	try {
    		AppGroupDAO appgroup = new AppGroupDAO();
    		appgroup.addOrderBy("gorder",true);
    		df.setDAO(appgroup); //设置factory
    		ApplicationDAO app = new ApplicationDAO();
    		String msg = "应用展示频道为空";
    		List vos = df.find(new RoAppgroupVO());
    		if (vos.size() == 0) {
    			if (accesstype == 3) {
    				return true;
    			}
    			throw new LoginException(msg);
    		}
           	Iterator appgrpIt = vos.iterator();
           	while (appgrpIt.hasNext()) {
           		RoAppgroupVO vo = (RoAppgroupVO)appgrpIt.next();
           		String appgrpID = vo.getId().toString();
           		// Types 3 and 5 get no channel filter, so their query lists the same apps for
           		// every channel.
           		if (accesstype != 3 && accesstype != 5) { //其它帐号按频道过滤
           			app.setWhereClause("APPUUID IN(select APPUUID from RO_SYSAPP where RO_SYSAPP.SYSID = " + sysid.toString() + ") and APPUUID IN(select APPUUID from RO_APPGRPRES where ID=" + appgrpID + " )");
           		}
	            app.addOrderBy("serialindex",true);
	    		df.setDAO(app);
	           	List tempappList = df.find(new AppVO());
	           	log.debug("hasSysAccessRight|tempappList=" + tempappList);
	           	Iterator appIt = tempappList.iterator();
	           	while(appIt.hasNext()){
	           		AppVO appvo = (AppVO)appIt.next();
	           		log.debug("hasSysAccessRight|appvo name=" + appvo.getAppname()) ;
                    String appUuid = appvo.getAppuuid();
                       boolean hasRight=LoginHelper.hasAppRight(conn, personuuid,appUuid, accesstype, sysid,roleCode) ;
                       if (hasRight) {
                    	   return hasRight;
                       }
	           	}
           	}
            return show;
    	} catch (DAOException e) {
    		throw new LoginException("过滤可访问子系统出错",e);
	 	}
    }

	/**
	 * @param request
	 * @param pa
	 * @param userid
	 * @param conn
	 * @throws LoginException
	 */
	private void checkAccountValid(HttpServletRequest request, PersonAccountDAO pa,
        String userid, Connection conn
        ) throws LoginException {
	    try {
	       //登陆ip控制 失败输入次数控制 密码控制
	      Integer maxloginfailnum = sysConfigManager.getLogInOutConfig().getLogInConfig().getMaxLoginFailNum();
	      if ( maxloginfailnum == null )
	      		maxloginfailnum = new Integer(0);

	      int failcount=0;
	      if( LoginConstants.disableUserMap.get(request.getRemoteAddr()+"-->"+userid) != null ){
	            failcount=((Integer)LoginConstants.disableUserMap.get(request.getRemoteAddr()+"-->"+userid)).intValue();
	      }

	      // A normal, unlocked, active account gets state 0 and its login is recorded; an inactive
	      // one keeps its earlier state until the expiry branch sets 5 or 6.
	      if (pa.getAccountstat().intValue() == 0) {//正常帐号
	           if(failcount>maxloginfailnum.intValue()) {
	                this.accountState = 2; // 锁定
	            } else if (!isInactive(pa)) {
	          		this.accountState = 0;
	           		_lastLoginDate = pa.getLastlogindate();
	           		//更新上次登录失败次数为0,登录时间为当前时间
	           		pa.setLoginfailnum(new Integer(0));
	           		pa.setLastlogindate(new Timestamp(System.currentTimeMillis()));
	           		pa.setLastloginip(request.getRemoteAddr());
	           		pa.update(true);

	           		LoginConstants.disableUserMap.remove(request.getRemoteAddr()+"-->"+userid);
	            }
	        } else {
	            this.accountState = pa.getAccountstat().intValue();
	        }
		  // Temporary accounts use their own lifetime from creation; normal accounts go through
		  // isInactive, which decides between state 6 (never logged in) and 5.
		  if (pa.getTtlflag().intValue()==1) {
		  	long createms = System.currentTimeMillis() - pa.getCreatetime().getTime() ;
		    if ( createms >= ( (long)pa.getAccountttl().longValue() * 24 *60 * 60 *1000 ) ) {
		    		this.accountState = 5 ;
		    }
		  } else if (isInactive(pa)) {//TTLFLAG普通人员
		    //如果是普通帐号添加以下内容
		    Integer accountTTL = SysConfigManager.getInstance()
		    .getLogInOutConfig().getLogInConfig().getAccoutTTL();

		    long nowms = System.currentTimeMillis();
		    if (pa.getLastlogindate() == null) {
		    	if ( (nowms - pa.getCreatetime().getTime()) >= ( (long)accountTTL.longValue() * 24 *60 * 60 *1000 ) ) {
		    		this.accountState = 6 ;			//120天不登陆，即失效
		    	}
		    } else {
		      if ( (nowms - pa.getLastlogindate().getTime()) >= ( (long)accountTTL.longValue() * 24 *60 * 60 *1000 ) ) {
		    	  this.accountState = 5 ;
		      }
		    }
	        }
	    } catch (Exception e) {//日志，如系统日志
	        try {
	        	e.fillInStackTrace();
	            log.error("LoginHandler ValidateUser()" +
	                    "|登录程序|LoginHandler|ex:" + e.toString());
	            if (conn != null) {
	                if (!conn.isClosed())
	                    conn.close();
	            }
	        } catch (SQLException e2) {
	            System.out.println(e2.toString());
	        }
	        throw new LoginException(new Message(3, "error", "登录过程检测帐号状态出错") );
	    }
	}
}
