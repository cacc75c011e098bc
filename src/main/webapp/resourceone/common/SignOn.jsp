<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String failString = (String) request.getAttribute("failString");
   String popup = (String) request.getAttribute("popup");
   String loginmode = (String) request.getAttribute("loginmode");
   boolean password = !"CA".equals(loginmode);
   boolean ca = !"UserID/Password".equals(loginmode); %>
<html><head><title>登录</title></head>
<body>
<h3>资源一号 登录</h3>
<% if (failString != null) { %><p id="failString"><%= failString %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/servlet/LoginServlet">
<% if (popup != null) { %><input type="hidden" name="popup" value="<%= h(popup) %>"><% } %>
<% if (password) { %>
用户名 <input type="text" name="userid"><br>
密码 <input type="password" name="password"><br>
<% } else { %>
<input type="hidden" name="userid" value="">
<% } %>
<input type="submit" value="登录">
</form>
<% if (ca) { %><p id="ca">数字证书：<%= "true".equals(request.getAttribute("hasCACert")) ? "已提供" : "未提供" %><%= password ? "（用户名留空时以数字证书登录）" : "" %></p><% } %>
<% if ("false".equals(request.getAttribute("hasconfig"))) { %><p><a href="<%= request.getContextPath() %>/resourceone/admin/index.jsp">平台尚未配置，进入配置</a></p><% } %>
</body></html>
