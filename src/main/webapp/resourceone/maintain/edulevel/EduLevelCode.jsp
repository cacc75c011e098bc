<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.maintain.edulevel.model.EduLevelVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("eduLevelList"); %>
<html><head><title>学历代码</title></head>
<body>
<h3>学历代码</h3>
<p>代码 / 名称</p>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     EduLevelVO vo = (EduLevelVO) it.next(); %>
<form method="post" action="<%= base %>UpdateEduLevelServlet">
<input type="hidden" name="marriageRadio" value="<%= h(vo.getEduCode()) %>">
<input type="text" name="mCode" value="<%= h(vo.getEduCode()) %>" readonly>
<input type="text" name="mStat" value="<%= h(vo.getEdustat()) %>">
<input type="submit" value="修改">
<input type="submit" value="删除" formaction="<%= base %>DeleteEduLevelServlet">
</form>
<% } %>
<h4>新增</h4>
<form method="post" action="<%= base %>AddEduLevelServlet">
代码 <input type="text" name="mCode">
名称 <input type="text" name="mStat">
<input type="submit" value="新增">
</form>
</body></html>
