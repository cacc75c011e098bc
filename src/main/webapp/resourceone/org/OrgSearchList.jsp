<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.org.model.OrgVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(Object s) { try { return s == null ? "" : java.net.URLEncoder.encode(s.toString(), "UTF-8"); } catch (Exception e) { return ""; } }
    String p(HttpServletRequest r, String n) { return "<input type=\"text\" name=\"" + n + "\" value=\"" + h(r.getParameter(n)) + "\">"; } %>
<% String base = request.getContextPath() + "/servlet/";
   List orgs = (List) request.getAttribute("OrgVO"); %>
<html><head><title>组织查询</title></head>
<body>
<h3>组织查询</h3>
<p><a href="<%= base %>EnterOrgListServlet">组织管理</a></p>
<form method="get" action="<%= base %>OrgBlurrySearchServlet">
名称 <%= p(request, "orgcnname") %> 代码 <%= p(request, "orgcode") %> 英文名 <%= p(request, "orgenname") %>
级别 <%= p(request, "orggrade") %> 性质 <%= p(request, "orgprop") %>
<input type="submit" value="查询">
</form>
<table border="1">
<tr><th>名称</th><th>英文名</th><th>代码</th><th>层级代码</th></tr>
<% for (Iterator it = orgs == null ? Collections.EMPTY_LIST.iterator() : orgs.iterator(); it.hasNext();) {
     OrgVO vo = (OrgVO) it.next(); %>
<tr><td><a href="<%= base %>OrgListServlet?orgid=<%= u(vo.getParentorguuid()) %>"><%= h(vo.getCnname()) %></a></td>
<td><%= h(vo.getEnname()) %></td><td><%= h(vo.getOrgcode()) %></td><td><%= h(vo.getOrglevelcode()) %></td></tr>
<% } %>
</table>
</body></html>
