<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.org.dao.OrgXmlDAO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List orgs = (List) request.getAttribute("recordList"); %>
<html><head><title>已删除的组织</title></head>
<body>
<h3>已删除的组织</h3>
<p><a href="<%= base %>EnterOrgListServlet">组织管理</a></p>
<form method="get" action="<%= base %>FindDeleteOrgServlet">
组织名称 <input type="text" name="searchName" value="<%= h(request.getAttribute("searchName")) %>"> <input type="submit" value="查询">
</form>
<form method="post" action="<%= base %>PermanenceDeleteOrgServlet">
<table border="1">
<tr><th></th><th>组织</th><th>代码</th><th>层级代码</th></tr>
<% for (Iterator it = orgs == null ? Collections.EMPTY_LIST.iterator() : orgs.iterator(); it.hasNext();) {
     OrgXmlDAO o = (OrgXmlDAO) it.next(); %>
<tr><td><input type="checkbox" name="checkName" value="<%= h(o.getOrguuid()) %>"></td>
<td><%= h(o.getCnname()) %></td><td><%= h(o.getOrgcode()) %></td><td><%= h(o.getOrglevelcode()) %></td></tr>
<% } %>
</table>
<input type="submit" value="永久删除">
</form>
</body></html>
