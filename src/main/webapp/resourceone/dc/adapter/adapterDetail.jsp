<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder,com.bralalio.resourceone.jms.adapter.registry.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) throws Exception { return s == null ? "" : URLEncoder.encode(s, "UTF-8"); } %>
<% String base = request.getContextPath() + "/servlet/";
   MessageAdapterEntry a = (MessageAdapterEntry) request.getAttribute("mae"); %>
<html><head><title>适配器</title></head>
<body>
<h3>适配器</h3>
<% if (a == null) { %><p>没有此适配器。</p><% } else { %>
<form method="post" action="<%= base %>AdapterRegManServlet">
<input type="hidden" name="way" value="updateMae">
<input type="hidden" name="id" value="<%= h(a.getId()) %>">
<input type="hidden" name="adpName" value="<%= h(a.getName()) %>">
名称 <%= h(a.getName()) %><br>
类名 <input type="text" name="className" value="<%= h(a.getClassName()) %>"><br>
描述 <input type="text" name="adpDes" value="<%= h(a.getDescription()) %>"><br>
参数（名称:类型=值）<br>
<% for (int i = 0; i < a.getParameterCount(); i++) { %>
<input type="text" name="s" value="<%= h(a.getParameter(i)) %>"><br>
<% } %>
<input type="submit" value="保存">
</form>
<p><a href="<%= base %>AssignAdapterServlet?way=list&adapterName=<%= u(a.getName()) %>">分配到节点</a></p>
<% } %>
<p><a href="<%= base %>AdapterRegShowServlet">返回</a></p>
</body></html>
