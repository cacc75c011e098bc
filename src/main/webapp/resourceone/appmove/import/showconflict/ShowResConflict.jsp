<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="show.jspf" %>
<% String ruuid = (String) session.getAttribute("ruuid");
   for (Iterator it = dblist == null ? Collections.EMPTY_LIST.iterator() : dblist.iterator(); it.hasNext();) {
     ModuleResDAO d = (ModuleResDAO) it.next();
     db.add(new Object[] {d.getResuuid(), d.getCnname(), d.getResourcecode(), d.getResurl(), d.getVersion(), d.getStatus(), d.getMemo()});
   }
   for (Iterator it = app == null ? Collections.EMPTY_LIST.iterator() : app.getModuleConfig().iterator(); it.hasNext();) {
     for (Iterator r = ((ModuleConfig) it.next()).getResourceReg().iterator(); r.hasNext();) {
       ResourceReg res = (ResourceReg) r.next();
       if (res.getResUUID().equals(ruuid)) {
         pkg = new Object[] {res.getResUUID(), res.getResCnname(), res.getResCode(), res.getResUrl(), res.getResVersion(), res.getStatus(), res.getResDesc()};
       }
     }
   } %>
<html><head><title>资源冲突</title></head>
<body>
<h3>资源冲突</h3>
<%= table(new String[] {"标识", "名称", "代码", "URL", "版本", "状态", "描述"}, db, pkg) %>
<p><a href="<%= back %>ImportConflictRes.jsp">返回</a></p>
</body></html>
