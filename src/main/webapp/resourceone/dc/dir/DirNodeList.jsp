<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The data channel's node list shows as the directory's, with links to the data channel's servlets. --%>
<% request.setAttribute("listServlet", "NodeListServlet");
   request.setAttribute("findServlet", "datachannel/admin/dc/DirNodeFindServlet"); %>
<jsp:forward page="/resourceone/directory/DirNodeList.jsp"/>
