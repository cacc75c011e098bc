<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.org.controller.OrgTree,com.bralalio.resourceone.util.Node" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String ctx = request.getContextPath();
   OrgTree tree = (OrgTree) request.getAttribute("OrgTree");
   String url = (String) request.getAttribute("Url");
   String parentId = (String) request.getAttribute("ParentOrgID");
   tree.setUrl(url == null || url.length() == 0 ? ctx + "/servlet/OrgListServlet" : url);
   if (parentId != null && parentId.length() > 0) tree.setParentId(parentId);
   tree.setShowTop(true); %>
<html><head><title>组织结构</title></head>
<body>
<h3>组织结构</h3>
<% for (Iterator it = tree.getNodes().iterator(); it.hasNext();) {
     Node node = (Node) it.next(); %>
<div style="margin-left:<%= node.getLevel() * 2 %>em"><a href="<%= h(node.getUrl()) %>" title="<%= h(node.getToolTip()) %>"><%= h(node.getName()) %></a></div>
<% } %>
</body></html>
