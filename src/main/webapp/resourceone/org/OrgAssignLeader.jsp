<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.org.model.OrgPersonVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List persons = (List) request.getAttribute("personInOrgList");
   String leader = (String) request.getAttribute("leaderName"); %>
<html><head><title>组织领导</title></head>
<body>
<h3><%= h(request.getAttribute("orgName")) %> 的领导</h3>
<p id="leader">现任领导：<%= leader == null || leader.length() == 0 ? "无" : h(leader) %></p>
<form method="post" action="<%= base %>OrgAssignLeaderServlet">
<input type="hidden" name="way" value="save">
<input type="hidden" name="CunrentOrgID" value="<%= h(request.getAttribute("orgUuid")) %>">
<input type="hidden" name="CunrentCnName" value="<%= h(request.getAttribute("orgName")) %>">
<input type="hidden" name="ParentOrgID" value="<%= h(request.getAttribute("ParentOrgID")) %>">
<input type="hidden" name="orgPersonUuid" value="<%= h(request.getAttribute("orgPersonUuid")) %>">
<select name="personInOrgList">
<% for (Iterator it = persons == null ? Collections.EMPTY_LIST.iterator() : persons.iterator(); it.hasNext();) {
     OrgPersonVO p = (OrgPersonVO) it.next(); %>
<option value="<%= h(p.getPersonUuid()) %>"><%= h(p.getCnname()) %></option>
<% } %>
</select>
<input type="submit" value="设为领导">
</form>
</body></html>
