<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.jms.adapter.registry.Parameter" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   String adapterName = request.getParameter("adapterName");
   String node = request.getParameter("node");
   List parameters = (List) request.getAttribute("parameters");
   List paras = (List) request.getAttribute("paras");
   // the node's own value of a parameter, else the adapter's
   List shown = new ArrayList(parameters == null ? new ArrayList() : parameters);
   for (int i = 0; paras != null && i < paras.size(); i++) {
       Parameter g = (Parameter) paras.get(i);
       boolean local = false;
       for (int j = 0; j < shown.size(); j++) {
           local |= String.valueOf(((Parameter) shown.get(j)).getName()).equals(g.getName());
       }
       if (!local) shown.add(g);
   } %>
<html><head><title>本地参数</title></head>
<body>
<h3>适配器 <%= h(adapterName) %> 在节点 <%= h(node) %> 的参数</h3>
<p>本地参数：</p>
<ul>
<% for (int i = 0; parameters != null && i < parameters.size(); i++) { %>
<li class="local"><%= h(parameters.get(i)) %></li>
<% } %>
</ul>
<form method="post" action="<%= base %>AssignAdapterServlet">
<input type="hidden" name="way" value="addPara">
<input type="hidden" name="adapterName" value="<%= h(adapterName) %>">
<input type="hidden" name="node" value="<%= h(node) %>">
参数（名称:类型=值）<br>
<% for (int i = 0; i < shown.size(); i++) { %>
<input type="text" name="s" value="<%= h(shown.get(i)) %>"><br>
<% } %>
<input type="submit" value="保存本地参数">
</form>
<p><a href="<%= base %>AssignAdapterServlet?way=list&adapterName=<%= java.net.URLEncoder.encode(adapterName == null ? "" : adapterName, "UTF-8") %>">返回</a></p>
</body></html>
