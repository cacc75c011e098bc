<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder,com.bralalio.resourceone.sdk.directory.DirectoryPerson" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(Object s) throws Exception { return s == null ? "" : URLEncoder.encode(s.toString(), "UTF-8"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List persons = (List) request.getAttribute("personList");
   String orgUuid = (String) request.getAttribute("orgUuid"); %>
<html><head><title>目录人员</title></head>
<body>
<h3>目录人员</h3>
<p><a href="<%= base %>DirOrgHandleServlet?way=list&ParentDN=">组织</a>
 | <a href="<%= base %>DirPersonHandleServlet?way=add&orgUuid=<%= u(orgUuid) %>">添加人员</a></p>
<form method="post" action="<%= base %>DirPersonHandleServlet">
<input type="hidden" name="way" value="findperson">
帐号 <input type="text" name="LAccount" value="<%= h(request.getAttribute("LAccount")) %>">
姓名 <input type="text" name="PersonLName" value="<%= h(request.getAttribute("PersonLName")) %>">
职位 <input type="text" name="LPosition" value="<%= h(request.getAttribute("LPosition")) %>">
电话 <input type="text" name="LTelephone" value="<%= h(request.getAttribute("LTelephone")) %>">
邮件 <input type="text" name="LEmail" value="<%= h(request.getAttribute("LEmail")) %>">
状态 <select name="LTTLFlag"><option value="">全部</option><option value="0">有效</option><option value="1">无效</option></select>
<input type="submit" value="查询">
</form>
<p>帐号 / 姓名 / 职位 / 电话 / 邮件 / 有效</p>
<% for (Iterator it = persons == null ? Collections.EMPTY_LIST.iterator() : persons.iterator(); it.hasNext();) {
     DirectoryPerson p = (DirectoryPerson) it.next(); %>
<div class="person"><%= h(p.getSysAccount()) %>
<a href="<%= base %>DirPersonHandleServlet?way=info&PersonUuid=<%= u(p.getUuid()) %>&orgUuid=<%= u(orgUuid) %>"><%= h(p.getName()) %></a>
<%= h(p.getPosition()) %> <%= h(p.getTelephone()) %> <%= h(p.getMailaddress()) %> <%= p.isEnabled() ? "有效" : "无效" %>
<a href="<%= base %>DirPersonHandleServlet?way=modify&PersonUuid=<%= u(p.getUuid()) %>&orgUuid=<%= u(orgUuid) %>">修改</a>
<a href="<%= base %>DirPersonHandleServlet?way=delete&PersonHandleDN=<%= u(p.getDN()) %>&NamePerson=<%= u(p.getName()) %>&orgUuid=<%= u(orgUuid) %>">删除</a></div>
<% } %>
</body></html>
