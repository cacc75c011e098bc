<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.subsystem.dao.SubSystemDAO,com.bralalio.resourceone.subsystem.dao.SubSystemOrgSearchDAO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } }
    static final String[] FLAGS = {"仅本机构", "本机构及直属下级机构", "本机构及全部下级机构"};
    String flagName(Integer flag) { return flag != null && flag.intValue() >= 0 && flag.intValue() < FLAGS.length ? FLAGS[flag.intValue()] : h(flag); } %>
<% String base = request.getContextPath() + "/servlet/";
   SubSystemDAO subSystem = (SubSystemDAO) request.getAttribute("subSystem");
   String id = h(subSystem.getSysId());
   String back = base + "SubSystemOrgListServlet?subSystemId=" + subSystem.getSysId();
   List orgs = (List) request.getAttribute("subSystemOrgs");
   SubSystemOrgSearchDAO selected = (SubSystemOrgSearchDAO) request.getAttribute("subSystemOrg"); %>
<html><head><title>子系统的机构</title></head>
<body>
<h3>子系统的机构：<%= h(subSystem.getSysName()) %></h3>
<p><a href="<%= base %>SubSystemListServlet">子系统管理</a>
<a href="<%= base %>AssignOrg2SubSystemServlet?subSystemId=<%= id %>">分配机构</a></p>
<% if (selected != null) { %><p id="selected"><%= h(selected.getCnName()) %>（<%= flagName(selected.getFlag()) %>）</p><% } %>
<ul>
<% for (Iterator it = orgs == null ? Collections.EMPTY_LIST.iterator() : orgs.iterator(); it.hasNext();) {
     SubSystemOrgSearchDAO org = (SubSystemOrgSearchDAO) it.next(); %>
<li><a href="<%= base %>SubSystemOrgListServlet?subSystemId=<%= id %>&amp;orgUuid=<%= h(u(org.getOrgUuid())) %>"><%= h(org.getCnName()) %></a>（<%= flagName(org.getFlag()) %>）
<a href="<%= base %>DeleteOrgFromSubSystemServlet?subSystemId=<%= id %>&amp;orgUuid=<%= h(u(org.getOrgUuid())) %>&amp;redirectTo=<%= h(u(back)) %>">移除</a></li>
<% } %>
</ul>
</body></html>

