<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String[] fields = {"name", "desc", "creator", "company", "version", "publishdate"};
   String[] labels = {"名称", "描述", "创建者", "公司", "版本", "发布日期"}; %>
<html><head><title>应用导出</title></head>
<body>
<h3>应用导出：配置包说明</h3>
<form method="post" action="<%= request.getContextPath() %>/servlet/AppListIEServlet">
<% for (int i = 0; i < fields.length; i++) { %>
<%= labels[i] %> <input type="text" name="<%= fields[i] %>" value="<%= h(session.getAttribute("configfileIE_" + fields[i])) %>"><br>
<% } %>
<input type="submit" value="下一步：选择应用">
</form>
<p><a href="<%= request.getContextPath() %>/resourceone/appmove/dataImport.jsp">应用导入</a></p>
</body></html>
