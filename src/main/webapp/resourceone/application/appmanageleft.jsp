<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } }
    List all(Object list) { return list == null ? Collections.EMPTY_LIST : (List) list; } %>
<% String base = request.getContextPath() + "/servlet/";
   List adminapplist = (List) request.getAttribute("adminapplist");
   List mglist = all(request.getAttribute("mglist"));
   List mlist = all(request.getAttribute("mlist"));
   List mrlist = all(request.getAttribute("mrlist"));
   List ralist = all(request.getAttribute("ralist")); %>
<html><head><title>应用树</title></head>
<body>
<h3>应用树</h3>
<p>帐号类型：<%= h(request.getAttribute("accountType")) %> | <a href="<%= base %>ApplicationListServlet">应用管理</a></p>
<ul>
<% for (Iterator a = all(request.getAttribute("alist")).iterator(); a.hasNext();) {
     ApplicationVO app = (ApplicationVO) a.next();
     String q = "appuuid=" + u(app.getAppuuid()) + "&appname=" + u(app.getAppname()); %>
<li><a href="<%= base %>ModuleListServlet?<%= q %>"><%= h(app.getAppname()) %></a><%= adminapplist != null && adminapplist.contains(app.getAppuuid()) ? " [管理员]" : "" %>
<ul>
<% for (Iterator g = mglist.iterator(); g.hasNext();) {
     ModuleGroupVO mg = (ModuleGroupVO) g.next();
     if (!app.getAppuuid().equals(mg.getAppuuid())) continue; %>
<li><a href="<%= base %>GroupModulesListServlet?mgid=<%= h(mg.getMgid()) %>&mgname=<%= u(mg.getCnname()) %>&<%= q %>"><%= h(mg.getCnname()) %></a>
<ul>
<% for (Iterator m = mlist.iterator(); m.hasNext();) {
     GroupModuleVO gm = (GroupModuleVO) m.next();
     if (!mg.getMgid().equals(gm.getMgid())) continue; %>
<li><a href="<%= base %>ModuleResourceListServlet?task=functionEntres&moduleuuid=<%= u(gm.getMuuid()) %>&moduleName=<%= u(gm.getCnname()) %>&<%= q %>"><%= h(gm.getDisplayname()) %></a>
<ul>
<% for (Iterator r = mrlist.iterator(); r.hasNext();) {
     ModuleResourceVO mr = (ModuleResourceVO) r.next();
     if (!gm.getMuuid().equals(mr.getMuuid())) continue; %>
<li><%= h(mr.getCnname()) %>
<% for (Iterator ra = ralist.iterator(); ra.hasNext();) {
     ResourceActVO act = (ResourceActVO) ra.next();
     if (mr.getResuuid().equals(act.getResuuid())) { %> [<%= h(act.getActname()) %>]<% } } %></li>
<% } %>
</ul></li>
<% } %>
</ul></li>
<% } %>
</ul></li>
<% } %>
</ul>
</body></html>
