<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/resourceone/org/orgtree.jspf" %>
<% String ctx = request.getContextPath();
   String xmlPath = (String) request.getAttribute("xmlPath");
   String nodeUrl = request.getParameter("nodeUrl");
   if (nodeUrl == null || nodeUrl.length() == 0) nodeUrl = "/servlet/PersonSearchServlet";
   String target = nodeUrl.startsWith("/") ? ctx + nodeUrl : nodeUrl;
   String orgid = request.getParameter("orgid");
   String uuids = request.getParameter("uuids");
   String names = request.getParameter("names"); %>
<html><head><title>选择用户组组织</title></head>
<body>
<h3>选择组织</h3>
<form method="post" action="<%= th(target) %>" onsubmit="var u=[],n=[],c=this.orgCheck;c=c&&c.length===undefined?[c]:(c||[]);for(var i=0;i<c.length;i++)if(c[i].checked){u.push(c[i].value);n.push(c[i].title);}this.selectedOrgUuids.value=u.join('/');this.selectedOrgNames.value=n.join('/');">
<input type="hidden" name="orgid" value="<%= th(orgid) %>">
<input type="hidden" name="uuids" value="<%= th(uuids) %>">
<input type="hidden" name="names" value="<%= th(names) %>">
<input type="hidden" name="ifSelectedSomeOrgs" value="1">
<input type="hidden" name="selectedOrgUuids" value="">
<input type="hidden" name="selectedOrgNames" value="">
<% if (xmlPath == null || xmlPath.equals("0")) { %><p>没有组织树。</p><% } else {
     orgTree(out, application, ctx, xmlPath, "check", target, "", "", (String) request.getAttribute("displayOrgIds"), false); } %>
<input type="submit" value="确定">
</form>
</body></html>
