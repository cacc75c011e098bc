<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.sdk.datachannel.directory.*,com.bralalio.resourceone.sdk.directory.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   DCDirectoryNode n = (DCDirectoryNode) request.getAttribute("nodeInfo"); %>
<html><head><title>节点信息</title></head>
<body>
<h3>节点信息</h3>
<% if (n == null) { %><p>没有此节点。</p><% } else {
     List parents = n.getJmsParentnode(), children = n.getJmsChildnode(), orgs = n.getOrgs(), inboxs = n.getInboxs(); %>
<table>
<tr><td>名称</td><td id="name"><%= h(n.getName()) %></td></tr>
<tr><td>JMS节点名</td><td id="jms"><%= h(n.getJmsNodename()) %></td></tr>
<tr><td>父节点</td><td id="parent"><% for (int i = 0; parents != null && i < parents.size(); i++) { %><%= h(((JMSNode) parents.get(i)).getName()) %> <% } %></td></tr>
<tr><td>子节点</td><td id="children"><% for (int i = 0; children != null && i < children.size(); i++) { %><%= h(((JMSNode) children.get(i)).getName()) %> <% } %></td></tr>
<tr><td>收件箱</td><td><% for (int i = 0; inboxs != null && i < inboxs.size(); i++) { Inbox b = (Inbox) inboxs.get(i); %>MQ <%= h(b.getMqQueue()) %> JMS <%= h(b.getJmsQueue()) %>; <% } %></td></tr>
<tr><td>组织</td><td id="orgs"><% for (int i = 0; orgs != null && i < orgs.size(); i++) { DirectoryOrg o = (DirectoryOrg) orgs.get(i); %><%= h(o.getName()) %> (<%= h(o.getOrgCode()) %>) <% } %></td></tr>
<tr><td>备注</td><td><%= h(n.getRemark()) %></td></tr>
<tr><td>DN</td><td><%= h(n.getDN()) %></td></tr>
</table>
<% } %>
<a href="<%= base %>DirJmsNodeServlet">返回</a>
</body></html>
