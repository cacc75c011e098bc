<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>系统日志</title></head>
<body>
<h3>系统日志</h3>
<p id="message">没有符合条件的日志。</p>
<p><a href="<%= request.getContextPath() %>/servlet/LogListServlet">返回</a></p>
</body></html>
