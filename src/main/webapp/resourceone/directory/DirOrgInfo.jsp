<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder,com.bralalio.resourceone.sdk.directory.DirectoryOrg" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(Object s) throws Exception { return s == null ? "" : URLEncoder.encode(s.toString(), "UTF-8"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List orgs = (List) request.getAttribute("OrgList");
   String parentDN = (String) request.getAttribute("ParentDN");
   String parentName = (String) request.getAttribute("ParentCnName");
   Integer parentLevel = (Integer) request.getAttribute("ParentOrgLevel");
   String parent = "&ParentDN=" + u(parentDN) + "&ParentCnName=" + u(parentName) + "&ParentOrgLevel=" + h(parentLevel);
   String hidden = "<input type=\"hidden\" name=\"ParentDN\" value=\"" + h(parentDN) + "\"><input type=\"hidden\" name=\"ParentCnName\" value=\"" + h(parentName)
       + "\"><input type=\"hidden\" name=\"ParentOrgLevel\" value=\"" + h(parentLevel) + "\">"; %>
<html><head><title>目录组织</title></head>
<body>
<h3>目录组织：<%= parentDN == null || parentDN.length() == 0 ? "顶级组织" : h(parentName) %></h3>
<p><a href="<%= base %>DirOrgHandleServlet?way=list&ParentDN=">顶级组织</a>
 | <a href="<%= base %>DirOrgListTreeServlet?Url=<%= u(base + "DirOrgHandleServlet?way=list") %>">组织树</a>
 | <a href="<%= base %>DirPersonHandleServlet?way=findinorg">全部人员</a>
 | <a href="<%= base %>DirNodeListServlet">数据通道节点</a></p>
<form method="post" action="<%= base %>DirOrgHandleServlet">
<input type="hidden" name="way" value="FindOrg"><%= hidden %>
名称 <input type="text" name="orgFName" value="<%= h(request.getAttribute("orgFName")) %>">
职能 <input type="text" name="orgFFunction" value="<%= h(request.getAttribute("orgFFunction")) %>">
电话 <input type="text" name="orgFTel" value="<%= h(request.getAttribute("orgFTel")) %>">
状态 <select name="LTTLFlag"><option value="">全部</option><option value="0">有效</option><option value="1">无效</option></select>
<input type="submit" value="查询">
</form>
<p>名称 / 职能 / 联系电话 / 有效 / 级别 / DN</p>
<% for (Iterator it = orgs == null ? Collections.EMPTY_LIST.iterator() : orgs.iterator(); it.hasNext();) {
     DirectoryOrg org = (DirectoryOrg) it.next(); %>
<form method="post" action="<%= base %>DirOrgHandleServlet" class="org">
<input type="hidden" name="way" value="modify"><%= hidden %>
<input type="hidden" name="CurrentOrgDN" value="<%= h(org.getDN()) %>">
<a href="<%= base %>DirOrgHandleServlet?way=list&ParentDN=<%= u(org.getDN()) %>&ParentCnName=<%= u(org.getName()) %>&ParentOrgLevel=<%= org.getLevel() == null ? 0 : org.getLevel().intValue() %>"><%= h(org.getName()) %></a>
<input type="text" name="orgName" value="<%= h(org.getName()) %>">
<input type="text" name="orgFunction" value="<%= h(org.getFunction()) %>">
<input type="text" name="orgTel" value="<%= h(org.getContact()) %>">
<select name="isEnabled"><option value="0">有效</option><option value="1"<%= org.isEnabled() ? "" : " selected" %>>无效</option></select>
<%= h(org.getLevel()) %> <span class="dn"><%= h(org.getDN()) %></span>
<input type="submit" value="修改">
<a href="<%= base %>DirOrgHandleServlet?way=delete&CurrentOrgDN=<%= u(org.getDN()) %>&orgName=<%= u(org.getName()) %><%= parent %>">删除</a>
<a href="<%= base %>DirOrgHandleServlet?way=AssignPerson&OrgUuid=<%= u(org.getUuid()) %><%= parent %>">分配人员</a>
<a href="<%= base %>DirPersonHandleServlet?way=findinorg&orgUuid=<%= u(org.getUuid()) %>">人员</a>
</form>
<% } %>
<h4>添加组织</h4>
<form method="post" action="<%= base %>DirOrgHandleServlet">
<input type="hidden" name="way" value="add"><%= hidden %>
名称 <input type="text" name="orgName">
职能 <input type="text" name="orgFunction">
联系电话 <input type="text" name="orgTel">
<select name="isEnabled"><option value="0">有效</option><option value="1">无效</option></select>
<input type="submit" value="添加">
</form>
</body></html>
