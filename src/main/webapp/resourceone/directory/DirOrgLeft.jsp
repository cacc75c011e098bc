<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.directory.admin.DirNode,com.bralalio.resourceone.directory.admin.DirOrgTree" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   String url = (String) request.getAttribute("Url");
   if (url == null || url.length() == 0) {
       url = base + "DirOrgHandleServlet?way=list";
   }
   DirOrgTree tree = new DirOrgTree();
   tree.setUrl(url);
   Vector nodes = tree.getNodes(); %>
<html><head><title>组织树</title></head>
<body>
<h3>组织树</h3>
<p><a href="<%= h(url) %>&ParentDN=">顶级组织</a></p>
<% for (int i = 0; i < nodes.size(); i++) {
     DirNode node = (DirNode) nodes.get(i); %>
<div><% for (int l = 1; l < node.getLevel(); l++) { %>&nbsp;&nbsp;&nbsp;&nbsp;<% } %><a href="<%= h(node.getUrl()) %>" title="<%= h(node.getToolTip()) %>"><%= h(node.getName()) %></a></div>
<% } %>
</body></html>
