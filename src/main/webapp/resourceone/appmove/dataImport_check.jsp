<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% // have: the package's applications, modules and roles already in the database ("uuid_uuid_");
   // app, module, approle: every published one as {uuid, name}.
   String[] have = (String[]) session.getAttribute("have");
   String[][][] published = {(String[][]) session.getAttribute("app"), (String[][]) session.getAttribute("module"),
       (String[][]) session.getAttribute("approle")};
   String[] titles = {"应用", "模块", "角色"};
   boolean conflict = false;
   String ctx = request.getContextPath(); %>
<html><head><title>应用导入</title></head>
<body>
<h3>应用导入：校验结果</h3>
<% for (int k = 0; k < 3; k++) { %>
<h4>已发布的<%= titles[k] %></h4>
<ul>
<% for (int i = 0; published[k] != null && i < published[k].length; i++) {
     boolean in = have != null && have[k] != null && ("_" + have[k]).indexOf("_" + published[k][i][0] + "_") >= 0;
     conflict |= in; %>
<li<%= in ? " class=\"conflict\"" : "" %>><%= h(published[k][i][1]) %><%= in ? "（配置包中也有，冲突）" : "" %></li>
<% } %>
</ul>
<% } %>
<p id="result"><%= conflict ? "配置包与数据库有冲突。" : "配置包与数据库没有冲突。" %></p>
<form method="post" action="<%= ctx %>/servlet/ImportToDBServlet">
<input type="submit" value="导入（已存在的应用跳过）">
</form>
<form method="post" enctype="multipart/form-data" action="<%= ctx %>/servlet/ImportConflictBackupServlet">
逐项处理冲突（先备份冲突的数据）：配置包 <input type="file" name="configfile">
<input type="submit" value="开始">
</form>
<p><a href="<%= ctx %>/resourceone/appmove/dataImport.jsp">重新上传</a></p>
</body></html>
