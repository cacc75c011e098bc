<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20"); } catch (Exception e) { return ""; } } %>
<% String name = (String) request.getAttribute("appname");
   String date = (String) request.getAttribute("apppublishdate");
   String base = request.getContextPath() + "/resourceone/appmove/"; %>
<html><head><title>应用导出导入</title></head>
<body>
<% if (name != null && date != null) {
     String file = name.trim() + "[" + date.trim() + "].xml"; %>
<h3>导出完成</h3>
<p>配置包：<a id="package" href="<%= base %>configfile/<%= u(file) %>"><%= h(file) %></a></p>
<% } else { %>
<h3 id="imported">导入完成</h3>
<% } %>
<p><a href="<%= base %>dataExport.jsp">应用导出</a> <a href="<%= base %>dataImport.jsp">应用导入</a></p>
</body></html>
