<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.ModuleResourceVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } }
    String p(HttpServletRequest r, String name) { String v = r.getParameter(name); return v == null ? "" : v; }
    String one(Object v) { return v != null && v.toString().equals("1") ? " checked" : ""; } %>
<% String base = request.getContextPath() + "/servlet/";
   String task = (String) request.getAttribute("task");
   String appuuid = p(request, "appuuid"), appname = p(request, "appname");
   String moduleuuid = p(request, "moduleuuid"), moduleName = p(request, "moduleName");
   String presuuid = p(request, "presuuid"), presname = p(request, "presname"), fromflag = p(request, "fromflag");
   String module = "appuuid=" + u(appuuid) + "&appname=" + u(appname) + "&moduleuuid=" + u(moduleuuid) + "&moduleName=" + u(moduleName);
   String here = module + "&task=" + u(task) + "&presuuid=" + u(presuuid) + "&presname=" + u(presname) + "&fromflag=" + u(fromflag);
   String hidden = "<input type=\"hidden\" name=\"appuuid\" value=\"" + h(appuuid) + "\">"
       + "<input type=\"hidden\" name=\"appname\" value=\"" + h(appname) + "\">"
       + "<input type=\"hidden\" name=\"moduleuuid\" value=\"" + h(moduleuuid) + "\">"
       + "<input type=\"hidden\" name=\"moduleName\" value=\"" + h(moduleName) + "\">"
       + "<input type=\"hidden\" name=\"task\" value=\"" + h(task) + "\">"
       + "<input type=\"hidden\" name=\"presuuid\" value=\"" + h(presuuid) + "\">"
       + "<input type=\"hidden\" name=\"presname\" value=\"" + h(presname) + "\">"
       + "<input type=\"hidden\" name=\"fromflag\" value=\"" + h(fromflag) + "\">";
   List mrlist = (List) request.getAttribute("mrlist");
   List mrslist = (List) request.getAttribute("mrslist");
   String resError = (String) session.getAttribute("resError");
   session.removeAttribute("resError"); %>
<html><head><title>模块资源</title></head>
<body>
<h3>模块资源 <%= h(moduleName) %></h3>
<p><a href="<%= base %>ModuleListServlet?appuuid=<%= u(appuuid) %>&appname=<%= u(appname) %>">模块管理</a> |
<a href="<%= base %>ModuleResourceListServlet?<%= module %>&task=allres">资源列表</a> |
<a href="<%= base %>ModuleResourceListServlet?<%= module %>&task=functionEntres">功能入口</a> |
<a href="<%= base %>ModuleResourceListServlet?<%= module %>&task=noneFunctionEntres">非功能入口</a></p>
<% if (resError != null) { %><p id="resError"><%= h(resError) %></p><% } %>
<% if (presuuid.length() > 0) { %><p>父资源：<%= h(presname) %> <a href="<%= base %>ModuleResourceListServlet?<%= module %>&task=<%= u(task) %>">返回顶层</a></p><% } %>
<% for (Iterator it = mrlist == null ? Collections.EMPTY_LIST.iterator() : mrlist.iterator(); it.hasNext();) {
     ModuleResourceVO vo = (ModuleResourceVO) it.next(); %>
<form method="post" action="<%= base %>ModuleResourceUpdateServlet">
<%= hidden %><input type="hidden" name="resuuid" value="<%= h(vo.getResuuid()) %>">
<input type="hidden" name="parentres" value="<%= h(vo.getResparentuuid()) %>">
[<%= h(vo.getResourcelevelcode()) %>] 父资源：<%= h(vo.getResparentname()) %>
名称 <input type="text" name="resname" value="<%= h(vo.getCnname()) %>">
代码 <input type="text" name="rescode" value="<%= h(vo.getResourcecode()) %>">
URL <input type="text" name="resurl" value="<%= h(vo.getResurl()) %>">
版本 <input type="text" name="resversion" value="<%= h(vo.getVersion()) %>">
状态 <input type="text" name="resstatus" value="<%= h(vo.getStatus()) %>">
顺序 <input type="text" name="serialIndex" value="<%= h(vo.getSerialIndex()) %>">
<label><input type="checkbox" name="isFunctionEntry" value="1"<%= one(vo.getFunctionEntryFlag()) %>>功能入口</label>
<label><input type="checkbox" name="entryflag" value="1"<%= one(vo.getEntryflag()) %>>模块入口</label>
描述 <input type="text" name="resdesc" value="<%= h(vo.getMemo()) %>">
<input type="submit" value="修改">
<a href="<%= base %>ModuleResourceDeleteServlet?<%= here %>&resuuid=<%= u(vo.getResuuid()) %>">删除</a>
<a href="<%= base %>ModuleResourceListServlet?<%= module %>&task=<%= u(task) %>&presuuid=<%= u(vo.getResuuid()) %>&presname=<%= u(vo.getCnname()) %>">子资源</a>
<a href="<%= base %>ResourceActListServlet?<%= module %>&resuuid=<%= u(vo.getResuuid()) %>&resname=<%= u(vo.getCnname()) %>">功能动作</a>
</form>
<% } %>
<h4>新增<%= presuuid.length() > 0 ? h(presname) + "的子" : "" %>资源</h4>
<form method="post" action="<%= base %>ModuleResourceAddServlet">
<%= hidden %>
名称 <input type="text" name="resname">
代码 <input type="text" name="rescode">
URL <input type="text" name="resurl">
版本 <input type="text" name="resversion" value="1.0">
状态 <input type="text" name="resstatus" value="0">
顺序 <input type="text" name="serialIndex" value="0">
<label><input type="checkbox" name="isFunctionEntry" value="1"<%= "noneFunctionEntres".equals(task) ? "" : " checked" %>>功能入口</label>
<label><input type="checkbox" name="entryflag" value="1">模块入口</label>
描述 <input type="text" name="resdesc">
<input type="submit" value="新增">
</form>
<h4>模块的全部资源</h4>
<ul>
<% for (Iterator it = mrslist == null ? Collections.EMPTY_LIST.iterator() : mrslist.iterator(); it.hasNext();) {
     ModuleResourceVO vo = (ModuleResourceVO) it.next(); %>
<li><%= h(vo.getResourcelevelcode()) %> <%= h(vo.getCnname()) %></li>
<% } %>
</ul>
</body></html>
