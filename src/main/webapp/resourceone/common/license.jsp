<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String bakName = request.getParameter("bakName"); %>
<html><head><title>许可证</title></head>
<body>
<h3>许可证</h3>
<% if (bakName != null && bakName.length() > 0) { %>
<p id="bakName">许可证文件已导入，原文件已备份（后缀 .<%= h(bakName) %>）。</p>
<% } %>
<form method="post" enctype="multipart/form-data" action="<%= request.getContextPath() %>/servlet/ImportLiceseServlet">
许可证文件 <input type="file" name="licFile">
<input type="submit" value="导入">
</form>
</body></html>
