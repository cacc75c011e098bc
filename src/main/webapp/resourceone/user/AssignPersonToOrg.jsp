<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.user.model.PersonOrgSearchVO" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object orgid = request.getAttribute("orgid");
   Collection members = (Collection) request.getAttribute("personInOrg");
   Collection others = (Collection) request.getAttribute("personNotInOrg");
   String[][] picked = (String[][]) request.getAttribute("valuesArray");
   Set shown = new HashSet(); %>
<html><head><title>分配人员到组织</title></head>
<body>
<h3>分配人员到组织</h3>
<form method="get" action="<%= base %>EnterPersonToOrgServlet"><%= hidden("orgid", orgid) %><%= hidden("ifSelectedSomeOrgs", "yes") %>
候选人员所在组织（UUID，以/分隔）<%= text("selectedOrgUuids", request.getParameter("selectedOrgUuids")) %>
<label><input type="checkbox" name="needPersonUnbelonged" value="yes">含未分配组织的人员</label>
<label><input type="checkbox" name="justListPersonUnbelonged" value="yes">只列未分配组织的人员</label>
<input type="submit" value="列出候选人员"></form>
<form method="post" action="<%= base %>PersonToOrgServlet"><%= hidden("orgid", orgid) %><%= hidden("backurl", base + "PersonListServlet?orgid=" + u(orgid)) %>
<p>选中的人员即为本组织的全部人员：</p>
<table border="1">
<tr><th></th><th>帐号</th><th>姓名</th></tr>
<% for (Iterator it = members == null ? Collections.EMPTY_LIST.iterator() : members.iterator(); it.hasNext();) {
     PersonOrgSearchVO vo = (PersonOrgSearchVO) it.next(); shown.add(vo.getPersonuuid()); %>
<tr><td><input type="checkbox" name="select1" value="<%= h(vo.getPersonuuid()) %>" checked></td><td><%= h(vo.getUserid()) %></td><td><%= h(vo.getCnname()) %></td></tr>
<% } %>
<% for (int i = 0; picked != null && i < picked.length; i++) { if (!shown.add(picked[i][0])) continue; %>
<tr><td><input type="checkbox" name="select1" value="<%= h(picked[i][0]) %>" checked></td><td></td><td><%= h(picked[i][1]) %></td></tr>
<% } %>
<% for (Iterator it = others == null ? Collections.EMPTY_LIST.iterator() : others.iterator(); it.hasNext();) {
     PersonOrgSearchVO vo = (PersonOrgSearchVO) it.next(); if (!shown.add(vo.getPersonuuid())) continue; %>
<tr><td><input type="checkbox" name="select1" value="<%= h(vo.getPersonuuid()) %>"></td><td><%= h(vo.getUserid()) %></td><td><%= h(vo.getCnname()) %></td></tr>
<% } %>
</table>
<input type="submit" value="保存">
</form>
<p><a href="<%= base %>PersonListServlet?orgid=<%= u(orgid) %>">返回人员列表</a></p>
</body></html>
