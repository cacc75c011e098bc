<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%
  // The data channel console's error page: request attribute CustomErr (a message or an exception).
  Object err = request.getAttribute("CustomErr");
  String text = err == null ? "操作失败。" : (err instanceof Throwable ? String.valueOf(((Throwable) err).getMessage()) : String.valueOf(err));
%>
<html>
<head><title>错误</title></head>
<body>
<h3>错误</h3>
<p id="CustomErr"><%= text %></p>
<p><a href="javascript:history.back()">返回</a></p>
</body>
</html>
