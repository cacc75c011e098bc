<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>审计日志</title></head>
<body>
<h3>审计日志</h3>
<p id="message">没有符合条件的审计记录。</p>
<p><a href="<%= request.getContextPath() %>/servlet/AuditListServlet">返回</a></p>
</body></html>
