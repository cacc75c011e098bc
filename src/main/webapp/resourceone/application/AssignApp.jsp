<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.dao.ApplicationDAO,com.bralalio.resourceone.application.dao.ApplicationGroupSearchDAO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   String appId = (String) request.getAttribute("appId");
   List apps = (List) request.getAttribute("appgroup");
   List inGroup = (List) request.getAttribute("appgroups");
   Set chosen = new HashSet();
   for (Iterator it = inGroup == null ? Collections.EMPTY_LIST.iterator() : inGroup.iterator(); it.hasNext();) {
       chosen.add(((ApplicationGroupSearchDAO) it.next()).getAppuuid());
   } %>
<html><head><title>频道分配应用</title></head>
<body>
<h3>频道分配应用</h3>
<p>频道中的应用：<% for (Iterator it = inGroup == null ? Collections.EMPTY_LIST.iterator() : inGroup.iterator(); it.hasNext();) { %>
<span class="ingroup"><%= h(((ApplicationGroupSearchDAO) it.next()).getAppname()) %></span> <% } %></p>
<form method="post" action="<%= base %>AssignAppToAppGroupServlet">
<input type="hidden" name="appId" value="<%= h(appId) %>">
<% for (Iterator it = apps == null ? Collections.EMPTY_LIST.iterator() : apps.iterator(); it.hasNext();) {
     ApplicationDAO app = (ApplicationDAO) it.next(); %>
<label><input type="checkbox" name="select1" value="<%= h(app.getAppuuid()) %>"<%= chosen.contains(app.getAppuuid()) ? " checked" : "" %>><%= h(app.getAppname()) %></label><br>
<% } %>
<input type="submit" value="确定">
</form>
<p><a href="<%= base %>ApplicationSubareaServlet">返回</a></p>
</body></html>
