<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%
  String ctx = request.getContextPath();
  String[] resumeFiles = (String[]) request.getAttribute("resumeFiles");
  String adapterName = (String) request.getAttribute("adapterName");
  if (adapterName == null) adapterName = "";
%>
<html>
<head><title>可恢复消息</title></head>
<body>
<h3>处理失败、可恢复的消息</h3>
<form method="post" action="<%= ctx %>/message/ResumeErrorMessageServlet">
<input type="hidden" name="resumeIndex" value="1">
<table border="1">
  <tr><th></th><th>消息文件（队列#时间#适配器#类型#名称）</th></tr>
<% for (int i = 0; resumeFiles != null && i < resumeFiles.length; i++) {
     String[] parts = resumeFiles[i].split("#");
     if (adapterName.length() > 0 && (parts.length < 3 || !parts[2].equals(adapterName))) continue; %>
  <tr><td><input type="checkbox" name="resumeFileName" value="<%= resumeFiles[i] %>"></td><td class="file"><%= resumeFiles[i] %></td></tr>
<% } %>
</table>
<input type="submit" value="恢复选中的消息">
<input type="submit" value="删除选中的消息" formaction="<%= ctx %>/message/DeleteErrorMessageServlet">
<input type="hidden" name="deleteIndex" value="1">
</form>
<form method="post" action="<%= ctx %>/message/ResumeErrorMessageServlet">
  按适配器恢复: <input type="hidden" name="resumeIndex" value="0">
  <input type="text" name="adapterName" value="<%= adapterName %>">
  <input type="submit" value="恢复">
</form>
<form method="post" action="<%= ctx %>/message/DeleteErrorMessageServlet">
  按适配器删除: <input type="hidden" name="deleteIndex" value="0">
  <input type="text" name="adapterName" value="<%= adapterName %>">
  <input type="submit" value="删除">
</form>
<form method="get" action="<%= ctx %>/message/ErrorMessageListServlet">
  只看适配器 <input type="text" name="adapterName" value="<%= adapterName %>"> <input type="submit" value="查询">
</form>
</body>
</html>
