<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.ApplicationVO,com.bralalio.resourceone.application.model.RoAppAppadminVO,com.bralalio.resourceone.user.model.PersonAccountVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List alist = (List) request.getAttribute("alist");
   List plist = (List) request.getAttribute("plist");
   List totallist = (List) request.getAttribute("totallist");
   Map assigned = new HashMap();
   for (int i = 0; totallist != null && i + 1 < totallist.size(); i += 2) {
       Set apps = new HashSet();
       for (Iterator it = ((List) totallist.get(i + 1)).iterator(); it.hasNext();) {
           apps.add(((RoAppAppadminVO) it.next()).getAppuuid());
       }
       assigned.put(totallist.get(i), apps);
   } %>
<html><head><title>应用管理员</title></head>
<body>
<h3>应用管理员</h3>
<p><a href="<%= base %>ApplicationListServlet">应用管理</a></p>
<% for (Iterator it = plist == null ? Collections.EMPTY_LIST.iterator() : plist.iterator(); it.hasNext();) {
     PersonAccountVO person = (PersonAccountVO) it.next();
     Set apps = (Set) assigned.get(person.getPersonuuid()); %>
<form method="post" action="<%= base %>AppAdminAssignedOperateServlet">
<input type="hidden" name="personradio" value="<%= h(person.getPersonuuid()) %>">
<%= h(person.getUserid()) %>（<%= h(person.getPassword()) %>）：
<% for (Iterator a = alist == null ? Collections.EMPTY_LIST.iterator() : alist.iterator(); a.hasNext();) {
     ApplicationVO app = (ApplicationVO) a.next(); %>
<label><input type="checkbox" name="appcheckbox" value="<%= h(app.getAppuuid()) %>"<%= apps != null && apps.contains(app.getAppuuid()) ? " checked" : "" %>><%= h(app.getAppname()) %></label>
<% } %>
<input type="submit" value="确定">
</form>
<% } %>
</body></html>
