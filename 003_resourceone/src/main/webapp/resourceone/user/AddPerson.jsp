<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.user.dao.PersonDAO" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   PersonDAO p = new PersonDAO(); %>
<html><head><title>新增人员</title></head>
<body>
<h3>新增人员：帐号 <span id="userid"><%= h(request.getAttribute("userid")) %></span> 可以使用</h3>
<p>新人员由人员同步服务（OUWebServer.addPerson）保存；本页只列出其资料项。</p>
<form>
<%= hidden("UserID", request.getAttribute("userid")) %>
<%@ include file="personfields.jspf" %>
<p>职务 <%= text("job", "") %> 职级 <%= select("pgId", request.getAttribute("pgList"), "PgId", "PgName", null) %>
 帐号类型 <%= choice("TTLFlag", "0", TTLFLAG) %></p>
</form>
<p><a href="<%= base %>PersonListServlet">返回人员列表</a></p>
</body></html>
