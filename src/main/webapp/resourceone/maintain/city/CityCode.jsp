<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.maintain.city.model.CityCodeVO,com.bralalio.resourceone.maintain.province.model.ProvinceCodeVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    /** The options of the province select, the given id selected. */
    String options(List provinces, String selected) {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = provinces == null ? Collections.EMPTY_LIST.iterator() : provinces.iterator(); it.hasNext();) {
            ProvinceCodeVO p = (ProvinceCodeVO) it.next();
            sb.append("<option value=\"").append(h(p.getProvinceId())).append('"')
              .append(p.getProvinceId() != null && p.getProvinceId().equals(selected) ? " selected" : "")
              .append('>').append(h(p.getPCnName())).append("</option>");
        }
        return sb.toString();
    } %>
<% String base = request.getContextPath() + "/servlet/";
   List list = (List) request.getAttribute("cityCodeList");
   List provinces = (List) request.getAttribute("provinceList");
   String provinceId = (String) request.getAttribute("provinceId");
   String errInfo = request.getParameter("errInfo");
   boolean again = errInfo != null && errInfo.length() > 0; %>
<html><head><title>城市代码</title></head>
<body>
<h3>城市代码</h3>
<% if (again) { %><p id="errInfo"><%= h(errInfo) %></p><% } %>
<form method="get" action="<%= base %>CityCodeListServlet">
省份 <select name="ProvinceId"><option value="0">全部</option><%= options(provinces, provinceId) %></select>
<input type="submit" value="查询">
</form>
<p>城市ID / 省份 / 中文名称 / 英文名称 / 简称 / 代码 / 城市代码</p>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     CityCodeVO vo = (CityCodeVO) it.next(); %>
<form method="post" action="<%= base %>UpdateCityCodeServlet">
<input type="hidden" name="CityRadio" value="<%= h(vo.getCityId()) %>"><%= h(vo.getCityId()) %>
<select name="ProvinceId"><%= options(provinces, vo.getProvinceId()) %></select>
<input type="text" name="CnName" value="<%= h(vo.getCName()) %>">
<input type="text" name="EnName" value="<%= h(vo.getCeName()) %>">
<input type="text" name="Abbreviate" value="<%= h(vo.getAbbreviate()) %>">
<input type="text" name="Code" value="<%= h(vo.getCode()) %>">
<input type="text" name="CityCode" value="<%= h(vo.getCityCode()) %>">
<input type="submit" value="修改">
<input type="submit" value="删除" formaction="<%= base %>DeleteCityCodeServlet">
</form>
<% } %>
<h4>新增</h4>
<form method="post" action="<%= base %>AddCityCodeServlet">
城市ID <input type="text" name="CityId" value="<%= again ? h(request.getParameter("CityId")) : "" %>">
省份 <select name="ProvinceId"><%= options(provinces, again ? request.getParameter("ProvinceId") : provinceId) %></select>
中文名称 <input type="text" name="CnName" value="<%= again ? h(request.getParameter("CnName")) : "" %>">
英文名称 <input type="text" name="EnName" value="<%= again ? h(request.getParameter("EnName")) : "" %>">
简称 <input type="text" name="Abbreviate" value="<%= again ? h(request.getParameter("Abbreviate")) : "" %>">
代码 <input type="text" name="Code" value="<%= again ? h(request.getParameter("Code")) : "" %>">
城市代码 <input type="text" name="CityCode" value="<%= again ? h(request.getParameter("CityCode")) : "" %>">
<input type="submit" value="新增">
</form>
</body></html>
