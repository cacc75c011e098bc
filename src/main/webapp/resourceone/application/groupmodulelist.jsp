<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.ModuleVO,com.bralalio.resourceone.application.model.GroupModuleVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } } %>
<% String base = request.getContextPath() + "/servlet/";
   String appuuid = request.getParameter("appuuid");
   String appname = request.getParameter("appname");
   String mgid = (String) request.getAttribute("mgid");
   String mgname = (String) request.getAttribute("mgname");
   List all = (List) request.getAttribute("allModules");
   List members = (List) request.getAttribute("mgModules");
   List ids = (List) request.getAttribute("mgModuleIds");
   StringBuffer hidden = new StringBuffer();
   hidden.append("<input type=\"hidden\" name=\"mgid\" value=\"").append(h(mgid)).append("\">")
         .append("<input type=\"hidden\" name=\"mgname\" value=\"").append(h(mgname)).append("\">")
         .append("<input type=\"hidden\" name=\"appuuid\" value=\"").append(h(appuuid)).append("\">")
         .append("<input type=\"hidden\" name=\"appname\" value=\"").append(h(appname)).append("\">");
   StringBuffer keep = new StringBuffer();
   for (Iterator it = ids == null ? Collections.EMPTY_LIST.iterator() : ids.iterator(); it.hasNext();) {
       keep.append("<input type=\"hidden\" name=\"muuids\" value=\"").append(h(it.next())).append("\">");
   } %>
<html><head><title>菜单模块</title></head>
<body>
<h3>菜单模块 <%= h(mgname) %></h3>
<p><a href="<%= base %>ModuleGroupListServlet?appuuid=<%= u(appuuid) %>&appname=<%= u(appname) %>">返回菜单管理</a></p>
<h4>菜单中的模块</h4>
<% for (Iterator it = members == null ? Collections.EMPTY_LIST.iterator() : members.iterator(); it.hasNext();) {
     GroupModuleVO vo = (GroupModuleVO) it.next(); %>
<form method="post" action="<%= base %>GroupModulesManageServlet">
<%= hidden %><%= keep %><input type="hidden" name="muuid" value="<%= h(vo.getMuuid()) %>">
<%= h(vo.getCnname()) %>
显示名 <input type="text" name="displayName" value="<%= h(vo.getDisplayname()) %>">
<label><input type="checkbox" name="enabled" value="1"<%= vo.getEnabled() != null && vo.getEnabled().intValue() == 1 ? " checked" : "" %>>启用</label>
顺序 <input type="text" name="serialIndex" value="<%= h(vo.getSerialindex()) %>">
<input type="submit" value="修改">
</form>
<% } %>
<h4>选择模块</h4>
<form method="post" action="<%= base %>GroupModulesManageServlet">
<%= hidden %>
<% for (Iterator it = all == null ? Collections.EMPTY_LIST.iterator() : all.iterator(); it.hasNext();) {
     ModuleVO vo = (ModuleVO) it.next(); %>
<label><input type="checkbox" name="muuids" value="<%= h(vo.getMuuid()) %>"<%= ids != null && ids.contains(vo.getMuuid()) ? " checked" : "" %>><%= h(vo.getCnname()) %></label>
顺序 <input type="text" name="serialIndex<%= h(vo.getMuuid()) %>" value="<%= h(vo.getSerialindex() == null ? "0" : vo.getSerialindex().toString()) %>"><br>
<% } %>
<input type="submit" value="确定">
</form>
</body></html>
