<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.sdk.framework.Person" %>
<%@ include file="right.jspf" %>
<% String base = request.getContextPath() + "/servlet/";
   Object orguuid = request.getAttribute("orguuid");
   Object personArray = request.getAttribute("personArray");
   Map roleName = new HashMap();
   for (Iterator it = each(request.getAttribute("roles")); it.hasNext();) { Object r = it.next(); roleName.put(prop(r, "Roleid"), prop(r, "Cnname")); } %>
<html><head><title>暂停权限</title>
<script>
/* StopRoleServlet reads the checked role ids and resource ids as one "*"-joined value each. */
function joinChecked(f) {
  var ids = [], res = [];
  for (var i = 0; i < f.elements.length; i++) {
    var e = f.elements[i];
    if (e.checked && e.name == "roleck") ids.push(e.value);
    if (e.checked && e.name == "resck") res.push(e.value);
  }
  f.ids.value = ids.join("*");
  f.resUuIds.value = res.join("*");
  return true;
}
</script></head>
<body>
<h3>暂停权限</h3>
<% for (Iterator it = each(request.getAttribute("persons")); it.hasNext();) {
     Person p = (Person) it.next(); String id = p.getUuid() == null ? "" : p.getUuid().trim();
     Collection held = held(personArray, id); %>
<h4><%= h(p.getFullName()) %></h4>
<table border="1">
<tr><th>暂停的角色或权限</th><th>开始</th><th>结束</th></tr>
<% for (Iterator d = each(request.getAttribute("disabledRoles")); d.hasNext();) { Object r = d.next();
     if (!prop(r, "Personuuid").equals(id)) continue; %>
<tr><td>角色 <%= h(roleName.containsKey(prop(r, "Roleid")) ? roleName.get(prop(r, "Roleid")) : prop(r, "Roleid")) %></td><td><%= h(prop(r, "Starttime")) %></td><td><%= h(prop(r, "Endtime")) %></td></tr>
<% } for (Iterator d = each(request.getAttribute("disabledRights")); d.hasNext();) { Object r = d.next();
     if (!prop(r, "Personuuid").equals(id)) continue; %>
<tr><td>权限 <%= h(prop(r, "Resuuid")) %></td><td><%= h(prop(r, "Starttime")) %></td><td><%= h(prop(r, "Endtime")) %></td></tr>
<% } %>
</table>
<form method="post" action="<%= base %>StopRoleServlet" onsubmit="return joinChecked(this)">
<input type="hidden" name="radiobutton" value="<%= h(id) %>">
<input type="hidden" name="uuid" value="<%= h(orguuid) %>">
<input type="hidden" name="ids" value=""><input type="hidden" name="resUuIds" value="">
<% for (Iterator r = held.iterator(); r.hasNext();) { String rid = (String) r.next();
     boolean off = false;
     for (Iterator d = each(request.getAttribute("disabledRoles")); d.hasNext();) { Object o = d.next(); off |= prop(o, "Personuuid").equals(id) && prop(o, "Roleid").equals(rid); } %>
<p><label><input type="checkbox" name="roleck" value="<%= h(rid) %>"<%= off ? " checked" : "" %>>角色 <%= h(roleName.containsKey(rid) ? roleName.get(rid) : rid) %></label>
<% for (Iterator g = each(request.getAttribute("rightDetail")); g.hasNext();) { Object o = g.next();
     if (!prop(o, "Roleid").equals(rid)) continue;
     boolean roff = false;
     for (Iterator d = each(request.getAttribute("disabledRights")); d.hasNext();) { Object x = d.next(); roff |= prop(x, "Personuuid").equals(id) && prop(x, "Resuuid").equals(prop(o, "Resuuid")); } %>
 <label><input type="checkbox" name="resck" value="<%= h(prop(o, "Resuuid")) %>"<%= roff ? " checked" : "" %>><%= h(prop(o, "Cnname")) %></label>
<% } %></p>
<% } %>
开始 <input type="text" name="startTime" value="">（yyyy-MM-dd） 结束 <input type="text" name="endTime" value="">
<input type="submit" value="暂停">
</form>
<% } %>
</body></html>
