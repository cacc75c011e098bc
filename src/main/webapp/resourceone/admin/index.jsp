<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String errorMessage = (String) request.getAttribute("errorMessage"); %>
<html><head><title>平台配置</title></head>
<body>
<h3>平台配置</h3>
<% if (errorMessage != null) { %><p id="errorMessage"><%= errorMessage %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/servlet/ValidateConfigPasswordServlet">
配置密码 <input type="password" name="password">
<input type="submit" value="进入">
</form>
<p><a href="<%= request.getContextPath() %>/resourceone/admin/updateconfigpassword.jsp">修改配置密码</a></p>
</body></html>
