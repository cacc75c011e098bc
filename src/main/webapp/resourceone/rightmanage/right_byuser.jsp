<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.sdk.framework.Person" %>
<%@ include file="right.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object orguuid = request.getAttribute("orguuid");
   Object sysID = request.getAttribute("sysID");
   Object roles = request.getAttribute("roles");
   Object personArray = request.getAttribute("personArray");
   boolean search = "search".equals(request.getAttribute("fromwhere")); %>
<html><head><title>按人员授权</title></head>
<body>
<h3>按人员授权</h3>
<form method="get" action="<%= base %><%= search ? "PersonSearchManageServlet" : "RightPersonListServlet" %>">
<input type="hidden" name="orguuid" value="<%= h(orguuid) %>">
<% if (search) { %><input type="hidden" name="type" value="<%= h(request.getAttribute("searchType")) %>">
姓名 <input type="text" name="textfield" value="<%= h(request.getAttribute("searchName")) %>"><% } %>
子系统 <%= systems(request.getAttribute("roleSystemList"), sysID) %> <input type="submit" value="查询">
</form>
<table border="1">
<tr><th>人员</th><th>角色</th><th></th></tr>
<% for (Iterator it = each(request.getAttribute("persons")); it.hasNext();) {
     Person p = (Person) it.next(); String id = p.getUuid() == null ? "" : p.getUuid().trim(); %>
<tr><td><a href="<%= base %>PersonRoleServlet?uuid=<%= u(id) %>"><%= h(p.getFullName()) %></a></td>
<td><form method="post" action="<%= base %>AssignRole2PersonServlet">
<input type="hidden" name="radiobutton" value="<%= h(id) %>">
<% if (sysID != null) { %><input type="hidden" name="sysId" value="<%= h(sysID) %>"><% } %>
<%= roleBoxes(roles, held(personArray, id)) %>
<input type="submit" value="授权"></form></td>
<td><a href="<%= base %>PersonRoleServlet?uuid=<%= u(id) %>">查看角色</a></td></tr>
<% } %>
</table>
</body></html>
