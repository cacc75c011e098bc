<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.util.ExceptionObj,com.bralalio.resourceone.util.InitExceptionStruct" %>
<%! private static String html(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
} %>
<html><head><title>启动异常</title></head>
<body>
<h3>启动异常（<%= InitExceptionStruct.size() %>）</h3>
<table border="1">
<tr><th>序号</th><th>时间</th><th>异常信息</th><th>异常类型</th><th>详细信息</th></tr>
<% for (int i = 0; i < InitExceptionStruct.size(); i++) {
    ExceptionObj e = (ExceptionObj) InitExceptionStruct.get(i); %>
<tr><td><%= i + 1 %></td><td><%= e.getTime() %></td><td><%= html(e.getMessage()) %></td>
<td><%= html(e.getExceptionName()) %></td><td><pre><%= html(e.getStackTrace()) %></pre></td></tr>
<% } %>
</table>
<a href="<%= request.getContextPath() %>/servlet/StartExceptionServlet?flag=toJson">JSON</a>
</body></html>
