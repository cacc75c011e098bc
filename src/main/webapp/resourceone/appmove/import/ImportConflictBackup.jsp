<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="conflict.jspf" %>
<% String file = session.getAttribute("backupname") + "[" + session.getAttribute("date") + "].xml"; %>
<html><head><title>应用导入：备份</title></head>
<body>
<h3>应用导入：冲突数据已备份</h3>
<p>数据库中与配置包冲突的应用已导出到
<a id="backup" href="<%= ctx %>/resourceone/appmove/configfile/<%= u(file).replace("+", "%20") %>"><%= h(file) %></a>。</p>
<form method="post" action="<%= ctx %>/servlet/CheckAppConflictServlet">
<input type="submit" value="下一步：处理冲突">
</form>
</body></html>
