<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.appmove.dataexport.model.ApplicationVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% // The export form posts back here: the chosen applications ("<uuid>*<name>") and the folder the
   // package is written to go into the session, where ExportDataServlet reads them.
   if (request.getParameter("export") != null) {
       session.setAttribute("configfileIE_appuuidarray", request.getParameterValues("appuuidarray"));
       session.setAttribute("configfileIE_filepath", application.getRealPath("/resourceone/appmove/configfile"));
%><jsp:forward page="/servlet/ExportDataServlet"/><%
       return;
   }
   List list = (List) request.getAttribute("applicationlist"); %>
<html><head><title>应用导出</title></head>
<body>
<h3>应用导出：选择应用</h3>
<p>配置包 <%= h(session.getAttribute("configfileIE_name")) %> 版本 <%= h(session.getAttribute("configfileIE_version")) %>
发布日期 <%= h(session.getAttribute("configfileIE_publishdate")) %></p>
<form method="post" action="<%= request.getContextPath() %>/resourceone/appmove/dataExport_app.jsp">
<input type="hidden" name="export" value="1">
<% for (Iterator it = list == null ? Collections.EMPTY_LIST.iterator() : list.iterator(); it.hasNext();) {
     ApplicationVO vo = (ApplicationVO) it.next(); %>
<input type="checkbox" name="appuuidarray" value="<%= h(vo.getAppuuid() + "*" + vo.getAppname()) %>"><%= h(vo.getAppname()) %> <%= h(vo.getVersion()) %><br>
<% } %>
<input type="submit" value="导出">
</form>
<p><a href="<%= request.getContextPath() %>/resourceone/appmove/dataExport.jsp">上一步</a></p>
</body></html>
