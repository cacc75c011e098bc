<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String error = request.getParameter("error"); %>
<html><head><title>配置包校验出错</title></head>
<body>
<h3>配置包无法导入</h3>
<p id="error"><%= error == null ? "" : error.replace("&", "&amp;").replace("<", "&lt;") %></p>
<p><a href="<%= request.getContextPath() %>/resourceone/appmove/dataImport.jsp">重新上传</a></p>
</body></html>
