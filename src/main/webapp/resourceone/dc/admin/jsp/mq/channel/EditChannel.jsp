<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*" %>
<%
  String ctx = request.getContextPath();
  Vector channelAttrs = (Vector) request.getAttribute("channelAttrs");
  Hashtable c = channelAttrs != null && channelAttrs.size() > 0 ? (Hashtable) channelAttrs.get(0) : null;
%>
<html>
<head><title>修改通道</title></head>
<body>
<h3>修改通道</h3>
<% if (c == null) { %>
<p>没有找到该通道。</p>
<% } else { %>
<form method="post" action="<%= ctx %>/channel/SaveChannelServlet">
<input type="hidden" name="channelName" value="<%= ((String) c.get("name")).trim() %>">
<input type="hidden" name="channelType" value="<%= c.get("type") %>">
<table>
  <tr><td>名称</td><td><%= c.get("name") %></td></tr>
  <tr><td>类型</td><td><%= c.get("type") %></td></tr>
  <tr><td>描述</td><td><input type="text" name="channelDesc" value="<%= ((String) c.get("desc")).trim() %>"></td></tr>
  <tr><td>地址</td><td><input type="text" name="address" value="<%= c.get("host") %>"></td></tr>
  <tr><td>端口</td><td><input type="text" name="port" value="<%= c.get("port") %>"></td></tr>
  <tr><td>传输队列</td><td><input type="text" name="xmitQName" value="<%= ((String) c.get("xmitQName")).trim() %>"></td></tr>
  <tr><td>状态</td><td><%= c.get("status") %></td></tr>
</table>
<input type="submit" value="保存">
</form>
<% } %>
<a href="<%= ctx %>/channel/ChannelListServlet">返回</a>
</body>
</html>
