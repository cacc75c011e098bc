<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.user.dao.PersonDAO" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   PersonDAO p = (PersonDAO) request.getAttribute("personInfo"); %>
<html><head><title>个人信息</title></head>
<body>
<h3>个人信息：<%= h(p.getCnname()) %></h3>
<form method="post" action="<%= base %>CurPersonEditServlet">
<%@ include file="personfields.jspf" %>
<input type="submit" value="保存">
</form>
<p><a href="<%= base %>EnterPasswordModifyServlet">修改密码</a></p>
</body></html>
