<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.usergroup.vo.SimplePositionGradeVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String row = request.getParameter("row") == null ? "" : request.getParameter("row");
   List grades = (List) request.getAttribute("simplePositionGrades"); %>
<html><head><title>选择职位等级</title></head>
<body>
<%@ include file="pick.jspf" %>
<h3>选择职位等级</h3>
<form onsubmit="return pickBack(this, 'positionGrade')">
<input type="hidden" name="row" value="<%= h(row) %>">
<table border="1">
<tr><th></th><th>职位等级</th><th>等级</th><th>说明</th></tr>
<% for (Iterator it = grades == null ? Collections.EMPTY_LIST.iterator() : grades.iterator(); it.hasNext();) {
     SimplePositionGradeVO g = (SimplePositionGradeVO) it.next(); %>
<tr><td><input type="checkbox" name="pick" value="<%= g.getId() %>" title="<%= h(g.getName()) %>"></td>
<td><%= h(g.getName()) %></td><td><%= h(g.getGrade()) %></td><td><%= h(g.getMemo()) %></td></tr>
<% } %>
</table>
<input type="submit" value="确定">
</form>
</body></html>
