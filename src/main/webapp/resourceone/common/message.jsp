<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.j2ee.message.Message" %>
<% Message message = (Message) request.getAttribute("ecexpress_message"); %>
<html><head><title><%= message == null ? "" : message.getTitle() %></title></head>
<body>
<h3><%= message == null ? "" : message.getTitle() %></h3>
<p id="message"><%= message == null ? "" : message.getMsgDesc() %></p>
<a href="javascript:history.back()">返回</a>
</body></html>
