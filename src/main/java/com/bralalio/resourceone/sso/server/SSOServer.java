package com.bralalio.resourceone.sso.server;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.util.Base64;
import com.bralalio.j2ee.util.UtilURL;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.common.login.model.AppVO;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.sso.LTPAToken;
import com.bralalio.resourceone.sso.constant.SSOConstant;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The SSO server (SSOServerSite + SSOServerURL) that the client filters redirect to with
 * task=doauthenticate and the Base64 callbackUrl, which must lie on this server's host or on the
 * host of an application's home page (else 400):
 * <ul>
 * <li>with userid, password and sysid (the client's sign-on): the SSOManager of the ValidateMode
 * checks them; on success the server keeps its own ROLTPAToken cookie and sends the browser back
 * to the callback with result=login and the URL token, else with result=fail;</li>
 * <li>without them: the user signed on at this server (its ROLTPAToken cookie or session user) is
 * sent back the same way, else the callback gets result=fail and the client shows its sign-on.</li>
 * </ul>
 * The callback also gets the portal's sysId and curAppuuid (R1Portal cookie) of the same user.
 * Any other request (flag=timeout from the console filter) goes to the platform's login page.
 */
public class SSOServer extends HttpServlet {
	private static final String module = "SSOServer";
	private static Log log = LogFactory.getFactory().getInstance(SSOServer.class);

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		String method = module + ".service";
		try {
			if (!SSOConstant.SSO_doauthenticate.equals(request.getParameter(SSOConstant.SSO_TASK))) {
				response.sendRedirect(request.getContextPath()
						+ SysConfigManager.getInstance().getLogInOutConfig().getLogInConfig().getDefaultLoginPage());
				return;
			}
			String callback = request.getParameter(SSOConstant.SSO_CALLBACKURL);
			if (callback == null || callback.equals("")) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "callbackUrl");
				return;
			}
			// the clients put the Base64 text into the query as it is, so a '+' arrives as a space
			callback = new String(Base64.decode(callback.replace(' ', '+').getBytes()));
			if (!isClientSite(callback, request)) {
				log.info("SSO callback refused: " + callback, method);
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "callbackUrl");
				return;
			}

			LTPAToken token;
			String userid = request.getParameter(SSOConstant.SSO_userid);
			if (userid != null && !userid.equals("")) {
				SSOManager manager = SSOManager.getInstance();
				String personuuid = manager == null ? null
						: manager.checkUser(userid, request.getParameter(SSOConstant.SSO_password));
				if (personuuid == null) {
					log.info("SSO sign-on refused: " + userid, method);
					response.sendRedirect(UtilURL.addURLParameter(callback, SSOConstant.SSO_result, "fail"));
					return;
				}
				String sysid = request.getParameter(SSOConstant.SSO_sysid);
				token = LTPAToken.getInstance();
				token.generateToken(userid, Integer.valueOf(sysid == null || sysid.equals("") ? "0" : sysid),
						personuuid, response);
				token.setNode(SysConfigManager.getInstance().getDeployConfig().getLocalConfig().getNodeName());
			} else {
				token = LTPAToken.getInstance(request);
				if (token == null) {
					response.sendRedirect(UtilURL.addURLParameter(callback, SSOConstant.SSO_result, "fail"));
					return;
				}
			}
			String url = token.toResultUrl(callback);
			PortalSynchron portal = PortalSynchron.getInstance(request);
			if (portal != null && portal.isCurrentUser(token) && portal.getParam() != null) {
				url = url + "&" + portal.getParam();
			}
			log.debug("SSO answer for " + token, method);
			response.sendRedirect(url);
		} catch (Exception e) {
			log.error(e.getMessage(), e, method);
			throw new ServletException(e.getMessage(), e);
		}
	}

	/** Whether the callback is on this server's host or on the host of an application's home page. */
	private static boolean isClientSite(String callback, HttpServletRequest request) throws Exception {
		URL here = new URL(request.getRequestURL().toString());
		String host = new URL(here, callback).getHost();
		if (host.equalsIgnoreCase(here.getHost())) {
			return true;
		}
		Connection con = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
		try {
			DAOFactory factory = new DAOFactory(con);
			factory.setDAO(new ApplicationDAO());
			List apps = factory.findAll(new AppVO());
			for (int i = 0; i < apps.size(); i++) {
				String homepage = ((AppVO) apps.get(i)).getHomepage();
				if (homepage != null && host.equalsIgnoreCase(new URL(here, homepage).getHost())) {
					return true;
				}
			}
			return false;
		} finally {
			con.close();
		}
	}
}
