<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List children = (List) request.getAttribute("childJMSList");
   String suffix = (String) request.getAttribute("ParentJmsNodeName"); %>
<html><head><title>添加子节点</title></head>
<body>
<h3>添加子节点</h3>
<p>已有的子节点：<% for (int i = 0; children != null && i < children.size(); i++) { %><span class="child"><%= h(children.get(i)) %></span> <% } %></p>
<form method="post" action="<%= base %>DirJmsNodeAddChildServlet">
<input type="hidden" name="ParentDN" value="<%= h(request.getAttribute("ParentDN")) %>">
<input type="hidden" name="ParentJmsNodeName" value="<%= h(suffix) %>">
<input type="hidden" name="flag" value="1">
名称 <input type="text" name="Name"><br>
JMS节点名 <input type="text" name="NodeName"><%= h(suffix) %><br>
JMS收件箱JNDI <input type="text" name="JmsInboxJndi"><br>
MQ本地队列 <input type="text" name="mqLocalQueue"><br>
<input type="submit" value="添加">
</form>
<a href="<%= base %>DirJmsNodeServlet">返回</a>
</body></html>
