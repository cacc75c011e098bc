<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder,com.bralalio.resourceone.jms.adapter.registry.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) throws Exception { return s == null ? "" : URLEncoder.encode(s, "UTF-8"); } %>
<% String base = request.getContextPath() + "/servlet/";
   MessageAdapterEntry a = (MessageAdapterEntry) request.getAttribute("mae"); %>
<html><head><title>本地适配器</title></head>
<body>
<h3>本地适配器</h3>
<% if (a == null) { %><p>没有此适配器。</p><% } else { %>
<table>
<tr><td>名称</td><td><%= h(a.getName()) %></td></tr>
<tr><td>类名</td><td><%= h(a.getClassName()) %></td></tr>
<tr><td>描述</td><td><%= h(a.getDescription()) %></td></tr>
<% for (int i = 0; i < a.getParameterCount(); i++) { %>
<tr><td>参数</td><td><%= h(a.getParameter(i)) %></td></tr>
<% } %>
</table>
<p><a href="<%= base %>AssignAdapterServlet?way=list&adapterName=<%= u(a.getName()) %>">节点与参数</a></p>
<% } %>
<p><a href="<%= base %>LocalAdapterRegShowServlet">返回</a></p>
</body></html>
