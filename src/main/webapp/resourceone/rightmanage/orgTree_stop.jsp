<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/resourceone/org/orgtree.jspf" %>
<% String ctx = request.getContextPath();
   String xmlPath = (String) request.getAttribute("xmlPath");
   String nodeUrl = (String) request.getAttribute("nodeUrl");
   if (nodeUrl == null || nodeUrl.length() == 0) nodeUrl = "/servlet/PersonSearchManageServlet";
   String target = nodeUrl.startsWith("/") ? ctx + nodeUrl : nodeUrl;
   target = target + (target.indexOf('?') >= 0 ? "&" : "?") + "stop=1&type=searchorg";
   String sysId = request.getParameter("sysId");
   if (sysId != null && sysId.length() > 0) target = target + (target.indexOf('?') >= 0 ? "&" : "?") + "sysId=" + tu(sysId); %>
<html><head><title>暂停权限：选择组织</title></head>
<body>
<h3>暂停权限：选择组织</h3>
<% if (xmlPath == null || xmlPath.equals("0")) { %><p>没有组织树。</p><% } else {
     orgTree(out, application, ctx, xmlPath, "link", target, "uuid", "", (String) request.getAttribute("displayOrgIds"), false); } %>
</body></html>
