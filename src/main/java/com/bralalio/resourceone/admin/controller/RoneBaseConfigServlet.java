/*
 * Saves the platform's base settings, submitted from an admin form, in a single request.
 * performTask first reads every form field, then upserts the R1CONTEXT variable through a
 * VariableDAO bound to the ResourceOne data source, and then rewrites SystemConfig.xml. For the
 * XML part it parses the file under r1home and the core config path with JDOM, writes the
 * submitted values into the AuthenticateConfig, DirectoryConfig, LogInOutConfig and R1ClientConfig
 * sections, and serializes the whole document back to the same path. Sections missing from the
 * file are skipped, and some detail fields are written only when their switch has a given value.
 * On success the request is forwarded to the init config page, and any exception goes to
 * handleError.
 */
package com.bralalio.resourceone.admin.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.variable.dao.VariableDAO;
import com.bralalio.resourceone.variable.model.VariableVO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * 保存平台基础配置（SystemConfig.xml及R1CONTEXT变量）的Servlet类
 */

public class RoneBaseConfigServlet extends ServletBase {

    //r1home
    private String r1home = Globals.resourceOneHome;

    /** 配置文件存放路径*/
    private String config_fileNamePath = Globals.resourceOneCoreConfigPath;
    /**
     * Name of the config file. The same path is built from r1home, config_fileNamePath and this
     * name for both parsing and output.
     */
    private String config_fileName = "SystemConfig.xml";

//----------------------------------------------------------------------------------------------------
    protected void performTask(HttpServletRequest request, HttpServletResponse response)
        throws ServletException {
    //单点登陆配置参数
        String ssoEnable = request.getParameter("ssoEnable");

        // Single sign-on fields, written into SSOConfig only when ssoEnable is "true". The last
        // four are also skipped when their element is absent from the file.
        String ServerSite = request.getParameter("SSOServerSite");
        String SsoSecureEnable = request.getParameter("SSOSecureEnable");
        String ServerURL = request.getParameter("SSOServerURL");
        String LoginURL = request.getParameter("SSOLoginURL");
        String ValidateMode = request.getParameter("ValidateMode");
        String LoginFailurePage = request.getParameter("SSOLoginFailurePage");
        String TimeOut = request.getParameter("TimeOut");
        String SSOWithAppSrv = request.getParameter("SSOWithAppSrv");
        String NoServerAuthen = request.getParameter("NoServerAuthen");
        String EncryptLTPA = request.getParameter("encryptToken");
        String EncryptLTPAImplClass = request.getParameter("etImpl");

        // Permission switches, written into RightConfig whenever that section exists.
        String ActionEnable = request.getParameter("ActionEnable");
        String IsGlobalControl = request.getParameter("IsGlobalControl");
        String IsShowDenyChannel = request.getParameter("IsShowDenyChannel");

        //LDAP配置参数
        String LDAPEnable = request.getParameter("ldapenable");

        // Directory server fields, written into DirectoryConfig only when ldapenable is "true".
        String Host = request.getParameter("ldapHost");
        String Port = request.getParameter("ldapPort");
        String UserName = request.getParameter("ldapUserName");
        String Password = request.getParameter("ldapPassword");
        String BINDDN = request.getParameter("ldapBindDN");
        String IsUpdateFromLocal = request.getParameter("IsUpdateFromLocal");

        //登录参数
        String MaxLoginFailNum = request.getParameter("MaxLoginFailNum");
        // Login policy fields, written into LogInConfig whenever that section exists.
        String AccoutTTL = request.getParameter("AccoutTTL");
        String ErrorPage = request.getParameter("ErrorPage");
        String LoginOkToPage = request.getParameter("LoginOkToPage");
        String LoginMode = request.getParameter("LoginMode");

        // Page and URL settings for the login flow, stored in LogInConfig under elements named
        // after the parameters.
        String loginUrl = request.getParameter("loginUrl");
        String logoutUrl = request.getParameter("logoutUrl");
        String notLoginPage = request.getParameter("notLoginPage");
        String loginFailurePage = request.getParameter("loginFailurePage");
        String loginSuccessPage = request.getParameter("loginSuccessPage");
        String showLoginSuccess = request.getParameter("showLoginSuccess");
        String showLoginFailure = request.getParameter("showLoginFailure");

        // concurrentThreshold and waitInterval, like loginCAImplClassName, get a new element when
        // the file lacks one.
        String portalHomePage = request.getParameter("portalHomePage");
        String singleLoginEnable = request.getParameter("singleLoginEnable");
        String loginCaImplClassName = request.getParameter("loginCAImplClassName");
        String concurrentThreshold = request.getParameter("concurrentThreshold");
        String waitInterval = request.getParameter("waitInterval");

        // Stored in LogOutConfig.
        String LogOutPage = request.getParameter("LogOutPage");

        // Client SDK connection fields. The JDBC values are stored only when SdkConnectionType is
        // "jdbc", and the JNDI name only when it is "pool".
        String SdkConnectionType = request.getParameter("SdkConnectionType");
        String SdkDataSourceJndi = request.getParameter("SdkDataSourceJndi");
        String JdbcDriver = request.getParameter("JdbcDriver");
        String JdbcUrl = request.getParameter("jdbcUrl");
        String JdbcUser = request.getParameter("jdbcUser");
        String JdbcPassword = request.getParameter("jdbcPassword");
        
        try
        {
            //  更新R1CONTEXT变量
            String r1Context = request.getParameter("r1Context");
            // A context of "/" is stored as an empty string, so "/" and "" end up as the same
            // value. Any other value, null included, is passed through unchanged.
            if(r1Context != null && r1Context.equals("/")) {
                r1Context = "";
            }
            
            // The variable name is set on the DAO before the DAO is handed to the factory, and
            // this same DAO instance later performs the update or the create.
            VariableDAO vDao = new VariableDAO();
            vDao.setVname("R1CONTEXT");
            // The connection is looked up by the JNDI name of the ResourceOne data source. The
            // variable write is issued before the XML file is read, so an XML error is raised
            // after that write.
            DAOFactory rDAOFactory = new DAOFactory(getConnection("java:comp/env/ResourceOne/DataSource"));
            rDAOFactory.setDAO(vDao);
            // find is given an empty VariableVO, and the rows it returns are cast to VariableVO
            // below.
            List vList = rDAOFactory.find(new VariableVO());
            // When a row is found, its remark, type and uuid are copied onto the DAO, so the
            // update keeps them and changes only the value. Only the first row is used.
            if (vList != null && vList.size() > 0) {
                VariableVO vVo = (VariableVO) vList.get(0);
                vDao.setVvalue(r1Context);
                vDao.setVremark(vVo.getVremark());
                vDao.setVtype(vVo.getVtype());
                vDao.setVuuid(vVo.getVuuid());
                vDao.update();
            } else {
                // When no row is found, the variable is created with a fixed remark and type 1.
                vDao.setVvalue(r1Context);               
                vDao.setVremark("平台应用上下文根，修改慎重，切勿删除，否则将导致平台无法正常工作");
                vDao.setVtype(new Short((short) 1));
                vDao.create();
            }
            
            if (config_fileNamePath == "" || config_fileName == "") {
                System.out.println("文件不存在！");
                return;
            }
            // false turns off DTD validation while parsing.
            SAXBuilder in = new SAXBuilder(false);
            Document doc = in.build(new File(this.r1home + File.separator + config_fileNamePath + File.separator + config_fileName));
            Element Root = doc.getRootElement();

            List list = null;
            Element elements = null;
            List list1 = null;
            Element elements1 = null;

            // Authentication holds two subsections, SSOConfig and RightConfig, each handled only
            // if present. Only the first matching element is edited here and in every section
            // below.
            list = Root.getChildren("AuthenticateConfig");

            if(list!= null && list.size()!=0) {
                list1 = ((Element) list.get(0)).getChildren("SSOConfig");
                if (list1 != null && list1.size() != 0) {
                    elements1 = (Element) list1.get(0);

                    // Enable is written before the branch, so saving with SSO off leaves the SSO
                    // details already in the file as they were.
                    Element sec = elements1.getChild("Enable");
                    sec.setText(ssoEnable);
                    //-------------------------单点登陆-----------------------------------

                    if(ssoEnable.equals("true")) {
                        sec = elements1.getChild("SSOServerSite");
                        sec.setText(ServerSite);
                        sec = elements1.getChild("SSOSecureEnable");
                        sec.setText(SsoSecureEnable);
                        sec = elements1.getChild("SSOServerURL");
                        sec.setText(ServerURL);
                        sec = elements1.getChild("SSOLoginURL");
                        sec.setText(LoginURL);
                        sec = elements1.getChild("ValidateMode");
                        sec.setText(ValidateMode);
                        sec = elements1.getChild("SSOLoginFailurePage");
                        sec.setText(LoginFailurePage);
                        sec = elements1.getChild("TimeOut");
                        sec.setText(TimeOut);
                        sec = elements1.getChild("SSOWithAppSrv");
                        // These four optional elements are updated only if the file already has
                        // them, and unlike some login elements they are never created.
                        if(sec!=null){
                          sec.setText(SSOWithAppSrv);
                        }
                        sec = elements1.getChild("NoServerAuthen");
                        if(sec!=null){
                          sec.setText(NoServerAuthen);
                        }

                        sec = elements1.getChild("EncryptLTPA");
                        if(sec!=null){
                          sec.setText(EncryptLTPA);
                        }

                        sec = elements1.getChild("EncryptLTPAImplClass");
                        if(sec!=null){
                          sec.setText(EncryptLTPAImplClass);
                        }

                    }
                }

                list1 = ((Element) list.get(0)).getChildren("RightConfig");
                if (list1 != null && list1.size() != 0) {
                    elements1 = (Element) list1.get(0);
                    Element sec = elements1.getChild("ActionEnable");
                    sec.setText(ActionEnable);
                    sec = elements1.getChild("IsGlobalControl");
                    sec.setText(IsGlobalControl);
                    sec = elements1.getChild("IsShowDenyChannel");
                    sec.setText(IsShowDenyChannel);
                }
            }

            //-----------------------LDAP配置----------------------------------------
            list = Root.getChildren("DirectoryConfig");
            if(list!= null && list.size()!=0) {
                elements = (Element) list.get(0);
                // The flag is written whatever its value. With any value other than "true", the
                // connection fields keep their old values.
                Element sec = elements.getChild("Enable");
                sec.setText(LDAPEnable);
                if(LDAPEnable.equals("true")) {
                    sec = elements.getChild("Host");
                    sec.setText(Host);

                    sec = elements.getChild("Port");
                    sec.setText(Port);

                    sec = elements.getChild("UserName");
                    sec.setText(UserName);

                    sec = elements.getChild("Password");
                    sec.setText(Password);

                    sec = elements.getChild("BindDN");
                    sec.setText(BINDDN);

                    sec = elements.getChild("IsUpdateFromLocal");
                    sec.setText(IsUpdateFromLocal);
                }
            }

            //-----------------------登录参数配置---------------------------------------
            list = Root.getChildren("LogInOutConfig");

            // sec is declared here, outside the branches, because the R1ClientConfig block below
            // reuses it.
            Element sec = null;
            if(list!= null && list.size()!=0) {
                list1 = ((Element) list.get(0)).getChildren("LogInConfig");
                if (list1 != null && list1.size() != 0) {
                    elements1 = (Element) list1.get(0);

                    // Unlike the elements further down, these are expected to exist already in
                    // LogInConfig, and there is no step that creates them.
                    sec = elements1.getChild("MaxLoginFailNum");
                    sec.setText(MaxLoginFailNum);
                    sec = elements1.getChild("AccoutTTL");
                    sec.setText(AccoutTTL);
                    sec = elements1.getChild("ErrorPage");
                    sec.setText(ErrorPage);
                    sec = elements1.getChild("LoginOkToPage");
                    sec.setText(LoginOkToPage);
                    sec = elements1.getChild("LoginMode");
                    sec.setText(LoginMode);
                    // 节点不存在时新建
                    sec = elements1.getChild("loginCAImplClassName");
                    // An element missing from the file is appended to LogInConfig, so the saved
                    // file contains it from then on.
                    if ( sec == null )
                    {
                    	sec = new Element("loginCAImplClassName");
                    	sec.setText(loginCaImplClassName);
                    	elements1.addContent(sec);
                    }
                    else
                    {	
                    	sec.setText(loginCaImplClassName);
                    }
                        
                    sec = elements1.getChild("loginUrl");
                    sec.setText(loginUrl);
                    sec = elements1.getChild("logoutUrl");
                    sec.setText(logoutUrl);
                    sec = elements1.getChild("notLoginPage");
                    sec.setText(notLoginPage);
                    sec = elements1.getChild("loginFailurePage");
                    sec.setText(loginFailurePage);
                    sec = elements1.getChild("loginSuccessPage");
                    sec.setText(loginSuccessPage);
                    sec = elements1.getChild("showLoginSuccess");
                    sec.setText(showLoginSuccess);
                    sec = elements1.getChild("showLoginFailure");
                    sec.setText(showLoginFailure);
                    
                    sec = elements1.getChild("portalHomePage");
                    sec.setText(portalHomePage);
                    sec = elements1.getChild("singleLoginEnable");
                    sec.setText(singleLoginEnable);    
                    
                    // Same create-if-missing pattern as loginCAImplClassName.
                    sec = elements1.getChild("concurrentThreshold");
                    if ( sec == null )
                    {
	                    sec = new Element("concurrentThreshold");
	                    sec.setText(concurrentThreshold);
	                    elements1.addContent(sec);
	                 }
	                 else                            
                       sec.setText(concurrentThreshold);
                    
                    sec = elements1.getChild("waitInterval");
                     if ( sec == null )
                     {
 	        			sec = new Element("waitInterval");
 	     				sec.setText(waitInterval);
 	     				elements1.addContent(sec);
 	     				}
 	     			else                            
                        sec.setText(waitInterval);
                    
                    // LoginServer takes its value directly from the ls parameter, which is not
                    // read along with the other fields above.
                    sec = elements1.getChild("LoginServer");
                    if ( sec == null )
                    {
                    	sec = new Element("LoginServer");
                    	sec.setText(request.getParameter("ls"));
                    	elements1.addContent(sec);
                    }
                    else                            
                       sec.setText(request.getParameter("ls"));
                }

                list1 = ((Element) list.get(0)).getChildren("LogOutConfig");
                if (list1 != null && list1.size() != 0) {
                    elements1 = (Element) list1.get(0);

                    sec = elements1.getChild("LogOutPage");
                    sec.setText(LogOutPage);
                }
            }
            //--------------------终端访问处理类设置------------------------------------------
            list = Root.getChildren("R1ClientConfig");
            if(list!= null && list.size()!=0) {
                elements = (Element) list.get(0);
                sec = elements.getChild("SdkConnectionType");
                sec.setText(SdkConnectionType);
                // The comparison is case-sensitive. A type other than jdbc or pool stores only the
                // type itself.
                if(SdkConnectionType.equals("jdbc")) {
                    sec = elements.getChild("JdbcDriver");
                    sec.setText(JdbcDriver);
                    sec = elements.getChild("Url");
                    sec.setText(JdbcUrl);
                    sec = elements.getChild("User");
                    sec.setText(JdbcUser);
                    // This Password element belongs to R1ClientConfig. getChild only looks under
                    // its own section element, so it is separate from the Password in
                    // DirectoryConfig.
                    sec = elements.getChild("Password");
                    sec.setText(JdbcPassword);
                } else if(SdkConnectionType.equals("pool")) {
                    sec = elements.getChild("SdkDataSourceJndi");
                    sec.setText(SdkDataSourceJndi);
                }
            }

            //输出
            XMLOutputter outputter = new XMLOutputter();
            // The document is written in GB2312 over the same file that was parsed. The stream is
            // closed in finally even if serialization fails.
            outputter.setEncoding("GB2312");
            FileOutputStream fos = new FileOutputStream(this.r1home + File.separator + config_fileNamePath + File.separator + config_fileName);
            try {
                outputter.output(doc, fos);
            } finally {
                fos.close();
            }
            // The forward happens only after the file has been written. When an exception is
            // thrown, handleError is called instead and this method does not forward.
            forward(request, response, "/resourceone/admin/initconfig.jsp");
        }
        catch (Exception e) {
           handleError(e);
        }
    }

}
