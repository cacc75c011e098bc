<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.io.File" %>
<%
  String ctx = request.getContextPath();
  File[] forwardMess = (File[]) request.getAttribute("forwardMess");
%>
<html>
<head><title>待转发消息</title></head>
<body>
<h3>待转发的消息</h3>
<form method="post" action="<%= ctx %>/message/ForwardMessageServlet">
<table border="1">
  <tr><th></th><th>消息文件</th><th>大小</th></tr>
<% for (int i = 0; forwardMess != null && i < forwardMess.length; i++) { %>
  <tr><td><input type="checkbox" name="fileName" value="<%= forwardMess[i].getName() %>"></td>
      <td class="file"><%= forwardMess[i].getName() %></td><td><%= forwardMess[i].length() %></td></tr>
<% } %>
</table>
<select name="way"><option value="resume">重新发送</option><option value="del">删除</option></select>
<input type="submit" value="执行">
</form>
</body>
</html>
