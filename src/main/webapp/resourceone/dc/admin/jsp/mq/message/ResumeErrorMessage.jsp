<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*" %>
<%
  String ctx = request.getContextPath();
  Vector resumeResult = (Vector) request.getAttribute("resumeResult");
%>
<html>
<head><title>恢复结果</title></head>
<body>
<h3>恢复结果</h3>
<ul>
<% for (int i = 0; resumeResult != null && i < resumeResult.size(); i++) { %>
  <li><%= resumeResult.get(i) %></li>
<% } %>
</ul>
<a href="<%= ctx %>/message/ErrorMessageListServlet">返回</a>
</body>
</html>
