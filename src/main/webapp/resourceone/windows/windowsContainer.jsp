<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.j2ee.util.StringUtil,com.bralalio.resourceone.windows.model.*,com.bralalio.resourceone.windows.admin.TemplateUtil" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String size(String s) { return s == null || s.startsWith("null") ? "" : h(s); } %>
<% // The template comes from RONEWindowsLayoutServlet; a preview (WindowsCellServlet) posts its layout instead.
   WindowsTemplate template = (WindowsTemplate) request.getAttribute("template");
   String arrType = template != null ? template.getArrtype() : request.getParameter("arrType");
   String array = template != null ? template.getArray() : request.getParameter("array");
   String tuuid = template != null ? template.getTuuid() : request.getParameter("tuuid");
   String wuuid = request.getParameter("wuuid");
   List cellList = (List) request.getAttribute("cellList");
   if (cellList == null) cellList = Collections.EMPTY_LIST;
   // statuses: one state a cell in sequence order (WindowsCell.STATUS_*), normal by default;
   // id and flag change the state of one cell.
   String[] states = new String[cellList.size()];
   String[] given = StringUtil.split((String) request.getAttribute("statuses"), ",");
   for (int i = 0; i < states.length; i++) {
       states[i] = i < given.length && given[i].length() > 0 ? given[i] : WindowsCell.STATUS_NORMAL;
   }
   String id = request.getParameter("id");
   String flag = request.getParameter("flag");
   try {
       int n = Integer.parseInt(id) - 1;
       if (n >= 0 && n < states.length && flag != null && flag.length() > 0) {
           for (int i = 0; i < states.length; i++) {
               if (WindowsCell.STATUS_MAX.equals(flag) && WindowsCell.STATUS_MAX.equals(states[i])) states[i] = WindowsCell.STATUS_NORMAL;
           }
           states[n] = flag;
       }
   } catch (NumberFormatException e) {
       // no cell changes state
   }
   StringBuffer statuses = new StringBuffer();
   WindowsCell maximized = null;
   for (int i = 0; i < states.length; i++) {
       statuses.append(i == 0 ? "" : ",").append(states[i]);
       if (WindowsCell.STATUS_MAX.equals(states[i])) maximized = (WindowsCell) cellList.get(i);
   }
   String contextPath = request.getContextPath();
   String[] items = StringUtil.split(array, ",");
   boolean byColumn = "1".equals(arrType);
   int next = 0; %>
<html><head><title>窗口布局</title></head>
<body>
<% if (maximized != null) { %>
<div class="cell" style="width:100%;height:100%"><%= TemplateUtil.getIframe(maximized, WindowsCell.STATUS_NORMAL, contextPath, statuses.toString(), tuuid, wuuid) %></div>
<% } else { %>
<table class="layout" border="0" width="100%" cellspacing="2"><% if (byColumn) { %><tr valign="top"><% } %>
<% for (int i = 0; i < items.length; i++) {
     int count;
     try { count = Integer.parseInt(items[i].trim()); } catch (NumberFormatException e) { count = 0; } %>
<% if (byColumn) { %><td><table border="0" width="100%"><% } else { %><tr><td><table border="0" width="100%"><tr valign="top"><% } %>
<% for (int j = 0; j < count; j++) {
     WindowsCell cell = next < cellList.size() ? (WindowsCell) cellList.get(next) : null;
     String state = next < states.length ? states[next] : WindowsCell.STATUS_NORMAL;
     next++; %>
<% if (byColumn) { %><tr><% } %><td class="cell" width="<%= cell == null ? "" : size(cell.getWidth()) %>" height="<%= cell == null || WindowsCell.STATUS_MIN.equals(state) ? "" : size(cell.getHeight()) %>"><%= TemplateUtil.getIframe(cell, state, contextPath, statuses.toString(), tuuid, wuuid) %></td><% if (byColumn) { %></tr><% } %>
<% } %>
<% if (byColumn) { %></table></td><% } else { %></tr></table></td></tr><% } %>
<% } %>
<% if (byColumn) { %></tr><% } %></table>
<% } %>
</body></html>
