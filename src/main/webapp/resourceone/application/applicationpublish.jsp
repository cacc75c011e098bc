<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.dao.ApplicationDAO,com.bralalio.resourceone.application.dao.ApplicationGroupSearchDAO,com.bralalio.resourceone.common.login.model.RoAppgroupVO,com.bralalio.resourceone.common.logininfo.UserInfo" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String ctx = request.getContextPath();
   List applist = (List) request.getAttribute("applist");
   UserInfo user = (UserInfo) request.getAttribute("user");
   ApplicationDAO webmaster = (ApplicationDAO) request.getAttribute("webmasterdao");
   String accessappuuid = (String) request.getAttribute("accessappuuid"); %>
<html><head><title>应用</title></head>
<body>
<h3><%= user == null ? "" : h(user.getCnName()) %>的应用</h3>
<% if (webmaster != null && webmaster.getAppuuid() != null) { %>
<p>当前管理的应用：<img src="<%= ctx %>/application/icon/<%= h(webmaster.getAppuuid()) %>" alt="" width="32" height="32"> <%= h(webmaster.getAppname()) %> <%= h(webmaster.getRemark()) %></p>
<% } %>
<% for (int i = 0; applist != null && i + 1 < applist.size(); i += 2) {
     RoAppgroupVO group = (RoAppgroupVO) applist.get(i); %>
<h4><%= h(group.getGname()) %></h4>
<ul>
<% for (Iterator it = ((List) applist.get(i + 1)).iterator(); it.hasNext();) {
     ApplicationGroupSearchDAO app = (ApplicationGroupSearchDAO) it.next(); %>
<li><img src="<%= ctx %>/application/icon/<%= h(app.getAppuuid()) %>" alt="" width="32" height="32">
<%= h(app.getAppname()) %> <%= h(app.getVersion()) %><%= app.getAppuuid().equals(accessappuuid) ? " (当前)" : "" %>
<br><%= h(app.getRemark()) %></li>
<% } %>
</ul>
<% } %>
</body></html>
