<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.maintain.politics.model.PoliticsStateVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("politicsList"); %>
<html><head><title>政治面貌代码</title></head>
<body>
<h3>政治面貌代码</h3>
<p>代码 / 名称</p>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     PoliticsStateVO vo = (PoliticsStateVO) it.next(); %>
<form method="post" action="<%= base %>UpdatePoliticsCodeServlet">
<input type="hidden" name="politicsRadio" value="<%= h(vo.getPCode()) %>">
<input type="text" name="pCode" value="<%= h(vo.getPCode()) %>" readonly>
<input type="text" name="pStat" value="<%= h(vo.getPStat()) %>">
<input type="submit" value="修改">
<input type="submit" value="删除" formaction="<%= base %>DeletePoliticsCodeServlet">
</form>
<% } %>
<h4>新增</h4>
<form method="post" action="<%= base %>AddPoliticsCodeServlet">
代码 <input type="text" name="pCode">
名称 <input type="text" name="pStat">
<input type="submit" value="新增">
</form>
</body></html>
