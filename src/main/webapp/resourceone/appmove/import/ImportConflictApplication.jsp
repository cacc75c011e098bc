<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="conflict.jspf" %>
<html><head><title>应用导入：应用冲突</title></head>
<body>
<h3>应用导入：应用冲突</h3>
<% if (app != null) { %>
<p>应用 <%= h(app.getAppName()) %> 版本 <%= h(app.getAppVersion()) %>：
<%= "3".equals(app.getConflictType()) ? "数据库中已有同名同版本的应用" : "数据库中已有此应用" %>
<a href="<%= show %>app">查看数据库中的应用</a></p>
<form method="post" action="<%= ctx %>/servlet/CheckModuleConflictServlet">
应用本身 <%= modes("SelfImportMode", new String[] {"1", "2"}, new String[] {"保留原有", "覆盖"}) %><br>
下级（模块、模块组、角色） <%= modes("ChildImportMode", new String[] {"1", "2", "3"}, new String[] {"合并（逐项处理冲突）", "覆盖", "忽略"}) %><br>
<input type="submit" value="下一步">
</form>
<% } %>
</body></html>
