<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="show.jspf" %>
<% String roleid = (String) session.getAttribute("roleid");
   for (Iterator it = dblist == null ? Collections.EMPTY_LIST.iterator() : dblist.iterator(); it.hasNext();) {
     ApproleDAO d = (ApproleDAO) it.next();
     db.add(new Object[] {d.getApproleuuid(), d.getRolename(), d.getRolecode(), d.getSequenceno(), d.getCreateby(), d.getRoledesc()});
   }
   for (Iterator it = app == null ? Collections.EMPTY_LIST.iterator() : app.getApplicationRole().iterator(); it.hasNext();) {
     AppRole role = (AppRole) it.next();
     if (role.getApproleuuid().equals(roleid)) {
       pkg = new Object[] {role.getApproleuuid(), role.getRolename(), role.getRolecode(), role.getSequenceno(), role.getCreateby(), role.getRoledesc()};
     }
   } %>
<html><head><title>应用角色冲突</title></head>
<body>
<h3>应用角色冲突</h3>
<%= table(new String[] {"标识", "名称", "代码", "序号", "创建者", "描述"}, db, pkg) %>
<p><a href="<%= back %>ImportConflictAppRole.jsp">返回</a></p>
</body></html>
