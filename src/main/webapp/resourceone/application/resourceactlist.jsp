<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.ResourceActVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } }
    String p(HttpServletRequest r, String name) { String v = r.getParameter(name); return v == null ? "" : v; } %>
<% String base = request.getContextPath() + "/servlet/";
   String[] names = {"resuuid", "resname", "moduleuuid", "moduleName", "appuuid", "appname"};
   StringBuffer hidden = new StringBuffer();
   StringBuffer query = new StringBuffer();
   for (int i = 0; i < names.length; i++) {
       hidden.append("<input type=\"hidden\" name=\"").append(names[i]).append("\" value=\"").append(h(p(request, names[i]))).append("\">");
       query.append(i == 0 ? "" : "&").append(names[i]).append('=').append(u(p(request, names[i])));
   }
   List list = (List) request.getAttribute("ractlist"); %>
<html><head><title>功能动作</title></head>
<body>
<h3>功能动作 <%= h(p(request, "resname")) %></h3>
<p><a href="<%= base %>ModuleResourceListServlet?task=allres&appuuid=<%= u(p(request, "appuuid")) %>&appname=<%= u(p(request, "appname")) %>&moduleuuid=<%= u(p(request, "moduleuuid")) %>&moduleName=<%= u(p(request, "moduleName")) %>">返回模块资源</a></p>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     ResourceActVO vo = (ResourceActVO) it.next();
     boolean system = vo.getActid() != null && vo.getActid().intValue() <= 10; %>
<form method="post" action="<%= base %>ResourceActUpdateServlet">
<%= hidden %><input type="hidden" name="actid" value="<%= h(vo.getActid()) %>">
<%= h(vo.getActid()) %>
名称 <input type="text" name="actname" value="<%= h(vo.getActname()) %>">
代码 <input type="text" name="actcode" value="<%= h(vo.getActcode()) %>">
URL <input type="text" name="acturl" value="<%= h(vo.getActurl()) %>">
描述 <input type="text" name="actdesc" value="<%= h(vo.getRemark()) %>">
<% if (!system) { %><input type="submit" value="修改">
<a href="<%= base %>ResourceActDeleteServlet?<%= query %>&actid=<%= h(vo.getActid()) %>">删除</a><% } else { %>(系统动作)<% } %>
</form>
<% } %>
<h4>新增功能动作</h4>
<form method="post" action="<%= base %>ResourceActAddServlet">
<%= hidden %>
名称 <input type="text" name="actname">
代码 <input type="text" name="actcode">
URL <input type="text" name="acturl">
描述 <input type="text" name="actdesc">
<input type="submit" value="新增">
</form>
</body></html>
