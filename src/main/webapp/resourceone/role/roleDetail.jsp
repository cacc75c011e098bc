<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/resourceone/rightmanage/right.jspf" %>
<html><head><title>角色的人员</title></head>
<body>
<h3>角色 <%= h(request.getAttribute("roleid_i")) %> 的人员</h3>
<table border="1">
<tr><th>帐号</th><th>姓名</th></tr>
<% for (Iterator it = each(request.getAttribute("persons")); it.hasNext();) { Object p = it.next(); %>
<tr><td><%= h(prop(p, "Userid")) %></td><td><%= h(prop(p, "Cnname")) %></td></tr>
<% } %>
</table>
</body></html>
