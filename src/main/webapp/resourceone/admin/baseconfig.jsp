<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.io.File,org.jdom.Element,org.jdom.input.SAXBuilder,com.bralalio.j2ee.util.Globals" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    /** The text of the node at the path (names joined by '/') under the root, or "". */
    String text(Element e, String path) {
        String[] names = path.split("/");
        for (int i = 0; i < names.length && e != null; i++) { e = e.getChild(names[i]); }
        return e == null ? "" : e.getText();
    }
    /** Each field: the parameter RoneBaseConfigServlet reads and the SystemConfig.xml node it writes. */
    static final String[][] FIELDS = {
        {"ssoEnable", "AuthenticateConfig/SSOConfig/Enable"},
        {"SSOServerSite", "AuthenticateConfig/SSOConfig/SSOServerSite"},
        {"SSOSecureEnable", "AuthenticateConfig/SSOConfig/SSOSecureEnable"},
        {"SSOServerURL", "AuthenticateConfig/SSOConfig/SSOServerURL"},
        {"SSOLoginURL", "AuthenticateConfig/SSOConfig/SSOLoginURL"},
        {"ValidateMode", "AuthenticateConfig/SSOConfig/ValidateMode"},
        {"SSOLoginFailurePage", "AuthenticateConfig/SSOConfig/SSOLoginFailurePage"},
        {"TimeOut", "AuthenticateConfig/SSOConfig/TimeOut"},
        {"SSOWithAppSrv", "AuthenticateConfig/SSOConfig/SSOWithAppSrv"},
        {"NoServerAuthen", "AuthenticateConfig/SSOConfig/NoServerAuthen"},
        {"encryptToken", "AuthenticateConfig/SSOConfig/EncryptLTPA"},
        {"etImpl", "AuthenticateConfig/SSOConfig/EncryptLTPAImplClass"},
        {"ActionEnable", "AuthenticateConfig/RightConfig/ActionEnable"},
        {"IsGlobalControl", "AuthenticateConfig/RightConfig/IsGlobalControl"},
        {"IsShowDenyChannel", "AuthenticateConfig/RightConfig/IsShowDenyChannel"},
        {"ldapenable", "DirectoryConfig/Enable"},
        {"ldapHost", "DirectoryConfig/Host"},
        {"ldapPort", "DirectoryConfig/Port"},
        {"ldapUserName", "DirectoryConfig/UserName"},
        {"ldapPassword", "DirectoryConfig/Password"},
        {"ldapBindDN", "DirectoryConfig/BindDN"},
        {"IsUpdateFromLocal", "DirectoryConfig/IsUpdateFromLocal"},
        {"MaxLoginFailNum", "LogInOutConfig/LogInConfig/MaxLoginFailNum"},
        {"AccoutTTL", "LogInOutConfig/LogInConfig/AccoutTTL"},
        {"ErrorPage", "LogInOutConfig/LogInConfig/ErrorPage"},
        {"LoginOkToPage", "LogInOutConfig/LogInConfig/LoginOkToPage"},
        {"LoginMode", "LogInOutConfig/LogInConfig/LoginMode"},
        {"loginCAImplClassName", "LogInOutConfig/LogInConfig/loginCAImplClassName"},
        {"loginUrl", "LogInOutConfig/LogInConfig/loginUrl"},
        {"logoutUrl", "LogInOutConfig/LogInConfig/logoutUrl"},
        {"notLoginPage", "LogInOutConfig/LogInConfig/notLoginPage"},
        {"loginFailurePage", "LogInOutConfig/LogInConfig/loginFailurePage"},
        {"loginSuccessPage", "LogInOutConfig/LogInConfig/loginSuccessPage"},
        {"showLoginSuccess", "LogInOutConfig/LogInConfig/showLoginSuccess"},
        {"showLoginFailure", "LogInOutConfig/LogInConfig/showLoginFailure"},
        {"portalHomePage", "LogInOutConfig/LogInConfig/portalHomePage"},
        {"singleLoginEnable", "LogInOutConfig/LogInConfig/singleLoginEnable"},
        {"concurrentThreshold", "LogInOutConfig/LogInConfig/concurrentThreshold"},
        {"waitInterval", "LogInOutConfig/LogInConfig/waitInterval"},
        {"ls", "LogInOutConfig/LogInConfig/LoginServer"},
        {"LogOutPage", "LogInOutConfig/LogOutConfig/LogOutPage"},
        {"SdkConnectionType", "R1ClientConfig/SdkConnectionType"},
        {"SdkDataSourceJndi", "R1ClientConfig/SdkDataSourceJndi"},
        {"JdbcDriver", "R1ClientConfig/JdbcDriver"},
        {"jdbcUrl", "R1ClientConfig/Url"},
        {"jdbcUser", "R1ClientConfig/User"},
        {"jdbcPassword", "R1ClientConfig/Password"}};
%>
<% Element root = new SAXBuilder(false).build(new File(Globals.resourceOneHome + File.separator
       + Globals.resourceOneCoreConfigPath + File.separator + "SystemConfig.xml")).getRootElement(); %>
<html><head><title>平台基础配置</title></head>
<body>
<h3>平台基础配置</h3>
<form method="post" action="<%= request.getContextPath() %>/servlet/RoneBaseConfigServlet">
<table>
<tr><td>r1Context</td><td><input type="text" name="r1Context" value="<%= h(request.getAttribute("r1Context")) %>"></td></tr>
<% for (int i = 0; i < FIELDS.length; i++) { %>
<tr><td><%= FIELDS[i][0] %></td><td><input type="text" name="<%= FIELDS[i][0] %>" value="<%= h(text(root, FIELDS[i][1])) %>"></td></tr>
<% } %>
</table>
<input type="submit" value="保存">
</form>
<p><a href="<%= request.getContextPath() %>/resourceone/admin/initconfig.jsp">初始化参数</a></p>
</body></html>
