<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.user.dao.PersonDAO" %>
<%@ include file="user.jspf" %>
<% PersonDAO p = (PersonDAO) request.getAttribute("personInfo");
   String backUrl = (String) request.getAttribute("backUrl"); %>
<html><head><title>人员信息</title></head>
<body>
<h3>人员信息：<%= h(p.getCnname()) %></h3>
<table border="1">
<tr><th>姓名</th><td id="cnname"><%= h(p.getCnname()) %></td><th>英文名</th><td><%= h(p.getEnname()) %></td></tr>
<tr><th>姓</th><td><%= h(p.getLastname()) %></td><th>名</th><td><%= h(p.getFirstname()) %></td></tr>
<tr><th>人员编号</th><td><%= h(p.getPersoncode()) %></td><th>排序号</th><td><%= h(p.getSequenceno()) %></td></tr>
<tr><th>性别</th><td><%= "1".equals(String.valueOf(p.getSex())) ? "男" : "2".equals(String.valueOf(p.getSex())) ? "女" : "" %></td><th>曾用名</th><td><%= h(p.getAliasname()) %></td></tr>
<tr><th>证件类型</th><td><%= label(request.getAttribute("codecardlist"), "Cardcode", "Cardtype", p.getCardcode()) %></td><th>证件号码</th><td><%= h(p.getIdnum()) %></td></tr>
<tr><th>婚姻</th><td><%= label(request.getAttribute("codemarrylist"), "Marrycode", "Marrystat", p.getMarrycode()) %></td><th>政治面貌</th><td><%= label(request.getAttribute("codepoliticallist"), "Pcode", "Pstat", p.getPcode()) %></td></tr>
<tr><th>学历</th><td><%= label(request.getAttribute("codeeducationlist"), "Educode", "Edustat", p.getEducode()) %></td><th>学位</th><td><%= label(request.getAttribute("codedegreelist"), "Degreecode", "Degreename", p.getDegreecode()) %></td></tr>
<tr><th>职务</th><td><%= h(p.getJob()) %></td><th>职级</th><td><%= label(request.getAttribute("pgList"), "PgId", "PgName", request.getAttribute("pgid")) %></td></tr>
<tr><th>办公电话</th><td><%= h(p.getOfficetel()) %></td><th>办公传真</th><td><%= h(p.getOfficefax()) %></td></tr>
<tr><th>家庭电话</th><td><%= h(p.getHometel()) %></td><th>家庭传真</th><td><%= h(p.getHomefax()) %></td></tr>
<tr><th>手机</th><td><%= h(p.getMobile()) %></td><th>寻呼</th><td><%= h(p.getPager()) %></td></tr>
<tr><th>电子邮件</th><td><%= h(p.getEmail1()) %></td><th>电子邮件2</th><td><%= h(p.getEmail2()) %></td></tr>
<tr><th>国家</th><td><%= h(p.getCountry()) %></td><th>省份 / 城市</th><td><%= label(request.getAttribute("codeprovincelist"), "Provinceid", "Pcnname", p.getProvinceid()) %> <%= label(request.getAttribute("codecitylist"), "Cityid", "Cname", p.getCityid()) %></td></tr>
<tr><th>联系地址</th><td><%= h(p.getConnectaddr()) %></td><th>邮编</th><td><%= h(p.getZip()) %></td></tr>
<tr><th>其他</th><td colspan="3"><%= h(p.getOtherinfo()) %></td></tr>
</table>
<% if (backUrl != null && backUrl.length() > 0) { %><p><a href="<%= h(backUrl) %>">返回</a></p><% } %>
</body></html>
