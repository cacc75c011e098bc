<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.common.logininfo.*,com.bralalio.resourceone.common.login.LoginHelper,com.bralalio.resourceone.common.login.model.*,com.bralalio.resourceone.application.model.ModuleGroupVO,com.bralalio.resourceone.customize.guide.model.SysNavurlVO,java.net.URLEncoder" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    /** A URL of the code's: ${variables} replaced, a path of this application prefixed with its context. */
    String url(String ctx, String u) { u = LoginHelper.getParsedUrl(u); return u.startsWith("/") ? ctx + u : u; }
    List list(List l) { return l == null ? Collections.EMPTY_LIST : l; }
    String u(Object s) throws java.io.UnsupportedEncodingException { return URLEncoder.encode(s == null ? "" : s.toString(), "UTF-8"); } %>
<% String ctx = request.getContextPath();
   UserInfo user = (UserInfo) session.getAttribute("_j2ee_user");
   if (user == null) { response.sendRedirect(ctx + "/servlet/SignOnServlet"); return; }
   UserFunc uf = user.getUserFunc() == null ? new UserFunc() : user.getUserFunc();
   String login = ctx + "/servlet/LoginServlet";
   String warnMsg = (String) session.getAttribute("warnMsg");
   /* A module link: RoActionRecordServlet records the visit (its parameters muuid, mname, mgid,
      mgname, appuuid, appname), then the module's entry page opens. */
   String open = request.getParameter("muuid") == null ? "" : LoginHelper.getModuleEntry(request.getParameter("muuid"), list(uf.getRightColl()));
   if (open != null && open.length() > 0) { %><jsp:include page="/servlet/RoActionRecordServlet"/><%
     response.sendRedirect(url(ctx, open));
     return;
   } %>
<html><head><title>资源一号 - <%= h(user.getSysName()) %></title></head>
<body>
<h3 id="sysName"><%= h(user.getSysName()) %></h3>
<p id="user"><%= h(user.getCnName()) %>（<%= h(user.getUserID()) %>） <a href="<%= ctx %>/resourceone/common/logout.jsp">退出</a></p>
<% if (warnMsg != null) { %><p id="warnMsg"><%= h(warnMsg) %></p><% } %>
<% if (user.getSysList() != null) { %>
<form method="post" action="<%= login %>">子系统
<input type="hidden" name="entrymode" value="switch">
<select name="sysId"><%= LoginHelper.getSystemList(user.getSysList(), user.getSysId()) %></select>
<input type="submit" value="切换">
</form>
<% } %>
<p id="channels">频道：
<% if (user.getEnableAppGrp() != null) for (Iterator it = user.getEnableAppGrp().entrySet().iterator(); it.hasNext();) {
     Map.Entry e = (Map.Entry) it.next(); %>
<a href="<%= login %>?entrymode=switch&amp;sysId=<%= user.getSysId() %>&amp;appgrpid=<%= h(e.getKey()) %>"><%= h(e.getValue()) %></a>
<% } %></p>
<p id="apps">应用：
<% for (Iterator it = list(user.getCurAppList()).iterator(); it.hasNext();) {
     AppVO app = (AppVO) it.next(); %>
<a href="<%= login %>?entrymode=switch&amp;sysId=<%= user.getSysId() %>&amp;curAppuuid=<%= h(app.getAppuuid()) %>"><%= app.getAppuuid().equals(user.getAccessappuuid()) ? "<b>" + h(app.getAppname()) + "</b>" : h(app.getAppname()) %></a>
<% } %></p>
<p id="navs">导航：
<% for (Iterator it = list(LoginHelper.getSysNavList(user.getSysId())).iterator(); it.hasNext();) {
     SysNavurlVO nav = (SysNavurlVO) it.next(); %>
<a href="<%= h(url(ctx, nav.getNavUrl())) %>" title="<%= h(nav.getUrlPrompt()) %>"><%= h(nav.getNavName()) %></a>
<% } %></p>
<p id="online">在线用户：
<% for (Iterator it = list(LoginHelper.getOnlineUser()).iterator(); it.hasNext();) {
     UserInfo online = (UserInfo) it.next(); %>
<%= h(online.getCnName()) %>（<%= h(online.getUserID()) %>）
<% } %></p>
<ul id="menus">
<% for (Iterator g = list(uf.getModuleGroupColl()).iterator(); g.hasNext();) {
     ModuleGroupVO mg = (ModuleGroupVO) g.next(); %>
<li><% if (mg.getFuncurl() != null && mg.getFuncurl().length() > 0 && !mg.getFuncurl().equals("#")) { %><a href="<%= h(url(ctx, mg.getFuncurl())) %>"><%= h(mg.getCnname()) %></a><% } else { %><%= h(mg.getCnname()) %><% } %>
<ul>
<%   for (Iterator m = list(uf.getModuleColl()).iterator(); m.hasNext();) {
       ModuleSearchVO module = (ModuleSearchVO) m.next();
       if (!mg.getMgid().equals(module.getMgid())) continue;
       String entry = LoginHelper.getModuleEntry(module.getMuuid(), list(uf.getRightColl())); %>
<li><% if (entry != null && entry.length() > 0) { %><a href="<%= ctx %>/servlet/LoginOkToPage?muuid=<%= u(module.getMuuid()) %>&amp;mname=<%= u(module.getCnname()) %>&amp;mgid=<%= u(mg.getMgid()) %>&amp;mgname=<%= u(mg.getCnname()) %>&amp;appuuid=<%= u(user.getAccessappuuid()) %>&amp;appname=<%= u(user.getAccessappname()) %>"><%= h(module.getCnname()) %></a><% } else { %><%= h(module.getCnname()) %><% } %></li>
<%   } %>
</ul></li>
<% } %>
</ul>
</body></html>
