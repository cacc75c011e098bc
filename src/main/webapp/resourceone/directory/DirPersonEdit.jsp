<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.text.DateFormat,java.util.Date,com.bralalio.resourceone.sdk.directory.DirectoryPerson" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   DirectoryPerson p = (DirectoryPerson) request.getAttribute("personInfo");
   String orgUuid = (String) request.getAttribute("orgUuid");
   Date expire = p == null || p.getExpiretime() == null ? new Date() : p.getExpiretime(); %>
<html><head><title>修改人员</title></head>
<body>
<h3>修改人员</h3>
<% if (p == null) { %><p>目录中没有此人员。</p><% } else { %>
<form method="post" action="<%= base %>DirPersonUpdateServlet">
<input type="hidden" name="DN" value="<%= h(p.getDN()) %>">
<input type="hidden" name="orgUuid" value="<%= h(orgUuid) %>">
帐号 <input type="text" name="Account" value="<%= h(p.getSysAccount()) %>"><br>
密码 <input type="password" name="Password"> (空：不变)<br>
确认密码 <input type="password" name="RePassword"><br>
姓名 <input type="text" name="CnName" value="<%= h(p.getName()) %>"><br>
英文名 <input type="text" name="EnName" value="<%= h(p.getEname()) %>"><br>
性别 <select name="Sex"><option value="0">男</option><option value="1"<%= "female".equals(p.getSex()) ? " selected" : "" %>>女</option></select><br>
职位 <input type="text" name="Position" value="<%= h(p.getPosition()) %>"><br>
办公电话 <input type="text" name="OfficeTel" value="<%= h(p.getTelephone()) %>"><br>
邮件 <input type="text" name="Email" value="<%= h(p.getMailaddress()) %>"><br>
状态 <select name="TTLFlag"><option value="0">有效</option><option value="1"<%= p.isEnabled() ? "" : " selected" %>>无效</option></select><br>
过期时间 <input type="text" name="Expiretime" value="<%= h(DateFormat.getDateInstance().format(expire)) %>"><br>
<input type="submit" value="保存">
</form>
<% } %>
</body></html>
