<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.sdk.directory.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    /** A property of a node: the directory's DirectoryNode or the data channel's DCDirectoryNode. */
    Object p(Object bean, String getter) { try { return bean.getClass().getMethod(getter).invoke(bean); } catch (Exception e) { return null; } }
    String jms(List l) { StringBuffer b = new StringBuffer(); for (int i = 0; l != null && i < l.size(); i++) { JMSNode j = (JMSNode) l.get(i); b.append(h(j.getName())).append(" (").append(h(j.getDestineJndi())).append(") "); } return b.toString(); }
    String mq(List l) { StringBuffer b = new StringBuffer(); for (int i = 0; l != null && i < l.size(); i++) { MQNode m = (MQNode) l.get(i); b.append(h(m.getIp())).append(':').append(h(m.getPort())).append(' ').append(h(m.getQmName())).append(' ').append(h(m.getQueueName())).append("; "); } return b.toString(); } %>
<% String base = request.getContextPath() + "/servlet/";
   Object n = request.getAttribute("nodeInfo"); %>
<html><head><title>节点信息</title></head>
<body>
<h3>节点信息</h3>
<% if (n == null) { %><p>目录中没有此节点。</p><% } else { %>
<table>
<tr><td>名称</td><td id="name"><%= h(p(n, "getName")) %></td></tr>
<tr><td>IP</td><td><%= h(p(n, "getIp")) %></td></tr>
<tr><td>域</td><td><%= h(p(n, "getDomain")) %></td></tr>
<tr><td>备注</td><td><%= h(p(n, "getRemark")) %></td></tr>
<tr><td>JMS节点名</td><td><%= h(p(n, "getJmsNodename")) %></td></tr>
<tr><td>JMS连接工厂</td><td><%= h(p(n, "getJmsConnfactory")) %></td></tr>
<tr><td>JMS收件箱JNDI</td><td><%= h(p(n, "getJmsInboxJndi")) %></td></tr>
<tr><td>JMS上级</td><td><%= jms((List) p(n, "getJmsParentnode")) %></td></tr>
<tr><td>JMS下级</td><td><%= jms((List) p(n, "getJmsChildnode")) %></td></tr>
<tr><td>队列管理器</td><td><%= h(p(n, "getMqQmanager")) %></td></tr>
<tr><td>端口</td><td><%= h(p(n, "getMqPort")) %></td></tr>
<tr><td>本地队列</td><td><%= h(p(n, "getMqLocalQueue")) %></td></tr>
<tr><td>MQ上级</td><td><%= mq((List) p(n, "getMqParent")) %></td></tr>
<tr><td>MQ下级</td><td><%= mq((List) p(n, "getMqChild")) %></td></tr>
<tr><td>DN</td><td><%= h(p(n, "getDN")) %></td></tr>
</table>
<% } %>
<a href="<%= base %>DirNodeListServlet">返回</a>
</body></html>
