<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- The console's error page, under the path the console servlets forward to. --%>
<jsp:forward page="/resourceone/dc/admin/jsp/error/CustomErr.jsp" />
