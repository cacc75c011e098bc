<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="conflict.jspf" %>
<html><head><title>应用导入：资源冲突</title></head>
<body>
<h3>应用导入：资源冲突 <%= app == null ? "" : h(app.getAppName()) %></h3>
<form method="post" action="<%= ctx %>/servlet/CheckModueGroupConflictServlet">
<% for (Iterator it = app == null ? Collections.EMPTY_LIST.iterator() : app.getModuleConfig().iterator(); it.hasNext();) {
     ModuleConfig m = (ModuleConfig) it.next();
     for (Iterator r = m.getResourceReg().iterator(); r.hasNext();) {
         ResourceReg res = (ResourceReg) r.next();
         if (!"1".equals(res.getConflictType())) continue;
         ids.add(res.getResUUID()); %>
<p>模块 <%= h(m.getModuleCnname()) %> 资源 <%= h(res.getResCnname()) %>
<a href="<%= show %>res&ruuid=<%= u(res.getResUUID()) %>">查看数据库中的资源</a><br>
<%= modes(res.getResUUID() + "child", new String[] {"1", "2"}, new String[] {"保留原有", "覆盖（含功能动作）"}) %></p>
<% } } %>
<input type="hidden" name="rconflictuuid" value="<%= h(join(ids)) %>">
<input type="submit" value="下一步">
</form>
</body></html>
