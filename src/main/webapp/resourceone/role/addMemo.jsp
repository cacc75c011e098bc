<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/resourceone/rightmanage/right.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   String[] carried = { "AllRoleModuls", "AllRoleAct", "FlagAdd", "roleId", "sysId", "CNNAME", "ROLEDESC", "ROLECODE", "SEQUENCENO" }; %>
<html><head><title>新增角色到多个子系统</title></head>
<body>
<h3>新增角色“<%= h(request.getAttribute("CNNAME")) %>”到子系统</h3>
<form method="post" action="<%= base %>RoleBatchInsertServlet">
<% for (int i = 0; i < carried.length; i++) { %><input type="hidden" name="<%= carried[i] %>" value="<%= h(request.getAttribute(carried[i])) %>">
<% }
   String[][] lists = { (String[]) request.getAttribute("RoleModuls"), (String[]) request.getAttribute("RoleModulsAct") };
   String[] names = { "RoleModuls", "RoleModulsAct" };
   for (int l = 0; l < 2; l++) for (int i = 0; lists[l] != null && i < lists[l].length; i++) { %><input type="hidden" name="<%= names[l] %>" value="<%= h(lists[l][i]) %>">
<% } %>
<% for (Iterator it = each(request.getAttribute("systemList")); it.hasNext();) { Object s = it.next(); %>
<label><input type="checkbox" name="sys" value="<%= h(prop(s, "Sysid")) %>"><%= h(prop(s, "Sysname")) %></label><br>
<% } %>
<input type="submit" value="新增">
</form>
</body></html>
