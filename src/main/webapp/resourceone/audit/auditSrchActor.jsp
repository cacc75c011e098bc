<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.audit.vo.AuditVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% List list = (List) request.getAttribute("auditList");
   String selectflag = (String) request.getAttribute("selectflag");
   String ymwflag = (String) request.getAttribute("ymwflag"); %>
<html><head><title>登录用户</title></head>
<body>
<h3>登录用户</h3>
<form method="post" action="<%= request.getContextPath() %>/servlet/AuditSearchLoginServlet">
<input type="radio" name="selectflag" value="select"<%= "input".equals(selectflag) ? "" : " checked" %>>
<select name="ymwflag">
<option value="week"<%= "week".equals(ymwflag) ? " selected" : "" %>>本周</option>
<option value="month"<%= "month".equals(ymwflag) ? " selected" : "" %>>本月</option>
<option value="year"<%= "year".equals(ymwflag) ? " selected" : "" %>>本年</option></select>
<input type="radio" name="selectflag" value="input"<%= "input".equals(selectflag) ? " checked" : "" %>>
从 <input type="text" name="starttime" value="<%= h(request.getAttribute("starttime")) %>">
到 <input type="text" name="endtime" value="<%= h(request.getAttribute("endtime")) %>"> (yyyy-MM-dd)
<input type="submit" value="查询">
</form>
<table>
<tr><th>操作者</th><th>动作</th><th>对象</th><th>信息</th></tr>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     AuditVO vo = (AuditVO) it.next(); %>
<tr><td><%= h(vo.getActor()) %></td><td><%= h(vo.getAct_action()) %></td><td><%= h(vo.getAct_obj()) %></td><td><%= h(vo.getAct_message()) %></td></tr>
<% } %>
</table>
<p><a href="<%= h(request.getAttribute("backurl")) %>">返回</a></p>
</body></html>
