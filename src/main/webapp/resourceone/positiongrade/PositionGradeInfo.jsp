<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.positiongrade.model.PositionGradeVO" %>
<%@ include file="/resourceone/rightmanage/right.jspf" %>
<% String base = request.getContextPath() + "/servlet/PositionGradeInfoServlet";
   Object page_num = request.getAttribute("_page_num"); %>
<html><head><title>职级维护</title></head>
<body>
<h3>职级维护</h3>
<table border="1">
<tr><th>名称</th><th>代码</th><th>级别</th><th>序号</th><th>说明</th><th></th></tr>
<% for (Iterator it = each(request.getAttribute("pgList")); it.hasNext();) {
     PositionGradeVO pg = (PositionGradeVO) it.next(); %>
<tr><form method="post" action="<%= base %>">
<input type="hidden" name="way" value="modify"><input type="hidden" name="pgId" value="<%= pg.getPgId() %>">
<input type="hidden" name="_page_num" value="<%= h(page_num) %>">
<td><input type="text" name="pgName" value="<%= h(pg.getPgName()) %>"></td>
<td><input type="text" name="pgCode" value="<%= h(pg.getPgcode()) %>"></td>
<td><input type="text" name="pgGrade" value="<%= h(pg.getGrade()) %>"></td>
<td><input type="text" name="pgSequenceNo" value="<%= h(pg.getSequenceno()) %>"></td>
<td><input type="text" name="pgMemo" value="<%= h(pg.getMemo()) %>"></td>
<td><input type="submit" value="修改">
 <a href="<%= base %>?way=delete&pgId=<%= pg.getPgId() %>&pgName=<%= u(pg.getPgName()) %>&_page_num=<%= u(page_num) %>">删除</a>
 <a href="<%= base %>?way=AssignPerson&pgId=<%= pg.getPgId() %>&_page_num=<%= u(page_num) %>">人员</a></td>
</form></tr>
<% } %>
</table>
<h4>新增职级</h4>
<form method="post" action="<%= base %>">
<input type="hidden" name="way" value="add"><input type="hidden" name="_page_num" value="<%= h(page_num) %>">
名称 <input type="text" name="pgName"> 代码 <input type="text" name="pgCode"> 级别 <input type="text" name="pgGrade">
序号 <input type="text" name="pgSequenceNo" value="0"> 说明 <input type="text" name="pgMemo">
<input type="submit" value="新增">
</form>
<p>已用代码：<% for (Iterator it = each(request.getAttribute("allPgcode")); it.hasNext();) { %><%= h(it.next()) %> <% } %></p>
</body></html>
