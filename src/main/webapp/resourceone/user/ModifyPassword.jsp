<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object info = request.getAttribute("info"); %>
<html><head><title>修改密码</title></head>
<body>
<h3>修改密码</h3>
<% if (info != null) { %><p id="info"><%= h(info) %></p><% } %>
<form method="post" action="<%= base %>PasswordModifyServlet">
<p>原密码 <input type="password" name="Password"></p>
<p>新密码 <input type="password" name="newPassword"></p>
<input type="submit" value="保存">
</form>
</body></html>
