<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.ModuleResourceVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("mrlist");
   String muuid = request.getParameter("moduleuuid") == null ? "" : request.getParameter("moduleuuid"); %>
<html><head><title>模块资源</title></head>
<body>
<h3>模块资源</h3>
<table border="1">
<tr><th>名称</th><th>地址</th><th>窗口布局</th></tr>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     ModuleResourceVO mr = (ModuleResourceVO) it.next(); %>
<tr><td><%= h(mr.getCnname()) %></td><td><%= h(mr.getResurl()) %></td>
<td><a href="<%= base %>WinsTemplateListServlet?wuuid=<%= h(mr.getResuuid()) %>&amp;muuid=<%= h(muuid) %>">选择模板</a></td></tr>
<% } %>
</table>
</body></html>
