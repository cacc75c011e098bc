<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.text.DateFormat,java.util.Date" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/"; %>
<html><head><title>添加人员</title></head>
<body>
<h3>添加人员</h3>
<form method="post" action="<%= base %>DirPersonAddServlet">
<input type="hidden" name="orgUuid" value="<%= h(request.getAttribute("orgUuid")) %>">
帐号 <input type="text" name="Account"><br>
密码 <input type="password" name="Password"><br>
确认密码 <input type="password" name="RePassword"><br>
姓名 <input type="text" name="CnName"><br>
英文名 <input type="text" name="EnName"><br>
性别 <select name="Sex"><option value="0">男</option><option value="1">女</option></select><br>
职位 <input type="text" name="Position"><br>
办公电话 <input type="text" name="OfficeTel"><br>
邮件 <input type="text" name="Email"><br>
状态 <select name="TTLFlag"><option value="0">有效</option><option value="1">无效</option></select><br>
过期时间 <input type="text" name="Expiretime" value="<%= h(DateFormat.getDateInstance().format(new Date())) %>"><br>
<input type="submit" value="添加">
</form>
</body></html>
