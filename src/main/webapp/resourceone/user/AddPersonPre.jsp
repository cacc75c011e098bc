<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object info = request.getAttribute("info"); %>
<html><head><title>新增人员</title></head>
<body>
<h3>新增人员：帐号检查</h3>
<% if (info != null) { %><p id="info"><%= h(info) %></p><% } %>
<form method="post" action="<%= base %>PersonPreAddServlet"><%= hidden("orgid", request.getParameter("orgid")) %>帐号 <%= text("UserID", request.getParameter("UserID")) %><input type="submit" value="下一步"></form>
<p><a href="<%= base %>PersonListServlet">返回人员列表</a></p>
</body></html>
