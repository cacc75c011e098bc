<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.common.login.LoginHelper" %>
<% LoginHelper.performLogout(request, response);
   response.sendRedirect(request.getContextPath() + "/servlet/SignOnServlet"); %>
