<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.user.model.PersonListSearchVO" %>
<%@ include file="user.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   String orgid = request.getParameter("orgid") == null ? "" : request.getParameter("orgid");
   String orgCnname = (String) request.getAttribute("orgCnname");
   boolean inOrg = orgid.length() > 0 && !"null".equals(orgid);
   String back = base + "PersonListServlet?orgid=" + u(orgid);
   List persons = (List) request.getAttribute("personList"); %>
<html><head><title>人员管理</title></head>
<body>
<h3>人员管理：<%= inOrg ? h(orgCnname) : "全部人员" %></h3>
<p><a href="<%= base %>PersonListServlet">全部人员</a>
 | <a href="<%= base %>OrgXmlTreeServlet?nodeUrl=<%= u("/servlet/PersonListServlet") %>">按组织</a>
 | <a href="<%= base %>EnterFindPersonServlet?orgid=<%= u(orgid) %>">人员查询</a>
 | <a href="<%= base %>EnterPersonPreAddServlet?orgid=<%= u(orgid) %>">新增人员</a>
 | <a href="<%= base %>FindDeletePersonServlet?orgid=<%= u(orgid) %>">已删除人员</a>
 | <a href="<%= base %>PersonAlterNameListServlet?orgid=<%= u(orgid) %>">曾用名</a>
<% if (inOrg) { %> | <a href="<%= base %>EnterPersonToOrgServlet?orgid=<%= u(orgid) %>">分配人员到本组织</a><% } %>
 | <a href="<%= base %>CurPersonInfoServlet">个人信息</a></p>
<form method="get" action="<%= base %>PersonListServlet">组织UUID <%= text("orgid", orgid) %><input type="submit" value="列出"></form>
<table border="1">
<tr><th>帐号</th><th>姓名</th><th>帐号状态</th><th>帐号类型</th><th>有效期</th><th>创建时间</th><% if (inOrg) { %><th>主属</th><% } %><th></th></tr>
<% for (Iterator it = persons == null ? Collections.EMPTY_LIST.iterator() : persons.iterator(); it.hasNext();) {
     PersonListSearchVO vo = (PersonListSearchVO) it.next();
     String pid = vo.getPersonuuid(); %>
<tr><td><%= h(vo.getUserid()) %></td><td><%= h(vo.getCnname()) %></td>
<td><%= h(vo.getAccountstat()) %></td><td><%= h(vo.getTtlflag()) %></td><td><%= h(vo.getAccountttl()) %></td><td><%= h(vo.getCreatetime()) %></td>
<% if (inOrg) { %><td><%= "1".equals(vo.getIsBelong()) ? "是" : "否" %></td><% } %>
<td><a href="<%= base %>PersonInfoServlet?pid=<%= u(pid) %>&backurl=<%= u(back) %>">查看</a>
 <a href="<%= base %>EnterPersonEditServlet?pid=<%= u(pid) %>&orgid=<%= u(orgid) %>&backurl=<%= u(back) %>">修改</a>
 <a href="<%= base %>EnterPersonAccountEditServlet?pid=<%= u(pid) %>&orgid=<%= u(orgid) %>&cnName=<%= u(vo.getCnname()) %>&backurl=<%= u(back) %>">帐号</a>
 <a href="<%= base %>EnterPersonPassModiryServlet?pid=<%= u(pid) %>&orgid=<%= u(orgid) %>&cnName=<%= u(vo.getCnname()) %>&backurl=<%= u(back) %>">重置密码</a>
 <a href="<%= base %>FindOrgByPersonServlet?personUUID=<%= u(pid) %>&personName=<%= u(vo.getCnname()) %>&backurl=<%= u(back) %>">所属组织</a>
<% if (inOrg) { %> <a href="<%= base %>ModifyIsBelongOrgServlet?way=display&orgid=<%= u(orgid) %>&pid=<%= u(pid) %>&isBelong=<%= u(vo.getIsBelong()) %>&backurl=<%= u(back) %>">主属组织</a><% } %>
<form method="post" action="<%= base %>PersonDelServlet"><%= hidden("pid", pid) %><%= hidden("cnName", vo.getCnname()) %><%= hidden("orgid", orgid) %><%= hidden("backurl", back) %><input type="submit" value="删除"></form></td></tr>
<% } %>
</table>
</body></html>
