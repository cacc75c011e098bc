<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.resourceone.subsystem.dao.SubSystemDAO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String u(String s) { try { return java.net.URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return ""; } }
    static final String[][] TYPES = {{"admin", "平台管理"}, {"appbs", "B/S应用"}, {"appcs", "C/S应用"}, {"develop", "开发"}};
    String typeSelect(String value) {
        StringBuffer sb = new StringBuffer("<select name=\"subSystemType\">");
        for (int i = 0; i < TYPES.length; i++) {
            sb.append("<option value=\"").append(TYPES[i][0]).append('"').append(TYPES[i][0].equals(value) ? " selected" : "")
              .append('>').append(TYPES[i][1]).append("</option>");
        }
        return sb.append("</select>").toString();
    }
    String guestSelect(Integer value) {
        boolean on = value != null && value.intValue() == 1;
        return "<select name=\"guestEnable\"><option value=\"0\"" + (on ? "" : " selected") + ">否</option><option value=\"1\""
            + (on ? " selected" : "") + ">是</option></select>";
    } %>
<% String ctx = request.getContextPath();
   String base = ctx + "/servlet/";
   String back = base + "SubSystemListServlet";
   List subSystemList = (List) request.getAttribute("subSystemList");
   String ssError = (String) session.getAttribute("ssError");
   session.removeAttribute("ssError"); %>
<html><head><title>子系统管理</title></head>
<body>
<h3>子系统管理</h3>
<% if (ssError != null) { %><p id="ssError"><%= h(ssError) %></p><% } %>
<% for (Iterator it = subSystemList == null ? Collections.EMPTY_LIST.iterator() : subSystemList.iterator(); it.hasNext();) {
     SubSystemDAO ss = (SubSystemDAO) it.next(); String id = h(ss.getSysId()); %>
<form method="post" action="<%= base %>SubSystemUpdateSubmitServlet">
<input type="hidden" name="subSystemId" value="<%= id %>">
<input type="hidden" name="redirectTo" value="<%= h(back) %>">
名称 <input type="text" name="subSystemName" value="<%= h(ss.getSysName()) %>">
描述 <input type="text" name="subSystemDesc" value="<%= h(ss.getSysDesc()) %>">
游客 <%= guestSelect(ss.getGuestEnable()) %>
类型 <%= typeSelect(ss.getSysProp()) %>
图标 <input type="text" name="sysIconUrl" value="<%= h(ss.getSysIconUrl()) %>">
部署节点 <input type="text" name="limitDeployNodeCode" value="<%= h(ss.getLimitdeploynodecode()) %>">
<input type="submit" value="修改">
<a href="<%= base %>SubSystemDeleteServlet?subSystemId=<%= id %>&amp;redirectTo=<%= h(u(back)) %>">删除</a>
<a href="<%= base %>AssignApp2SubSystemServlet?subSystemId=<%= id %>">分配应用</a>
<a href="<%= base %>AssignOrg2SubSystemServlet?subSystemId=<%= id %>">分配机构</a>
<a href="<%= base %>SubSystemOrgListServlet?subSystemId=<%= id %>">机构列表</a>
</form>
<% } %>
<h4>新增子系统</h4>
<form method="post" action="<%= base %>SubSystemAddSubmitServlet">
<input type="hidden" name="redirectTo" value="<%= h(back) %>">
名称 <input type="text" name="subSystemName">
描述 <input type="text" name="subSystemDesc">
游客 <%= guestSelect(null) %>
类型 <%= typeSelect("appbs") %>
图标 <input type="text" name="sysIconUrl">
部署节点（逗号分隔） <input type="text" name="limitDeployNodeCode">
<input type="submit" value="新增">
</form>
</body></html>
