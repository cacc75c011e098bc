<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.user.dao.PersonDAO" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   PersonDAO p = (PersonDAO) request.getAttribute("personInfo");
   String orgid = request.getParameter("orgid") == null ? "" : request.getParameter("orgid");
   String backurl = request.getParameter("backurl");
   if (backurl == null || backurl.length() == 0) backurl = base + "PersonListServlet?orgid=" + u(orgid);
   Object pgid = request.getAttribute("pgid");
   Map exInfo = (Map) request.getAttribute("exInfo"); %>
<html><head><title>修改人员</title></head>
<body>
<h3>修改人员：<%= h(p.getCnname()) %></h3>
<form method="post" action="<%= base %>PersonEditServlet" enctype="multipart/form-data">
<%= hidden("pid", p.getPersonuuid()) %><%= hidden("orgid", orgid) %><%= hidden("backurl", backurl) %>
<%= hidden("oldpgid", pgid) %><%= hidden("personOName", p.getCnname()) %>
<%@ include file="personfields.jspf" %>
<p>职务 <%= text("job", p.getJob()) %> 职级 <%= select("pgId", request.getAttribute("pgList"), "PgId", "PgName", pgid) %></p>
<p>签名图片 <input type="file" name="signature"> <label><input type="checkbox" name="resetpicflag" value="1">清除签名图片</label></p>
<% if (exInfo != null && !exInfo.isEmpty()) { %><p>扩展信息：<% for (Iterator it = exInfo.entrySet().iterator(); it.hasNext();) { Map.Entry e = (Map.Entry) it.next(); %> <%= h(e.getKey()) %>=<%= h(e.getValue()) %><% } %></p><% } %>
<input type="submit" value="保存">
</form>
<p><a href="<%= h(backurl) %>">返回</a></p>
</body></html>
