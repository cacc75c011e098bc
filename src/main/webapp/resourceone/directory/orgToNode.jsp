<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder,com.bralalio.resourceone.sdk.directory.DirectoryOrg" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   String dn = request.getParameter("NodeDN");
   List orgs = (List) request.getAttribute("orgs");
   // the orgs kept as "name#code;" entries; the form adds the new one after them
   StringBuffer kept = new StringBuffer(); %>
<html><head><title>部署组织到节点</title></head>
<body>
<h3>部署到节点的组织</h3>
<ul>
<% for (int i = 0; orgs != null && i < orgs.size(); i++) {
     DirectoryOrg o = (DirectoryOrg) orgs.get(i);
     kept.append(o.getName()).append('#').append(o.getOrgCode()).append(';'); %>
<li class="org"><%= h(o.getName()) %> (<%= h(o.getOrgCode()) %>)</li>
<% } %>
</ul>
<form method="post" action="<%= base %>DirJmsNodeServlet">
<input type="hidden" name="way" value="updateOrgNode">
<input type="hidden" name="NodeDN" value="<%= h(dn) %>">
<input type="hidden" name="orgs" value="<%= h(kept) %>">
组织名称 <input type="text" name="orgName"> 组织代码 <input type="text" name="orgCode">
<input type="submit" value="部署">
</form>
<form method="post" action="<%= base %>DirJmsNodeServlet">
<input type="hidden" name="way" value="updateOrgNode">
<input type="hidden" name="NodeDN" value="<%= h(dn) %>">
<input type="hidden" name="orgs" value="">
<input type="submit" value="撤销全部组织">
</form>
<p><a href="<%= base %>datachannel/admin/directory/DirOrgListTreeServlet?Url=<%= URLEncoder.encode(base + "DirJmsNodeServlet?way=deployOrg&NodeDN=" + URLEncoder.encode(dn == null ? "" : dn, "UTF-8"), "UTF-8") %>">组织树</a></p>
<a href="<%= base %>DirJmsNodeServlet">返回</a>
</body></html>
