<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.org.dao.OrgDAO,com.bralalio.resourceone.subsystem.dao.SubSystemDAO,com.bralalio.resourceone.subsystem.dao.SubSystemOrgSearchDAO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } }
    static final String[] FLAGS = {"仅本机构", "本机构及直属下级机构", "本机构及全部下级机构"};
    String flagName(Integer flag) { return flag != null && flag.intValue() >= 0 && flag.intValue() < FLAGS.length ? FLAGS[flag.intValue()] : h(flag); } %>
<% String base = request.getContextPath() + "/servlet/";
   SubSystemDAO subSystem = (SubSystemDAO) request.getAttribute("subSystem");
   String id = h(subSystem.getSysId());
   String back = base + "AssignOrg2SubSystemServlet?subSystemId=" + subSystem.getSysId();
   List orgs = (List) request.getAttribute("subSystemOrgs");
   SubSystemOrgSearchDAO picked = (SubSystemOrgSearchDAO) request.getAttribute("subSystemOrg");
   OrgDAO newOrg = (OrgDAO) request.getAttribute("newOrg"); %>
<html><head><title>分配机构到子系统</title></head>
<body>
<h3>分配机构到子系统：<%= h(subSystem.getSysName()) %></h3>
<p><a href="<%= base %>SubSystemListServlet">子系统管理</a>
<a href="<%= base %>SubSystemOrgTreeServlet?nodeUrl=<%= h(u("/servlet/AssignOrg2SubSystemServlet?subSystemId=" + subSystem.getSysId())) %>">从组织树选择机构</a></p>
<% if (picked != null) { %>
<p id="assigned">机构 <%= h(picked.getCnName()) %> 已在子系统中（<%= flagName(picked.getFlag()) %>）。</p>
<% } else if (newOrg != null) { %>
<form method="post" action="<%= base %>AssignOrg2SubSystemSubmitServlet">
<input type="hidden" name="subSystemId" value="<%= id %>">
<input type="hidden" name="orgUuid" value="<%= h(newOrg.getOrguuid()) %>">
<input type="hidden" name="redirectTo" value="<%= h(back) %>">
新机构 <%= h(newOrg.getCnname()) %>：
<% for (int i = 0; i < FLAGS.length; i++) { %>
<label><input type="radio" name="flag" value="<%= i %>"<%= i == 0 ? " checked" : "" %>><%= FLAGS[i] %></label>
<% } %>
<input type="submit" value="加入子系统">
</form>
<% } %>
<h4>子系统的机构</h4>
<ul>
<% for (Iterator it = orgs == null ? Collections.EMPTY_LIST.iterator() : orgs.iterator(); it.hasNext();) {
     SubSystemOrgSearchDAO org = (SubSystemOrgSearchDAO) it.next(); %>
<li><%= h(org.getCnName()) %>（<%= flagName(org.getFlag()) %>）
<a href="<%= base %>DeleteOrgFromSubSystemServlet?subSystemId=<%= id %>&amp;orgUuid=<%= h(u(org.getOrgUuid())) %>&amp;redirectTo=<%= h(u(back)) %>">移除</a></li>
<% } %>
</ul>
</body></html>
