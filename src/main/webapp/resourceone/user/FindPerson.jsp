<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   String orgid = request.getParameter("orgid") == null ? "" : request.getParameter("orgid"); %>
<html><head><title>人员查询</title></head>
<body>
<h3>人员查询</h3>
<form method="post" action="<%= base %>FindPersonServlet"><%= hidden("orgid", orgid) %>
<p>帐号 <%= text("UserID", "") %> 姓名 <%= text("CnName", "") %> 人员编号 <%= text("PersonCode", "") %></p>
<p>证件类型 <%= select("IDType", request.getAttribute("codecardlist"), "Cardcode", "Cardtype", null) %> 证件号码 <%= text("IDNum", "") %></p>
<p>性别 <%= choice("Sex", null, SEX) %> 婚姻 <%= select("Marry", request.getAttribute("codemarrylist"), "Marrycode", "Marrystat", null) %>
 政治面貌 <%= select("PoliticalStat", request.getAttribute("codepoliticallist"), "Pcode", "Pstat", null) %>
 学历 <%= select("LastEduLevel", request.getAttribute("codeeducationlist"), "Educode", "Edustat", null) %></p>
<p>帐号状态 <select name="AccountStat"><option value=""></option><option value="0">正常</option><option value="1">禁用</option><option value="2">锁定</option></select></p>
<p>职级 <select name="PGRelation"><option value=""></option><option value="0">不高于</option><option value="1">等于</option><option value="2">不低于</option></select>
 <%= select("pgId", request.getAttribute("pgList"), "PgId", "PgName", null) %>（选择关系而不选职级：无职级的人员）</p>
<input type="submit" value="查询">
</form>
<p><a href="<%= base %>PersonListServlet?orgid=<%= u(orgid) %>">返回人员列表</a></p>
</body></html>
