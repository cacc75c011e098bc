<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.policy.ip.vo.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List alllist = (List) request.getAttribute("alllist");
   String repeatname = (String) request.getAttribute("repeatname");
   boolean editable = true; %>
<html><head><title>IP策略</title></head>
<body>
<h3>IP策略</h3>
<%-- repeatname is the servlet's own message and may hold its <font> markup. --%>
<% if (repeatname != null && repeatname.length() > 0) { %><p id="repeatname"><%= repeatname %></p><% } %>
<form method="get" action="<%= base %>IpAssigningServlet">按IP查找 <input type="text" name="findipname"><input type="submit" value="查找"></form>
<form method="get" action="<%= base %>IpFindOrgServlet">按机构查找 <input type="text" name="findorgname"><input type="submit" value="查找"></form>
<form method="get" action="<%= base %>IpFindUserServlet">按用户ID查找 <input type="text" name="finduserid"><input type="submit" value="查找"></form>
<%@ include file="ipRules.jspf" %>
<p><a href="<%= base %>IpBrushServlet">按机构重新生成人员规则</a></p>
<h4>新增规则</h4>
<form method="post" action="<%= base %>IpOperateServlet">
<input type="hidden" name="type" value="add">
<p>名称 <input type="text" name="cnName"> 说明 <input type="text" name="desc"></p>
<p><label><input type="radio" name="radiotype" value="1" checked>允许</label> <label><input type="radio" name="radiotype" value="2">禁止</label></p>
<p><label><input type="radio" name="radioip" value="all" checked>所有IP</label>
   <label><input type="radio" name="radioip" value="single">单个IP</label> <input type="text" name="singleip">
   <label><input type="radio" name="radioip" value="between">IP区间</label> <input type="text" name="fromip">~<input type="text" name="toip"></p>
<p><label><input type="radio" name="assigntype" value="1">机构</label> 机构UUID <input type="text" name="assigneduuid"></p>
<p><label><input type="radio" name="assigntype" value="2" checked>人员</label>
   <label><input type="radio" name="assignedobject" value="all" checked>所有人员</label>
   <label><input type="radio" name="assignedobject" value="some">指定人员</label>
   <input type="text" name="assignedname" size="60"> （姓名(用户ID)，以;分隔，<a href="<%= base %>AddPersonListServlet">选择人员</a>）</p>
<input type="submit" value="新增">
</form>
<a href="<%= base %>MainInitServlet">返回安全策略</a>
</body></html>
