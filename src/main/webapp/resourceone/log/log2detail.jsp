<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.Date,java.text.SimpleDateFormat,com.bralalio.resourceone.log.model.LogVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% LogVO vo = (LogVO) request.getAttribute("showVO"); %>
<html><head><title>日志详细信息</title></head>
<body>
<h3>日志详细信息</h3>
<% if (vo != null) { %>
<table>
<tr><td>编号</td><td><%= vo.getLog_id() %></td></tr>
<tr><td>时间</td><td><%= vo.getLog_time() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(vo.getLog_time().longValue())) %></td></tr>
<tr><td>记录者</td><td><%= h(vo.getLog_writor()) %></td></tr>
<tr><td>类型</td><td><%= h(vo.getLog_type()) %></td></tr>
<tr><td>级别</td><td><%= h(vo.getLog_level()) %></td></tr>
<tr><td>来源</td><td><%= h(vo.getLog_source()) %></td></tr>
<tr><td>消息</td><td id="logMessage"><%= h(vo.getLog_message()) %></td></tr>
</table>
<% } %>
<p><a href="<%= request.getContextPath() %>/servlet/LogListServlet">返回</a></p>
</body></html>
