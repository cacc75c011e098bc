<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.variable.model.VariableVO" %>
<%@ taglib prefix="r1" uri="/WEB-INF/tld/resourceone.tld" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("vlist");
   String msg = (String) request.getAttribute("msg"); %>
<html><head><title>全局变量</title></head>
<body>
<h3>全局变量</h3>
<% if (msg != null) { %><p id="msg"><%= h(msg) %></p><% } %>
<p>名称 / 值 / 类型 / 备注</p>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     VariableVO vo = (VariableVO) it.next(); %>
<form method="post" action="<%= base %>VariableUpdateServlet">
<input type="hidden" name="vuuid" value="<%= h(vo.getVuuid()) %>">
<input type="text" name="vname" value="<%= h(vo.getVname()) %>">
<input type="text" name="vvalue" value="<%= h(vo.getVvalue()) %>">
<input type="text" name="vtype" value="<%= h(vo.getVtype()) %>" size="3">
<input type="text" name="vremark" value="<%= h(vo.getVremark()) %>">
<input type="submit" value="修改">
<input type="submit" value="删除" formaction="<%= base %>VariableDelServlet">
</form>
<% } %>
<h4>新增</h4>
<form method="post" action="<%= base %>VariableAddServlet">
<r1:actionRight action="VariableAddServlet"/>
名称 <input type="text" name="vname">
值 <input type="text" name="vvalue">
类型 <input type="text" name="vtype" value="1" size="3">
备注 <input type="text" name="vremark">
<input type="submit" value="新增">
</form>
</body></html>
