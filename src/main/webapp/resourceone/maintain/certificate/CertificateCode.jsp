<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.maintain.certificate.model.CardCodeVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("marriageList"); %>
<html><head><title>证件类型代码</title></head>
<body>
<h3>证件类型代码</h3>
<p>代码 / 名称</p>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     CardCodeVO vo = (CardCodeVO) it.next(); %>
<form method="post" action="<%= base %>UpdateCertificateCodeServlet">
<input type="hidden" name="marriageRadio" value="<%= h(vo.getCardCode()) %>">
<input type="text" name="mCode" value="<%= h(vo.getCardCode()) %>" readonly>
<input type="text" name="mStat" value="<%= h(vo.getCardType()) %>">
<input type="submit" value="修改">
<input type="submit" value="删除" formaction="<%= base %>DeleteCertificateCodeServlet">
</form>
<% } %>
<h4>新增</h4>
<form method="post" action="<%= base %>AddCertificateCodeServlet">
代码 <input type="text" name="mCode">
名称 <input type="text" name="mStat">
<input type="submit" value="新增">
</form>
</body></html>
