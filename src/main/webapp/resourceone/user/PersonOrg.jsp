<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.org.dao.OrgDAO" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object pid = request.getAttribute("personUUID");
   Object name = request.getAttribute("personName");
   Object backurl = request.getAttribute("backurl");
   String self = base + "FindOrgByPersonServlet?personUUID=" + u(pid) + "&personName=" + u(name) + "&backurl=" + u(backurl);
   List orgs = (List) request.getAttribute("orgList"); %>
<html><head><title>人员所属组织</title></head>
<body>
<h3>人员所属组织：<%= h(name) %></h3>
<table border="1">
<tr><th>组织</th><th></th></tr>
<% for (Iterator it = orgs == null ? Collections.EMPTY_LIST.iterator() : orgs.iterator(); it.hasNext();) {
     OrgDAO o = (OrgDAO) it.next(); %>
<tr><td><%= h(o.getCnname()) %></td>
<td><a href="<%= base %>ModifyIsBelongOrgServlet?way=display&orgid=<%= u(o.getOrguuid()) %>&pid=<%= u(pid) %>&backurl=<%= u(self) %>">主属组织</a>
 <a href="<%= base %>PersonOrgDelServlet?orgUUID=<%= u(o.getOrguuid()) %>&personUUID=<%= u(pid) %>&personName=<%= u(name) %>&backurl=<%= u(backurl) %>">移出</a></td></tr>
<% } %>
</table>
<% if (backurl != null && backurl.toString().length() > 0) { %><p><a href="<%= h(backurl) %>">返回</a></p><% } %>
</body></html>
