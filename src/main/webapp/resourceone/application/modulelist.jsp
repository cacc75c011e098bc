<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.ModuleVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } }
    String one(Object v) { return v != null && v.toString().equals("1") ? " checked" : ""; }
    String sel(Object v, String option) { return v != null && v.toString().equals(option) ? " selected" : ""; }
    /** The fields of a module form, filled from the module (or from the values sent back). */
    String fields(String cn, String en, Object admin, Object enabled, Object needRight, String nav, Object left,
                  String developer, String memo, Object serial, String leftfirst, String help) {
        return "中文名 <input type=\"text\" name=\"cnName\" value=\"" + h(cn) + "\">"
            + " 英文名 <input type=\"text\" name=\"enName\" value=\"" + h(en) + "\">"
            + " 管理模块 <select name=\"adminflag\"><option value=\"0\"" + sel(admin, "0") + ">否</option><option value=\"1\"" + sel(admin, "1") + ">是</option></select>"
            + " <label><input type=\"checkbox\" name=\"enabled\" value=\"1\"" + one(enabled) + ">启用</label>"
            + " <label><input type=\"checkbox\" name=\"needRight\" value=\"1\"" + one(needRight) + ">需授权</label>"
            + " 导航URL <input type=\"text\" name=\"navUrl\" value=\"" + h(nav) + "\">"
            + " 左框架 <select name=\"leftFrameEnabled\"><option value=\"1\"" + sel(left, "1") + ">有</option><option value=\"0\"" + sel(left, "0") + ">无</option></select>"
            + " 开发者 <input type=\"text\" name=\"developer\" value=\"" + h(developer) + "\">"
            + " 备注 <input type=\"text\" name=\"memo\" value=\"" + h(memo) + "\">"
            + " 顺序 <input type=\"text\" name=\"serialindex\" value=\"" + h(serial == null ? "0" : serial) + "\">"
            + " 左框架首页 <input type=\"text\" name=\"leftfirst\" value=\"" + h(leftfirst) + "\">"
            + " 帮助 <input type=\"text\" name=\"helpurl\" value=\"" + h(help) + "\">";
    } %>
<% String base = request.getContextPath() + "/servlet/";
   String appuuid = request.getParameter("appuuid");
   String appname = request.getParameter("appname");
   if (appuuid == null || appuuid.equals("null")) appuuid = "";
   if (appname == null || appname.equals("null")) appname = "";
   List list = (List) request.getAttribute("modulelist");
   String messageString = (String) request.getAttribute("messageString");
   String searchName = (String) request.getAttribute("searchName");
   String pageNum = (String) request.getAttribute("_page_num");
   int pg = pageNum == null ? 1 : Integer.parseInt(pageNum);
   String app = "appuuid=" + u(appuuid) + "&appname=" + u(appname);
   String hidden = "<input type=\"hidden\" name=\"appuuid\" value=\"" + h(appuuid) + "\"><input type=\"hidden\" name=\"appname\" value=\"" + h(appname) + "\"><input type=\"hidden\" name=\"_page_num\" value=\"" + pg + "\">";
   boolean again = messageString != null && messageString.length() > 0; %>
<html><head><title>模块管理</title></head>
<body>
<h3>模块管理 <%= h(appname) %></h3>
<p><a href="<%= base %>ApplicationListServlet">应用管理</a></p>
<% if (again) { %><p id="messageString"><%= h(messageString) %></p><% } %>
<form method="get" action="<%= base %>ModuleListServlet">
<input type="hidden" name="appuuid" value="<%= h(appuuid) %>"><input type="hidden" name="appname" value="<%= h(appname) %>">
模块名称 <input type="text" name="modulename" value="<%= h(searchName) %>"> <input type="submit" value="查询">
</form>
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     ModuleVO vo = (ModuleVO) it.next(); %>
<form method="post" action="<%= base %>ModuleUpdateServlet">
<%= hidden %><input type="hidden" name="moduleuuid" value="<%= h(vo.getMuuid()) %>">
<%= fields(vo.getCnname(), vo.getEnname(), vo.getAdminflag(), vo.getEnabled(), vo.getNeedright(), vo.getNavurl(), vo.getLeftframeenabled(),
           vo.getDeveloper(), vo.getMemo(), vo.getSerialindex(), vo.getLeftfirst(), vo.getHelpurl()) %>
<input type="submit" value="修改">
<a href="<%= base %>ModuleDeleteServlet?moduleuuid=<%= u(vo.getMuuid()) %>&<%= app %>&_page_num=<%= pg %>">删除</a>
<a href="<%= base %>ModuleResourceListServlet?task=allres&moduleuuid=<%= u(vo.getMuuid()) %>&moduleName=<%= u(vo.getCnname()) %>&<%= app %>">资源</a>
</form>
<% } %>
<p><% if (pg > 1) { %><a href="<%= base %>ModuleListServlet?<%= app %>&modulename=<%= u(searchName) %>&_page_num=<%= pg - 1 %>">上一页</a><% } %>
第<%= pg %>页
<a href="<%= base %>ModuleListServlet?<%= app %>&modulename=<%= u(searchName) %>&_page_num=<%= pg + 1 %>">下一页</a></p>
<h4>新增模块</h4>
<form method="post" action="<%= base %>ModuleAddServlet">
<%= hidden %>
<%= again ? fields(request.getParameter("cnName"), request.getParameter("enName"), request.getParameter("adminflag"), request.getParameter("enabled"),
           request.getParameter("needRight"), request.getParameter("navUrl"), request.getParameter("leftFrameEnabled"), request.getParameter("developer"),
           request.getParameter("memo"), request.getParameter("serialindex"), request.getParameter("leftfirst"), request.getParameter("helpurl"))
         : fields(null, null, "0", "1", "1", null, "1", null, null, "0", null, null) %>
<input type="submit" value="新增">
</form>
</body></html>
