<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.text.SimpleDateFormat,com.bralalio.resourceone.log.model.LogVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String time(Long t) { return t == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t.longValue())); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("LogList"); %>
<html><head><title>系统日志</title></head>
<body>
<h3>系统日志</h3>
<form method="post" action="<%= base %>LogSearchServlet">
记录者 <input type="text" name="textfield3">
类型 <input type="text" name="textfield4">
级别 <select name="loglevel"><option value="请选择一个日志级别">请选择一个日志级别</option>
<option>ALL</option><option>DEBUG</option><option>INFO</option><option>WARN</option><option>ERROR</option><option>FATAL</option></select>
来源 <input type="text" name="textfield6">
消息 <input type="text" name="logMsg">
从 <input type="text" name="textfield5"> 到 <input type="text" name="textfield7"> (yyyy-MM-dd)
<input type="submit" value="查询">
</form>
<form method="post" action="<%= base %>LogManageServlet">
<table>
<tr><th></th><th>时间</th><th>记录者</th><th>类型</th><th>级别</th><th>来源</th><th>消息</th></tr>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     LogVO vo = (LogVO) it.next(); %>
<tr><td><input type="checkbox" name="logs" value="<%= vo.getLog_id() %>"></td>
<td><%= time(vo.getLog_time()) %></td><td><%= h(vo.getLog_writor()) %></td><td><%= h(vo.getLog_type()) %></td>
<td><%= h(vo.getLog_level()) %></td><td><%= h(vo.getLog_source()) %></td>
<td><a href="<%= base %>LogDetailServlet?logId=<%= vo.getLog_id() %>"><%= h(vo.getLog_message()) %></a></td></tr>
<% } %>
</table>
<input type="submit" value="删除">
</form>
</body></html>
