<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object orgid = request.getAttribute("orgid");
   Object current = request.getAttribute("isBelongOrgUuid");
   boolean primary = orgid != null && orgid.equals(current) || "1".equals(request.getAttribute("orgIsBelong")); %>
<html><head><title>主属组织</title></head>
<body>
<h3>主属组织</h3>
<p>当前主属组织：<span id="isBelongOrgName"><%= h(request.getAttribute("isBelongOrgName")) %></span></p>
<form method="post" action="<%= base %>ModifyIsBelongOrgServlet"><%= hidden("way", "modify") %>
<%= hidden("orgid", orgid) %><%= hidden("pid", request.getAttribute("pid")) %><%= hidden("backurl", request.getAttribute("backurl")) %>
<%= hidden("isBelongOrgUuid", current) %><%= hidden("isBelongOrgName", request.getAttribute("isBelongOrgName")) %>
<p>本组织（<%= h(orgid) %>）是否为主属组织：
<label><input type="radio" name="afterIsbelong" value="1"<%= primary ? " checked" : "" %>>是</label>
<label><input type="radio" name="afterIsbelong" value="0"<%= primary ? "" : " checked" %>>否</label></p>
<input type="submit" value="保存">
</form>
<% if (request.getAttribute("backurl") != null) { %><p><a href="<%= h(request.getAttribute("backurl")) %>">返回</a></p><% } %>
</body></html>
