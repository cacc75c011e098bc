<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>配置完成</title></head>
<body>
<h3>配置完成</h3>
<p id="message">初始化配置已重新加载。</p>
<p><a href="<%= request.getContextPath() %>/servlet/SignOnServlet">登录</a></p>
</body></html>
