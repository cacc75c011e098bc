<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.log.util.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    static final String[] LEVELS = {"debug", "info", "warn", "error", "fatal", "off"};
    /** A level select with the current level chosen. */
    String levels(String current) {
        StringBuffer s = new StringBuffer("<select name=\"selectlevel\">");
        for (int i = 0; i < LEVELS.length; i++) {
            s.append("<option value=\"").append(LEVELS[i]).append('"')
             .append(LEVELS[i].equalsIgnoreCase(current) ? " selected" : "").append('>').append(LEVELS[i]).append("</option>");
        }
        return s.append("</select>").toString();
    }
    /** One checkbox per appender, the referenced ones checked. */
    String appenders(List appenderList, String[] refs) {
        List chosen = refs == null ? Collections.EMPTY_LIST : Arrays.asList(refs);
        StringBuffer s = new StringBuffer();
        for (Iterator it = appenderList.iterator(); it.hasNext();) {
            String name = ((Appender) it.next()).getName();
            s.append("<input type=\"checkbox\" name=\"selectappender\" value=\"").append(h(name)).append('"')
             .append(chosen.contains(name) ? " checked" : "").append('>').append(h(name)).append(' ');
        }
        return s.toString();
    }
%>
<% String action = request.getContextPath() + "/servlet/LogConfigServlet";
   Root root = (Root) request.getAttribute("root");
   List loggerList = (List) request.getAttribute("loggerList");
   List appenderList = (List) request.getAttribute("appenderList"); %>
<html><head><title>日志配置</title></head>
<body>
<h3>日志配置</h3>
<h4>root</h4>
<form method="post" action="<%= action %>">
<input type="hidden" name="operateType" value="C_modify">
<input type="hidden" name="loggername" value="root">
<%= levels(root.getlevel()) %> <%= appenders(appenderList, root.getAppender()) %>
<input type="submit" value="修改">
</form>
<h4>logger</h4>
<% for (Iterator it = loggerList.iterator(); it.hasNext();) {
     Logger logger = (Logger) it.next(); %>
<form method="post" action="<%= action %>">
<input type="hidden" name="loggername" value="<%= h(logger.getName()) %>">
<%= h(logger.getName()) %> <%= levels(logger.getlevel()) %> <%= appenders(appenderList, logger.getAppender()) %>
<button type="submit" name="operateType" value="C_modify">修改</button>
<button type="submit" name="operateType" value="C_delete">删除</button>
</form>
<% } %>
<form method="post" action="<%= action %>">
<input type="hidden" name="operateType" value="C_add">
名称 <input type="text" name="loggername"> <%= levels("info") %> <%= appenders(appenderList, null) %>
<input type="submit" value="增加logger">
</form>
<h4>appender</h4>
<% for (Iterator it = appenderList.iterator(); it.hasNext();) {
     Appender appender = (Appender) it.next();
     LayOut layout = appender.getLayOut(); %>
<form method="post" action="<%= action %>">
<input type="hidden" name="apptextfield" value="<%= h(appender.getName()) %>">
<%= h(appender.getName()) %> class <input type="text" name="apptextfield2" value="<%= h(appender.getClazz()) %>">
<button type="submit" name="operateType" value="A_modify">修改</button>
<button type="submit" name="operateType" value="A_delete">删除</button>
</form>
<form method="post" action="<%= action %>">
<input type="hidden" name="apptextfield" value="<%= h(appender.getName()) %>">
layout <input type="text" name="Alayoutclass" value="<%= h(layout.getClazz()) %>">
param <input type="text" name="Aparamname" value="<%= h(layout.getParamName()) %>">
= <input type="text" name="Aparamvalue" value="<%= h(layout.getParamValue()) %>">
<button type="submit" name="operateType" value="L_add">增加</button>
<button type="submit" name="operateType" value="L_modify">修改</button>
<button type="submit" name="operateType" value="L_delete">删除</button>
</form>
<% List params = appender.getParam();
   for (int n = 0; n < params.size(); n++) {
     Param param = (Param) params.get(n); %>
<form method="post" action="<%= action %>">
<input type="hidden" name="apptextfield" value="<%= h(appender.getName()) %>">
<input type="hidden" name="pNUMBER" value="<%= n %>">
<input type="hidden" name="A_ParamName<%= n %>" value="<%= h(param.getName()) %>">
param <%= h(param.getName()) %> = <input type="text" name="A_ParamValue<%= n %>" value="<%= h(param.getValue()) %>">
<button type="submit" name="operateType" value="P_modify">修改</button>
<button type="submit" name="operateType" value="P_delete">删除</button>
</form>
<% } %>
<form method="post" action="<%= action %>">
<input type="hidden" name="operateType" value="P_add">
<input type="hidden" name="apptextfield" value="<%= h(appender.getName()) %>">
param <input type="text" name="ParamName_insert"> = <input type="text" name="ParamValue_insert">
<input type="submit" value="增加param">
</form>
<% } %>
<form method="post" action="<%= action %>">
<input type="hidden" name="operateType" value="A_add">
名称 <input type="text" name="apptextfield"> class <input type="text" name="apptextfield2">
<input type="submit" value="增加appender">
</form>
</body></html>
