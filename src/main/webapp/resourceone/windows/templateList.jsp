<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.windows.model.WindowsTemplate,com.bralalio.resourceone.windows.admin.TemplateUtil" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("templateList");
   String templateError = (String) request.getAttribute("templateError");
   // The window resource being laid out and its module, carried along from the resource list.
   String wuuid = request.getParameter("wuuid") == null ? "" : request.getParameter("wuuid");
   String muuid = request.getParameter("muuid") == null ? "" : request.getParameter("muuid");
   Set shown = new HashSet(); %>
<html><head><title>窗口布局模板</title></head>
<body>
<h3>窗口布局模板</h3>
<% if (templateError != null) { %><p id="templateError"><%= h(templateError) %></p><% } %>
<table border="1">
<tr><th>名称</th><th>代码</th><th>排列</th><th>预览</th><th>说明</th><th>操作</th></tr>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     WindowsTemplate t = (WindowsTemplate) it.next();
     if (!shown.add(t.getTuuid())) continue;
     String thumb;
     try { thumb = TemplateUtil.generateTemplate(String.valueOf(t.getArrtype()), String.valueOf(t.getArray())); }
     catch (RuntimeException e) { thumb = h(t.getArray()); } %>
<tr class="template">
<td><%= h(t.getCnname()) %></td>
<td><%= h(t.getTcode()) %></td>
<td><%= "1".equals(t.getArrtype()) ? "按列" : "按行" %> <%= h(t.getArray()) %></td>
<td><%= thumb %></td>
<td><%= h(t.getMemo()) %></td>
<td><% if (wuuid.length() > 0) { %><a href="<%= base %>WinsTemplateServlet?operate=config&amp;tuuid=<%= h(t.getTuuid()) %>&amp;wuuid=<%= h(wuuid) %>&amp;muuid=<%= h(muuid) %>">配置窗口</a><% } %>
<form method="post" action="<%= base %>WinsTemplateServlet">
<input type="hidden" name="operate" value="remove"><input type="hidden" name="tuuid" value="<%= h(t.getTuuid()) %>">
<input type="hidden" name="wuuid" value="<%= h(wuuid) %>"><input type="hidden" name="muuid" value="<%= h(muuid) %>">
<input type="submit" value="删除"></form></td>
</tr>
<% } %>
</table>
<h4>新增模板</h4>
<form method="post" action="<%= base %>WinsTemplateServlet">
<input type="hidden" name="operate" value="create">
<input type="hidden" name="wuuid" value="<%= h(wuuid) %>"><input type="hidden" name="muuid" value="<%= h(muuid) %>">
名称 <input type="text" name="cnname">
代码 <input type="text" name="tcode">
排列 <select name="arrType"><option value="1">按列</option><option value="2">按行</option></select>
每列（行）窗口数 <input type="text" name="array" value="2,1" title="以逗号分隔，如 2,1">
说明 <input type="text" name="memo">
<input type="submit" value="新增">
</form>
</body></html>
