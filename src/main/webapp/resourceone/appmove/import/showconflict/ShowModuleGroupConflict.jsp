<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="show.jspf" %>
<% String mgid = (String) session.getAttribute("mgid");
   for (Iterator it = dblist == null ? Collections.EMPTY_LIST.iterator() : dblist.iterator(); it.hasNext();) {
     ModuleGroupDAO d = (ModuleGroupDAO) it.next();
     db.add(new Object[] {d.getMgid(), d.getCnname(), d.getEnname(), d.getFuncurl(), d.getNavurl(), d.getEnabled(), d.getMemo()});
   }
   for (Iterator it = app == null ? Collections.EMPTY_LIST.iterator() : app.getModuleGroupConfig().iterator(); it.hasNext();) {
     ModuleGroupConfig g = (ModuleGroupConfig) it.next();
     if (String.valueOf(g.getMGID()).equals(mgid)) {
       pkg = new Object[] {g.getMGID(), g.getMGCnname(), g.getMGEnname(), g.getMGFuncUrl(), g.getMGNavUrl(), g.getMGEnable(), g.getMemo()};
     }
   } %>
<html><head><title>模块组冲突</title></head>
<body>
<h3>模块组冲突</h3>
<%= table(new String[] {"编号", "中文名称", "英文名称", "功能URL", "导航URL", "可用", "备注"}, db, pkg) %>
<p><a href="<%= back %>ImportConflictModuleGroup.jsp">返回</a></p>
</body></html>
