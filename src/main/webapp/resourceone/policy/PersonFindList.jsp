<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.sdk.framework.Person" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("persons"); %>
<html><head><title>查找人员</title></head>
<body>
<h3>查找人员</h3>
<form method="get" action="<%= base %>AddPersonOperateServlet"><input type="hidden" name="type" value="searchall">姓名 <input type="text" name="textfield"><input type="submit" value="查找"></form>
<p>将“姓名(用户ID)”填入IP规则的人员一栏，多人以;分隔。</p>
<ul>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     Person p = (Person) it.next(); %>
<li><%= h(p.getFullName()) %>(<%= h(p.getLoginName()) %>)</li>
<% } %>
</ul>
<a href="<%= base %>IpInitServlet">返回IP策略</a>
</body></html>
