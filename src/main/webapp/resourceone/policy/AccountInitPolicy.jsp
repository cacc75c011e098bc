<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.policy.account.vo.RoAccountPolicyVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("accountPolicyList");
   RoAccountPolicyVO p = list == null || list.isEmpty() ? new RoAccountPolicyVO() : (RoAccountPolicyVO) list.get(0);
   String errorMessage = (String) request.getAttribute("errorMessage");
   String[] grades = {"1", "2", "3", "4", "5"}; %>
<html><head><title>密码策略</title></head>
<body>
<h3>密码策略</h3>
<% if ("success".equals(errorMessage)) { %><p id="errorMessage">保存成功</p><% }
   else if (errorMessage != null) { %><p id="errorMessage">保存失败，请输入整数</p><% } %>
<form method="post" action="<%= base %>AccountOperateServlet">
<p>密码最长使用期限（天） <input type="text" name="MaxTime" value="<%= h(p.getMaxtime()) %>"></p>
<p>密码最短使用期限（天） <input type="text" name="MinTime" value="<%= h(p.getMintime()) %>"></p>
<p>密码长度最小值 <input type="text" name="MinLength" value="<%= h(p.getMinlength()) %>"></p>
<p>密码复杂性级别 <select name="MixLevel">
<% for (int i = 0; i < grades.length; i++) { %><option value="<%= grades[i] %>"<%= grades[i].equals(p.getMixlevel()) ? " selected" : "" %>><%= (char) ('A' + i) %></option><% } %>
</select></p>
<input type="submit" value="保存">
</form>
<a href="<%= base %>MainInitServlet">返回安全策略</a>
</body></html>
