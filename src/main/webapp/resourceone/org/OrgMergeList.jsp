<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.org.dao.OrgHistoryDAO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } } %>
<% String base = request.getContextPath() + "/servlet/";
   List records = (List) request.getAttribute("recordList");
   List fields = new ArrayList();
   for (int n = 1; n <= 3; n++) {
       fields.add("MergeOrgName" + n); fields.add("MergeOrguuid" + n); fields.add("MergeOrgLevelCode" + n); fields.add("MergePOrguuid" + n);
   }
   String[] after = {"AfterMergeName", "AfterMergeUuid", "AfterMergePName", "AfterMergePOrguuid", "AfterMergePLevelCode"};
   fields.addAll(Arrays.asList(after));
   StringBuffer picked = new StringBuffer();
   for (Iterator it = fields.iterator(); it.hasNext();) {
       String f = (String) it.next(), v = request.getParameter(f);
       if (v != null && v.length() > 0) picked.append('&').append(f).append('=').append(u(v));
   }
   String pick = base + "OrgXmlTreeServlet?AlterOrgFlag=moveormerge" + picked + "&flag="; %>
<html><head><title>组织合并</title></head>
<body>
<h3>组织合并</h3>
<p><a href="<%= base %>EnterOrgListServlet">组织管理</a></p>
<% if ("changetree".equals(request.getAttribute("operflag"))) { %>
<p id="merged">组织已合并。<a href="<%= base %>OrgBatchCreateServlet?flag=buildxml">重新生成组织树</a></p>
<% } %>
<form method="post" action="<%= base %>OrgMergeOperationServlet">
<% for (int n = 1; n <= 3; n++) { %>
<p>合并的组织<%= n %>：<a href="<%= h(pick) %>Merge<%= n %>">选择</a>
<% for (int i = (n - 1) * 4; i < n * 4; i++) { String f = (String) fields.get(i); %> <%= f %> <input type="text" name="<%= f %>" value="<%= h(request.getParameter(f)) %>"><% } %></p>
<% } %>
<p>合并后的组织（名称；沿用原组织时填其 uuid）及其上级组织：<a href="<%= h(pick) %>AfterMergeP">选择上级</a>
<% for (int i = 0; i < after.length; i++) { %> <%= after[i] %> <input type="text" name="<%= after[i] %>" value="<%= h(request.getParameter(after[i])) %>"><% } %></p>
<input type="submit" value="合并">
</form>
<h4>合并记录</h4>
<table border="1">
<tr><th>合并后的组织</th><th>合并前的组织</th><th>名称</th><th>时间</th></tr>
<% for (Iterator it = records == null ? Collections.EMPTY_LIST.iterator() : records.iterator(); it.hasNext();) {
     OrgHistoryDAO r = (OrgHistoryDAO) it.next(); %>
<tr><td><%= h(r.getName()) %></td><td><%= h(r.getOldcnname()) %></td><td><%= h(r.getCurcnname()) %></td><td><%= h(r.getUpdatetime()) %></td></tr>
<% } %>
</table>
</body></html>
