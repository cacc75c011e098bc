<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder" %>
<%
  String ctx = request.getContextPath();
  Vector queueAttrs = (Vector) request.getAttribute("queueAttrs");
  String queueName = (String) request.getAttribute("queueName");
  String queueType = (String) request.getAttribute("queueType");
  String[][] types = {{"0", "全部"}, {"1", "本地队列"}, {"3", "远程队列"}};
%>
<html>
<head><title>队列管理</title></head>
<body>
<h3>队列</h3>
<form method="get" action="<%= ctx %>/queue/QueueListServlet">
  名称 <input type="text" name="queueName" value="<%= queueName == null ? "" : queueName %>">
  类型 <select name="queueType">
  <% for (int i = 0; i < types.length; i++) { %>
    <option value="<%= types[i][0] %>" <%= types[i][0].equals(queueType) ? "selected" : "" %>><%= types[i][1] %></option>
  <% } %>
  </select>
  <input type="submit" value="查询">
  <a href="<%= ctx %>/queue/NewQueueServlet">新建队列</a>
</form>
<form method="post" action="<%= ctx %>/queue/DeleteQueueServlet">
<table border="1">
  <tr><th></th><th>名称</th><th>类型</th><th>持久</th><th>深度</th><th>用途</th><th>远程队列</th><th>远程队列管理器</th><th>传输队列</th></tr>
<%
  if (queueAttrs != null) {
    for (int i = 0; i < queueAttrs.size(); i++) {
      Hashtable q = (Hashtable) queueAttrs.get(i);
      String name = ((String) q.get("name")).trim();
      String type = (String) q.get("type");
      boolean local = "1".equals(type);
%>
  <tr class="queue" id="q-<%= name %>">
    <td><input type="checkbox" name="queueNames" value="<%= name %>"></td>
    <td><a href="<%= ctx %>/queue/EditQueueServlet?queueName=<%= URLEncoder.encode(name, "UTF-8") %>&queueType=<%= type %>"><%= name %></a></td>
    <td><%= local ? "本地" : "远程" %></td>
    <td><%= "1".equals(q.get("persistent")) ? "是" : "否" %></td>
    <td class="depth"><%= local ? q.get("depth") : "" %></td>
    <td><%= local ? ("1".equals(q.get("usage")) ? "传输" : "普通") : "" %></td>
    <td><%= local ? "" : q.get("remoteQName") %></td>
    <td><%= local ? "" : q.get("remoteQM") %></td>
    <td><%= local ? "" : q.get("xmitQName") %></td>
  </tr>
<%  }
  } %>
</table>
<input type="submit" value="删除选中的队列">
</form>
</body>
</html>
