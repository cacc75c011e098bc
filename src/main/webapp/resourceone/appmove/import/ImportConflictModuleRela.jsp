<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="conflict.jspf" %>
<html><head><title>应用导入：模块组与模块冲突</title></head>
<body>
<h3>应用导入：模块组与模块冲突 <%= app == null ? "" : h(app.getAppName()) %></h3>
<form method="post" action="<%= ctx %>/servlet/CheckAppRoleConflictServlet">
<% for (Iterator it = app == null ? Collections.EMPTY_LIST.iterator() : app.getModuleGroupConfig().iterator(); it.hasNext();) {
     ModuleGroupConfig g = (ModuleGroupConfig) it.next();
     for (Iterator r = g.getModuleRelationConfig().iterator(); r.hasNext();) {
         ModuleRelationConfig rel = (ModuleRelationConfig) r.next();
         if (!"1".equals(rel.getConflictType())) continue;
         String key = rel.getModuleUUID() + g.getMGID();
         ids.add(key); %>
<p>模块组 <%= h(g.getMGCnname()) %> 模块 <%= h(rel.getDisplayName()) %>
<a href="<%= show %>mgroupm&mgmid=<%= u(rel.getModuleUUID() + ";" + g.getMGID()) %>&mgname=<%= u(g.getMGCnname()) %>&appuuid=<%= u(app.getAppUUID()) %>">查看数据库中的组内模块</a><br>
<%= modes(key + "child", new String[] {"2", "3"}, new String[] {"覆盖", "保留原有"}) %></p>
<% } } %>
<input type="hidden" name="mgmconflictuuid" value="<%= h(join(ids)) %>">
<input type="submit" value="下一步">
</form>
</body></html>
