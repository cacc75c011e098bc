<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder,com.bralalio.resourceone.sdk.directory.DirectoryNode" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) throws Exception { return s == null ? "" : URLEncoder.encode(s, "UTF-8"); } %>
<% String base = request.getContextPath() + "/servlet/";
   String adapterName = request.getParameter("adapterName");
   List nodes = (List) request.getAttribute("nodes"); %>
<html><head><title>适配器分配</title></head>
<body>
<h3>适配器 <%= h(adapterName) %> 分配到的节点</h3>
<form method="post" action="<%= base %>AssignAdapterServlet">
<input type="hidden" name="way" value="unassign">
<input type="hidden" name="adapterName" value="<%= h(adapterName) %>">
<table border="1">
<tr><th></th><th>JMS节点名</th><th>名称</th><th></th></tr>
<% for (int i = 0; nodes != null && i < nodes.size(); i++) {
     DirectoryNode n = (DirectoryNode) nodes.get(i); %>
<tr class="node"><td><input type="checkbox" name="cnodes" value="<%= h(n.getJmsNodename()) %>"></td>
<td><%= h(n.getJmsNodename()) %></td><td><%= h(n.getName()) %></td>
<td><a href="<%= base %>AssignAdapterServlet?way=listPara&adapterName=<%= u(adapterName) %>&node=<%= u(n.getJmsNodename()) %>">本地参数</a></td></tr>
<% } %>
</table>
<input type="submit" value="取消选中节点的分配">
</form>
<form method="post" action="<%= base %>AssignAdapterServlet">
<input type="hidden" name="way" value="assign">
<input type="hidden" name="adapterName" value="<%= h(adapterName) %>">
分配到节点（JMS节点名，多个以;分隔） <input type="text" name="nodes">
<input type="submit" value="分配">
</form>
<p><a href="<%= base %>AdapterRegShowServlet">返回</a></p>
</body></html>
