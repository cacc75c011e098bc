<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String ctx = request.getContextPath(); %>
<html>
<head><title>新建队列</title></head>
<body>
<h3>新建队列</h3>
<form method="post" action="<%= ctx %>/queue/AddQueueServlet">
<table>
  <tr><td>名称</td><td><input type="text" name="queueName"></td></tr>
  <tr><td>类型</td><td><select name="queueType"><option value="1">本地队列</option><option value="6">远程队列</option></select></td></tr>
  <tr><th colspan="2">本地队列</th></tr>
  <tr><td>持久</td><td><select name="persistent_local"><option value="1">是</option><option value="0">否</option></select></td></tr>
  <tr><td>用途</td><td><select name="usage"><option value="0">普通</option><option value="1">传输</option></select></td></tr>
  <tr><th colspan="2">远程队列</th></tr>
  <tr><td>持久</td><td><select name="persistent_remote"><option value="1">是</option><option value="0">否</option></select></td></tr>
  <tr><td>远程队列</td><td><input type="text" name="remoteQName"></td></tr>
  <tr><td>远程队列管理器</td><td><input type="text" name="remoteQM"></td></tr>
  <tr><td>传输队列</td><td><input type="text" name="xmitQName"></td></tr>
</table>
<input type="submit" value="创建"> <a href="<%= ctx %>/queue/QueueListServlet">返回</a>
</form>
</body>
</html>
