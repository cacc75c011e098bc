<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   String orgid = request.getParameter("orgid") == null ? "" : request.getParameter("orgid");
   String backurl = request.getParameter("backurl");
   if (backurl == null || backurl.length() == 0) backurl = base + "PersonListServlet?orgid=" + u(orgid); %>
<html><head><title>重置密码</title></head>
<body>
<h3>重置密码：<%= h(request.getParameter("cnName")) %></h3>
<form method="post" action="<%= base %>PersonPassModifyServlet">
<%= hidden("pid", request.getParameter("pid")) %><%= hidden("cnName", request.getParameter("cnName")) %><%= hidden("orgid", orgid) %><%= hidden("backurl", backurl) %>
<p>新密码 <input type="password" name="Password"></p>
<input type="submit" value="保存">
</form>
<p><a href="<%= h(backurl) %>">返回</a></p>
</body></html>
