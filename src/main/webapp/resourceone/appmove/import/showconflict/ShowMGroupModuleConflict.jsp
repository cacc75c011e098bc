<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="show.jspf" %>
<% // mgmid: "<module uuid>;<the package's module group id>"
   String mgmid = (String) session.getAttribute("mgmid");
   for (Iterator it = dblist == null ? Collections.EMPTY_LIST.iterator() : dblist.iterator(); it.hasNext();) {
     ModuleRelationDAO d = (ModuleRelationDAO) it.next();
     db.add(new Object[] {d.getMgid(), d.getMuuid(), d.getDisplayname(), d.getSerialindex(), d.getEnabled()});
   }
   for (Iterator it = app == null ? Collections.EMPTY_LIST.iterator() : app.getModuleGroupConfig().iterator(); it.hasNext();) {
     ModuleGroupConfig g = (ModuleGroupConfig) it.next();
     for (Iterator r = g.getModuleRelationConfig().iterator(); r.hasNext();) {
       ModuleRelationConfig rel = (ModuleRelationConfig) r.next();
       if ((rel.getModuleUUID() + ";" + g.getMGID()).equals(mgmid)) {
         pkg = new Object[] {g.getMGID(), rel.getModuleUUID(), rel.getDisplayName(), rel.getMRSerialIndex(), rel.getMREnabled()};
       }
     }
   } %>
<html><head><title>模块组与模块冲突</title></head>
<body>
<h3>模块组与模块冲突</h3>
<%= table(new String[] {"模块组编号", "模块标识", "显示名称", "序号", "可用"}, db, pkg) %>
<p><a href="<%= back %>ImportConflictModuleRela.jsp">返回</a></p>
</body></html>
