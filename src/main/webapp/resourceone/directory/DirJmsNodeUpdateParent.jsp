<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List nodes = (List) request.getAttribute("nodeList"); %>
<html><head><title>更换父节点</title></head>
<body>
<h3>更换父节点</h3>
<p>现在的父节点：<span id="parent"><%= h(request.getAttribute("parentName")) %></span></p>
<form method="post" action="<%= base %>DirJmsNodeUpdateParentServlet">
<input type="hidden" name="NodeDN" value="<%= h(request.getAttribute("NodeDN")) %>">
<input type="hidden" name="parentName" value="<%= h(request.getAttribute("parentName")) %>">
新的父节点 <select name="nodelist">
<% for (int i = 0; nodes != null && i < nodes.size(); i++) {
     DCDirectoryNode n = (DCDirectoryNode) nodes.get(i); %>
<option value="<%= h(n.getDN()) %>"><%= h(n.getName()) %> (<%= h(n.getJmsNodename()) %>)</option>
<% } %>
</select>
<input type="submit" value="更换">
</form>
<a href="<%= base %>DirJmsNodeServlet">返回</a>
</body></html>
