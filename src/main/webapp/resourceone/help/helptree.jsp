<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.ApplicationVO,com.bralalio.resourceone.application.model.ModuleGroupVO,com.bralalio.resourceone.application.model.GroupModuleVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    List all(Object list) { return list == null ? Collections.EMPTY_LIST : (List) list; }
    /** The name, linked to its help page when it has one. */
    String help(String name, String url) {
        return url == null || url.length() == 0 ? h(name) : "<a href=\"" + h(url) + "\">" + h(name) + "</a>";
    } %>
<% List mglist = all(request.getAttribute("mglist"));
   List mlist = all(request.getAttribute("mlist")); %>
<html><head><title>网站地图</title></head>
<body>
<h3>网站地图</h3>
<ul>
<% for (Iterator a = all(request.getAttribute("alist")).iterator(); a.hasNext();) {
     ApplicationVO app = (ApplicationVO) a.next(); %>
<li class="app"><%= help(app.getAppname(), app.getHelpurl()) %>
<ul>
<% for (Iterator g = mglist.iterator(); g.hasNext();) {
     ModuleGroupVO mg = (ModuleGroupVO) g.next();
     if (!app.getAppuuid().equals(mg.getAppuuid())) continue; %>
<li class="menu"><%= help(mg.getCnname(), mg.getHelpurl()) %>
<ul>
<% for (Iterator m = mlist.iterator(); m.hasNext();) {
     GroupModuleVO gm = (GroupModuleVO) m.next();
     if (!mg.getMgid().equals(gm.getMgid())) continue; %>
<li class="module"><%= help(gm.getDisplayname(), gm.getHelpurl()) %></li>
<% } %>
</ul></li>
<% } %>
</ul></li>
<% } %>
</ul>
</body></html>
