<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.sdk.datachannel.directory.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   DCDirectoryNode n = (DCDirectoryNode) request.getAttribute("nodeInfo");
   String suffix = (String) request.getAttribute("ParentJmsNodeName");
   List inboxs = n.getInboxs();
   Inbox inbox = inboxs == null || inboxs.isEmpty() ? new Inbox() : (Inbox) inboxs.get(0); %>
<html><head><title>修改节点</title></head>
<body>
<h3>修改节点</h3>
<form method="post" action="<%= base %>DirJmsNodeUpdateServlet">
<input type="hidden" name="NodeDN" value="<%= h(n.getDN()) %>">
<input type="hidden" name="ParentJmsNodeName" value="<%= h(suffix) %>">
名称 <input type="text" name="Name" value="<%= h(n.getName()) %>"><br>
JMS节点名 <input type="text" name="NodeName" value="<%= h(n.getJmsNodename()) %>"><%= h(suffix) %><br>
JMS连接工厂 <input type="text" name="JmsConnfactory" value="<%= h(n.getJmsConnfactory()) %>"><br>
JMS收件箱JNDI <input type="text" name="JmsInboxJndi" value="<%= h(inbox.getJmsQueue()) %>"><br>
MQ本地队列 <input type="text" name="mqLocalQueue" value="<%= h(inbox.getMqQueue()) %>"><br>
备注 <input type="text" name="Remark" value="<%= h(n.getRemark()) %>"><br>
<input type="submit" value="保存">
</form>
<a href="<%= base %>DirJmsNodeServlet">返回</a>
</body></html>
