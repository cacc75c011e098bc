<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.user.model.PersonOrgSearchVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String ctx = request.getContextPath();
   String row = request.getParameter("row") == null ? "" : request.getParameter("row");
   List persons = (List) request.getAttribute("personNotInOrg");
   String[][] values = (String[][]) request.getAttribute("valuesArray");
   Set chosen = new HashSet();
   for (int i = 0; values != null && i < values.length; i++) chosen.add(values[i][0]);
   String orgUuids = request.getParameter("selectedOrgUuids");
   String orgNames = request.getParameter("selectedOrgNames"); %>
<html><head><title>选择人员</title></head>
<body>
<%@ include file="pick.jspf" %>
<h3>选择人员</h3>
<p><a href="<%= ctx %>/servlet/OrgXmlTreeServlet?AlterOrgFlag=usergroup&amp;nodeUrl=<%= h(java.net.URLEncoder.encode("/servlet/PersonSearchServlet?row=" + row, "UTF-8")) %>">按组织选择</a></p>
<% if (orgUuids != null && orgUuids.length() > 0) { %>
<form onsubmit="return pickRow(this.row.value, this.ids.value, this.names.value, 'org')">
所选组织：<%= h(orgNames) %>
<input type="hidden" name="row" value="<%= h(row) %>">
<input type="hidden" name="ids" value="<%= h(orgUuids.replace('/', ',')) %>">
<input type="hidden" name="names" value="<%= h(orgNames == null ? "" : orgNames.replace('/', ',')) %>">
<input type="submit" value="作为组织条件"></form>
<% } %>
<form onsubmit="return pickBack(this, 'person')">
<input type="hidden" name="row" value="<%= h(row) %>">
<table border="1">
<tr><th></th><th>姓名</th><th>帐号</th><th>组织</th></tr>
<% for (Iterator it = persons == null ? Collections.EMPTY_LIST.iterator() : persons.iterator(); it.hasNext();) {
     PersonOrgSearchVO p = (PersonOrgSearchVO) it.next(); %>
<tr><td><input type="checkbox" name="pick" value="<%= h(p.getPersonuuid()) %>" title="<%= h(p.getCnname()) %>"<%= chosen.contains(p.getPersonuuid()) ? " checked" : "" %>></td>
<td><%= h(p.getCnname()) %></td><td><%= h(p.getUserid()) %></td><td><%= h(p.getOrguuid()) %></td></tr>
<% } %>
</table>
<input type="submit" value="确定">
</form>
</body></html>
