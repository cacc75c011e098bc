<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.org.dao.OrgHistoryDAO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List records = (List) request.getAttribute("recordList"); %>
<html><head><title>组织更名记录</title></head>
<body>
<h3>组织更名记录</h3>
<p><a href="<%= base %>EnterOrgListServlet">组织管理</a></p>
<form method="get" action="<%= base %>OrgAlterNameListServlet">
原名称 <input type="text" name="oldName" value="<%= h(request.getAttribute("oldName")) %>">
现名称 <input type="text" name="curName" value="<%= h(request.getAttribute("curName")) %>">
<input type="submit" value="查询">
</form>
<table border="1">
<tr><th>组织</th><th>原名称</th><th>新名称</th><th>时间</th></tr>
<% for (Iterator g = records == null ? Collections.EMPTY_LIST.iterator() : records.iterator(); g.hasNext();) {
     for (Iterator it = ((List) g.next()).iterator(); it.hasNext();) {
       OrgHistoryDAO r = (OrgHistoryDAO) it.next(); %>
<tr><td><%= h(r.getName()) %></td><td><%= h(r.getOldcnname()) %></td><td><%= h(r.getCurcnname()) %></td><td><%= h(r.getUpdatetime()) %></td></tr>
<% } } %>
</table>
</body></html>
