<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*" %>
<%
  String ctx = request.getContextPath();
  Vector queueAttrs = (Vector) request.getAttribute("queueAttrs");
  Hashtable q = queueAttrs != null && queueAttrs.size() > 0 ? (Hashtable) queueAttrs.get(0) : null;
%>
<html>
<head><title>修改队列</title></head>
<body>
<h3>修改队列</h3>
<% if (q == null) { %>
<p>没有找到该队列。</p>
<% } else {
     boolean local = "1".equals(q.get("type"));
     String persistent = (String) q.get("persistent"); %>
<form method="post" action="<%= ctx %>/queue/SaveQueueServlet">
<input type="hidden" name="queueName" value="<%= ((String) q.get("name")).trim() %>">
<input type="hidden" name="queueType" value="<%= q.get("type") %>">
<table>
  <tr><td>名称</td><td><%= q.get("name") %></td></tr>
  <tr><td>类型</td><td><%= local ? "本地队列" : "远程队列" %></td></tr>
  <tr><td>持久</td><td><select name="<%= local ? "persistent_local" : "persistent_remote" %>">
    <option value="1" <%= "1".equals(persistent) ? "selected" : "" %>>是</option>
    <option value="0" <%= "1".equals(persistent) ? "" : "selected" %>>否</option></select></td></tr>
<% if (local) { %>
  <tr><td>用途</td><td><select name="usage">
    <option value="0" <%= "1".equals(q.get("usage")) ? "" : "selected" %>>普通</option>
    <option value="1" <%= "1".equals(q.get("usage")) ? "selected" : "" %>>传输</option></select></td></tr>
  <tr><td>深度</td><td><%= q.get("depth") %></td></tr>
<% } else { %>
  <tr><td>远程队列</td><td><input type="text" name="remoteQName" value="<%= ((String) q.get("remoteQName")).trim() %>"></td></tr>
  <tr><td>远程队列管理器</td><td><input type="text" name="remoteQM" value="<%= ((String) q.get("remoteQM")).trim() %>"></td></tr>
  <tr><td>传输队列</td><td><input type="text" name="xmitQName" value="<%= ((String) q.get("xmitQName")).trim() %>"></td></tr>
<% } %>
</table>
<input type="submit" value="保存">
</form>
<% } %>
<a href="<%= ctx %>/queue/QueueListServlet">返回</a>
</body>
</html>
