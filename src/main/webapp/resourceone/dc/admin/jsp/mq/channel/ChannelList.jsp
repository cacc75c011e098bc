<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder" %>
<%
  String ctx = request.getContextPath();
  Vector channelAttrs = (Vector) request.getAttribute("channelAttrs");
  String channelName = (String) request.getAttribute("channelName");
  String channelType = (String) request.getAttribute("channelType");
  String[] typeNames = {"", "发送方", "服务器", "接收方", "请求方", "全部", "", "服务器连接"};
%>
<html>
<head><title>通道管理</title></head>
<body>
<h3>通道</h3>
<form method="get" action="<%= ctx %>/channel/ChannelListServlet">
  名称 <input type="text" name="channelName" value="<%= channelName == null ? "" : channelName %>">
  类型 <select name="channelType">
  <% int[] types = {5, 1, 2, 3, 4, 7};
     for (int i = 0; i < types.length; i++) { String t = Integer.toString(types[i]); %>
    <option value="<%= t %>" <%= t.equals(channelType) ? "selected" : "" %>><%= typeNames[types[i]] %></option>
  <% } %>
  </select>
  <input type="submit" value="查询">
  <a href="<%= ctx %>/channel/NewChannelServlet">新建通道</a>
</form>
<form method="post" action="<%= ctx %>/channel/DeleteChannelServlet">
<table border="1">
  <tr><th></th><th>名称</th><th>类型</th><th>描述</th><th>连接名</th><th>传输队列</th><th>状态</th><th></th></tr>
<%
  if (channelAttrs != null) {
    for (int i = 0; i < channelAttrs.size(); i++) {
      Hashtable c = (Hashtable) channelAttrs.get(i);
      String name = ((String) c.get("name")).trim();
      String type = (String) c.get("type");
      String enc = URLEncoder.encode(name, "UTF-8");
      int t = Integer.parseInt(type);
%>
  <tr>
    <td><input type="checkbox" name="channelName" value="<%= name %>"></td>
    <td><a href="<%= ctx %>/channel/EditChannelServlet?channelName=<%= enc %>&channelType=<%= type %>"><%= name %></a></td>
    <td><%= t >= 0 && t < typeNames.length ? typeNames[t] : type %></td>
    <td><%= c.get("desc") %></td>
    <td><%= c.get("connName") %></td>
    <td><%= c.get("xmitQName") %></td>
    <td><%= c.get("status") %></td>
    <td><a href="<%= ctx %>/channel/PingChannelServlet?channelName=<%= enc %>">ping</a>
        <a href="<%= ctx %>/channel/StartChannelServlet?channelName=<%= enc %>">启动</a></td>
  </tr>
<%  }
  } %>
</table>
<input type="submit" value="删除选中的通道">
</form>
</body>
</html>
