<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.customize.model.ApplicationVO,com.bralalio.resourceone.common.logininfo.UserInfo" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List appList = (List) request.getAttribute("appList");
   String accessAppUuId = (String) request.getAttribute("accessAppUuId");
   UserInfo user = (UserInfo) session.getAttribute("_j2ee_user");
   Object defaultSysId = request.getAttribute("defaultSysId"); %>
<html><head><title>个性化设置</title></head>
<body>
<h3>个性化设置</h3>
<form method="post" action="<%= base %>UserCustomizeServlet">
<input type="hidden" name="way1" value="<%= h(request.getAttribute("isFirst")) %>">
<table>
<tr><td>首页应用</td><td><select name="AccessApp"><option value="-1">无</option>
<% for (Iterator it = appList == null ? Collections.EMPTY_LIST.iterator() : appList.iterator(); it.hasNext();) {
     ApplicationVO app = (ApplicationVO) it.next(); %>
<option value="<%= h(app.getAppUuId()) %>"<%= app.getAppUuId() != null && app.getAppUuId().equals(accessAppUuId) ? " selected" : "" %>><%= h(app.getAppName()) %></option>
<% } %></select></td></tr>
<tr><td>子系统切换</td><td><input type="text" name="SwithMode" value="<%= h(request.getAttribute("swithMode")) %>"></td></tr>
<tr><td>登录方式</td><td><input type="text" name="LoginMode" value="<%= h(request.getAttribute("loginMode")) %>"></td></tr>
<tr><td>重新登录方式</td><td><input type="text" name="ReLoginMode" value="<%= h(request.getAttribute("reLoginMode")) %>"></td></tr>
<tr><td>字体</td><td><input type="text" name="fontmode" value="<%= h(request.getAttribute("fontmode")) %>"></td></tr>
<tr><td>起始页</td><td><input type="text" name="URL" value="<%= h(request.getAttribute("strURL")) %>"></td></tr>
<tr><td>默认子系统</td><td><select name="defaultsid"><option value="-1">不变（当前 <%= h(defaultSysId) %>）</option>
<% if (user != null) { %><option value="<%= h(user.getSysId()) %>"><%= h(user.getSysName()) %></option><% } %></select></td></tr>
</table>
<input type="submit" value="保存">
</form>
<form method="post" action="<%= base %>ResetUserCustomizeServlet">
<input type="submit" value="恢复默认">
</form>
</body></html>
