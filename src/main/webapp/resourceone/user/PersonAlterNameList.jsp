<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object orgid = request.getAttribute("orgid");
   List records = (List) request.getAttribute("recordList"); %>
<html><head><title>人员曾用名</title></head>
<body>
<h3>人员曾用名</h3>
<form method="get" action="<%= base %>PersonAlterNameListServlet"><%= hidden("orgid", orgid) %>
曾用名 <%= text("alias", request.getAttribute("alias")) %> 现用名 <%= text("curName", request.getAttribute("curName")) %><input type="submit" value="查询"></form>
<table border="1">
<tr><th>现用名</th><th>曾用名</th><th></th></tr>
<% for (Iterator it = records == null ? Collections.EMPTY_LIST.iterator() : records.iterator(); it.hasNext();) {
     String[] r = ((String) it.next()).split(":", 3); %>
<tr><td><%= h(r[0]) %></td><td><%= h(r.length > 1 ? r[1] : "") %></td><td><% if (r.length > 2) { %><a href="<%= base %>PersonInfoServlet?pid=<%= u(r[2]) %>">查看</a><% } %></td></tr>
<% } %>
</table>
<p><a href="<%= base %>PersonListServlet?orgid=<%= u(orgid) %>">返回人员列表</a></p>
</body></html>
