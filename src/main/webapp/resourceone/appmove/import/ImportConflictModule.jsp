<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="conflict.jspf" %>
<html><head><title>应用导入：模块冲突</title></head>
<body>
<h3>应用导入：模块冲突 <%= app == null ? "" : h(app.getAppName()) %></h3>
<form method="post" action="<%= ctx %>/servlet/CheckResConflictServlet">
<% for (Iterator it = app == null ? Collections.EMPTY_LIST.iterator() : app.getModuleConfig().iterator(); it.hasNext();) {
     ModuleConfig m = (ModuleConfig) it.next();
     if (!"1".equals(m.getConflictType())) continue;
     ids.add(m.getMUUID()); %>
<p>模块 <%= h(m.getModuleCnname()) %> <a href="<%= show %>module&muuid=<%= u(m.getMUUID()) %>">查看数据库中的模块</a><br>
模块本身 <%= modes(m.getMUUID() + "self", new String[] {"1", "2"}, new String[] {"保留原有", "覆盖"}) %><br>
下级资源 <%= modes(m.getMUUID() + "child", new String[] {"1", "2", "3"}, new String[] {"合并（逐项处理冲突）", "覆盖", "忽略"}) %></p>
<% } %>
<input type="hidden" name="mconflictuuid" value="<%= h(join(ids)) %>">
<input type="submit" value="下一步">
</form>
</body></html>
