<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.ApplicationVO,com.bralalio.resourceone.application.model.ModuleGroupVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } } %>
<% String base = request.getContextPath() + "/servlet/";
   String uuid = (String) request.getAttribute("uuid");
   String appname = (String) request.getAttribute("appname");
   List alist = (List) request.getAttribute("alist");
   Map mgmap = (Map) request.getAttribute("mgmap");
   String target = base + "ModuleGroupListServlet?appuuid=" + u(uuid) + "&appname=" + u(appname); %>
<html><head><title>引用菜单</title></head>
<body>
<h3>引用菜单到 <%= h(appname) %></h3>
<% for (Iterator it = alist == null ? Collections.EMPTY_LIST.iterator() : alist.iterator(); it.hasNext();) {
     ApplicationVO app = (ApplicationVO) it.next();
     if (app.getAppuuid().equals(uuid)) continue;
     List groups = mgmap == null ? null : (List) mgmap.get(app.getAppuuid()); %>
<h4><%= h(app.getAppname()) %></h4>
<ul>
<% for (Iterator g = groups == null ? Collections.EMPTY_LIST.iterator() : groups.iterator(); g.hasNext();) {
     ModuleGroupVO mg = (ModuleGroupVO) g.next(); %>
<li><%= h(mg.getCnname()) %> <a href="<%= target %>&mgroup=<%= h(mg.getMgid()) %>">引用</a></li>
<% } %>
</ul>
<% } %>
<p><a href="<%= target %>">返回</a></p>
</body></html>
