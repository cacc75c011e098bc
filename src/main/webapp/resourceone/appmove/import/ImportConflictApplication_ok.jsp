<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>应用导入</title></head>
<body>
<h3 id="imported">应用导入完成</h3>
<p><a href="<%= request.getContextPath() %>/resourceone/appmove/dataImport.jsp">应用导入</a>
<a href="<%= request.getContextPath() %>/resourceone/appmove/dataExport.jsp">应用导出</a></p>
</body></html>
