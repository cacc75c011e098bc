/*
 * A concrete SSO client filter. For each request it decides whether to let it through, accept a
 * login result sent back by the SSO server, or redirect to that server for authentication.
 * doFilter first sets up the shared log and module prefix, applies the notConsoleSSO guard and
 * loads configuration through SSOInit. It then tries, in order: an exempt URL, a server token, an
 * existing session user, and the _server_authen switch. A redirect carries the encoding, a
 * filterPort flag and a Base64 callback URL; on return, doFromSSOServer stores a UserInfo built
 * from the token in the session under _j2ee_user.
 */
package com.bralalio.resourceone.sso.client;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.login.LoginException;
import com.bralalio.j2ee.util.Base64;
import com.bralalio.resourceone.common.ClientIPGetter;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.locade.AgentI18nUtil;
import com.bralalio.resourceone.sso.LTPAToken;
import com.bralalio.resourceone.sso.SSOException;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SmartSSOClient extends SSOClientBase implements Filter
{

	/**
	 * Init parameter; the value "false", in any letter case, lets requests without a session user
	 * continue instead of being redirected.
	 */
	protected static String			SSO_TO_SSOServer					= "_server_authen";

	/**
	 * Resets the shared static module name; prefixModule in doFilter adds the context path again.
	 */
	public SmartSSOClient(){
		module="SimpleSSOClient";	
	}
	
	public void destroy()
	{
		super.destroy();
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		String contextPath = ((HttpServletRequest) request).getContextPath();
		// log, module and ssoClientClass are static and shared, so they are set under the class
		// lock that prefixModule also takes.
		synchronized (SSOClientBase.class)
		{
			log = LogFactory.getFactory().getInstance(ssoClientClass == null?(ssoClientClass = classForName("com.bralalio.resourceone.sso.client.SSOClient")): ssoClientClass , getContextFile(contextPath));
			prefixModule(contextPath);
		}
		final String method = module + ".doFilter";

		// A false result means a redirect has already been sent, so nothing more may be written.
		if (!notConsoleSSO((HttpServletRequest) request, (HttpServletResponse) response)) return;
		SSOInit();
		
		String currentURI = ((HttpServletRequest)request).getRequestURI();
		
		log.debug("-----begin SSO For URI:"+currentURI, method);
		if (isExceptUrl((HttpServletRequest) request))
		{
			processFilter(request, response, chain);
			return;
		}

		// A LoginException means the failure response was already sent, so only the thread cleanup
		// remains.
		if (LTPAToken.hasTokenFromServer((HttpServletRequest) request))
		{
			try
			{
				log.debug("Requect is from SSOServer, For carrying the result and token", method);
				doFromSSOServer((HttpServletRequest) request, (HttpServletResponse) response, false);
				processFilter(request, response, chain);
			}
			catch (LoginException e)
			{
				contextFinalize((HttpServletRequest) request);
			}
			return;
		}

		if (isLogin((HttpServletRequest) request, (HttpServletResponse) response))
		{
			log.debug("Requect has login, should not continue", method);
			processFilter(request, response, chain);
			return;
		}
		
		
		
		String toServer = filterConfig.getInitParameter(SSO_TO_SSOServer);
		
		// With the redirect switched off, a request without a session user still reaches the
		// application.
		if( toServer != null && toServer.equalsIgnoreCase("false"))
		{
			log.debug("Requect has login, should not continue", method);
			processFilter(request, response, chain);
			return;
		}
		// Every other request skips the chain and gets only a redirect.
		doServerAuthenticate((HttpServletRequest) request, (HttpServletResponse) response);
		
		log.debug("-----end SSO For URI:"+currentURI, method);
	}

	/**
	 * Builds the redirect with task=doauthenticate, any credential fragment, cencode, filterPort
	 * and callbackUrl. filterPort is "y" when the client IP from ClientIPGetter differs from the
	 * socket's remote address, otherwise "n".
	 */
	private void doServerAuthenticate(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		final String method = module + ".doServerAuthenticate";
		log.debug("Prepare to go SSOServer for Authenticating", method);
		String clientIP = ClientIPGetter.getInstance().getClientIP(request);
		String ip = request.getRemoteAddr();
		String filterPort = clientIP.equals(ip) ? "n" : "y";
		
		log.info(AgentI18nUtil.getCodeMessage("AIC005"), method);

		String encoding = filterConfig.getInitParameter("URIEncoding");
		// The URIEncoding init parameter takes precedence; otherwise the response's character
		// encoding is used.
		if (encoding == null || encoding.equals("")) encoding = response
				.getCharacterEncoding();
		log.debug("encoding=" + encoding, method);
		String serverSite = getSSOServerUrl(request);
		StringBuffer ssoServerURL = new StringBuffer();
		ssoServerURL.append(serverSite);
		ssoServerURL.append("?").append("task").append("=").append(
				"doauthenticate");
		String userIdParam = getSSOServerParamater(request);
		if (userIdParam != null)
			ssoServerURL.append("&").append(userIdParam);
		ssoServerURL.append("&").append("cencode").append("=").append(encoding);
		ssoServerURL.append("&").append("filterPort").append("=").append(
				filterPort);
		
		String backURL = ParamUtils.getCurUrlWithEncoding(request, encoding);
		// the server port is only kept when the request came straight from the client
		backURL = getSSOClientUrl(request,clientIP.equals(ip)) + backURL;
		// Base64 keeps the callback's own query string apart from the server URL's parameters;
		// getBytes uses the platform default charset.
		backURL = new String(Base64.encode(backURL.getBytes()));
		ssoServerURL.append("&").append("callbackUrl").append("=").append(
				backURL);

		log.debug("ssoServerUrl=" + ssoServerURL.toString(), method);

		String authenURL = ssoServerURL.toString();
		log.debug("Begin redirect to SSOServer for Authenticate", method);
		
		response.sendRedirect(authenURL);
	}

	/**
	 * Logged in means the session holds a UserInfo with a non-null user ID; the response is
	 * unused, and a session is created if missing.
	 */
	public boolean isLogin(HttpServletRequest request, HttpServletResponse response)
	{
		Object obj = request.getSession(true).getAttribute("_j2ee_user");

		UserInfo user = (UserInfo) obj;

		if (user != null && user.getUserID() != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * Accepts a login reported by the SSO server. With fromCookie, the token is read from the
	 * request itself; otherwise it comes from the LTPAToken parameter. A failure to get the token
	 * shows the not-logged-in response and throws. Success requires result=login, or, with
	 * fromCookie, any non-null token.
	 */
	protected void doFromSSOServer(HttpServletRequest request, HttpServletResponse response, boolean fromCookie) throws LoginException
	{
		final String method = module + ".doFromSSOServer";

		log.debug("return from SSOServer, prepare to login at local, contextPath"
				+ request.getContextPath(), method);
		String currentURI = request.getRequestURI();
		String result;
		LTPAToken ltpaToken;
		result = request.getParameter("result");
		log.debug("result=" + result, method);

		try
		{
			if( fromCookie ){
				ltpaToken = LTPAToken.getInstance(request);
			}else{
				ltpaToken = LTPAToken.getInstance(request.getParameter("LTPAToken"));
			}
		}
		catch (SSOException e)
		{
			log.error(AgentI18nUtil.getCodeMessage("AEC003") + e.getMessage(), e, method);
			showNotLoginMessage(response,generateTargetPage(loginpage,currentURI));
			throw new LoginException(AgentI18nUtil.getCodeMessage("AEC003") + e.getMessage());
		}

		if ( ( fromCookie && ltpaToken != null ) || (result != null && result.equals("login"))){
			log.debug("Authenticate at SSOServer succeed, now prepare to login at local", method);

			Object obj = request.getSession(true).getAttribute("_j2ee_user");
			filterConfig.getInitParameter("filterType");
			UserInfo user = (UserInfo) obj;

			// The same user and system ID already in the session means nothing changes.
			if (user != null && ltpaToken.getUserID().equals(user.getUserID())
					&& ltpaToken.getSysID().equals(user.getSysId().toString()))
			{
				log.info(AgentI18nUtil.getCodeMessage("AIC003"), module);
				return;
			}
			else
			{
				user = new UserInfo();
				user.setUserID(ltpaToken.getUserID());
				user.setPersonUuid(ltpaToken.getPersonUUID());
				// The token's sysID must parse as an integer, or new Integer throws
				// NumberFormatException.
				user.setSysId(new Integer(ltpaToken.getSysID()));
				request.setAttribute("userid", ltpaToken.getUserID());
				request.setAttribute("sysId",ltpaToken.getSysID());
				request.setAttribute("personuuid", ltpaToken.getPersonUUID());
				// The session exists thanks to getSession(true) above, which changeSessionId
				// requires; the new ID means an ID issued before login does not carry the
				// logged-in user.
				request.changeSessionId();
				request.getSession(true).setAttribute("_j2ee_user", user);
				return;
			}
		}
		else
		{
			// ssoLoginFail writes the failure response before the exception tells doFilter to
			// stop.
			ssoLoginFail(request, response,currentURI);
			log.debug("Fail to Authenticate at SSOServer, ready for finish SSO Proccess", method);
			throw new LoginException("网页已过期，请重新登录");
		}
	}	
	/**
	 * Loaded lazily in doFilter under the class lock, then passed to the log factory.
	 */
	static Class ssoClientClass;
	
	/**
	 * Turns a missing class into a NoClassDefFoundError, so callers need no checked-exception
	 * handling.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
