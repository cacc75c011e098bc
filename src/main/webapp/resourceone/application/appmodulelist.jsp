<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.ModuleVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   String appuuid = request.getParameter("appuuid");
   String appname = request.getParameter("appname");
   List all = (List) request.getAttribute("allModules");
   List ids = (List) request.getAttribute("appModuleIds"); %>
<html><head><title>应用模块</title></head>
<body>
<h3>应用模块 <%= h(appname) %></h3>
<form method="post" action="<%= base %>AppModuleManageServlet">
<input type="hidden" name="appuuid" value="<%= h(appuuid) %>">
<input type="hidden" name="appname" value="<%= h(appname) %>">
<% for (Iterator it = all == null ? Collections.EMPTY_LIST.iterator() : all.iterator(); it.hasNext();) {
     ModuleVO vo = (ModuleVO) it.next(); %>
<label><input type="checkbox" name="muuids" value="<%= h(vo.getMuuid()) %>"<%= ids != null && ids.contains(vo.getMuuid()) ? " checked" : "" %>><%= h(vo.getCnname()) %></label><br>
<% } %>
<input type="submit" value="确定">
</form>
<p><a href="<%= base %>ApplicationListServlet">返回</a></p>
</body></html>
