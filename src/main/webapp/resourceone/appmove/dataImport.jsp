<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>应用导入</title></head>
<body>
<h3>应用导入：上传配置包</h3>
<form method="post" enctype="multipart/form-data" action="<%= request.getContextPath() %>/servlet/CheckDBServlet">
配置包 <input type="file" name="configfile">
<input type="submit" value="校验">
</form>
<p><a href="<%= request.getContextPath() %>/resourceone/appmove/dataExport.jsp">应用导出</a></p>
</body></html>
