<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.org.model.OrgVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(Object s) { try { return s == null ? "" : java.net.URLEncoder.encode(s.toString(), "UTF-8"); } catch (Exception e) { return ""; } } %>
<% String base = request.getContextPath() + "/servlet/";
   List orgs = (List) request.getAttribute("noParentOrgList"); %>
<html><head><title>无上级的组织</title></head>
<body>
<h3>无上级的组织</h3>
<p><a href="<%= base %>EnterOrgListServlet">组织管理</a></p>
<table border="1">
<tr><th>名称</th><th>代码</th><th>层级代码</th><th></th></tr>
<% for (Iterator it = orgs == null ? Collections.EMPTY_LIST.iterator() : orgs.iterator(); it.hasNext();) {
     OrgVO vo = (OrgVO) it.next(); %>
<tr><td><%= h(vo.getCnname()) %></td><td><%= h(vo.getOrgcode()) %></td><td><%= h(vo.getOrglevelcode()) %></td>
<td><a href="<%= base %>UpdateOrgParentServlet?flag=input&orguuid=<%= u(vo.getOrguuid()) %>&orgcnname=<%= u(vo.getCnname()) %>">指定上级组织</a></td></tr>
<% } %>
</table>
</body></html>
