<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.text.DateFormat,java.net.URLEncoder,com.bralalio.resourceone.sdk.directory.DirectoryPerson" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(Object s) throws Exception { return s == null ? "" : URLEncoder.encode(s.toString(), "UTF-8"); } %>
<% String base = request.getContextPath() + "/servlet/";
   DirectoryPerson p = (DirectoryPerson) request.getAttribute("personInfo");
   String orgUuid = (String) request.getAttribute("orgUuid"); %>
<html><head><title>人员信息</title></head>
<body>
<h3>人员信息</h3>
<% if (p == null) { %><p>目录中没有此人员。</p><% } else { %>
<table>
<tr><td>帐号</td><td id="account"><%= h(p.getSysAccount()) %></td></tr>
<tr><td>姓名</td><td id="name"><%= h(p.getName()) %></td></tr>
<tr><td>英文名</td><td><%= h(p.getEname()) %></td></tr>
<tr><td>性别</td><td><%= "female".equals(p.getSex()) ? "女" : "男" %></td></tr>
<tr><td>职位</td><td><%= h(p.getPosition()) %></td></tr>
<tr><td>办公电话</td><td><%= h(p.getTelephone()) %></td></tr>
<tr><td>邮件</td><td><%= h(p.getMailaddress()) %></td></tr>
<tr><td>有效</td><td><%= p.isEnabled() ? "有效" : "无效" %></td></tr>
<tr><td>过期时间</td><td><%= p.getExpiretime() == null ? "" : DateFormat.getDateInstance().format(p.getExpiretime()) %></td></tr>
<tr><td>DN</td><td id="dn"><%= h(p.getDN()) %></td></tr>
</table>
<a href="<%= base %>DirPersonHandleServlet?way=modify&PersonUuid=<%= u(p.getUuid()) %>&orgUuid=<%= u(orgUuid) %>">修改</a>
<% } %>
<a href="<%= base %>DirPersonHandleServlet?way=findinorg&orgUuid=<%= u(orgUuid) %>">返回</a>
</body></html>
