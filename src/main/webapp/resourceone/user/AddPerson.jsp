<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.user.dao.PersonDAO" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   PersonDAO p = new PersonDAO(); %>
<html><head><title>新增人员</title></head>
<body>
<h3>新增人员：帐号 <span id="userid"><%= h(request.getAttribute("userid")) %></span> 可以使用</h3>
<form method="post" action="<%= base %>PersonAddServlet">
<%= hidden("UserID", request.getAttribute("userid")) %><%= hidden("orgid", request.getParameter("orgid")) %>
<%@ include file="personfields.jspf" %>
<p>职务 <%= text("job", "") %> 职级 <%= select("pgId", request.getAttribute("pgList"), "PgId", "PgName", null) %>
 帐号类型 <%= choice("TTLFlag", "0", TTLFLAG) %></p>
<p>密码 <input type="password" name="Password"> 有效期（天） <%= text("AccountTTL", "0") %></p>
<input type="submit" value="保存">
</form>
<p><a href="<%= base %>PersonListServlet">返回人员列表</a></p>
</body></html>
