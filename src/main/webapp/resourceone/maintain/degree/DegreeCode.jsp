<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.maintain.degree.model.DegreeCodeVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("degreeList"); %>
<html><head><title>学位代码</title></head>
<body>
<h3>学位代码</h3>
<p>代码 / 名称</p>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     DegreeCodeVO vo = (DegreeCodeVO) it.next(); %>
<form method="post" action="<%= base %>UpdateDegreeCodeServlet">
<input type="hidden" name="marriageRadio" value="<%= h(vo.getDegreeCode()) %>">
<input type="text" name="mCode" value="<%= h(vo.getDegreeCode()) %>" readonly>
<input type="text" name="mStat" value="<%= h(vo.getDegreeName()) %>">
<input type="submit" value="修改">
<input type="submit" value="删除" formaction="<%= base %>DeleteDegreeCodeServlet">
</form>
<% } %>
<h4>新增</h4>
<form method="post" action="<%= base %>AddDegreeCodeServlet">
代码 <input type="text" name="mCode">
名称 <input type="text" name="mStat">
<input type="submit" value="新增">
</form>
</body></html>
