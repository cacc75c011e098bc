<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/resourceone/org/orgtree.jspf" %>
<% String ctx = request.getContextPath();
   String xmlPath = (String) request.getAttribute("xmlPath");
   String nodeUrl = (String) request.getAttribute("nodeUrl");
   if (nodeUrl == null || nodeUrl.length() == 0) nodeUrl = "/servlet/RightPersonListServlet";
   String target = nodeUrl.startsWith("/") ? ctx + nodeUrl : nodeUrl;
   String sysId = request.getParameter("sysId");
   if (sysId != null && sysId.length() > 0) target = target + (target.indexOf('?') >= 0 ? "&" : "?") + "sysId=" + tu(sysId); %>
<html><head><title>授权：选择组织</title></head>
<body>
<h3>授权：选择组织</h3>
<% if (xmlPath == null || xmlPath.equals("0")) { %><p>没有组织树。</p><% } else {
     orgTree(out, application, ctx, xmlPath, "link", target, "", "", (String) request.getAttribute("displayOrgIds"), false); } %>
</body></html>
