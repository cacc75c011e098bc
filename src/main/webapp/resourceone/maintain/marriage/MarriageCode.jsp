<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.maintain.marriage.model.MarriageStatVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("marriageList"); %>
<html><head><title>婚姻状况代码</title></head>
<body>
<h3>婚姻状况代码</h3>
<p>代码 / 名称</p>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     MarriageStatVO vo = (MarriageStatVO) it.next(); %>
<form method="post" action="<%= base %>UpdateMarriageStateServlet">
<input type="hidden" name="marriageRadio" value="<%= h(vo.getMarryCode()) %>">
<input type="text" name="mCode" value="<%= h(vo.getMarryCode()) %>" readonly>
<input type="text" name="mStat" value="<%= h(vo.getMarryStat()) %>">
<input type="submit" value="修改">
<input type="submit" value="删除" formaction="<%= base %>DeleteMarriageStateServlet">
</form>
<% } %>
<h4>新增</h4>
<form method="post" action="<%= base %>AddMarriageStateServlet">
代码 <input type="text" name="mCode">
名称 <input type="text" name="mStat">
<input type="submit" value="新增">
</form>
</body></html>
