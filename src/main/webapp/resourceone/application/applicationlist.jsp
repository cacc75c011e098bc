<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.io.File,com.bralalio.resourceone.application.model.ApplicationVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } } %>
<% String ctx = request.getContextPath();
   String base = ctx + "/servlet/";
   Integer accountType = (Integer) request.getAttribute("accountType");
   List adminapplist = (List) request.getAttribute("adminapplist");
   String appError = (String) session.getAttribute("appError");
   session.removeAttribute("appError");
   String[] titles = {"公共应用", "非公共应用"};
   List[] lists = {(List) request.getAttribute("pubAppList"), (List) request.getAttribute("notPubAppList")}; %>
<html><head><title>应用管理</title></head>
<body>
<h3>应用管理</h3>
<p>帐号类型：<%= h(accountType) %> |
<a href="<%= base %>ApplicationSubareaServlet">应用频道</a> |
<a href="<%= base %>ModuleListServlet">全部模块</a> |
<a href="<%= base %>AppAdminAssignedListServlet">应用管理员</a> |
<a href="<%= base %>ApplicationManageServlet">应用树</a> |
<a href="<%= base %>SiteMapServlet">网站地图</a></p>
<% if (appError != null) { %><p id="appError"><%= h(appError) %></p><% } %>
<% for (int l = 0; l < lists.length; l++) { %>
<h4><%= titles[l] %></h4>
<% for (Iterator it = lists[l] == null ? Collections.EMPTY_LIST.iterator() : lists[l].iterator(); it.hasNext();) {
     ApplicationVO vo = (ApplicationVO) it.next();
     String q = "appuuid=" + u(vo.getAppuuid()) + "&appname=" + u(vo.getAppname());
     String icon = application.getRealPath("/application/icon/" + vo.getAppuuid());
     boolean hasIcon = icon != null && new File(icon).exists(); %>
<form method="post" enctype="multipart/form-data" action="<%= base %>ApplicationUpdateServlet">
<input type="hidden" name="appuuid" value="<%= h(vo.getAppuuid()) %>">
<% if (hasIcon) { %><img src="<%= ctx %>/application/icon/<%= h(vo.getAppuuid()) %>" alt="" width="16" height="16"><% } %>
<%= adminapplist != null && adminapplist.contains(vo.getAppuuid()) ? "[管理员]" : "" %>
名称 <input type="text" name="appName" value="<%= h(vo.getAppname()) %>">
版本 <input type="text" name="appVersion" value="<%= h(vo.getVersion()) %>">
开发商 <input type="text" name="appDeveloper" value="<%= h(vo.getDeveloper()) %>">
描述 <input type="text" name="appDesc" value="<%= h(vo.getRemark()) %>">
主页 <input type="text" name="homepage" value="<%= h(vo.getHomepage()) %>">
帮助 <input type="text" name="helpurl" value="<%= h(vo.getHelpurl()) %>">
顺序 <input type="text" name="serialIndex" value="<%= h(vo.getSerialIndex()) %>">
图标 <input type="file" name="appIcon">
<input type="submit" value="修改">
<a href="<%= base %>ApplicationDeleteServlet?appuuid=<%= u(vo.getAppuuid()) %>">删除</a>
<a href="<%= base %>ModuleListServlet?<%= q %>">模块</a>
<a href="<%= base %>AppModuleListServlet?<%= q %>">分配模块</a>
<a href="<%= base %>ModuleGroupListServlet?<%= q %>">菜单</a>
<a href="<%= base %>ApplicationRoleListServlet?<%= q %>">应用角色</a>
</form>
<% } } %>
<h4>新增应用</h4>
<form method="post" enctype="multipart/form-data" action="<%= base %>ApplicationAddServlet">
名称 <input type="text" name="appName">
版本 <input type="text" name="appVersion">
开发商 <input type="text" name="appDeveloper">
描述 <input type="text" name="appDesc">
主页 <input type="text" name="homepage">
帮助 <input type="text" name="helpurl">
顺序 <input type="text" name="serialIndex" value="0">
图标 <input type="file" name="appIcon">
<input type="submit" value="新增">
</form>
</body></html>
