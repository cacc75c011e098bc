<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.user.dao.PersonAccountDAO" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   PersonAccountDAO a = (PersonAccountDAO) request.getAttribute("personAccount");
   String orgid = request.getParameter("orgid") == null ? "" : request.getParameter("orgid");
   String backurl = request.getParameter("backurl");
   if (backurl == null || backurl.length() == 0) backurl = base + "PersonListServlet?orgid=" + u(orgid); %>
<html><head><title>帐号维护</title></head>
<body>
<h3>帐号维护：<%= h(a.getUserid()) %> <%= h(request.getParameter("cnName")) %></h3>
<form method="post" action="<%= base %>PersonAccountEditServlet">
<%= hidden("pid", a.getPersonuuid()) %><%= hidden("personName", request.getParameter("cnName")) %><%= hidden("orgid", orgid) %><%= hidden("backurl", backurl) %>
<p>帐号状态 <%= choice("AccountStat", a.getAccountstat(), ACCOUNTSTAT) %>
 帐号类型 <%= choice("TTLFlag", a.getTtlflag(), TTLFLAG) %>
 有效期 <%= text("AccountTTL", a.getAccountttl()) %></p>
<p>最后登录：<%= h(a.getLastlogindate()) %> <%= h(a.getLastloginip()) %>，登录失败次数 <%= h(a.getLoginfailnum()) %></p>
<input type="submit" value="保存">
</form>
<p><a href="<%= h(backurl) %>">返回</a></p>
</body></html>
