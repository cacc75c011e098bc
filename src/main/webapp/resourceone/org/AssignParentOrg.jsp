<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.org.model.OrgVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   String orguuid = (String) request.getAttribute("orguuid");
   String orgcnname = (String) request.getAttribute("orgcnname");
   List parents = (List) request.getAttribute("ParentOrgList"); %>
<html><head><title>指定上级组织</title></head>
<body>
<h3>为 <%= h(orgcnname) %> 指定上级组织</h3>
<form method="get" action="<%= base %>FindOrgServlet">
<input type="hidden" name="orguuid" value="<%= h(orguuid) %>">
<input type="hidden" name="orgcnname" value="<%= h(orgcnname) %>">
上级组织名称 <input type="text" name="ParentOrgName" value="<%= h(request.getAttribute("ParentOrgName")) %>">
<input type="submit" value="查找">
</form>
<% if (parents != null) { %>
<table border="1">
<tr><th>名称</th><th>层级代码</th><th></th></tr>
<% for (Iterator it = parents.iterator(); it.hasNext();) {
     OrgVO vo = (OrgVO) it.next();
     if (vo.getOrguuid().equals(orguuid)) continue; %>
<tr><td><%= h(vo.getCnname()) %></td><td><%= h(vo.getOrglevelcode()) %></td>
<td><form method="post" action="<%= base %>UpdateOrgParentServlet">
<input type="hidden" name="orguuid" value="<%= h(orguuid) %>">
<input type="hidden" name="parentorguuid" value="<%= h(vo.getOrguuid()) %>">
<input type="submit" value="设为上级"></form></td></tr>
<% } %>
</table>
<% } %>
</body></html>
