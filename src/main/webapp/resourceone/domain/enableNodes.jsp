<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.domain.model.RoNode" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% List list = (List) request.getAttribute("list"); %>
<html><head><title>可用节点</title></head>
<body>
<h3>可用节点</h3>
<p>信任本节点并且能够访问的节点：</p>
<ul>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     RoNode node = (RoNode) it.next(); %>
<li class="node"><%= h(node.getName()) %> (<%= h(node.getNodeName()) %>) <%= h(node.getServiceName()) %></li>
<% } %>
</ul>
<p><a href="<%= request.getContextPath() %>/servlet/DomainNodeListServlet">返回</a></p>
</body></html>
