<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.net.URLEncoder" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   String id = request.getParameter("rdbutton"), name = request.getParameter("cnName"); %>
<html><head><title>用户组公式错误</title></head>
<body>
<p><%= h(request.getAttribute("showMessage")) %></p>
<p><a href="<%= base %>UserGroupEditFormulaServlet?rdbutton=<%= h(URLEncoder.encode(id == null ? "" : id, "UTF-8")) %>&amp;cnName=<%= h(URLEncoder.encode(name == null ? "" : name, "UTF-8")) %>">返回公式</a>
<a href="<%= base %>UserGroupListServlet">返回用户组列表</a></p>
</body></html>
