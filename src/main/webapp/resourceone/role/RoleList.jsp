<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/resourceone/rightmanage/right.jspf" %>
<%!
    /* The rights matrix of the subsystem: per application its modules, their resources
       (RoleModuls, checked when the role holds them: roleRightMap keeps the hash codes of the
       resource ids) and the resources' actions (RoleModulsAct, listed when FlagView asked for them). */
    static String matrix(HttpServletRequest request, String roleId) {
        String[][] apps = rows(request.getAttribute("ro_app_array")), mods = rows(request.getAttribute("ro_appmodule_array")),
            res = rows(request.getAttribute("ro_moduleres_array")), acts = rows(request.getAttribute("ro_resAct_array"));
        Map rights = (Map) request.getAttribute("roleRightMap"), roleAct = (Map) request.getAttribute("roleAct");
        List held = new ArrayList(), heldActs = new ArrayList();
        if (roleId != null && rights != null && rights.get(roleId) != null) held = Arrays.asList(rights.get(roleId).toString().split("#"));
        if (roleId != null && roleAct != null && roleAct.get(roleId) != null) heldActs = Arrays.asList(roleAct.get(roleId).toString().split("#"));
        StringBuffer sb = new StringBuffer("<ul>");
        for (int a = 0; a < apps.length; a++) {
            sb.append("<li>").append(h(apps[a][1])).append("<ul>");
            for (int m = 0; m < mods.length; m++) {
                if (!String.valueOf(mods[m][1]).trim().equals(String.valueOf(apps[a][0]).trim())) continue;
                sb.append("<li>").append(h(mods[m][2]));
                for (int r = 0; r < res.length; r++) {
                    if (!String.valueOf(res[r][0]).trim().equals(String.valueOf(mods[m][0]).trim())) continue;
                    String id = res[r][1];
                    sb.append(" <label><input type=\"checkbox\" name=\"RoleModuls\" value=\"").append(h(id)).append('"')
                      .append(held.contains(String.valueOf(id.hashCode())) ? " checked" : "").append('>').append(h(res[r][2])).append("</label>");
                    for (int t = 0; t < acts.length; t++) {
                        if (!String.valueOf(acts[t][0]).equals(id)) continue;
                        sb.append(" <label><input type=\"checkbox\" name=\"RoleModulsAct\" value=\"").append(h(acts[t][1])).append('"')
                          .append(heldActs.contains(acts[t][1]) ? " checked" : "").append('>').append(h(acts[t][2])).append("</label>");
                    }
                }
                sb.append("</li>");
            }
            sb.append("</ul></li>");
        }
        return sb.append("</ul>").toString();
    }
%>
<% String base = request.getContextPath() + "/servlet/";
   Object sysId = request.getAttribute("sysId");
   Object error = session.getAttribute("errorMsg");
   session.removeAttribute("errorMsg");
   String[][] systems = new String[0][];
   List sl = (List) request.getAttribute("roleSystemList");
   if (sl != null) { systems = new String[sl.size()][2]; for (int i = 0; i < sl.size(); i++) { systems[i][0] = prop(sl.get(i), "Sysname"); systems[i][1] = prop(sl.get(i), "Sysid"); } } %>
<html><head><title>角色管理</title>
<script>
/* The role servlets take the checked resources and actions also as one comma-joined value. */
function joinChecked(f) {
  var m = [], a = [];
  for (var i = 0; i < f.elements.length; i++) {
    var e = f.elements[i];
    if (e.checked && e.name == "RoleModuls") m.push(e.value);
    if (e.checked && e.name == "RoleModulsAct") a.push(e.value);
  }
  f.AllRoleModuls.value = m.join(",");
  f.AllRoleAct.value = a.join(",");
  return true;
}
</script></head>
<body>
<h3>角色管理</h3>
<% if (error != null) { %><p><%= h(error) %></p><% } %>
<form method="get" action="<%= base %>RoleLimitedListServlet">
子系统 <%= systems(systems, sysId) %>
<input type="hidden" name="FlagView" value="<%= h(request.getAttribute("FlagView")) %>">
<input type="submit" value="查询"> （<a href="<%= base %>RoleLimitedListServlet?sysId=<%= u(sysId) %>&FlagView=0">显示操作</a>）
</form>
<table border="1">
<tr><th>角色</th><th>代码</th><th>描述</th><th></th></tr>
<% for (Iterator it = each(request.getAttribute("roleList")); it.hasNext();) {
     Object r = it.next(); String rid = prop(r, "Roleid"); %>
<tr><td><%= h(prop(r, "Cnname")) %></td><td><%= h(prop(r, "Rolecode")) %></td><td><%= h(prop(r, "Roledesc")) %></td>
<td><a href="<%= base %>PersonsOfRoleServlet?roleid=<%= u(rid) %>&sysid=<%= u(sysId) %>">人员</a>
 <a href="<%= base %>RoleDeleteServlet?sysId=<%= u(sysId) %>&roleId=<%= u(rid) %>">删除</a></td></tr>
<tr><td colspan="4"><form method="post" action="<%= base %>RoleModifyServlet" onsubmit="return joinChecked(this)">
<input type="hidden" name="sysId" value="<%= h(sysId) %>"><input type="hidden" name="roleId" value="<%= h(rid) %>">
<input type="hidden" name="AllRoleModuls" value=""><input type="hidden" name="AllRoleAct" value="">
名称 <input type="text" name="CNNAME" value="<%= h(prop(r, "Cnname")) %>"> 代码 <input type="text" name="ROLECODE" value="<%= h(prop(r, "Rolecode")) %>">
描述 <input type="text" name="ROLEDESC" value="<%= h(prop(r, "Roledesc")) %>"> 序号 <input type="text" name="SEQUENCENO" value="<%= h(prop(r, "Sequenceno")) %>">
<%= matrix(request, rid) %>
<input type="submit" value="修改"></form></td></tr>
<% } %>
</table>
<h4>新增角色</h4>
<form method="post" action="<%= base %>RoleInsertServlet" onsubmit="return joinChecked(this)">
<input type="hidden" name="FlagAdd" value="1"><input type="hidden" name="sysId" value="<%= h(sysId) %>">
<input type="hidden" name="AllRoleModuls" value=""><input type="hidden" name="AllRoleAct" value="">
名称 <input type="text" name="CNNAME"> 代码 <input type="text" name="ROLECODE"> 描述 <input type="text" name="ROLEDESC"> 序号 <input type="text" name="SEQUENCENO" value="0">
<%= matrix(request, null) %>
<input type="submit" value="新增"> <input type="submit" value="新增到多个子系统" formaction="<%= base %>RoleSystemServlet">
</form>
</body></html>
