<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="conflict.jspf" %>
<html><head><title>应用导入：模块组冲突</title></head>
<body>
<h3>应用导入：模块组冲突 <%= app == null ? "" : h(app.getAppName()) %></h3>
<form method="post" action="<%= ctx %>/servlet/CheckMGroupModuleConflictServlet">
<% for (Iterator it = app == null ? Collections.EMPTY_LIST.iterator() : app.getModuleGroupConfig().iterator(); it.hasNext();) {
     ModuleGroupConfig g = (ModuleGroupConfig) it.next();
     if (!"1".equals(g.getConflictType())) continue;
     ids.add(g.getMGID()); %>
<p>模块组 <%= h(g.getMGCnname()) %>
<a href="<%= show %>mgroup&mgid=<%= g.getMGID() %>&mgname=<%= u(g.getMGCnname()) %>&appuuid=<%= u(app.getAppUUID()) %>">查看数据库中的模块组</a><br>
模块组本身 <%= modes(g.getMGID() + "self", new String[] {"1", "2"}, new String[] {"保留原有", "覆盖"}) %><br>
组内模块 <%= modes(g.getMGID() + "child", new String[] {"1", "2", "3"}, new String[] {"合并（逐项处理冲突）", "覆盖", "忽略"}) %></p>
<% } %>
<input type="hidden" name="mgconflictuuid" value="<%= h(join(ids)) %>">
<input type="submit" value="下一步">
</form>
</body></html>
