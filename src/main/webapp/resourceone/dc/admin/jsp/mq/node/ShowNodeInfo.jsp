<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%
  String ctx = request.getContextPath();
  String[] keys = {"linkName", "qmName", "qmIP", "qmPort", "jmsName"};
  String[] labels = {"链路名称", "队列管理器", "队列管理器地址", "端口", "JMS 连接工厂"};
%>
<html>
<head><title>本地节点</title></head>
<body>
<h3>本地节点 <%= request.getAttribute("jmsNodeName") %></h3>
<form method="post" action="<%= ctx %>/node/SaveNodeInfoServlet">
<table>
<% for (int i = 0; i < keys.length; i++) {
     Object v = request.getAttribute(keys[i]); %>
  <tr><td><%= labels[i] %></td><td><input type="text" name="<%= keys[i] %>" value="<%= v == null ? "" : v %>"></td></tr>
<% } %>
</table>
<input type="submit" value="保存">
</form>
</body>
</html>
