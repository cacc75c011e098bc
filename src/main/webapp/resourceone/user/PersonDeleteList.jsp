<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.user.model.PersonListSearchVO" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object orgid = request.getAttribute("orgid");
   Collection persons = (Collection) request.getAttribute("personList");
   List fails = (List) request.getAttribute("renewfailList"); %>
<html><head><title>已删除人员</title></head>
<body>
<h3>已删除人员</h3>
<% if (fails != null && !fails.isEmpty()) { %><p id="renewfail">以下帐号已被其他人员使用，未能恢复：<%= h(fails) %></p><% } %>
<form method="get" action="<%= base %>FindDeletePersonServlet"><%= hidden("orgid", orgid) %>姓名 <%= text("searchName", request.getAttribute("searchName")) %><input type="submit" value="查询"></form>
<form method="post" action="<%= base %>RenewDeletePersonServlet"><%= hidden("orgid", orgid) %>
<table border="1">
<tr><th></th><th>帐号</th><th>姓名</th><th>帐号类型</th><th>创建时间</th></tr>
<% for (Iterator it = persons == null ? Collections.EMPTY_LIST.iterator() : persons.iterator(); it.hasNext();) {
     PersonListSearchVO vo = (PersonListSearchVO) it.next(); %>
<tr><td><input type="checkbox" name="checkName" value="<%= h(vo.getPersonuuid()) %>"></td><td><%= h(vo.getUserid()) %></td><td><%= h(vo.getCnname()) %></td>
<td><%= h(vo.getTtlflag()) %></td><td><%= h(vo.getCreatetime()) %></td></tr>
<% } %>
</table>
<input type="submit" value="恢复"> <input type="submit" value="永久删除" formaction="<%= base %>PermanenceDeletePersonServlet">
</form>
<p><a href="<%= base %>PersonListServlet?orgid=<%= u(orgid) %>">返回人员列表</a></p>
</body></html>
