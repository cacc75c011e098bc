<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.ModuleGroupVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } }
    String sel(Object v, String option) { return v != null && v.toString().equals(option) ? " selected" : ""; }
    String yesNo(String name, Object v) {
        return "<select name=\"" + name + "\"><option value=\"1\"" + sel(v, "1") + ">是</option><option value=\"0\"" + sel(v, "0") + ">否</option></select>";
    }
    /** The fields of a menu form, filled from the menu (null for a new one). */
    String fields(ModuleGroupVO vo) {
        boolean n = vo == null;
        return "中文名 <input type=\"text\" name=\"grpcnname\" value=\"" + (n ? "" : h(vo.getCnname())) + "\">"
            + " 英文名 <input type=\"text\" name=\"grpenname\" value=\"" + (n ? "" : h(vo.getEnname())) + "\">"
            + " 功能URL <input type=\"text\" name=\"funcurl\" value=\"" + (n ? "" : h(vo.getFuncurl())) + "\">"
            + " 导航URL <input type=\"text\" name=\"navurl\" value=\"" + (n ? "" : h(vo.getNavurl())) + "\">"
            + " 启用 " + yesNo("enabled", n ? "1" : vo.getEnabled())
            + " 管理菜单 " + yesNo("adminflag", n ? "0" : vo.getAdminflag())
            + " 左框架 " + yesNo("leftFrameEnabled", n ? "1" : vo.getLeftframeenabled())
            + " 使用应用资源 " + yesNo("useApp", n ? "0" : vo.getUseAppRes())
            + " 帮助 <input type=\"text\" name=\"helpurl\" value=\"" + (n ? "" : h(vo.getHelpurl())) + "\">"
            + " 备注 <input type=\"text\" name=\"memo\" value=\"" + (n ? "" : h(vo.getMemo())) + "\">"
            + " 顺序 <input type=\"text\" name=\"serialIndex\" value=\"" + (n ? "0" : h(vo.getSerialindex())) + "\">";
    } %>
<% String base = request.getContextPath() + "/servlet/";
   String appuuid = request.getParameter("appuuid");
   String appname = request.getParameter("appname");
   if (appname == null) appname = "";
   String app = "appuuid=" + u(appuuid) + "&appname=" + u(appname);
   String hidden = "<input type=\"hidden\" name=\"appuuid\" value=\"" + h(appuuid) + "\"><input type=\"hidden\" name=\"appname\" value=\"" + h(appname) + "\">";
   List list = (List) request.getAttribute("mglist"); %>
<html><head><title>菜单管理</title></head>
<body>
<h3>菜单管理 <%= h(appname) %></h3>
<p><a href="<%= base %>ApplicationListServlet">应用管理</a> | <a href="<%= base %>ModuleGroupCopyServlet?<%= app %>">引用其他应用的菜单</a></p>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     ModuleGroupVO vo = (ModuleGroupVO) it.next(); %>
<form method="post" action="<%= base %>ModuleGroupUpdateServlet">
<%= hidden %><input type="hidden" name="mgid" value="<%= h(vo.getMgid()) %>">
<%= fields(vo) %>
<input type="submit" value="修改">
<a href="<%= base %>ModuleGroupDeleteServlet?mgid=<%= h(vo.getMgid()) %>&<%= app %>">删除</a>
<a href="<%= base %>GroupModulesListServlet?mgid=<%= h(vo.getMgid()) %>&mgname=<%= u(vo.getCnname()) %>&<%= app %>">菜单模块</a>
</form>
<% } %>
<h4>新增菜单</h4>
<form method="post" action="<%= base %>ModuleGroupAddServlet">
<%= hidden %>
<%= fields(null) %>
<input type="submit" value="新增">
</form>
</body></html>
