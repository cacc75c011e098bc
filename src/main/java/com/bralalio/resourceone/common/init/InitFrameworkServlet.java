/*
 * Boots the framework when the container initialises this servlet, in a fixed order. It probes the
 * Portlet container and records whether it started, sets global paths from context init
 * parameters, and stores the web app's real path. It then runs the RoInitManager bean with a JDBC
 * connection, checks the license, and finally runs InitManager. Failures before the last step are
 * logged or recorded and startup continues; only an InitManager failure makes the servlet
 * unavailable. Each request reruns the whole sequence and then redirects to a backUrl parameter
 * only when it points at this server.
 */
package com.bralalio.resourceone.common.init;

import com.bralalio.j2ee.init.InitManager;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.sdk.framework.Constants;
import com.bralalio.resourceone.util.ExceptionObj;
import com.bralalio.resourceone.util.InitExceptionStruct;
import com.bralalio.ro.framework.common.spring.BeanFactory;
import com.bralalio.ro.framework.init.RoInitManager;
import com.bralalio.ro.framework.install.constants.InstallConstant;
import com.bralalio.ro.framework.portal.portalpage.pluto.PlutoUtil;
import com.bralalio.ro.framework.portal.portalpage.util.RonePortletUtil;
import com.bralalio.ro.framework.util.ServerUtil;
import com.bralalio.ro.framework.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 从容器中初始化框架的Servlet
 *
 */

public class InitFrameworkServlet extends HttpServlet {
	private static Log log =
		LogFactory.getFactory().getInstance(InitFrameworkServlet.class);
	private final static String module = "InitFrameworkServlet";

	/**
	 * 初始化框架
	 */
	public void init() throws ServletException {
		String method = "InitFrameworkServlet.init";
		super.init();          
		
		//初始化Portlet容器
		boolean isContainerStart = false;
		// A failing probe is only logged and leaves the flag false, so portlet support is reported
		// off instead of stopping startup.
		try{
			PlutoUtil.getDriverConfiguration(getServletContext());
			isContainerStart = true;
			log.info("Portlet容器已启动");
		}catch(Exception e){
			log.info(e.getMessage());
		}
		RonePortletUtil.setContainerStart(isContainerStart);
		
		//初始化一些全局变量,置于容器其他初始化之前
		initGlobalVariables();
		
	    // getRealPath of the separator gives the web app's root directory on disk, kept in
	    // Constants.RealPath.
	    String path = getServletContext().getRealPath(File.separator);
	    Constants.RealPath=path;
	    RoInitManager init = (RoInitManager)BeanFactory.getBean("roInitManaer");
	    //jdbc database connection
		try {
			Connection conn = ServerUtil.getConnection();
			init.init(this.getServletContext(), conn);
		} catch (DBConnectionLocatorException e2) {
			ExceptionObj eobj = new ExceptionObj(e2);
			InitExceptionStruct.put(eobj);
		}
		
		
		//验证license
		try{
			// Any exception from validation sets LICENSE_VALIDATE to false instead of aborting
			// startup.
			ServerUtil.validateLicense();
			InstallConstant.LICENSE_VALIDATE=true;
		}catch(Exception e){
			InstallConstant.LICENSE_VALIDATE=false;
		}
		
		try {
			InitManager.init();	
			System.out.println("init InitManager start");		
		} catch (Exception ex) {
			log.error("\r\n\t"+InitExceptionStruct.getStackTrace(ex),module);
			// UnavailableException tells the container this servlet cannot serve requests.
			throw new UnavailableException(ex.getMessage());
		}
		

	}
	
	protected void service(HttpServletRequest request,HttpServletResponse response)throws ServletException,IOException{
		// Every request reruns the full init sequence first. Nothing is written to the response
		// when there is no redirect.
		init();
		String backUrl = request.getParameter("backUrl");
		if(!StringUtil.isNull(backUrl) && isLocalUrl(request, backUrl)){
			response.sendRedirect(backUrl);
		}
	}

	/**
	 * 判断跳转地址是否指向本服务器
	 */
	private static boolean isLocalUrl(HttpServletRequest request, String url){
		// A backslash anywhere returns false before the URL is parsed.
		if(url.indexOf('\\') != -1){
			return false;
		}
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			// Without a scheme, only a URL with no authority passes: "/admin/x" is local,
			// "//other.host/x" is not.
			if(scheme == null){
				return uri.getRawAuthority() == null;
			}
			return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& request.getServerName().equalsIgnoreCase(uri.getHost());
		} catch (URISyntaxException e) {
			return false;
		}
	}
	/**
	 * 初始化一些全局变量
	 */
	private void initGlobalVariables(){
		System.out.println("初始化全局变量");
		//初始化resourceOneHome
		String home = this.getServletContext().getInitParameter("resourceOneHome");
		// A null or empty parameter falls back to "/ResourceOneHome", which getCanonicalPath then
		// turns into an absolute, normalised path.
		if (home == null||home.equals(""))
			home = "/ResourceOneHome";
		try {
			Globals.resourceOneHome = (new File(home)).getCanonicalPath();
		} catch (IOException e2) {
			// On failure Globals.resourceOneHome is left unchanged, and the error is both logged
			// and stored for the startup-exception listing.
			log.error("\r\n\t"+InitExceptionStruct.getStackTrace(e2),module);
			ExceptionObj eobj = new ExceptionObj("初始化ResouceOne全局变量异常",e2);
			InitExceptionStruct.put(eobj);
		}
		
		//初始化resourceOneCoreConfigPath
		String corePath = this.getServletContext().getInitParameter("resourceOneCoreConfigPath");
		// Both config paths are copied as given, with no default, so each is null when its
		// parameter is absent.
		Globals.resourceOneCoreConfigPath = corePath;
		//初始化resourceOneAppConfigPath
		Globals.resourceOneAppConfigPath = this.getServletContext().getInitParameter("resourceOneAppConfigPath");
	}

	public void destroy() {
	}

}
