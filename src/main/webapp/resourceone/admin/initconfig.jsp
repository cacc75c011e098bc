<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.io.File,java.util.*,org.jdom.Element,org.jdom.input.SAXBuilder,com.bralalio.j2ee.util.Globals" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); } %>
<% Element root = new SAXBuilder(false).build(new File(Globals.resourceOneHome + File.separator
       + Globals.resourceOneCoreConfigPath + File.separator + "SystemConfig.xml")).getRootElement();
   Element initConfig = root.getChild("InitConfig");
   List initlets = initConfig == null ? Collections.EMPTY_LIST : initConfig.getChildren("Initlet");
   String action = request.getContextPath() + "/servlet/RoneConfigInitServlet"; %>
<html><head><title>初始化参数</title></head>
<body>
<h3>初始化参数</h3>
<% for (Iterator it = initlets.iterator(); it.hasNext();) {
     Element initlet = (Element) it.next();
     String initName = initlet.getChildText("InitName"); %>
<h4><%= h(initName) %> (<%= h(initlet.getChildText("ClassName")) %>)</h4>
<% for (Iterator p = initlet.getChildren("Parameter").iterator(); p.hasNext();) {
     Element param = (Element) p.next(); %>
<form method="post" action="<%= action %>">
<input type="hidden" name="inittype" value="<%= h(initName) %>">
<input type="hidden" name="orgParamName" value="<%= h(param.getChildText("Name")) %>">
<input type="hidden" name="orgParamValue" value="<%= h(param.getChildText("Value")) %>">
<input type="text" name="ParamName" value="<%= h(param.getChildText("Name")) %>">
<input type="text" name="ParamValue" value="<%= h(param.getChildText("Value")) %>">
<button type="submit" name="flag" value="modify">修改</button>
<button type="submit" name="flag" value="delete">删除</button>
</form>
<% } %>
<form method="post" action="<%= action %>">
<input type="hidden" name="inittype" value="<%= h(initName) %>">
<input type="hidden" name="flag" value="add">
参数名 <input type="text" name="ParamName"> 参数值 <input type="text" name="ParamValue">
<input type="submit" value="增加">
</form>
<% } %>
<form method="post" action="<%= action %>">
<input type="hidden" name="inittype" value="reload">
<input type="submit" value="重新加载">
</form>
</body></html>
