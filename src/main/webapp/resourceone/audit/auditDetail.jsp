<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.Date,java.text.SimpleDateFormat,com.bralalio.resourceone.audit.vo.AuditVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% AuditVO vo = (AuditVO) request.getAttribute("showVO"); %>
<html><head><title>审计详细信息</title></head>
<body>
<h3>审计详细信息</h3>
<% if (vo != null) { %>
<table>
<tr><td>编号</td><td><%= vo.getAct_id() %></td></tr>
<tr><td>操作者</td><td><%= h(vo.getActor()) %></td></tr>
<tr><td>动作</td><td><%= h(vo.getAct_action()) %></td></tr>
<tr><td>对象</td><td><%= h(vo.getAct_obj()) %></td></tr>
<tr><td>时间</td><td><%= vo.getAct_time() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(vo.getAct_time().longValue())) %></td></tr>
<tr><td>信息</td><td id="actMessage"><%= h(vo.getAct_message()) %></td></tr>
</table>
<% } %>
<p><a href="<%= request.getContextPath() %>/servlet/AuditListServlet">返回</a></p>
</body></html>
