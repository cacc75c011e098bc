<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder,com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) throws Exception { return s == null ? "" : URLEncoder.encode(s, "UTF-8"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List adapters = (List) request.getAttribute("adpaters"); %>
<html><head><title>适配器注册</title></head>
<body>
<h3>适配器注册</h3>
<form method="get" action="<%= base %>AdapterRegShowServlet">
<input type="hidden" name="way" value="find">
名称 <input type="text" name="adapterName"> 类名 <input type="text" name="className">
<input type="submit" value="查询">
</form>
<form method="post" action="<%= base %>AdapterRegManServlet">
<input type="hidden" name="way" value="delAp">
<table border="1">
<tr><th></th><th>名称</th><th>类名</th><th>描述</th><th>参数</th><th></th></tr>
<% for (int i = 0; adapters != null && i < adapters.size(); i++) {
     MessageAdapterEntry a = (MessageAdapterEntry) adapters.get(i); %>
<tr id="adapter-<%= h(a.getName()) %>"><td><input type="radio" name="apId" value="<%= h(a.getId() + "=" + a.getName()) %>"></td>
<td><a href="<%= base %>AdapterRegShowServlet?adapterName=<%= u(a.getName()) %>"><%= h(a.getName()) %></a></td>
<td><%= h(a.getClassName()) %></td><td><%= h(a.getDescription()) %></td><td><%= a.getParameterCount() %></td>
<td><a href="<%= base %>AssignAdapterServlet?way=list&adapterName=<%= u(a.getName()) %>">分配到节点</a></td></tr>
<% } %>
</table>
<input type="submit" value="删除选中的适配器">
</form>
<h4>注册适配器</h4>
<form method="post" action="<%= base %>AdapterRegManServlet">
<input type="hidden" name="way" value="addMae">
名称 <input type="text" name="adpName"><br>
类名 <input type="text" name="className"><br>
描述 <input type="text" name="adpDes"><br>
参数（名称:类型=值） <input type="text" name="s" value="param:java.lang.String=value"><br>
<input type="submit" value="注册">
</form>
<p><a href="<%= base %>LocalAdapterRegShowServlet">本地适配器</a></p>
</body></html>
