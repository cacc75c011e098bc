<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="show.jspf" %>
<% for (Iterator it = dblist == null ? Collections.EMPTY_LIST.iterator() : dblist.iterator(); it.hasNext();) {
     ApplicationDAO d = (ApplicationDAO) it.next();
     db.add(new Object[] {d.getAppuuid(), d.getAppname(), d.getVersion(), d.getDeveloper(), d.getHomepage(), d.getSerialindex(), d.getRemark()});
   }
   if (app != null) {
     pkg = new Object[] {app.getAppUUID(), app.getAppName(), app.getAppVersion(), app.getAppDeveloper(), app.getHomePage(), app.getAppSerialIndex(), app.getAppRemark()};
   } %>
<html><head><title>应用冲突</title></head>
<body>
<h3>应用冲突</h3>
<%= table(new String[] {"标识", "名称", "版本", "开发者", "首页", "序号", "备注"}, db, pkg) %>
<p><a href="<%= back %>ImportConflictApplication.jsp">返回</a></p>
</body></html>
