<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.domain.model.RoNode" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String status(int s) {
        return "<select name=\"flag\"><option value=\"1\"" + (s != 2 ? " selected" : "") + ">信任</option><option value=\"2\""
            + (s == 2 ? " selected" : "") + ">不信任</option></select>";
    } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("list");
   Object ssError = request.getAttribute("ssError"); %>
<html><head><title>信任域节点</title></head>
<body>
<h3>信任域节点</h3>
<% if (ssError != null) { %><p id="ssError"><%= h(ssError) %></p><% } %>
<p><a href="<%= base %>ListEnableNodeServlet">可用节点</a></p>
<p>显示名称 / 节点名 / 协议 / 主机 / 端口 / 状态</p>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     RoNode node = (RoNode) it.next(); %>
<form method="post" action="<%= base %>DomainNodeMaintainServlet">
<input type="hidden" name="tuuid" value="<%= h(node.getUuid()) %>">
<input type="text" name="displayname" value="<%= h(node.getName()) %>">
<input type="text" name="nodeName" value="<%= h(node.getNodeName()) %>">
<input type="text" name="protocol" value="<%= h(node.getProtocol()) %>">
<input type="text" name="host" value="<%= h(node.getHost()) %>">
<input type="text" name="port" value="<%= node.getPort() %>">
<%= status(node.getStatus()) %>
<button type="submit" name="type" value="update">修改</button>
<button type="submit" name="type" value="del">删除</button>
</form>
<% } %>
<h4>新增</h4>
<form method="post" action="<%= base %>DomainNodeMaintainServlet">
<input type="hidden" name="type" value="add">
显示名称 <input type="text" name="displayname">
节点名 <input type="text" name="nodeName">
协议 <input type="text" name="protocol" value="http">
主机 <input type="text" name="host">
端口 <input type="text" name="port">
状态 <%= status(1) %>
<input type="submit" value="新增">
</form>
</body></html>
