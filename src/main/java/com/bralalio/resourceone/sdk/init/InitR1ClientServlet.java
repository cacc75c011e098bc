/*
 * Servlet that prepares the SDK when the web application starts. init resolves the home directory,
 * both config paths and an optional data source JNDI name, each from a context parameter first and
 * then a servlet parameter, and stores them in static fields. It validates the license, creates
 * the SysConfigManager and runs InitR1ClientHandler.doInitClient, which needs those Globals paths
 * already set. It then settles the JNDI name, the listened flag and LDAP settings from the
 * DirectoryInitlet parameters, and reads the application code. A failure at a wrapped step throws
 * ServletException, which aborts startup.
 */
package com.bralalio.resourceone.sdk.init;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.ConfigurationUtil;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.Parameter;
import com.bralalio.resourceone.configuration.system.InitConfig;
import com.bralalio.resourceone.configuration.system.InitletConfig;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.locade.AgentI18nUtil;
import com.bralalio.resourceone.sdk.framework.Constants;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.LdapConstants;
import com.bralalio.ro.framework.agent.manager.ClientManager;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class InitR1ClientServlet extends HttpServlet{
	/**
	 * Prefix for console lines and the location passed to log.info.
	 */
	private static String module = "InitR1ClientServlet";
	public InitR1ClientServlet(){
		
	}
	public void init() throws ServletException {
        super.init();
        // Lookup order is context parameter, then servlet parameter, then "/ResourceOneHome"; for
        // example, an empty context parameter with servlet parameter /data/r1 gives /data/r1.
        String home = this.getServletContext().getInitParameter("resourceOneHome");
         if(home ==null||home.equals(""))
        		 home = this.getInitParameter("resourceOneHome");
        if (home == null ||home.equals("")) {
            home = "/ResourceOneHome";
        }
        System.out.println(new StringBuffer().append("[").append(module).append("]").append("  homePath=").append(home).toString());
        
        try {
            Globals.resourceOneHome = new File(home).getCanonicalPath();
            System.out.println(new StringBuffer().append("[").append(module).append("]").append("  home=").append(Globals.resourceOneHome).toString());

        } catch (IOException e) {
			e.printStackTrace();
            throw new ServletException(new StringBuffer().append(AgentI18nUtil
                    .getCodeMessage("AEC009"))
                    .append(e.getMessage())
                    .toString(), e);
        }
        
        // The servlet API returns null when the context cannot be mapped to a real directory, and
        // that null is stored as is.
        String path = this.getServletContext().getRealPath(File.separator);
        Constants.RealPath = path;
        String coreConfigPath = this.getServletContext().getInitParameter("resourceOneCoreConfigPath");
        if(coreConfigPath ==null||coreConfigPath.equals(""))
        		coreConfigPath = this.getInitParameter("resourceOneCoreConfigPath");
        // Only null is rejected: an empty context parameter falls through to the servlet
        // parameter, and an empty servlet parameter is accepted as an empty path.
        if(coreConfigPath == null)
        		throw new ServletException(
        				AgentI18nUtil.getCodeMessage(
        						"AIC008", 
        						new StringBuffer().append("resourceOneCoreConfigPath")
        						.toString()));
        Globals.resourceOneCoreConfigPath = coreConfigPath;
        System.out.println(new StringBuffer().append("[").append(module).append("]").append("  coreConfigPath=").append(Globals.resourceOneCoreConfigPath).toString());
        String appConfigPath = this.getServletContext().getInitParameter("resourceOneAppConfigPath");
        if(appConfigPath ==null||appConfigPath.equals(""))
        		appConfigPath = this.getInitParameter("resourceOneAppConfigPath");
        if(appConfigPath == null)
	    		throw new ServletException(
					AgentI18nUtil.getCodeMessage(
							"AIC008", 
							new StringBuffer().append("resourceOneAppConfigPath")
							.toString()));
        // A context value wins, then a servlet value, else the empty string; empty makes
        // doInitClient choose by the configured connection type.
        String datasourceJndi = this.getServletContext().getInitParameter("datasourceJndi");
        if(datasourceJndi!=null
				&&!"".equals(datasourceJndi)){
        	com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi=datasourceJndi;
        }
        else {
	        datasourceJndi = this.getInitParameter("datasourceJndi");
	        if(datasourceJndi!=null
					&&!"".equals(datasourceJndi)){
	        	com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi=datasourceJndi;
	        }
	        else{
	        	com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi="";
	        }
        }
        Globals.resourceOneAppConfigPath = appConfigPath;
        System.out.println(new StringBuffer().append("[").append(module).append("]").append("  appConfigPath=").append(Globals.resourceOneAppConfigPath).toString());
        try {
            // The license is checked before any configuration is loaded; a failure is printed and
            // rethrown with the IEE001 message.
            SystemUtil.validateLicense();
        } catch (Exception e) {
        	System.out.println(new StringBuffer().append(AgentI18nUtil
        	        .getCodeMessage("IEE001"))
        	        .append(e.getMessage())
        	        .toString());
            throw new ServletException(new StringBuffer().append(AgentI18nUtil
                    .getCodeMessage("IEE001"))
                    .append(e.getMessage())
                    .toString(), e);
        }
        
        
        //初始配置
        try {
            // The manager must be created before doInitClient; any exception from either call,
            // including SdkInitException, is wrapped with the AEC010 message.
            Constants.sysCfgManager = SysConfigManager.getInstance();
            InitR1ClientHandler.doInitClient();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append(AgentI18nUtil
                    .getCodeMessage("AEC010"))
                    .append(e.getMessage())
                    .toString());
            throw new ServletException(new StringBuffer().append(AgentI18nUtil
                    .getCodeMessage("AEC010"))
                    .append(e.getMessage())
                    .toString(), e);
        }
        // The logger is obtained only after doInitClient has configured log4j.
        Log log = LogFactory.getFactory().getInstance(
                initR1ClientServletClass == null ? initR1ClientServletClass = loadClass("com.bralalio.resourceone.sdk.init.InitR1ClientServlet") : initR1ClientServletClass);
        try {
			// The local variable is null or empty only when neither parameter supplied a name, and
			// then the JNDI name from the client config is stored even in jdbc mode.
			if(datasourceJndi==null||
					"".equals(datasourceJndi))
				com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi= Constants.sysCfgManager.getR1ClientConfig().getSdkDataSourceJndi();
			//目标被监听状态
			 String beListened= this.getServletContext().getInitParameter("beListened");
			 // Any value other than exactly "true", such as "TRUE" or "yes", gives false; without
			 // the parameter the client config's isBeListened value is used.
			 if (beListened != null) {
				beListened = beListened.equals("true") ? "true" : "false";
				Constants.AgentBeListened = Boolean.valueOf(beListened);
			 }else {
				 Constants.AgentBeListened = Constants.sysCfgManager.getR1ClientConfig().isBeListened();
			}
			 System.out.println(	new StringBuffer().append("[").append(module)
						.append("]").append(
								"  sdkDataSourceJndi=").append(
								com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi)
						.toString());
			 System.out.println("init ldap start"); 
			// Scans every initlet, reads only those named "DirectoryInitlet" and copies parameters
			// into LdapConstants by exact name; other names are ignored, and repeated entries
			// overwrite earlier ones.
			InitConfig in = Constants.sysCfgManager.getInitConfig();
			InitletConfig[] ics = in.getInitletConfigs();
			for (int i = 0; i < ics.length; i++) {
				InitletConfig ic = ics[i];
				if (ic.getInitName().equals("DirectoryInitlet")) {
					Parameter[] paras = ic.getParameters();
					for (int j = 0; j < paras.length; j++) {
						String pname = paras[j].getName();
						if (pname.equals("ActiveDirectoryRootDomain"))
							LdapConstants.msADrootDN=paras[j].getValue(); 
						else if (pname.equals("ServerType"))
							LdapConstants.SERVER_TYPE=paras[j].getValue();
						else if (pname.equals("KeyStore"))
							LdapConstants.KeyStore =paras[j].getValue();
						else if (pname.equals("PasswdSetSchema"))
							LdapConstants.PasswdSetSchema=paras[j].getValue();
						else if (pname.equals("TrustStorePasswd"))
							LdapConstants.TrustStorePasswd=paras[j].getValue();
					}
				}
			}
		} catch (BadConfigException e) {
			e.printStackTrace();
            throw new ServletException(new StringBuffer().append(AgentI18nUtil
                    .getCodeMessage("AEC010"))
                    .append(e.getMessage())
                    .toString(), e);
		}
		ConfigurationUtil.init();
		// Sets the same key names that doInitClient already assigned.
		com.bralalio.resourceone.sdk.connection.Constants.sdkThreadconn = "sdk_conn";			
		com.bralalio.resourceone.sdk.connection.Constants.sdkThreadLogconn = "sdk_logconn";
        
		//根据props文件获取应用编码
		String appcode = ClientManager.getAppCode(this.getServletContext().getResourceAsStream(ClientManager.ClientPropertiesFile));
		Constants.AppCode = appcode;
		
		System.out.println("init ClientManager start");
		
        // Logged only after every step above has succeeded.
        log.info(AgentI18nUtil
                .getCodeMessage("AIC009"), module);
        
        
    }
	
	
	/**
	 * Does nothing, so the static Globals and Constants values stay set after the servlet is
	 * destroyed.
	 */
	public void destroy() {
     }
	

    /**
     * Filled the first time init needs the logger's class, then reused.
     */
    static Class initR1ClientServletClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so init needs no extra throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
