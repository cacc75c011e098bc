<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.text.SimpleDateFormat,com.bralalio.resourceone.audit.vo.AuditVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String time(Long t) { return t == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t.longValue())); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("auditList"); %>
<html><head><title>审计日志</title></head>
<body>
<h3>审计日志</h3>
<form method="post" action="<%= base %>AuditSearchServlet">
操作者 <input type="text" name="textfield2">
动作 <input type="text" name="textfield3">
对象 <input type="text" name="textfield4">
信息 <input type="text" name="textfield6">
从 <input type="text" name="textfield5"> 到 <input type="text" name="textfield7"> (yyyy-MM-dd)
<input type="submit" value="查询">
</form>
<form method="post" action="<%= base %>AuditSearchLoginServlet">
登录用户：
<input type="radio" name="selectflag" value="select" checked>
<select name="ymwflag"><option value="week">本周</option><option value="month">本月</option><option value="year">本年</option></select>
<input type="radio" name="selectflag" value="input">
从 <input type="text" name="starttime"> 到 <input type="text" name="endtime"> (yyyy-MM-dd)
<input type="submit" value="查询">
</form>
<form method="post" action="<%= base %>AuditManageServlet">
<table>
<tr><th></th><th>操作者</th><th>动作</th><th>对象</th><th>时间</th><th>信息</th></tr>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     AuditVO vo = (AuditVO) it.next(); %>
<tr><td><input type="checkbox" name="audits" value="<%= vo.getAct_id() %>"></td>
<td><%= h(vo.getActor()) %></td><td><%= h(vo.getAct_action()) %></td><td><%= h(vo.getAct_obj()) %></td>
<td><%= time(vo.getAct_time()) %></td>
<td><a href="<%= base %>AuditDetailServlet?Auditid=<%= vo.getAct_id() %>"><%= h(vo.getAct_message()) %></a></td></tr>
<% } %>
</table>
<input type="submit" value="删除">
</form>
</body></html>
