<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<html><head><title>应用角色</title></head>
<body>
<h3>应用角色</h3>
<p id="msg"><%= h(request.getParameter("msg")) %></p>
<a href="javascript:history.back()">返回</a>
</body></html>
