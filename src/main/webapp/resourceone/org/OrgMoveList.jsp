<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.org.dao.OrgHistoryDAO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } } %>
<% String base = request.getContextPath() + "/servlet/";
   List records = (List) request.getAttribute("recordList");
   String searchName = (String) request.getAttribute("searchName");
   String[] fields = {"MoveOrgName", "MoveOrguuid", "MoveOrgPuuid", "MoveOrgLevelCode", "MoveOrgLevel",
                      "MoveParentName", "MoveParentuuid", "MovePPuuid", "MovePOrgLevelCode", "MovePOrgLevel"};
   StringBuffer picked = new StringBuffer();
   for (int i = 0; i < fields.length; i++) {
       String v = request.getParameter(fields[i]);
       if (v != null && v.length() > 0) picked.append('&').append(fields[i]).append('=').append(u(v));
   }
   String pick = base + "OrgXmlTreeServlet?AlterOrgFlag=moveormerge" + picked + "&flag="; %>
<html><head><title>组织移动</title></head>
<body>
<h3>组织移动</h3>
<p><a href="<%= base %>EnterOrgListServlet">组织管理</a></p>
<% if ("changetree".equals(request.getAttribute("operflag"))) { %>
<p id="moved">组织已移动。<a href="<%= base %>OrgBatchCreateServlet?flag=buildxml">重新生成组织树</a></p>
<% } %>
<form method="post" action="<%= base %>OrgMoveServlet">
<p>移动的组织：<a href="<%= h(pick) %>Move">选择</a>
<% for (int i = 0; i < 5; i++) { %> <%= fields[i] %> <input type="text" name="<%= fields[i] %>" value="<%= h(request.getParameter(fields[i])) %>"><% } %></p>
<p>移动到：<a href="<%= h(pick) %>MoveParent">选择</a>
<% for (int i = 5; i < fields.length; i++) { %> <%= fields[i] %> <input type="text" name="<%= fields[i] %>" value="<%= h(request.getParameter(fields[i])) %>"><% } %></p>
<input type="submit" value="移动">
</form>
<h4>移动记录</h4>
<form method="get" action="<%= base %>FindMoveOrgServlet">
组织名称 <input type="text" name="searchName" value="<%= h(searchName) %>"> <input type="submit" value="查询">
</form>
<table border="1">
<tr><th>组织</th><th>原上级组织</th><th>新上级组织</th><th>时间</th></tr>
<% for (Iterator g = records == null ? Collections.EMPTY_LIST.iterator() : records.iterator(); g.hasNext();) {
     for (Iterator it = ((List) g.next()).iterator(); it.hasNext();) {
       OrgHistoryDAO r = (OrgHistoryDAO) it.next(); %>
<tr><td><%= h(r.getName()) %></td><td><%= h(r.getOldcnname()) %></td><td><%= h(r.getCurcnname()) %></td><td><%= h(r.getUpdatetime()) %></td></tr>
<% } } %>
</table>
</body></html>
