<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>修改密码</title></head>
<body>
<h3>修改密码</h3>
<p id="success">密码修改成功。</p>
<p><a href="<%= request.getContextPath() %>/servlet/CurPersonInfoServlet">个人信息</a></p>
</body></html>
