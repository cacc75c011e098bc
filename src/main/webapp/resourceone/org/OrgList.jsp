<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.org.model.OrgVO,com.bralalio.j2ee.dao.PageScrollParas,com.bralalio.j2ee.util.SystemUtil" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(Object s) { try { return s == null ? "" : java.net.URLEncoder.encode(s.toString(), "UTF-8"); } catch (Exception e) { return ""; } }
    String text(String name, Object value) { return "<input type=\"text\" name=\"" + name + "\" value=\"" + h(value) + "\">"; } %>
<% String base = request.getContextPath() + "/servlet/";
   List orgs = (List) request.getAttribute("OrgVO");
   String parentId = (String) request.getAttribute("ParentOrgID");
   String parentName = (String) request.getAttribute("ParentCnName");
   String pageNum = (String) request.getAttribute("_page_num");
   String operflag = (String) request.getAttribute("operflag");
   boolean top = "0000000000000000000000000000000000000000000000000000000000000000".equals(parentId);
   String pageField = "<input type=\"hidden\" name=\"_page_num\" value=\"" + h(pageNum) + "\">"; %>
<html><head><title>组织管理</title></head>
<body>
<h3>组织管理：<%= top ? "顶层组织" : h(parentName) %></h3>
<p><a href="<%= base %>EnterOrgListServlet">顶层组织</a>
 | <a href="<%= base %>OrgListTreeServlet?ParentOrgID=<%= u(parentId) %>&ParentCnName=<%= u(parentName) %>">组织结构</a>
 | <a href="<%= base %>OrgXmlTreeServlet?nodeUrl=<%= u("/servlet/OrgListServlet") %>">组织树</a>
 | <a href="<%= base %>OrgBatchCreateServlet?flag=buildxml">生成组织树</a>
 | <a href="<%= base %>OrgBlurrySearchServlet">组织查询</a>
 | <a href="<%= base %>FindNoParentOrgServlet">无上级的组织</a>
 | <a href="<%= base %>FindDeleteOrgServlet">已删除的组织</a>
 | <a href="<%= base %>FindMoveOrgServlet">组织移动</a>
 | <a href="<%= base %>FindMergeOrgServlet">组织合并</a>
 | <a href="<%= base %>OrgAlterNameListServlet">更名记录</a></p>
<% if ("add".equals(operflag) || "delete".equals(operflag)) { %>
<p id="operflag"><%= "add".equals(operflag) ? "组织已添加。" : "组织已删除。" %><a href="<%= base %>OrgBatchCreateServlet?flag=buildxml">重新生成组织树</a></p>
<% } %>
<table border="1">
<tr><th>名称 / 英文名 / 代码 / 级别 / 性质 / 联系方式 / 备注 / 排序号 / 序号</th><th>层级代码</th><th></th></tr>
<% for (Iterator it = orgs == null ? Collections.EMPTY_LIST.iterator() : orgs.iterator(); it.hasNext();) {
     OrgVO vo = (OrgVO) it.next(); %>
<tr><td><form method="post" action="<%= base %>OrgUpdateServlet">
<input type="hidden" name="CunrentOrgID" value="<%= h(vo.getOrguuid()) %>">
<input type="hidden" name="ParentOrgID" value="<%= h(vo.getParentorguuid()) %>">
<input type="hidden" name="oldOrgName" value="<%= h(vo.getCnname()) %>"><%= pageField %>
<%= text("CunrentCnName", vo.getCnname()) %><%= text("CunrentEnName", vo.getEnname()) %><%= text("OrgCode", vo.getOrgcode()) %>
<%= text("OrgGrade", vo.getOrggrade()) %><%= text("OrgProp", vo.getOrgprop()) %><%= text("Contact", vo.getContact()) %>
<%= text("Memo", vo.getMemo()) %><%= text("SequenceNO", vo.getSequenceno()) %><%= text("SerialIndex", vo.getSerialindex()) %>
<input type="submit" value="修改">
<input type="submit" value="删除" formaction="<%= base %>OrgDeleteServlet">
</form></td>
<td><%= h(vo.getOrglevelcode()) %></td>
<td><a href="<%= base %>OrgListServlet?orgid=<%= u(vo.getOrguuid()) %>">下级组织</a>
 <a href="<%= base %>OrgAssignLeaderServlet?way=setleader&CunrentOrgID=<%= u(vo.getOrguuid()) %>&CunrentCnName=<%= u(vo.getCnname()) %>&ParentOrgID=<%= u(vo.getParentorguuid()) %>">领导</a></td></tr>
<% } %>
</table>
<% PageScrollParas paras = (PageScrollParas) SystemUtil.getCurThreadAttribute("_j2ee_pagescroll_paras");
   if ("displaypage".equals(request.getAttribute("displaypageflag")) && paras != null && paras.getPageNum() != null && paras.getPageCount() > 1) {
     int pg = paras.getPageNum().intValue(); %>
<p>第 <%= pg %> / <%= paras.getPageCount() %> 页
<% if (pg > 1) { %><a href="<%= base %>OrgListServlet?orgid=<%= u(parentId) %>&_page_num=<%= pg - 1 %>">上一页</a><% } %>
<% if (pg < paras.getPageCount()) { %><a href="<%= base %>OrgListServlet?orgid=<%= u(parentId) %>&_page_num=<%= pg + 1 %>">下一页</a><% } %></p>
<% } %>
<h4>添加下级组织</h4>
<form method="post" action="<%= base %>OrgAddServlet">
<input type="hidden" name="ParentOrgID" value="<%= h(parentId) %>">
<input type="hidden" name="OrgLevel" value="<%= h(request.getAttribute("OrgLevel")) %>">
<input type="hidden" name="OrgLevelCode" value="<%= h(request.getAttribute("OrgLevelCode")) %>"><%= pageField %>
名称 <%= text("CunrentCnName", "") %> 英文名 <%= text("CunrentEnName", "") %> 代码 <%= text("OrgCode", "") %>
级别 <%= text("OrgGrade", "") %> 性质 <%= text("OrgProp", "") %> 联系方式 <%= text("Contact", "") %>
备注 <%= text("Memo", "") %> 排序号 <%= text("SequenceNO", "0") %> 序号 <%= text("SerialIndex", "0") %>
<input type="submit" value="添加">
</form>
</body></html>
