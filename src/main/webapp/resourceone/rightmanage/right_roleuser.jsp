<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.right.model.RightShortcutRoleRelVO" %>
<%@ include file="right.jspf" %>
<% String[][] sysname = rows(request.getAttribute("sysname")); %>
<html><head><title>人员的角色</title></head>
<body>
<h3>人员的角色</h3>
<table border="1">
<tr><th>角色</th><th>子系统</th></tr>
<% int i = 0;
   for (Iterator it = each(request.getAttribute("showrole")); it.hasNext(); i++) {
     RightShortcutRoleRelVO r = (RightShortcutRoleRelVO) it.next(); %>
<tr><td><%= h(r.getCnname()) %></td><td><%= i < sysname.length ? h(sysname[i][1]) : "" %></td></tr>
<% } %>
</table>
</body></html>
