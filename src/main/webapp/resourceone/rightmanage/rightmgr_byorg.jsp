<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="right.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object orguuid = request.getAttribute("orguuid");
   Object sysID = request.getAttribute("sysID");
   List held = new ArrayList();
   for (Iterator it = each(request.getAttribute("roled")); it.hasNext();) held.add(prop(it.next(), "Roleid")); %>
<html><head><title>按组织授权</title></head>
<body>
<h3>按组织授权</h3>
<form method="get" action="<%= base %>AssignRole2OrgServlet">
<input type="hidden" name="orguuid" value="<%= h(orguuid) %>">
子系统 <%= systems(request.getAttribute("roleSystemList"), sysID) %> <input type="submit" value="查询">
</form>
<form method="post" action="<%= base %>AssignRole2OrgServlet">
<input type="hidden" name="type" value="assign">
<input type="hidden" name="orguuid" value="<%= h(orguuid) %>">
<% if (sysID != null) { %><input type="hidden" name="sysId" value="<%= h(sysID) %>"><% } %>
<p><%= roleBoxes(request.getAttribute("roles"), held) %></p>
<input type="submit" value="授权">
</form>
</body></html>
