<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.AppGroupVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List appgroups = (List) request.getAttribute("appgroups");
   String chlError = (String) session.getAttribute("chlError");
   session.removeAttribute("chlError"); %>
<html><head><title>应用频道</title></head>
<body>
<h3>应用频道</h3>
<p><a href="<%= base %>ApplicationListServlet">应用管理</a></p>
<% if (chlError != null) { %><p id="chlError"><%= h(chlError) %></p><% } %>
<% for (Iterator it = appgroups == null ? Collections.EMPTY_LIST.iterator() : appgroups.iterator(); it.hasNext();) {
     AppGroupVO vo = (AppGroupVO) it.next(); %>
<form method="post" action="<%= base %>ApplicationMaintServlet">
<input type="hidden" name="applicationgroupID" value="<%= h(vo.getId()) %>">
名称 <input type="text" name="groupname" value="<%= h(vo.getGname()) %>">
英文名称 <input type="text" name="echoname" value="<%= h(vo.getGechoname()) %>">
顺序 <input type="text" name="grouporder" value="<%= h(vo.getGorder()) %>">
<button type="submit" name="manageflag" value="modify">修改</button>
<button type="submit" name="manageflag" value="delete">删除</button>
<a href="<%= base %>ApplicationDistributeServlet?appId=<%= h(vo.getId()) %>">分配应用</a>
</form>
<% } %>
<h4>新增频道</h4>
<form method="post" action="<%= base %>ApplicationMaintServlet">
<input type="hidden" name="manageflag" value="add">
名称 <input type="text" name="groupname">
英文名称 <input type="text" name="echoname">
顺序 <input type="text" name="grouporder" value="0">
<input type="submit" value="新增">
</form>
</body></html>
