<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="right.jspf" %>
<html><head><title>用户组的角色</title></head>
<body>
<h3>用户组的角色</h3>
<%@ include file="subjectroles.jspf" %>
</body></html>
