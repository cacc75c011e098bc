<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String base = request.getContextPath() + "/servlet/"; %>
<html><head><title>创建根节点</title></head>
<body>
<h3>创建根节点</h3>
<form method="post" action="<%= base %>DirJmsNodeAddRootServlet">
名称 <input type="text" name="Name"><br>
JMS节点名 <input type="text" name="NodeName"><br>
JMS连接工厂 <input type="text" name="JmsConnfactory"><br>
JMS收件箱JNDI <input type="text" name="JmsInboxJndi"><br>
MQ本地队列 <input type="text" name="mqLocalQueue"><br>
备注 <input type="text" name="Remark"><br>
<input type="submit" value="创建">
</form>
<a href="<%= base %>DirJmsNodeServlet">返回</a>
</body></html>
