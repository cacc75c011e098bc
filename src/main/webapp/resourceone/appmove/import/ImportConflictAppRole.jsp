<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="conflict.jspf" %>
<html><head><title>应用导入：应用角色冲突</title></head>
<body>
<h3>应用导入：应用角色冲突 <%= app == null ? "" : h(app.getAppName()) %></h3>
<form method="post" action="<%= ctx %>/servlet/CheckAppConflictServlet">
<% for (Iterator it = app == null ? Collections.EMPTY_LIST.iterator() : app.getApplicationRole().iterator(); it.hasNext();) {
     AppRole role = (AppRole) it.next();
     if (!"1".equals(role.getConflictType())) continue;
     ids.add(role.getApproleuuid()); %>
<p>角色 <%= h(role.getRolename()) %> (<%= h(role.getRolecode()) %>)
<a href="<%= show %>role&roleid=<%= u(role.getApproleuuid()) %>">查看数据库中的角色</a><br>
<%= modes(role.getApproleuuid() + "child", new String[] {"2", "3"}, new String[] {"覆盖（含角色资源）", "保留原有"}) %></p>
<% } %>
<input type="hidden" name="roleconflictuuid" value="<%= h(join(ids)) %>">
<input type="submit" value="下一步">
</form>
</body></html>
