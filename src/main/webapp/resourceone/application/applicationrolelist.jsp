<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.application.model.RoApproleVO,com.bralalio.resourceone.application.model.RoApplicationAppmoduleModuleVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } }
    static final String JOIN = "var v=[];for(var i=0;i<this.elements.length;i++){var e=this.elements[i];if(e.name=='RoleRes'&&e.checked)v.push(e.value);}this.AllRoleRes.value=v.join(',');";
    /** The resource check boxes of the application's modules, those of the role (null: none) checked. */
    String resources(List modules, String[][] moduleres, String[][] roleres, String role) {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = modules == null ? Collections.EMPTY_LIST.iterator() : modules.iterator(); it.hasNext();) {
            RoApplicationAppmoduleModuleVO m = (RoApplicationAppmoduleModuleVO) it.next();
            sb.append("<br>").append(h(m.getCnname())).append("：");
            for (int i = 0; moduleres != null && i < moduleres.length; i++) {
                if (!moduleres[i][0].equals(m.getMuuid())) continue;
                boolean held = false;
                for (int j = 0; role != null && roleres != null && j < roleres.length; j++) {
                    held |= moduleres[i][1].equals(roleres[j][1]) && role.equals(roleres[j][2]);
                }
                sb.append("<label><input type=\"checkbox\" name=\"RoleRes\" value=\"").append(h(moduleres[i][1])).append('"')
                  .append(held ? " checked" : "").append('>').append(h(moduleres[i][2])).append("</label> ");
            }
        }
        return sb.toString();
    } %>
<% String base = request.getContextPath() + "/servlet/";
   String appuuid = (String) request.getAttribute("appuuid");
   String appname = (String) request.getAttribute("appname");
   List approles = (List) request.getAttribute("approles");
   List modules = (List) request.getAttribute("modules");
   String[][] moduleres = (String[][]) request.getAttribute("moduleres");
   String[][] roleres = (String[][]) request.getAttribute("roleres");
   String hidden = "<input type=\"hidden\" name=\"appuuid\" value=\"" + h(appuuid) + "\"><input type=\"hidden\" name=\"appname\" value=\"" + h(appname) + "\"><input type=\"hidden\" name=\"AllRoleRes\" value=\"\">"; %>
<html><head><title>应用角色</title></head>
<body>
<h3>应用角色 <%= h(appname) %></h3>
<p>帐号：<%= h(request.getAttribute("account")) %> | <a href="<%= base %>ApplicationListServlet">应用管理</a></p>
<% for (Iterator it = approles == null ? Collections.EMPTY_LIST.iterator() : approles.iterator(); it.hasNext();) {
     RoApproleVO vo = (RoApproleVO) it.next(); %>
<form method="post" action="<%= base %>ApplicationRoleModifyServlet" onsubmit="<%= JOIN %>">
<%= hidden %><input type="hidden" name="roleuuid" value="<%= h(vo.getApproleuuid()) %>">
名称 <input type="text" name="CNNAME" value="<%= h(vo.getRolename()) %>">
代码 <input type="text" name="ROLECODE" value="<%= h(vo.getRolecode()) %>">
描述 <input type="text" name="ROLEDESC" value="<%= h(vo.getRoledesc()) %>">
顺序 <input type="text" name="SEQUENCENO" value="<%= h(vo.getSequenceno()) %>">
创建者 <input type="text" name="ROLECREATEOR" value="<%= h(vo.getCreateby()) %>">
<%= resources(modules, moduleres, roleres, vo.getApproleuuid()) %>
<br><input type="submit" value="修改">
<a href="<%= base %>ApplicationRoleDelServlet?roleuuid=<%= u(vo.getApproleuuid()) %>&appuuid=<%= u(appuuid) %>&appname=<%= u(appname) %>&ROLECODE=<%= u(vo.getRolecode()) %>&CNNAME=<%= u(vo.getRolename()) %>">删除</a>
</form>
<% } %>
<h4>新增应用角色</h4>
<form method="post" action="<%= base %>ApplicationRoleAddServlet" onsubmit="<%= JOIN %>">
<%= hidden %>
名称 <input type="text" name="CNNAME">
代码 <input type="text" name="ROLECODE">
描述 <input type="text" name="ROLEDESC">
顺序 <input type="text" name="SEQUENCENO" value="0">
创建者 <input type="text" name="ROLECREATEOR">
<%= resources(modules, moduleres, roleres, null) %>
<br><input type="submit" value="新增">
</form>
</body></html>
