<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(Object s) throws Exception { return s == null ? "" : URLEncoder.encode(s.toString(), "UTF-8"); }
    /** A property of a node: the directory's DirectoryNode or the data channel's DCDirectoryNode. */
    Object p(Object bean, String getter) { try { return bean.getClass().getMethod(getter).invoke(bean); } catch (Exception e) { return null; } } %>
<% String base = request.getContextPath() + "/servlet/";
   // The data channel's list (resourceone/dc/dir/DirNodeList.jsp) names its own servlets.
   String list = base + (request.getAttribute("listServlet") == null ? "DirNodeListServlet" : request.getAttribute("listServlet"));
   String find = base + (request.getAttribute("findServlet") == null ? "DirNodeFindServlet" : request.getAttribute("findServlet"));
   List nodes = (List) request.getAttribute("nodeList"); %>
<html><head><title>数据通道节点</title></head>
<body>
<h3>数据通道节点</h3>
<p><a href="<%= list %>?way=addNode">添加节点</a></p>
<form method="post" action="<%= find %>">
名称 <input type="text" name="nodeFName" value="<%= h(request.getAttribute("nodeFName")) %>">
IP <input type="text" name="nodeFIP" value="<%= h(request.getAttribute("nodeFIP")) %>">
域 <input type="text" name="domainF" value="<%= h(request.getAttribute("domainF")) %>">
JMS节点名 <input type="text" name="jmsNodeFname" value="<%= h(request.getAttribute("jmsNodeFname")) %>">
<input type="submit" value="查询">
</form>
<p>名称 / IP / 域 / JMS节点名 / 队列管理器</p>
<% for (Iterator it = nodes == null ? Collections.EMPTY_LIST.iterator() : nodes.iterator(); it.hasNext();) {
     Object n = it.next(); %>
<div class="node"><a href="<%= list %>?way=nodeInfo&nodeDN=<%= u(p(n, "getDN")) %>"><%= h(p(n, "getName")) %></a>
<%= h(p(n, "getIp")) %> <%= h(p(n, "getDomain")) %> <%= h(p(n, "getJmsNodename")) %> <%= h(p(n, "getMqQmanager")) %>
<a href="<%= list %>?way=modifyNode&nodeDN=<%= u(p(n, "getDN")) %>">修改</a>
<a href="<%= list %>?way=deleteNode&nodeDN=<%= u(p(n, "getDN")) %>">删除</a></div>
<% } %>
</body></html>
