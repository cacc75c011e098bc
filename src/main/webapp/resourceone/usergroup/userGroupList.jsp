<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder,com.bralalio.resourceone.usergroup.dao.UserGroupDAO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List groups = (List) request.getAttribute("userGroups"); %>
<html><head><title>用户组管理</title></head>
<body>
<h3>用户组</h3>
<table border="1">
<tr><th>编号</th><th>名称</th><th>说明</th><th>状态</th><th>公式</th><th>修改</th><th></th></tr>
<% for (Iterator it = groups == null ? Collections.EMPTY_LIST.iterator() : groups.iterator(); it.hasNext();) {
     UserGroupDAO g = (UserGroupDAO) it.next();
     String state = g.getState(); %>
<tr><td><%= g.getGroupId() %></td><td><%= h(g.getName()) %></td><td><%= h(g.getDescription()) %></td>
<td><%= "1".equals(state) ? "启用" : "禁用" %></td><td><%= h(g.getFormula()) %></td>
<td><form method="post" action="<%= base %>UserGroupEditSubmitServlet">
<input type="hidden" name="rdbutton" value="<%= g.getGroupId() %>">
<input type="text" name="cnName" value="<%= h(g.getName()) %>">
<input type="text" name="desc" value="<%= h(g.getDescription()) %>">
<select name="select2"><option value="1"<%= "1".equals(state) ? " selected" : "" %>>启用</option><option value="2"<%= "1".equals(state) ? "" : " selected" %>>禁用</option></select>
<input type="submit" value="修改"></form></td>
<td><a href="<%= base %>UserGroupEditFormulaServlet?rdbutton=<%= g.getGroupId() %>&amp;cnName=<%= h(URLEncoder.encode(g.getName() == null ? "" : g.getName(), "UTF-8")) %>">公式</a>
<form method="post" action="<%= base %>UserGroupDeleteServlet" onsubmit="return confirm('删除该用户组？')">
<input type="hidden" name="rdbutton" value="<%= g.getGroupId() %>"><input type="submit" value="删除"></form></td></tr>
<% } %>
</table>
<h3>新增用户组</h3>
<form method="post" action="<%= base %>UserGroupAddSubmitServlet">
名称 <input type="text" name="cnName"><br>
说明 <input type="text" name="desc"><br>
状态 <select name="select2"><option value="1">启用</option><option value="2">禁用</option></select><br>
公式 <input type="text" name="formula" size="60"><br>
<input type="submit" value="新增">
</form>
</body></html>
