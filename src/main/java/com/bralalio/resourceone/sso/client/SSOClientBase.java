/*
 * Shared groundwork for servlet filters that send unauthenticated requests to a single sign-on
 * server and let through requests that already carry a session user. A subclass implements
 * doFilter. It relies on init to set filterConfig and on SSOInit to load sysmanager and loginpage
 * before calling the helpers that depend on configuration. Most settings come first from filter
 * init parameters and otherwise from the SSO section of the security configuration. The session
 * attribute _j2ee_user holds the logged-in UserInfo between requests. processFilter passes a
 * request down the chain and then, in a finally block, releases the thread-bound SDK connection
 * and thread attributes.
 */
package com.bralalio.resourceone.sso.client;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.login.LoginException;
import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.locade.AgentI18nUtil;
import com.bralalio.resourceone.sdk.connection.Constants;
import com.bralalio.resourceone.util.UrlExpProcessor;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class SSOClientBase implements Filter
{
	/**
	 * Set by init, and read by every helper that looks up an init parameter, so init must run
	 * before any of them.
	 */
	protected FilterConfig			filterConfig;

	/**
	 * Name of the init parameter whose value is compared with filterType_Server to mark the filter
	 * as server-side.
	 */
	protected static String			filterType							= "filterType";

	/**
	 * Init parameter names: the values are keys to look up, not the settings themselves.
	 */
	protected static String			SSO_CLIENT_URL					= "_client_site_url";
	protected static String			SSO_SERVER_URL					= "_server_site_url";
	protected static String			filterType_Server				= "server";
	protected static String			SSO_FROM_LOCAL_COOKIE		= "_sso_from_cookie";
	/**
	 * Init parameter; when its value is "true" in any letter case, notConsoleSSO lets every
	 * request through.
	 */
	protected static String			SEVER_DO_SSO						= "_server_do_sso";
	
	/**
	 * Login failure page from the SSO configuration, loaded by SSOInit; it stays null until a
	 * lookup there succeeds, and a null page makes generateTargetPage return null.
	 */
	protected String				loginpage						= null;

	/**
	 * Static and shared by every filter instance; it is assigned in the subclass's doFilter before
	 * any helper logs.
	 */
	protected static 				Log	log								= null;

	/**
	 * Taken from the framework's global configuration manager in SSOInit; null before that.
	 */
	protected SysConfigManager		sysmanager;

	/**
	 * Prefix for the method names passed to the log, for example "/app|SimpleSSOClient" once
	 * prefixModule has run with "/app".
	 */
	protected static String			module							=  "SimpleSSOClient";

	/**
	 * Prefixes the module name with the context path, once. module is static, shared by every
	 * filter instance, so the lock is the class's and not an instance's.
	 */
	protected static synchronized void prefixModule(String contextPath)
	{
		// An empty context path matches every string, so the root context never gets a prefix, and
		// repeated calls with "/app" leave an existing "/app|" prefix untouched.
		if (!module.startsWith(contextPath))
			module = contextPath + "|" + module;
	}
	
	public void destroy()
	{
	}
	
	/**
	 * Closes the SDK connection bound to the current thread if it is still open, then clears all
	 * attributes of that thread so the next request on the thread starts empty. Errors are logged
	 * and not rethrown, so cleanup never replaces the outcome of the request.
	 */
	protected void contextFinalize(HttpServletRequest request)
	{
		final String method = module + ".contextFinalize";
		try
		{
			Connection conn = (Connection) SystemUtil.getCurThreadAttribute(Constants.sdkThreadconn);
			if (conn != null && !conn.isClosed())
			{
				conn.close();
				log.info(AgentI18nUtil.getCodeMessage("AIC007"), method);
			}
			SystemUtil.removeCurThreadAllAttribute();
		}
		catch (Exception e)
		{
			log.error(AgentI18nUtil.getCodeMessage("AEC006") + e.getMessage(), e, method);
		}
	}

	/**
	 * A configuration error becomes a ServletException rather than falling back to a default
	 * value.
	 */
	protected boolean isSSOEnable() throws ServletException
	{
		boolean ssoflag = true;
		try
		{
			ssoflag = sysmanager.getSecurityConfig().getSsoConfig().isEnable();

			return ssoflag;
		}
		catch (BadConfigException e)
		{
			throw new ServletException(e);
		}
	}

	/**
	 * Builds the "sysid=…&userid=…&password=…" fragment for the SSO server, or returns null when
	 * no complete set is found. The session user supplies all three values when the userid
	 * parameter is absent or empty, or equals that user's ID. A different userid, or a request
	 * with no session user, takes password and sysId from the request parameters instead. On
	 * success the password is also set as a request attribute.
	 */
	protected String getSSOServerParamater(HttpServletRequest request)
	{
		
		final String method = module + ".getSSOServerPramater";
		String userid = null;
		String password = null;
		String sysid = null;
		
		// getSession() creates a session when none exists, so the session here is never null.
		Object obj = request.getSession().getAttribute("_j2ee_user");

		UserInfo userInfo = (UserInfo) obj;
		
	    sysid = request.getParameter("sysId");
		userid= request.getParameter("userid");
		
		
		if(userInfo==null&&userid==null)
		{
			return null;
		}
		if(userInfo!=null)
		{
			if(userid!=null&&!userid.equals(""))
			{
				if(userid.equals(userInfo.getUserID()))
				{
					userid=userInfo.getUserID();
					password=userInfo.getPassword();
					sysid=userInfo.getSysId().toString();
				}else
				{
					password = request.getParameter("password");
				    sysid = request.getParameter("sysId");
				}
			}else
			{
				userid=userInfo.getUserID();
				password=userInfo.getPassword();
				sysid=userInfo.getSysId().toString();
			}
		}else if(userid!=null)
		{
			password = request.getParameter("password");
		    sysid = request.getParameter("sysId");
		}
		// One missing piece, such as a userid parameter without a password parameter, drops the
		// whole fragment, and doServerAuthenticate then sends no credentials.
		if(userid==null||password==null||sysid==null)
		{
			return null;
		}
		log.debug("userid="+userid+"|sysid="+sysid, method);
		log.info(AgentI18nUtil.getCodeMessage("AIC006"), method);
		request.setAttribute("password",password);
		StringBuffer ssoServerURL = new StringBuffer();
		ssoServerURL.append("sysid").append("=").append(sysid);
		ssoServerURL.append("&").append("userid").append("=").append(userid);
		ssoServerURL.append("&").append("password").append("=").append(password);
		
		return ssoServerURL.toString();
		
	}

	/**
	 * Returns the _server_site_url init parameter as given when it is set, otherwise the
	 * configured server site joined with the configured server URL path.
	 */
	protected String getSSOServerUrl(HttpServletRequest request) throws ServletException
	{

		final String method = module + ".getSSOServerUrl";
		String serverSite = filterConfig.getInitParameter(SSO_SERVER_URL);

		if (serverSite == null || serverSite.trim().equals(""))
		{
			try
			{
				String ssoServerSite = sysmanager.getSecurityConfig().getSsoConfig().getSSOServerSite();
				String ssoServerUrl = sysmanager.getSecurityConfig().getSsoConfig().getSSOServerUrl();

				if (ssoServerSite.endsWith("/") && ssoServerUrl.startsWith("/"))
				{
					ssoServerSite = ssoServerSite.substring(0, ssoServerSite.length() - 1);
				}

				serverSite = ssoServerSite + ssoServerUrl;
			}
			catch (BadConfigException e)
			{
				log.error(AgentI18nUtil.getCodeMessage("AEC004") + e.getMessage(), e, method);
				throw new ServletException(e);
			}
		}

		return serverSite;
	}

	/**
	 * A missing parameter becomes "", so callers can lowercase or compare the result without a
	 * null check.
	 */
	protected String getInitParameter(String key)
	{
		String param = filterConfig.getInitParameter(key);
		
		param = (param == null) ? "" : param;
		
		return param.trim();
	}

	protected String getSSOClientUrl(HttpServletRequest request,boolean isProxy) throws ServletException
	{
		final String method = module + ".getSSOServerUrl";
		String ssoClientSite = filterConfig.getInitParameter(SSO_CLIENT_URL);
		
		if (ssoClientSite == null || ssoClientSite.trim().equals(""))
		{
			try
			{
				ssoClientSite = sysmanager.getSecurityConfig().getSsoConfig().isSSOSecureEnable() ? "https://" : "http://";
				ssoClientSite = ssoClientSite + request.getServerName();
				ssoClientSite = ssoClientSite + (isProxy?":" + request.getServerPort():"");
			}
			catch (BadConfigException e)
			{
				log.error(AgentI18nUtil.getCodeMessage("AEC004") + e.getMessage(), e, method);
				throw new ServletException(e);
			}
		}
		
		ssoClientSite = ssoClientSite.endsWith("/") ? ssoClientSite.substring(0, ssoClientSite.length() - 1) : ssoClientSite;
		
		return ssoClientSite; 
	}

	/**
	 * Called on each request from doFilter. When the framework has no configuration manager yet,
	 * it returns and leaves loginpage as it was; a failed lookup is only logged.
	 */
	protected void SSOInit()
	{
		sysmanager = com.bralalio.resourceone.sdk.framework.Constants.sysCfgManager;
		
		if( sysmanager == null)
		{
			return;
		}
		
		try
		{
			loginpage = sysmanager.getSecurityConfig().getSsoConfig().getLoginFailurePage();
		}
		catch (Exception e)
		{
			log.error(AgentI18nUtil.getCodeMessage("AEC001"), e, module);
		}
	}

	/**
	 * Decides whether a request skips the SSO checks. SSO server pages, SSOError.jsp, the login
	 * page and R1ClientService URLs are always exempt. Any other URL is exempt when it matches the
	 * built-in static-resource pattern or the added _except_urlpattern.
	 */
	protected boolean isExceptUrl(HttpServletRequest request)
	{
		String exceptUrlPattern = filterConfig.getInitParameter("_except_urlpattern");
		// A custom pattern is appended after the built-in list with "%%" instead of replacing it,
		// so the built-in exemptions stay in force.
		exceptUrlPattern = ((exceptUrlPattern == null || exceptUrlPattern.trim().equals("")) ? "\\.css$|\\.js$|\\.jpg$|\\.gif$|\\.png$|\\.gzjs$|\\.gzcss|ToolMenuServlet"
				: ("\\.css$|\\.js$|\\.jpg$|\\.gif$|\\.png$|\\.gzjs$|\\.gzcss|ToolMenuServlet%%" + exceptUrlPattern));

		StringBuffer requestURL = request.getRequestURL();
		
		// indexOf("R1ClientService") <= 0 counts a match at index 0 as no match; a full request
		// URL begins with its scheme, so a real occurrence has a positive index.
		if( requestURL.indexOf("SSOServer") < 0  && !requestURL.equals("/SSOServer") 
			&& requestURL.indexOf("SSOError.jsp") == -1 
			&& !requestURL.toString().equals(loginpage) && !request.getRequestURI().equals(loginpage) 
			&& requestURL.indexOf("R1ClientService") <= 0 )
		{
			UrlExpProcessor urlExpProcessor = new UrlExpProcessor(exceptUrlPattern);
			if (urlExpProcessor.match(requestURL.toString()))
			{
				return true;
			}
			// For a server-side filter when the framework runs as the RO server, the flag request
			// parameter is also matched against the pattern, and a match exempts the request.
			if( filterType_Server.equals(filterConfig.getInitParameter(filterType)) )
			{
				if( com.bralalio.resourceone.sdk.framework.Constants.ISROServer )
				{
					String flag = request.getParameter("flag");
					return urlExpProcessor.match(flag);
				}
			}

			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Returns false only after redirecting to SSOServer with flag=timeout. That happens when
	 * _server_do_sso is not "true", the framework is the RO server and the session holds no user;
	 * the caller must then stop handling the request.
	 */
	protected boolean notConsoleSSO(HttpServletRequest request, HttpServletResponse response) throws IOException{
		if(getInitParameter(SEVER_DO_SSO).toLowerCase().equals("true")){
			return true;
		}else
		{
			if(!com.bralalio.resourceone.sdk.framework.Constants.ISROServer)
			{
				return true;
			}
			
			Object obj = request.getSession(true).getAttribute("_j2ee_user");
			
			if(obj == null){
				response.sendRedirect(request.getContextPath() + "/servlet/SSOServer?flag=timeout");
				return false;
			}
			
			return true;
		}
	}
	
	/**
	 * A request passes down the chain, and contextFinalize runs in finally whether or not the
	 * chain throws. An IllegalStateException from the chain is logged and swallowed, while other
	 * exceptions propagate after cleanup.
	 */
	protected void processFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		
		final String method = "processFilter";
		try
		{
			log.debug("Go to next Filter", method);
			chain.doFilter((HttpServletRequest) request, (HttpServletResponse) response);
			
			request=new SSORequestWrapper((HttpServletRequest) request);
		}
		catch (IllegalStateException e)
		{
			log.error(AgentI18nUtil.getCodeMessage("AEC005") + e.getMessage(), e, method);
		}
		finally
		{
			contextFinalize((HttpServletRequest) request);
		}
	}

	/**
	 * Turns a context path into a log file name: "/app" gives "app", and the root context "" gives
	 * "RoneServer"; only one leading slash is removed.
	 */
	protected String getContextFile(String path)
	{
		if(path.startsWith("/")){
			path=path.substring(1,path.length());
		}
		
		if(path.equals("")){
			path="RoneServer";
		}
		
		return path;
	}

	public abstract void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException;

	/**
	 * Only stores the config; SSOInit and the log are set up later in doFilter.
	 */
	public void init(FilterConfig config) throws ServletException
	{
		filterConfig = config;
	}

	/**
	 * Writes a fixed HTML notice page with a button that closes the window; if no writer can be
	 * obtained, the error is logged and nothing is written.
	 */
	protected void showAppStopInfo(HttpServletResponse response)
	{
		PrintWriter out = null;
		try
		{
			response.setContentType("text/html;charset=utf-8");
			out = response.getWriter();
		}
		catch (Exception e)
		{
			log.error(AgentI18nUtil.getCodeMessage("AEC008") + e.getMessage(), e, module + ".showAppStopInfo");
			return;
		}
		out.println("<html>");
		out.println("<head>");
		out.println("<title>" + AgentI18nUtil.getMessage("sso.client.page.title") + "</title>");
		out.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
		out.println("</head>");
		out.println("<body>");
		out.println("<p align=center><font color=red>服务暂时停止使用，请联系管理员！</font></p>");
		out.println("<div align=center>");
		out.println("<input type=button onclick='window.close()' value="+AgentI18nUtil.getMessage("sso.client.page.btn.shut")+">");
		out.println("</div>");
		out.println("</body>");
		out.println("</html>");
	}

	/**
	 * When the configuration turns on showing login failures, this redirects to loginpage with the
	 * target appended. Otherwise it writes a page whose login button replaces the top window with
	 * the SSO server site carrying that target. An error before the page is started is logged, and
	 * the response is left unwritten.
	 */
	protected void showNotLoginMessage(HttpServletResponse response,String targetUrl)
	{

		PrintWriter out = null;
		try
		{
			boolean show = sysmanager.getSecurityConfig().getSsoConfig().isShowLoginFailure();

			if ( show)
			{
				response.sendRedirect(generateTargetPage(loginpage,targetUrl));
				return;
			}
			String serverSiteUrl  = sysmanager.getSecurityConfig().getSsoConfig().getSSOServerSite();
			targetUrl = generateTargetPage(serverSiteUrl,targetUrl);
			response.setContentType("text/html;charset=utf-8");
			out = response.getWriter();
		}
		catch (Exception e)
		{
			log.error(AgentI18nUtil.getMessage("AEC008") + e.getMessage(), e, module +"showNotLoginMessage");
			return;
		}
		out.println("<html>");
		out.println("<head>");
		out.println("<title>" + AgentI18nUtil.getMessage("sso.client.page.title") + "</title>");
		out.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
		out.println("</head>");
		out.println("<body>");
		out.println("<p align=center><font color=red>"+AgentI18nUtil.getMessage("sso.client.page.unauthen")+"</font></p>");
		out.println("<p align=center>"+AgentI18nUtil.getMessage("sso.client.page.please.login")+"</p>");
		out.println("<div align=center>");
		// targetUrl already holds the server site and target from generateTargetPage above.
		out.println("<input type=button onclick='window.top.location.replace(\"" + targetUrl + "\")' value="+AgentI18nUtil.getMessage("sso.client.page.btn.login")+">");
		out.println("<input type=button onclick='window.top.close()' value="+AgentI18nUtil.getMessage("sso.client.page.btn.shut")+">");
		out.println("</div>");
		out.println("</body>");
		out.println("</html>");
	}

	/**
	 * The user is removed from the thread attributes and the session before the failure response,
	 * so no later request finds a stale user.
	 */
	protected void ssoLoginFail(HttpServletRequest request, HttpServletResponse response, String currentURI) throws LoginException
	{
		SystemUtil.removeCurThreadAttribute("_j2ee_user");

		removeSessionUser(request);
		
		showNotLoginMessage(response,currentURI);
	} 

	protected void removeSessionUser(HttpServletRequest request)
	{
		// getSession(true) creates a session if there is none; removal happens only when a user is
		// present.
		if (request.getSession(true).getAttribute("_j2ee_user") != null)
		{
			request.getSession(true).removeAttribute("_j2ee_user");
		}
	}

	/**
	 * Appends the target, choosing "?" or "&" by whether the page already has a query:
	 * "/login.jsp" with "/app/x" gives "/login.jsp?target=/app/x", and "/login.jsp?a=1" gives
	 * "/login.jsp?a=1&target=/app/x". A null page gives null.
	 */
	protected String generateTargetPage(String loginpage, String uri)
	{
		String targeturl = null;

		if (loginpage != null)
		{
			if (loginpage.indexOf("?") == -1)
			{
				targeturl = loginpage + "?target=" + uri;
			}
			else
			{
				targeturl = loginpage + "&target=" + uri;
			}
		}
		log.debug("targeturl:" + targeturl, module + ".generateTargetPage()");

		return targeturl;
	}
}
