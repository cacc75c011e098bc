<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.positiongrade.model.PGPersonVO" %>
<%@ include file="/resourceone/rightmanage/right.jspf" %>
<% String base = request.getContextPath() + "/servlet/"; %>
<html><head><title>职级人员</title></head>
<body>
<h3>职级人员</h3>
<form method="post" action="<%= base %>AssignPersonToPGServlet">
<input type="hidden" name="pgId" value="<%= h(request.getAttribute("pgId")) %>">
<input type="hidden" name="backurl" value="<%= h(request.getAttribute("backurl")) %>">
<h4>本职级人员</h4>
<% for (Iterator it = each(request.getAttribute("personInPGLIst")); it.hasNext();) { PGPersonVO p = (PGPersonVO) it.next(); %>
<label><input type="checkbox" name="select1" value="<%= h(p.getPersonUuid()) %>" checked><%= h(p.getCnname()) %></label><br>
<% } %>
<h4>其他人员</h4>
<% for (Iterator it = each(request.getAttribute("personOutPGLIst")); it.hasNext();) { PGPersonVO p = (PGPersonVO) it.next(); %>
<label><input type="checkbox" name="select1" value="<%= h(p.getPersonUuid()) %>"><%= h(p.getCnname()) %></label><br>
<% } %>
<input type="submit" value="保存">
</form>
<p><a href="<%= h(request.getAttribute("backurl")) %>">返回</a></p>
</body></html>
