<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.dao.ApplicationDAO,com.bralalio.resourceone.subsystem.dao.AppSystemRelDAO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   Object subSystemId = request.getAttribute("subSystemId");
   List apps = (List) request.getAttribute("apps");
   List rels = (List) request.getAttribute("appSystemRels");
   Set assigned = new HashSet();
   for (Iterator it = rels == null ? Collections.EMPTY_LIST.iterator() : rels.iterator(); it.hasNext();) {
       assigned.add(((AppSystemRelDAO) it.next()).getAppUuid());
   } %>
<html><head><title>分配应用到子系统</title></head>
<body>
<h3>分配应用到子系统：<%= h(request.getAttribute("subSystemName")) %></h3>
<p><a href="<%= base %>SubSystemListServlet">子系统管理</a></p>
<form method="post" action="<%= base %>AssignApp2SubSystemSubmitServlet">
<input type="hidden" name="subSystemId" value="<%= h(subSystemId) %>">
<input type="hidden" name="redirectTo" value="<%= h(base + "AssignApp2SubSystemServlet?subSystemId=" + subSystemId) %>">
<ul>
<% for (Iterator it = apps == null ? Collections.EMPTY_LIST.iterator() : apps.iterator(); it.hasNext();) {
     ApplicationDAO app = (ApplicationDAO) it.next(); %>
<li><label><input type="checkbox" name="appUuid" value="<%= h(app.getAppuuid()) %>"<%= assigned.contains(app.getAppuuid()) ? " checked" : "" %>><%= h(app.getAppname()) %></label></li>
<% } %>
</ul>
<input type="submit" value="保存">
</form>
</body></html>
