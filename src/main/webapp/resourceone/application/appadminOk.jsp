<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String base = request.getContextPath() + "/servlet/"; %>
<html><head><title>应用管理员</title></head>
<body>
<h3>应用管理员</h3>
<p id="ok">应用管理员分配成功！</p>
<p><a href="<%= base %>AppAdminAssignedListServlet">返回</a></p>
</body></html>
