<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder,com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) throws Exception { return s == null ? "" : URLEncoder.encode(s, "UTF-8"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List adapters = (List) request.getAttribute("adpaters"); %>
<html><head><title>本地适配器</title></head>
<body>
<h3>本地适配器</h3>
<form method="get" action="<%= base %>LocalAdapterRegShowServlet">
<input type="hidden" name="way" value="find">
名称 <input type="text" name="adapterName"> 类名 <input type="text" name="className">
<input type="submit" value="查询">
</form>
<table border="1">
<tr><th>名称</th><th>类名</th><th>描述</th><th></th></tr>
<% for (int i = 0; adapters != null && i < adapters.size(); i++) {
     MessageAdapterEntry a = (MessageAdapterEntry) adapters.get(i); %>
<tr><td><a href="<%= base %>LocalAdapterRegShowServlet?adapterName=<%= u(a.getName()) %>"><%= h(a.getName()) %></a></td>
<td><%= h(a.getClassName()) %></td><td><%= h(a.getDescription()) %></td>
<td><a href="<%= base %>AssignAdapterServlet?way=list&adapterName=<%= u(a.getName()) %>">节点与参数</a></td></tr>
<% } %>
</table>
<p><a href="<%= base %>AdapterRegShowServlet">适配器注册</a></p>
</body></html>
