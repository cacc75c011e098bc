<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="right.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object sysID = request.getAttribute("sysID");
   Object roles = request.getAttribute("roles");
   Object ugArray = request.getAttribute("ugArray"); %>
<html><head><title>按用户组授权</title></head>
<body>
<h3>按用户组授权</h3>
<form method="get" action="<%= base %>right/admin/UserGroupListServlet">
名称 <input type="text" name="textfield" value="<%= h(request.getAttribute("searchName")) %>">
子系统 <%= systems(request.getAttribute("roleSystemList"), sysID) %> <input type="submit" value="查询">
</form>
<table border="1">
<tr><th>用户组</th><th>角色</th></tr>
<% for (Iterator it = each(request.getAttribute("uglist")); it.hasNext();) {
     Object g = it.next(); String id = prop(g, "Id"); %>
<tr><td><a href="<%= base %>UserGroupRoleServlet?pgID=<%= u(id) %>"><%= h(prop(g, "Name")) %></a></td>
<td><form method="post" action="<%= base %>AssignRole2UserGroupServlet">
<input type="hidden" name="radiobutton" value="<%= h(id) %>">
<% if (sysID != null) { %><input type="hidden" name="sysId" value="<%= h(sysID) %>"><% } %>
<%= roleBoxes(roles, held(ugArray, id)) %>
<input type="submit" value="授权"></form></td></tr>
<% } %>
</table>
</body></html>
