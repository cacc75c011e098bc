<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.usergroup.vo.SimplePositionVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String row = request.getParameter("row") == null ? "" : request.getParameter("row");
   List positions = (List) request.getAttribute("simplePositions"); %>
<html><head><title>选择职位</title></head>
<body>
<%@ include file="pick.jspf" %>
<h3><%= h(request.getAttribute("orgName")) %> 的职位</h3>
<p><a href="<%= request.getContextPath() %>/servlet/PositionSearchServlet?row=<%= h(row) %>">重新查找组织</a></p>
<form onsubmit="return pickBack(this, 'position')">
<input type="hidden" name="row" value="<%= h(row) %>">
<table border="1">
<tr><th></th><th>职位</th><th>编码</th><th>说明</th></tr>
<% for (Iterator it = positions == null ? Collections.EMPTY_LIST.iterator() : positions.iterator(); it.hasNext();) {
     SimplePositionVO p = (SimplePositionVO) it.next(); %>
<tr><td><input type="checkbox" name="pick" value="<%= h(p.getCode()) %>" title="<%= h(p.getName()) %>"></td>
<td><%= h(p.getName()) %></td><td><%= h(p.getCode()) %></td><td><%= h(p.getRemark()) %></td></tr>
<% } %>
</table>
<input type="submit" value="确定">
</form>
</body></html>
