<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder,com.bralalio.resourceone.usergroup.formula.*" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String t(String s) { return s == null ? "" : s.trim(); }
    /** The ids (or codes) of a condition's objects and their names, each comma-joined. */
    String[] objects(ObjectCollection c) {
        StringBuffer ids = new StringBuffer(), names = new StringBuffer();
        List list = c instanceof OrgCollection ? ((OrgCollection) c).getOrgUuids()
            : c instanceof PersonCollection ? ((PersonCollection) c).getPersonUuids()
            : c instanceof PositionCollection ? ((PositionCollection) c).getPositionCodes()
            : c instanceof PositionGradeCollection ? ((PositionGradeCollection) c).getPositionGradeIds() : null;
        for (int i = 0; list != null && i < list.size(); i++) {
            Object id = list.get(i);
            String name = c instanceof OrgCollection ? ((OrgCollection) c).getOrgName((String) id)
                : c instanceof PersonCollection ? ((PersonCollection) c).getPersonName((String) id)
                : c instanceof PositionCollection ? ((PositionCollection) c).getPositionName((String) id)
                : ((PositionGradeCollection) c).getPositionGradeName((Integer) id);
            ids.append(i == 0 ? "" : ",").append(id);
            names.append(i == 0 ? "" : ",").append(name);
        }
        return new String[] {ids.toString(), names.toString()};
    }
    String option(String value, String label, String current) {
        return "<option value=\"" + value + "\"" + (value.equals(current) ? " selected" : "") + ">" + label + "</option>";
    } %>
<% String ctx = request.getContextPath(), base = ctx + "/servlet/";
   String id = (String) request.getAttribute("userGroupId");
   String name = (String) request.getAttribute("ugName");
   String formula = (String) request.getAttribute("formula");
   List parts = (List) request.getAttribute("parts");
   int count = parts == null ? 0 : parts.size();
   String q = "rdbutton=" + URLEncoder.encode(id == null ? "" : id, "UTF-8") + "&cnName=" + URLEncoder.encode(name == null ? "" : name, "UTF-8"); %>
<html><head><title>用户组公式</title>
<script>
/* fmlstr from the rows: condition "left|type|operator|ids|right", rows joined by "@@and@@" or "@@or@@";
   position codes are written quoted, the other ids bare. */
function compose(f) {
  var s = '';
  for (var i = 0; i < parseInt(f.count.value); i++) {
    var op = f.elements['operator' + i];
    if (!f.elements['objectType' + i]) { s += '@@' + op.value + '@@'; continue; }
    var type = f.elements['objectType' + i].value, ids = f.elements['selectedObjects' + i].value.split(','), out = [];
    for (var j = 0; j < ids.length; j++) {
      var v = ids[j].replace(/^\s+|\s+$/g, '');
      if (v) out.push(type == 'position' ? "'" + v.replace(/'/g, "''") + "'" : v);
    }
    s += f.elements['leftBrackets' + i].value + '|' + type + '|' + op.value + '|' + out.join(',') + '|' + f.elements['rightBrackets' + i].value;
  }
  f.fmlstr.value = s;
  return true;
}
function picker(f, i) {
  var type = f.elements['objectType' + i].value, url = '<%= base %>';
  if (type == 'person') url += 'PersonSearchServlet?row=' + i + '&uuids=' + encodeURIComponent(f.elements['selectedObjects' + i].value) + '&names=' + encodeURIComponent(f.elements['selectedObjectNames' + i].value);
  else if (type == 'position') url += 'PositionSearchServlet?row=' + i;
  else if (type == 'positionGrade') url += 'PositionGradeSearchServlet?row=' + i;
  else url += 'OrgXmlTreeServlet?AlterOrgFlag=usergroup&nodeUrl=' + encodeURIComponent('/servlet/PersonSearchServlet?row=' + i);
  window.open(url, 'picker' + i);
  return false;
}
</script></head>
<body>
<h3>用户组 <%= h(name) %> 的公式</h3>
<p><a href="<%= base %>UserGroupListServlet">返回用户组列表</a></p>
<% if (request.getAttribute("showMessage") != null) { %><p><%= h(request.getAttribute("showMessage")) %></p><% } %>
<p>当前公式：<%= h(formula) %></p>
<form name="rule" method="post" action="<%= base %>UserGroupEditFormulaSubmitServlet" onsubmit="return compose(this)">
<input type="hidden" name="task" value="save">
<input type="hidden" name="rdbutton" value="<%= h(id) %>">
<input type="hidden" name="cnName" value="<%= h(name) %>">
<input type="hidden" name="count" value="<%= count %>">
<input type="hidden" name="fmlstr" value="">
<table border="1">
<tr><th>序号</th><th>左括号</th><th>类型</th><th>关系</th><th>对象</th><th>右括号</th><th></th></tr>
<% for (int i = 0; i < count; i++) {
     Object part = parts.get(i);
     if (part instanceof Operator) {
       String op = ((Operator) part).getOperator(); %>
<tr><td></td><td colspan="6"><select name="operator<%= i %>"><%= option("and", "并且", op) %><%= option("or", "或者", op) %></select></td></tr>
<%   } else {
       Condition c = (Condition) part;
       String[] o = objects(c.getObjectCollection());
       String type = c.getType(), rel = t(c.getOperator()); %>
<tr><td><%= (i + 1) / 2 + 1 %></td>
<td><input type="text" size="3" name="leftBrackets<%= i %>" value="<%= h(t(c.getLeftBrackets())) %>"></td>
<td><select name="objectType<%= i %>"><%= option("org", "组织", type) %><%= option("person", "人员", type) %><%= option("position", "职位", type) %><%= option("positionGrade", "职位等级", type) %></select></td>
<td><select name="operator<%= i %>"><%= option("=", "属于", rel) %><%= option("in", "包含于", rel) %></select></td>
<td><input type="text" name="selectedObjectNames<%= i %>" value="<%= h(o[1]) %>" readonly>
<input type="text" name="selectedObjects<%= i %>" value="<%= h(o[0]) %>">
<button type="button" onclick="return picker(this.form, <%= i %>)">选择</button></td>
<td><input type="text" size="3" name="rightBrackets<%= i %>" value="<%= h(t(c.getRightBrackets())) %>"></td>
<td><a href="<%= base %>UserGroupEditFormulaSubmitServlet?task=delete&amp;lineNum=<%= (i + 1) / 2 %>&amp;<%= h(q) %>">删除</a></td></tr>
<%   }
   } %>
</table>
<input type="submit" value="保存">
</form>
<form method="post" action="<%= base %>UserGroupEditFormulaSubmitServlet">
<input type="hidden" name="task" value="insert">
<input type="hidden" name="rdbutton" value="<%= h(id) %>">
<input type="hidden" name="cnName" value="<%= h(name) %>">
<input type="submit" value="增加条件">
</form>
<h3>直接编辑公式</h3>
<form method="post" action="<%= base %>UserGroupEditFormulaSubmitServlet">
<input type="hidden" name="task" value="save">
<input type="hidden" name="rdbutton" value="<%= h(id) %>">
<input type="hidden" name="cnName" value="<%= h(name) %>">
<input type="text" name="fmlstr" size="100" value="<%= h(formula) %>">
<input type="submit" value="保存">
</form>
</body></html>
