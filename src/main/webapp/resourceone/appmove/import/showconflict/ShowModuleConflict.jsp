<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="show.jspf" %>
<% String muuid = (String) session.getAttribute("muuid");
   for (Iterator it = dblist == null ? Collections.EMPTY_LIST.iterator() : dblist.iterator(); it.hasNext();) {
     ModuleDAO d = (ModuleDAO) it.next();
     db.add(new Object[] {d.getMuuid(), d.getCnname(), d.getEnname(), d.getNavurl(), d.getEnabled(), d.getDeveloper(), d.getMemo()});
   }
   for (Iterator it = app == null ? Collections.EMPTY_LIST.iterator() : app.getModuleConfig().iterator(); it.hasNext();) {
     ModuleConfig m = (ModuleConfig) it.next();
     if (m.getMUUID().equals(muuid)) {
       pkg = new Object[] {m.getMUUID(), m.getModuleCnname(), m.getModuleEnname(), m.getModuleNavUrl(), m.getMEnabled(), m.getMDeveloper(), m.getModuleDesc()};
     }
   } %>
<html><head><title>模块冲突</title></head>
<body>
<h3>模块冲突</h3>
<%= table(new String[] {"标识", "中文名称", "英文名称", "导航URL", "可用", "开发者", "备注"}, db, pkg) %>
<p><a href="<%= back %>ImportConflictModule.jsp">返回</a></p>
</body></html>
