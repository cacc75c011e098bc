<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.policy.ip.vo.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List alllist = (List) request.getAttribute("alllist");
   boolean editable = false;
   String[] keys = {"findipname", "findorgname", "finduserid"};
   String[] labels = {"IP", "机构", "用户ID"}; %>
<html><head><title>IP策略查找结果</title></head>
<body>
<h3>IP策略查找结果</h3>
<% for (int i = 0; i < keys.length; i++) {
     Object v = request.getAttribute(keys[i]);
     if (v != null) { %><p>按<%= labels[i] %>查找：<%= h(v) %></p><% } } %>
<%@ include file="ipRules.jspf" %>
<a href="<%= base %>IpInitServlet">返回IP策略</a>
</body></html>
