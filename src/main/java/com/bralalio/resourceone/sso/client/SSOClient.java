/*
 * Runs as a servlet filter that decides, for each request, whether it may pass straight on or must
 * be authenticated through an SSO server. Excepted URLs, stopped agents and SSO being disabled are
 * handled first; then a local cookie token or a token sent back by the server leads to a local
 * login through a configured LoginHandler before the chain continues. A user already in the
 * session under "_j2ee_user" passes unless a switch-user check says otherwise. Every other request
 * is redirected to the SSO server. isLogin and isSwitchUser store a reason under FALSEFLAG_ATTR,
 * which doServerAuthenticate then sends as the falseflag parameter, so the login check must run
 * before the redirect.
 */
package com.bralalio.resourceone.sso.client;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.login.LoginException;
import com.bralalio.j2ee.login.LoginHandler;
import com.bralalio.j2ee.util.Base64;
import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.common.ClientIPGetter;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.locade.AgentI18nUtil;
import com.bralalio.resourceone.sso.LTPAToken;
import com.bralalio.resourceone.sso.SSOException;
import com.bralalio.resourceone.sso.util.SsoUtil;
import com.bralalio.resourceone.util.ParamUtils;
import com.bralalio.ro.framework.agent.manager.ClientManager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 客户端标识登录验证,包含客户端是否已经单点登录过,登录到单点服务器,回写单点服务器标识,与SSO服务器的通讯等功能
 * 
 * filter 可以通过web.xml进行配置 黑名单外的url统一都会进入SSO
 */
public class SSOClient extends SSOClientBase implements Filter {
	/**
	 * Request-attribute key for the reason the user counts as not logged in; it is set per
	 * request, so it never leaks between requests.
	 */
	private static final String FALSEFLAG_ATTR = SSOClient.class.getName() + ".falseflag";

	public SSOClient() {
		module = "SSOClient";
	}

	/**
	 * 
	 * 客户端标识登录验证 filter 可以通过web.xml进行配置 1.如果token存在，直接进入请求，
	 * 2. 如果为登录到单点服务器的请求，则验证请求结果并进行响应，否则跳转到登录验证页
	 * 3. 如果是已登录用户，则直接进入请求，如果session中没有user,则需通过cookie验证得到用户视图
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		// 上下文路径based on ContextPath or projectName
		String contextPath = ((HttpServletRequest) request).getContextPath();
		// 请求URI
		String currentURI = ((HttpServletRequest) request).getRequestURI();
		// 根据 contextPath 获取对应的 log instance, 保证不同项目均将本模块的异常信息记录到各自 的日志文件
		// 之中
		log = LogFactory.getFactory().getInstance(SSOClient.class, getContextFile(contextPath));
		// The module label is adjusted per context path before method names are built from it for
		// logging.
		prefixModule(contextPath);
		String method = module + ".doFilter";
		// 是否为白名单url
		boolean filter = this.isExceptUrl((HttpServletRequest) request);
		// Excepted URLs skip every SSO step, including the stopped-agent check below.
		if (filter) {
			this.processFilter(request, response, chain);
			return;
		}
		// 如果不是控制台单点请求，则直接结束
		filter = this.notConsoleSSO((HttpServletRequest) request, (HttpServletResponse) response);
		// A false result means the request has already been answered, so nothing more is written
		// here.
		if (!filter) {
			return;
		}
		// 初始化
		this.SSOInit();

		// 验证当前是否是停用状态，如果是停用状态返回模板信息
		if (ClientManager.getInstance().isAgentStop(currentURI)) {
			this.showAppStopInfo((HttpServletResponse) response);
			log.debug("构件停用，禁止访问！", method);

			// The request is finalized even though the chain is never called, so per-request
			// context is released on this early exit.
			this.contextFinalize((HttpServletRequest) request);
			return;
		}

		log.debug("-----begin SSO For URI:" + currentURI, method);
		boolean ssoEnable = isSSOEnable();// SSO是否开启
		// 未打开单点则直接执行
		if (!ssoEnable) {
			log.warn(AgentI18nUtil.getCodeMessage("AES023"), module);
			this.processFilter(request, response, chain);
			return;
		}
		StringBuffer requestURL = ((HttpServletRequest) request).getRequestURL();

		log.debug("currentURI=" + currentURI + "|" + "requestURL=" + requestURL.toString(), method);
		// The cookie token is checked first; only when it is missing, expired or has no person
		// UUID is the server token parameter tried.
		boolean isTokenExit = this.isTokenExited((HttpServletRequest) request);
		// 已经存在token，证明请求是从该Agent进入，即Server验证成功之后通过本地验证的请求 所以不需要与SSOServer通信
		if (isTokenExit) {
			try {
				log.debug("Requect is from SSOServer, For carrying the result and token", method);
				// The true flag tells doFromSSOServer to read the token from the cookie and ignore
				// the result parameter.
				this.doFromSSOServer((HttpServletRequest) request, (HttpServletResponse) response, true);
				// 使重新设置后的request响应
				this.processFilter(request, response, chain);
			} catch (LoginException e) {
				// 如果获取token失败的话，则直接finalize该请求
				this.contextFinalize((HttpServletRequest) request);
			}
			// end from SSO
			return;
		}
		else if (LTPAToken.hasTokenFromServer((HttpServletRequest) request)) {
			try {
				log.debug("Requect is from SSOServer, For carrying the result and token", method);
				// The false flag reads the token from the LTPAToken request parameter and requires
				// result=login.
				this.doFromSSOServer((HttpServletRequest) request, (HttpServletResponse) response, false);
				// 使重新设置后的request响应
				this.processFilter(request, response, chain);
			} catch (LoginException e) {
				// 如果获取token失败的话，则直接finalize该请求
				this.contextFinalize((HttpServletRequest) request);
			}
			// end from SSO
			return;
		}
		// 检查是否登录，如果已经登录，则按照登录用户的用户视角进入执行
		if (isLogin((HttpServletRequest) request, (HttpServletResponse) response)) {
			log.debug("Requect has login, should not continue", method);
			this.processFilter(request, response, chain);
			return;
		}

		// Reached only when no usable token exists and the session check failed, so FALSEFLAG_ATTR
		// already holds a reason.
		doServerAuthenticate((HttpServletRequest) request, (HttpServletResponse) response);
		log.debug("-----end SSO For URI:" + currentURI, method);
	}

	/**
	 * 重定向到SSOServer进行验证
	 */
	private void doServerAuthenticate(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String method = module + ".doServerAuthenticate";

		log.debug("Prepare to go SSOServer for Authenticating", method);

		String clientIP = ClientIPGetter.getInstance().getClientIP(request);
		String ip = request.getRemoteAddr();
		// "n" when the resolved client IP equals the socket address, which suggests no proxy sat
		// between them; "y" otherwise. The same comparison picks the client URL for the callback
		// below.
		String filterPort = clientIP.equals(ip) ? "n" : "y";

		// 跳转到SSOServer进行服务器验证

		log.info(AgentI18nUtil.getCodeMessage("AIC005"), method);
		// An empty or missing URIEncoding init parameter falls back to the response encoding.
		String encoding = this.filterConfig.getInitParameter("URIEncoding");
		if (encoding == null || encoding.equals("")) {
			encoding = response.getCharacterEncoding();
		}
		log.debug("encoding=" + encoding, method);
		String serverSite = getSSOServerUrl(request);
		StringBuffer ssoServerURL = new StringBuffer();
		ssoServerURL.append(serverSite);
		Object flag = request.getAttribute(FALSEFLAG_ATTR);
		// Example redirect:
		// serverSite?falseflag=ClientNotLogin&task=doauthenticate&cencode=UTF-8&filterPort=n&callbackUrl=<Base64>.
		// A null flag yields an empty falseflag value.
		ssoServerURL.append("?").append("falseflag").append("=").append(flag != null ? flag.toString() : "");
		String userIdParam = getSSOServerParamater(request);
		if (userIdParam != null) {
			ssoServerURL.append("&").append(userIdParam);
		}
		ssoServerURL.append("&").append("task").append("=").append(
				"doauthenticate");
		ssoServerURL.append("&").append("cencode").append("=").append(encoding);
		ssoServerURL.append("&").append("filterPort").append("=").append(filterPort);

		// 获取用户请求URL
		String backURL = ParamUtils.getCurUrlWithEncoding(request, encoding);
		// The callback is the client base URL plus the current URL with its query, encoded with
		// the chosen encoding.
		backURL = this.getSSOClientUrl(request, clientIP.equals(ip)) + backURL;

		// 这里将URL进行Base64编码
		backURL = new String(Base64.encode(backURL.getBytes()));

		// The callback URL is sent in Base64 form, so its own "?" and "&" do not split the outer
		// query string.
		ssoServerURL.append("&").append("callbackUrl").append("=").append(backURL);
		log.debug("ssoServerUrl=" + ssoServerURL.toString(), method);

		log.debug("Begin redirect to SSOServer for Authenticate", method);
		response.sendRedirect(ssoServerURL.toString());
	}

	/**
	 * 判断是否已经存在Token
	 * 
	 * @param request
	 * @return boolean
	 */
	private boolean isTokenExited(HttpServletRequest request) {
		// Setting the SSO_FROM_LOCAL_COOKIE init parameter to "false" turns off the cookie token
		// path entirely.
		if (getInitParameter(SSO_FROM_LOCAL_COOKIE).toLowerCase().equals("false")) {
			return false;
		}
		try {
			// A token older than 24*3600*1000 = 86,400,000 ms counts as absent; for example, a
			// token issued 25 hours ago returns false here. A token without a time is not aged
			// out.
			LTPAToken token = LTPAToken.getInstance(request);
			// 判断token是否过期 1天
			if (token != null && token.getTime() != null
					&& System.currentTimeMillis() - token.getTime().getTime() > 24 * 3600 * 1000) {
				return false;
			}
			// A token without a person UUID is treated as no token at all.
			if (token != null && token.getPersonUUID() != null) {
				return true;
			}
		} catch (SSOException e) {
			// A token that cannot be parsed is logged and treated as absent, so the request falls
			// through to the other checks.
			log.error(e.getMessage(), e, module);
		}
		return false;
	}

	/**
	 * 判断当前用户是否已经登录
	 * 
	 * @param request
	 *            httpServletRequest
	 * 
	 * @return boolean true-user have loggedIn in Session,false-user haven't
	 *         loggedIn
	 */
	public boolean isLogin(HttpServletRequest request, HttpServletResponse response) {
		boolean islogin = false;
		String method = module + ".isLogin";
		// Any userid parameter forces a new server login, even when a user is already in the
		// session.
		String userName = request.getParameter("userid");
		// Creates the session if needed, so a first-time visitor gets one before being redirected.
		HttpSession session = request.getSession(true);
		Object obj = session.getAttribute("_j2ee_user");
		UserInfo user = (UserInfo) obj;
		String clientIP = ClientIPGetter.getInstance().getClientIP(request);
		log.debug("Check if Uri:" + request.getRequestURI() + " has login, " + "name=" + userName + "  " + "remoteAddr="
				+ clientIP, method);
		if (userName == null) {
			if (user == null) {
				request.setAttribute(FALSEFLAG_ATTR, "ClientNotLogin");
				log.debug("user not exist in session", method);
				islogin = false;
			} else {
				log.debug("user exist in session, now should check if is a switch user", method);
				islogin = isSwitchUser(request, clientIP, user);
				log.debug("user:" + user.getUserID() + 

				" isLogin:" + islogin, method);
			}
		} else {
			islogin = false;
			// "ChangeUser" tells the SSO server that a different user was requested explicitly.
			request.setAttribute(FALSEFLAG_ATTR, "ChangeUser");
		}
		return islogin;
	}

	/**
	 * 判断是否是切换
	 * 
	 * @param request
	 * @param remoteAddr
	 * @param user
	 * @return
	 */
	private boolean isSwitchUser(HttpServletRequest request, String remoteAddr, UserInfo user) {
		boolean islogin = false;
		boolean isSwitchUser = false;
		String method = module + ".isSwitchUser";
		log.debug("Check if user:" + user.getUserID() + " is a switch user", module);
		String requestMethod = request.getMethod();

		// 非GET方式的请求一律不判断
		if (requestMethod.equals("GET")) {
			// 如果是翻页的数据，也不判断
			String pageNum = request.getParameter("_page_num");
			// Example: _page_num=3 gives num 3 and the user stays logged in without a switch
			// check; "abc" or "0" gives 0 and the check goes on.
			int num = 0;
			if (pageNum != null && !pageNum.trim().equals("")) {
				// A non-numeric _page_num counts as no page.
				try {
					num = new Integer(pageNum).intValue();
				} catch (NumberFormatException e) {
					num = 0;
				}
			}
			if (num > 0) {
				return true;
			}

			// 判断是否是切换用户
			String tableTime = UserStatusTable.getUpdateTime();
			// VERIFY_TIME caches the status table's update time, so the switch check only runs
			// when that time has changed since the last check in this session.
			HttpSession session = request.getSession();
			// 传入的时间格式有null
			Object vt = session.getAttribute("VERIFY_TIME");
			// A missing stored time or table time always forces a check, so a null on either side
			// never counts as a match.
			if ((vt == null) || (tableTime == null) || (!tableTime.equals(vt.toString()))) {
				isSwitchUser = SsoUtil.ChangeUser(user.getUserID(), remoteAddr, user.getSysId());
				log.debug("user:" + user.getUserID() + 

				" isSwitchUser:" + isSwitchUser, method);

				// Stored after the check, so the next GET with an unchanged table time skips the
				// lookup.
				session.setAttribute("VERIFY_TIME", tableTime);
			}
		}

		// Non-GET requests leave isSwitchUser false and so always count as logged in.
		if (isSwitchUser) {
			request.setAttribute(FALSEFLAG_ATTR, "HasLoginButNotSame");
			islogin = false;
		} else {
			islogin = true;
		}
		return islogin;
	}

	/**
	 * Handles a request returned from SSOServer: logs in at local when the
	 * authentication succeeded, otherwise fails the SSO login.
	 * 
	 * @param request
	 * @param response
	 * @param fromCookie
	 */
	protected void doFromSSOServer(HttpServletRequest request, HttpServletResponse response, boolean fromCookie)
			throws LoginException {
		String method = module + ".doFromSSOServer";
		log.debug("return from SSOServer, prepare to login at local, " + "contextPath"
				+ request.getContextPath(), method);
		String currentURI = request.getRequestURI();
		String result = request.getParameter("result");
		log.debug("result=" + result, method);
		LTPAToken ltpaToken;
		try {
			if (fromCookie) {
				ltpaToken = LTPAToken.getInstance(request);
			} else {
				ltpaToken = LTPAToken.getInstance(request.getParameter("LTPAToken"));
			}
		} catch (SSOException e) {
			// A bad token shows the not-logged-in page pointing at the login page; the thrown
			// exception makes doFilter finalize the request without calling the chain.
			log.error(AgentI18nUtil.getCodeMessage("AEC003") + e.getMessage(), e, method);
			this.showNotLoginMessage(response, this.generateTargetPage(this.loginpage, currentURI));
			throw new LoginException(AgentI18nUtil.getCodeMessage("AEC003") + e.getMessage());
		}

		// A cookie token needs no result; a server token also needs result equal to "login", so
		// any other result goes to ssoLoginFail.
		if (ltpaToken != null && (fromCookie || (result != null && result.equals("login")))) {
			log.debug("Authenticate at SSOServer succeed, now prepare to login at local", method);

			// 检查当前session中是否已有用户，如果已有且用户及单位ID 和SSOServer上主体用户及单位ID一致则不再登录
			HttpSession session = request.getSession(true);
			Object obj = session.getAttribute("_j2ee_user");
			UserInfo user = (UserInfo) obj;
			// When the same user ID and system ID are already in the session, no local login runs
			// and the existing session is kept.
			if (user != null && ltpaToken.getUserID().equals(user.getUserID())
					&& ltpaToken.getSysID().equals(user.getSysId().toString())) {
				log.info(AgentI18nUtil.getCodeMessage("AIC003"), module);
				return;
			}
			// These request attributes carry the token's identity for the LoginHandler to read.
			request.setAttribute("userid", ltpaToken.getUserID());
			request.setAttribute("sysId", ltpaToken.getSysID());
			request.setAttribute("personuuid", ltpaToken.getPersonUUID());
			Object[] args = { ltpaToken.getUserID(), ltpaToken.getSysID() };
			log.info(AgentI18nUtil.getCodeMessage("AIC002", args), module);
			log.debug("Ready to Login at local", method);
			localLogin(request, response, currentURI, user);
		} else {
			// The failure exception reaches doFilter, which finalizes the request instead of
			// running the chain.
			ssoLoginFail(request, response, currentURI);
			log.debug("Fail to Authenticate at SSOServer, ready for finish SSO Proccess", method);
			throw new LoginException("网页已过期，请重新登录");
		}

	}

	/**
	 * 通过配置的LoginHandler在本地登录
	 * 
	 * @param request
	 * @param response
	 * @param currentURI
	 * @param user
	 * @throws LoginException
	 */
	private void localLogin(HttpServletRequest request, HttpServletResponse response, String currentURI, UserInfo user)
			throws LoginException {
		String method = module + ".localLogin";

		if (user != null) {
			log.debug("Prepare to login at local:userID=" + user.getUserID(), method);
		}
		// Default handler class, used when the SSO config cannot be read.
		String sdkLoginHandlerName = "com.bralalio.resourceone.sdk.SdkSignOn";
		try {
			sdkLoginHandlerName = sysmanager.getSecurityConfig().getSsoConfig().getLoginHandlerClassName();
		} catch (BadConfigException e) {
			log.warn(AgentI18nUtil.getCodeMessage("AEC002") + e.getMessage(), e, method);
		}
		log.debug("sdkLoginHandlerName=" + sdkLoginHandlerName, method);
		// A null handler fails the SSO login without throwing, so doFilter still continues down
		// the chain afterwards.
		LoginHandler sdkhandler = LoginHandler.getInstance(sdkLoginHandlerName);
		if (sdkhandler == null) {
			log.warn("Get LoginHandler Instance fail", module);
			ssoLoginFail(request, response, currentURI);
			return;
		}

		// The handler signals success only by putting a UserInfo under "_j2ee_user" in the
		// session, checked next.
		sdkhandler.login(request, response);

		// Session是否存有Userinfo对象
		HttpSession session = request.getSession(true);
		Object obj = session.getAttribute("_j2ee_user");
		// 登录失败时，self-defined loginhandler不设置该Attribute，
		if (sdkhandler == null || obj == null) {

			ssoLoginFail(request, response, currentURI);

		} else {
			user = (UserInfo) obj;
			log.debug("Login at local succeed, and set Thread attribute now", method);
			// Puts the logged-in user on the current thread, so code further down the chain can
			// find it without the session.
			SystemUtil.setCurThreadAttribute("_j2ee_user", user);
		}
	}
}
