<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The data channel's node list shows as the directory's. --%>
<jsp:forward page="/resourceone/directory/DirNodeList.jsp"/>
