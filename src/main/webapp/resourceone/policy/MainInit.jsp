<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.policy.vo.RoSecurityPolicyVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("securityPolicyList");
   if (list == null) list = Collections.EMPTY_LIST;
   StringBuffer names = new StringBuffer();
   for (Iterator it = list.iterator(); it.hasNext();) {
       names.append(names.length() == 0 ? "" : ";").append(((RoSecurityPolicyVO) it.next()).getName());
   } %>
<html><head><title>安全策略</title></head>
<body>
<h3>安全策略</h3>
<form method="post" action="<%= base %>MainOperateServlet">
<input type="hidden" name="totalname" value="<%= h(names) %>">
<table border="1">
<tr><th>策略</th><th>说明</th><th>状态</th><th>设置</th></tr>
<% for (Iterator it = list.iterator(); it.hasNext();) {
     RoSecurityPolicyVO vo = (RoSecurityPolicyVO) it.next();
     boolean on = !"2".equals(vo.getState()); %>
<tr>
<td><%= h(vo.getName()) %></td>
<td><%= h(vo.getDescription()) %></td>
<td><label><input type="radio" name="<%= h(vo.getName()) %>" value="1"<%= on ? " checked" : "" %>>启用</label>
    <label><input type="radio" name="<%= h(vo.getName()) %>" value="2"<%= on ? "" : " checked" %>>停用</label></td>
<td><% if (vo.getUrl() != null) { %><a href="<%= base + h(vo.getUrl()) %>">设置</a><% } %></td>
</tr>
<% } %>
</table>
<input type="submit" value="保存">
</form>
</body></html>
