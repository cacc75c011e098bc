<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   String message = (String) request.getAttribute("message"); %>
<html><head><title>窗口布局</title></head>
<body>
<p id="message"><%= "s".equals(message) ? "保存成功" : "1".equals(message) ? "窗口布局模板不存在" : h(message) %></p>
<a href="<%= base %>WinsTemplateListServlet?wuuid=<%= h(request.getParameter("wuuid")) %>&amp;muuid=<%= h(request.getParameter("muuid")) %>">返回模板列表</a>
</body></html>
