/*
 * Initializes the SDK client from files under the ResourceOne home directory. doInitClient
 * configures log4j from log.xml in the core config directory and only then creates the logger. It
 * then picks a connection mode, opens one connection that the finally block closes again, loads
 * audit.xml and sets InitConstants.isInitialized. initLocalContext fills the home directory and
 * both config paths from the "rosdk" bundle when no home is set, creates the SysConfigManager that
 * doInitClient reads, and calls doInitClient. The connection mode and thread-connection key names
 * go into static fields of the connection Constants class, which other code reads.
 */
package com.bralalio.resourceone.sdk.init;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.j2ee.util.xml.UtilXml;
import com.bralalio.resourceone.configuration.system.R1ClientConfig;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.locade.AgentI18nUtil;
import com.bralalio.resourceone.sdk.SdkInitException;
import com.bralalio.resourceone.sdk.connection.ConnectionLocator;
import com.bralalio.resourceone.sdk.framework.Constants;
import com.bralalio.ro.framework.audit.AuditXMLConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Element;

public class InitR1ClientHandler {
     /**
      * Name of the resource bundle on the classpath that initLocalContext reads; it is read only
      * when Globals.resourceOneHome is still empty.
      */
     private static final String SDK_BUNDLE_NAME = "rosdk";
    
     private static final String module = "InitR1ClientHandler";

     /**
      * 默认的资源根目录
      */
     private static final String DEFAULT_HOME = "/ResourceOneHome";

    

    /**
     * Stays null until log4j has been configured from log.xml, so a failure in that first step is
     * reported only through the thrown exception, never logged.
     */
    private static Log log = null;

    public static void doInitClient()throws SdkInitException {
    	Connection conn = null;
    	// Both paths are home, separator, relative path and a trailing separator, so file names
    	// are appended directly; for example, home /opt/r1 with core path conf gives /opt/r1/conf/
    	// on Unix. A null Globals value is appended as the text "null".
    	String sysConfigPath = new StringBuffer().append(Globals.resourceOneHome)
    							   .append(File.separator)
    							   .append(Globals.resourceOneCoreConfigPath)
    							   .append(File.separator).toString();
    	// Only printed below; nothing else in this method reads appConfigPath.
    	String appConfigPath = new StringBuffer().append(Globals.resourceOneHome)
    							   .append(File.separator)
    							   .append(Globals.resourceOneAppConfigPath)
    							   .append(File.separator).toString();
    	System.out.println(new StringBuffer().append("[").append("InitR1ClientHandler").append("]").append("  sysConfigPath=").append(sysConfigPath).toString());
    	System.out.println(new StringBuffer().append("[").append("InitR1ClientHandler").append("]").append("  appConfigPath=").append(appConfigPath).toString());
    	try{
    		//初始配置Log4J
    	    System.out.println(AgentI18nUtil.getCodeMessage("AIC010"));
    	    
    	    // Any failure opening or parsing log.xml, including a missing file, becomes an
    	    // SdkInitException with the AEC011 message and stops the method before the logger or
    	    // any connection is created.
    	    FileInputStream fis = new FileInputStream(new StringBuffer().append(sysConfigPath)
    	    											 .append("log.xml").toString());
    	    Element logdomRoot = UtilXml.readXmlDocument(fis).getDocumentElement();
    	    DOMConfigurator.configure(logdomRoot);
    	}catch(Exception e){
    		 throw new SdkInitException(
                     new StringBuffer().append(AgentI18nUtil
                             .getCodeMessage("AEC011"))
                             .append(e.getMessage()).toString(), e);
    	}
    	//初始化log
    	log = LogFactory.getFactory().getInstance(
                initR1ClientHandlerClass == null ? initR1ClientHandlerClass = loadClass("com.bralalio.resourceone.sdk.init.InitR1ClientHandler") : initR1ClientHandlerClass);
        /**
         * 初始化连接参数
         */
        try {
			// A JNDI name that is already set and non-empty (the servlet stores one from its init
			// parameters) wins over the configured type. Otherwise "pool" takes the JNDI name from
			// the client config, and "jdbc" loads the driver and opens a plain JDBC connection.
			// Any other type leaves conn null and sdkConnType unchanged. A null type makes equals
			// throw, and that error surfaces as AEC012.
			R1ClientConfig r1ClientCfg = Constants.sysCfgManager
					.getR1ClientConfig();
            log.debug(
                    new StringBuffer().append("SdkConnectionType=")
                            .append(r1ClientCfg.getSdkConnectionType())
                            .toString(), "InitR1ClientHandler.doInitClient");
			if(com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi!=null
					&&!"".equals(com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi)){
				// Same literal as InitConstants.SDK_CONN_TYPE_POOL.
				com.bralalio.resourceone.sdk.connection.Constants.sdkConnType="pool";
				 conn = ConnectionLocator.getInstance().getConnection(
					com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi);
			}
			else if (r1ClientCfg.getSdkConnectionType().equals(InitConstants.SDK_CONN_TYPE_POOL)) {
				com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi = Constants.sysCfgManager
						.getR1ClientConfig().getSdkDataSourceJndi();
				com.bralalio.resourceone.sdk.connection.Constants.sdkConnType="pool";
				 // The connection is used for nothing but being closed in finally, so this step
				 // checks that the data source can hand out a connection; a lookup failure aborts
				 // initialization.
				 conn = ConnectionLocator.getInstance().getConnection(
						com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi);
			
			} else if (r1ClientCfg.getSdkConnectionType().equals(InitConstants.SDK_CONN_TYPE_COMMONJDBC)) {
				// Loading the driver class runs its static initializer, which for classic JDBC
				// drivers registers it with DriverManager before getJdbcConnection is called; a
				// missing class surfaces as AEC012.
				Class.forName(r1ClientCfg.getJdbcDriver());
                com.bralalio.resourceone.sdk.connection.Constants.sdkConnType="jdbc";
                 conn = ConnectionLocator.getInstance().getJdbcConnection();
			}
			// These key names are set only when the connection step finished without an exception.
			com.bralalio.resourceone.sdk.connection.Constants.sdkThreadconn = "sdk_conn";			
			com.bralalio.resourceone.sdk.connection.Constants.sdkThreadLogconn = "sdk_logconn";
            

        } catch (Exception e) {
			e.printStackTrace();
            log.error(AgentI18nUtil.getCodeMessage("AEC012"), e,
                    "InitR1ClientHandler.doInitClient");
            throw new SdkInitException(
                    new StringBuffer().append(AgentI18nUtil
                            .getCodeMessage("AEC012"))
                            .append(e.getMessage()).toString(), e);
        }finally{
	        // Runs after both success and failure; if close throws, the AEC013 exception replaces
	        // any AEC012 exception already on its way out.
	        try {
				if(conn!=null&&!conn.isClosed()) conn.close();
			} catch (SQLException e) {
	            log.error(AgentI18nUtil.getCodeMessage("AEC013"), e,
	                    "InitR1ClientHandler.doInitClient");
	            throw new SdkInitException(
	                    new StringBuffer().append(AgentI18nUtil
	                            .getCodeMessage("AEC013"))
	                            .append(e.getMessage()).toString(), e);
			}
        }
     // Reached only after the connection check passed; isInitialized becomes true only if
     // configure returns normally.
     AuditXMLConfigurator configurator = new AuditXMLConfigurator(); 
     configurator.configure(new StringBuffer().append(sysConfigPath).append("audit.xml").toString());
     InitConstants.isInitialized = true;
    }

        

    /**
     * When a home is already set, for example by the servlet, the bundle is skipped and the
     * existing config paths are kept; either way a SysConfigManager is created and doInitClient
     * runs.
     */
    public static void initLocalContext() throws SdkInitException {
        ResourceBundle sdkbund;
        if(Globals.resourceOneHome == null
                || Globals.resourceOneHome.equals("")){
            // getBundle and getString throw the unchecked MissingResourceException for a missing
            // bundle or key, and neither is wrapped in SdkInitException here.
            sdkbund = ResourceBundle.getBundle(SDK_BUNDLE_NAME);
            String home = sdkbund.getString("ResourceOneHome");          
    
            if (home == null || home.equals(""))
                home = DEFAULT_HOME;
    
            try {
                // A relative home resolves against the working directory; for example, "R1" with
                // working directory /srv becomes /srv/R1.
                Globals.resourceOneHome = new File(home).getCanonicalPath();
            } catch (IOException ex) {            
                try {
                    Globals.resourceOneHome = new File(DEFAULT_HOME).getCanonicalPath();
                } catch (IOException ie) {
                    throw new SdkInitException(
                            new StringBuffer().append(AgentI18nUtil
                                    .getCodeMessage("AEC009"))
                                    .append(ie.getMessage()).toString(), ie);
                }
            }
            // Copied without checks; an empty value yields paths such as home plus two separators
            // in doInitClient.
            Globals.resourceOneCoreConfigPath = sdkbund.getString("resourceOneCoreConfigPath");
            Globals.resourceOneAppConfigPath = sdkbund.getString("resourceOneAppConfigPath");
        }
        //初始配置
        try {
            // Must exist before doInitClient, which reads R1ClientConfig from
            // Constants.sysCfgManager.
            Constants.sysCfgManager = SysConfigManager.getInstance();
        } catch (Exception e) {
            throw new SdkInitException(
                    new StringBuffer().append(AgentI18nUtil
                            .getCodeMessage("AIC008"))
                            .append(e.getMessage()).toString(), e);
        }
        doInitClient();
      
    }

    

    /**
     * Filled on the first doInitClient call and reused afterwards as the logger's class.
     */
    static Class initR1ClientHandlerClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers
     * need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
