<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.datachannel.admin.dc.DirNode,com.bralalio.resourceone.datachannel.admin.dc.DirOrgTree" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String url = (String) request.getAttribute("Url");
   DirOrgTree tree = new DirOrgTree();
   tree.setUrl(url == null ? "" : url);
   Vector nodes = tree.getNodes(); %>
<html><head><title>组织树</title></head>
<body>
<h3>组织树</h3>
<% for (int i = 0; i < nodes.size(); i++) {
     DirNode node = (DirNode) nodes.get(i); %>
<div><% for (int l = 1; l < node.getLevel(); l++) { %>&nbsp;&nbsp;&nbsp;&nbsp;<% } %><a href="<%= h(node.getUrl()) %>"><%= h(node.getName()) %></a></div>
<% } %>
</body></html>
