<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String ctx = request.getContextPath(); %>
<html>
<head><title>新建通道</title></head>
<body>
<h3>新建通道</h3>
<form method="post" action="<%= ctx %>/channel/AddChannelServlet">
<table>
  <tr><td>名称</td><td><input type="text" name="channelName"></td></tr>
  <tr><td>类型</td><td><select name="channelType">
    <option value="1">发送方</option><option value="2">服务器</option><option value="3">接收方</option>
    <option value="4">请求方</option><option value="7">服务器连接</option></select></td></tr>
  <tr><td>描述</td><td><input type="text" name="channelDesc"></td></tr>
  <tr><td>地址</td><td><input type="text" name="address"> (发送方、服务器、请求方)</td></tr>
  <tr><td>端口</td><td><input type="text" name="port" value="1414"></td></tr>
  <tr><td>传输队列</td><td><input type="text" name="xmitQName"> (发送方、服务器)</td></tr>
</table>
<input type="submit" value="创建"> <a href="<%= ctx %>/channel/ChannelListServlet">返回</a>
</form>
</body>
</html>
