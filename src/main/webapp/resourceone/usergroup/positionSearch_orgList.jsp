<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.usergroup.vo.SimpleOrgVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } } %>
<% String base = request.getContextPath() + "/servlet/PositionSearchServlet";
   String row = request.getParameter("row") == null ? "" : request.getParameter("row");
   List orgs = (List) request.getAttribute("simpleOrgs"); %>
<html><head><title>选择职位</title></head>
<body>
<h3>选择职位：查找组织</h3>
<form method="get" action="<%= base %>">
<input type="hidden" name="task" value="searchOrg">
<input type="hidden" name="row" value="<%= h(row) %>">
组织名称 <input type="text" name="input" value="<%= h(request.getParameter("input")) %>"> <input type="submit" value="查找">
</form>
<% if (orgs != null) { %>
<table border="1">
<tr><th>组织</th><th>英文名称</th></tr>
<% for (Iterator it = orgs.iterator(); it.hasNext();) { SimpleOrgVO o = (SimpleOrgVO) it.next(); %>
<tr><td><a href="<%= base %>?task=dispPositions&amp;orgUuid=<%= h(u(o.getUuid())) %>&amp;row=<%= h(u(row)) %>"><%= h(o.getCnName()) %></a></td><td><%= h(o.getEnName()) %></td></tr>
<% } %>
</table>
<% } %>
</body></html>
