<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String base = request.getContextPath() + "/servlet/"; %>
<html><head><title>添加节点</title></head>
<body>
<h3>添加节点</h3>
<form method="post" action="<%= base %>DirNodeAddServlet">
名称 <input type="text" name="nodeName"><br>
IP <input type="text" name="nodeIP"><br>
域 <input type="text" name="domain"><br>
备注 <input type="text" name="remark"><br>
JMS节点名 <input type="text" name="jmsNodename"><br>
JMS连接工厂 <input type="text" name="jmsConnfactory"><br>
JMS收件箱JNDI <input type="text" name="jmsInboxJndi"><br>
队列管理器 <input type="text" name="mqQmanager"><br>
端口 <input type="text" name="mqPort" value="1414"><br>
本地队列 <input type="text" name="mqLocalQueue"><br>
<input type="submit" value="添加">
</form>
<a href="<%= base %>DirNodeListServlet">返回</a>
</body></html>
