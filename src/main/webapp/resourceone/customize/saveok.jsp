<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>保存成功</title></head>
<body>
<p id="message">菜单状态已保存。</p>
</body></html>
