<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.sdk.directory.DirectoryPerson" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List members = (List) request.getAttribute("PersonList");
   List free = (List) request.getAttribute("NoPersonList");
   String backurl = (String) request.getAttribute("backurl"); %>
<html><head><title>分配人员</title></head>
<body>
<h3>分配人员到组织</h3>
<p>组织中的人员：</p>
<% for (Iterator it = members == null ? Collections.EMPTY_LIST.iterator() : members.iterator(); it.hasNext();) {
     DirectoryPerson p = (DirectoryPerson) it.next(); %>
<div class="member"><%= h(p.getSysAccount()) %> <%= h(p.getName()) %></div>
<% } %>
<form method="post" action="<%= base %>DirEnterAssignPersonToOrgServlet">
<input type="hidden" name="OrgUuid" value="<%= h(request.getParameter("OrgUuid")) %>">
<input type="hidden" name="backurl" value="<%= h(backurl == null ? "" : backurl.substring(request.getContextPath().length())) %>">
<p>未分配组织的人员：</p>
<% for (Iterator it = free == null ? Collections.EMPTY_LIST.iterator() : free.iterator(); it.hasNext();) {
     DirectoryPerson p = (DirectoryPerson) it.next(); %>
<div><input type="checkbox" name="select1" value="<%= h(p.getDN()) %>"> <%= h(p.getSysAccount()) %> <%= h(p.getName()) %></div>
<% } %>
<input type="submit" value="分配">
</form>
<a href="<%= h(backurl) %>">返回</a>
</body></html>
