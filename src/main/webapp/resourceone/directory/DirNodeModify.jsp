<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    /** A property of a node: the directory's DirectoryNode or the data channel's DCDirectoryNode. */
    Object p(Object bean, String getter) { try { return bean.getClass().getMethod(getter).invoke(bean); } catch (Exception e) { return null; } } %>
<% String base = request.getContextPath() + "/servlet/";
   Object n = request.getAttribute("modNode"); %>
<html><head><title>修改节点</title></head>
<body>
<h3>修改节点</h3>
<form method="post" action="<%= base %>DirNodeUpdateServlet">
<input type="hidden" name="nodeDN" value="<%= h(p(n, "getDN")) %>">
<input type="hidden" name="ParentJmsNodeName" value="<%= h(request.getAttribute("ParentJmsNodeName")) %>">
名称 <input type="text" name="nodeName" value="<%= h(p(n, "getName")) %>"><br>
IP <input type="text" name="nodeIP" value="<%= h(p(n, "getIp")) %>"><br>
域 <input type="text" name="domain" value="<%= h(p(n, "getDomain")) %>"><br>
备注 <input type="text" name="remark" value="<%= h(p(n, "getRemark")) %>"><br>
JMS节点名 <input type="text" name="jmsNodename" value="<%= h(p(n, "getJmsNodename")) %>"><%= h(request.getAttribute("ParentJmsNodeName")) %><br>
JMS连接工厂 <input type="text" name="jmsConnfactory" value="<%= h(p(n, "getJmsConnfactory")) %>"><br>
JMS收件箱JNDI <input type="text" name="jmsInboxJndi" value="<%= h(p(n, "getJmsInboxJndi")) %>"><br>
队列管理器 <input type="text" name="mqQmanager" value="<%= h(p(n, "getMqQmanager")) %>"><br>
端口 <input type="text" name="mqPort" value="<%= h(p(n, "getMqPort")) %>"><br>
本地队列 <input type="text" name="mqLocalQueue" value="<%= h(p(n, "getMqLocalQueue")) %>"><br>
<input type="submit" value="保存">
</form>
<a href="<%= base %>DirNodeListServlet">返回</a>
</body></html>
