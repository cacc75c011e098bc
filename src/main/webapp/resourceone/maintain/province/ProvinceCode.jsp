<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.maintain.province.model.ProvinceCodeVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("provinceList");
   String errInfo = request.getParameter("errInfo");
   boolean again = errInfo != null && errInfo.length() > 0; %>
<html><head><title>省份代码</title></head>
<body>
<h3>省份代码</h3>
<% if (again) { %><p id="errInfo"><%= h(errInfo) %></p><% } %>
<p>省份ID / 中文名称 / 英文名称 / 代码</p>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     ProvinceCodeVO vo = (ProvinceCodeVO) it.next(); %>
<form method="post" action="<%= base %>UpdateProvinceCodeServlet">
<input type="hidden" name="provinceRadio" value="<%= h(vo.getProvinceId()) %>">
<a href="<%= base %>CityCodeListServlet?ProvinceId=<%= h(java.net.URLEncoder.encode(vo.getProvinceId(), "UTF-8")) %>"><%= h(vo.getProvinceId()) %></a>
<input type="text" name="prCnName" value="<%= h(vo.getPCnName()) %>">
<input type="text" name="prEnName" value="<%= h(vo.getPEnName()) %>">
<input type="text" name="prCode" value="<%= h(vo.getPCode()) %>">
<input type="submit" value="修改">
<input type="submit" value="删除" formaction="<%= base %>DeleteProvinceCodeServlet">
</form>
<% } %>
<h4>新增</h4>
<form method="post" action="<%= base %>AddProvinceCodeServlet">
省份ID <input type="text" name="ProvinceId" value="<%= again ? h(request.getParameter("ProvinceId")) : "" %>">
中文名称 <input type="text" name="prCnName" value="<%= again ? h(request.getParameter("prCnName")) : "" %>">
英文名称 <input type="text" name="prEnName" value="<%= again ? h(request.getParameter("prEnName")) : "" %>">
代码 <input type="text" name="prCode" value="<%= again ? h(request.getParameter("prCode")) : "" %>">
<input type="submit" value="新增">
</form>
</body></html>
