<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="right.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object orguuid = request.getAttribute("orguuid");
   Object sysID = request.getAttribute("sysID");
   Object roles = request.getAttribute("roles");
   Object poArray = request.getAttribute("poArray"); %>
<html><head><title>按岗位授权</title></head>
<body>
<h3>按岗位授权</h3>
<form method="get" action="<%= base %>PositionListServlet">
<input type="hidden" name="orguuid" value="<%= h(orguuid) %>">
子系统 <%= systems(request.getAttribute("roleSystemList"), sysID) %> <input type="submit" value="查询">
</form>
<table border="1">
<tr><th>岗位</th><th>角色</th></tr>
<% for (Iterator it = each(request.getAttribute("positionlist")); it.hasNext();) {
     Object p = it.next(); String id = prop(p, "Code"); %>
<tr><td><a href="<%= base %>PositionRoleServlet?id=<%= u(id) %>"><%= h(prop(p, "Name")) %></a></td>
<td><form method="post" action="<%= base %>AssignRole2PositionServlet">
<input type="hidden" name="radiobutton" value="<%= h(id) %>">
<% if (sysID != null) { %><input type="hidden" name="sysId" value="<%= h(sysID) %>"><% } %>
<%= roleBoxes(roles, held(poArray, id)) %>
<input type="submit" value="授权"></form></td></tr>
<% } %>
</table>
</body></html>
