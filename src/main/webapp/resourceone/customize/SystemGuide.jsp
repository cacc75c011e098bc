<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.customize.guide.model.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% String base = request.getContextPath() + "/servlet/";
   List syslist = (List) request.getAttribute("syslist");
   List guidelist = (List) request.getAttribute("guidelist");
   String sysId = (String) request.getAttribute("sysId"); %>
<html><head><title>子系统导航链接</title></head>
<body>
<h3>子系统导航链接</h3>
<form method="get" action="<%= base %>SystemGuideListServlet">
子系统 <select name="sysId"><option value="-1">请选择</option>
<% for (Iterator it = syslist == null ? Collections.EMPTY_LIST.iterator() : syslist.iterator(); it.hasNext();) {
     SystemVO sys = (SystemVO) it.next(); %>
<option value="<%= sys.getSysId() %>"<%= String.valueOf(sys.getSysId()).equals(sysId) ? " selected" : "" %>><%= h(sys.getSysName()) %></option>
<% } %></select>
<input type="submit" value="显示">
</form>
<p>名称 / 链接 / 提示 / 顺序</p>
<% for (Iterator it = guidelist == null ? Collections.EMPTY_LIST.iterator() : guidelist.iterator(); it.hasNext();) {
     SysNavurlVO nav = (SysNavurlVO) it.next(); %>
<form method="post" action="<%= base %>UpdateGuideServlet">
<input type="hidden" name="sysId" value="<%= h(sysId) %>">
<input type="hidden" name="navId" value="<%= nav.getNavId() %>">
<input type="text" name="GuideName" value="<%= h(nav.getNavName()) %>">
<input type="text" name="GuideURL" value="<%= h(nav.getNavUrl()) %>">
<input type="text" name="LinkAlt" value="<%= h(nav.getUrlPrompt()) %>">
<input type="text" name="DisplayNo" value="<%= h(nav.getSequence()) %>">
<input type="submit" value="修改">
<input type="submit" value="删除" formaction="<%= base %>DeleteGuideServlet">
</form>
<% } %>
<% if (!"-1".equals(sysId)) { %>
<h4>新增</h4>
<form method="post" action="<%= base %>AddGuideServlet">
<input type="hidden" name="sysId" value="<%= h(sysId) %>">
名称 <input type="text" name="GuideName">
链接 <input type="text" name="GuideURL">
提示 <input type="text" name="LinkAlt">
顺序 <input type="text" name="DisplayNo">
<input type="submit" value="新增">
</form>
<% } %>
</body></html>
