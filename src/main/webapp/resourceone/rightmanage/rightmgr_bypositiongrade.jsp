<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="right.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object sysID = request.getAttribute("sysID");
   Object roles = request.getAttribute("roles");
   Object pgArray = request.getAttribute("pgArray"); %>
<html><head><title>按岗位级别授权</title></head>
<body>
<h3>按岗位级别授权</h3>
<form method="get" action="<%= base %>PositionGradeListServlet">
名称 <input type="text" name="textfield" value="<%= h(request.getAttribute("searchName")) %>">
子系统 <%= systems(request.getAttribute("roleSystemList"), sysID) %> <input type="submit" value="查询">
</form>
<table border="1">
<tr><th>岗位级别</th><th>角色</th></tr>
<% for (Iterator it = each(request.getAttribute("pglist")); it.hasNext();) {
     Object p = it.next(); String id = prop(p, "Id"); %>
<tr><td><a href="<%= base %>PositionGradeRoleServlet?pgID=<%= u(id) %>"><%= h(prop(p, "Name")) %></a></td>
<td><form method="post" action="<%= base %>AssignRole2PositionGradeServlet">
<input type="hidden" name="radiobutton" value="<%= h(id) %>">
<% if (sysID != null) { %><input type="hidden" name="sysId" value="<%= h(sysID) %>"><% } %>
<%= roleBoxes(roles, held(pgArray, id)) %>
<input type="submit" value="授权"></form></td></tr>
<% } %>
</table>
</body></html>
