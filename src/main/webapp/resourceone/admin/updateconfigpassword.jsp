<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String message = (String) request.getAttribute("Message"); %>
<html><head><title>修改配置密码</title></head>
<body>
<h3>修改配置密码</h3>
<% if (message != null) { %><p id="message"><%= message %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/servlet/UpdateConfigPasswordServlet">
原密码 <input type="password" name="oldPassword">
新密码 <input type="password" name="newPassword">
<input type="submit" value="修改">
</form>
<p><a href="<%= request.getContextPath() %>/resourceone/admin/index.jsp">返回</a></p>
</body></html>
