<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.bralalio.j2ee.util.StringUtil,com.bralalio.resourceone.windows.model.*,com.bralalio.resourceone.application.model.ModuleResourceVO" %>
<%! String h(Object s) { return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
    String unitOptions(String selected) {
        return "<option value=\"%\"" + ("px".equals(selected) ? "" : " selected") + ">%</option><option value=\"px\""
            + ("px".equals(selected) ? " selected" : "") + ">px</option>";
    }
    String number(double d) { return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d); } %>
<% String base = request.getContextPath() + "/servlet/";
   WindowsTemplate template = (WindowsTemplate) request.getAttribute("template");
   List cellList = (List) request.getAttribute("cellList");
   List mrlist = (List) request.getAttribute("mrlist");
   String mName = (String) request.getAttribute("mName");
   String wuuid = request.getParameter("wuuid") == null ? "" : request.getParameter("wuuid");
   Map cells = new HashMap();
   for (Iterator it = cellList == null ? Collections.EMPTY_LIST.iterator() : cellList.iterator(); it.hasNext();) {
       WindowsCell c = (WindowsCell) it.next();
       cells.put(c.getSequenceid(), c);
   }
   String[] items = template == null ? new String[0] : StringUtil.split(template.getArray(), ",");
   boolean byColumn = template != null && "1".equals(template.getArrtype());
   int num = 0; %>
<html><head><title>配置窗口布局</title></head>
<body>
<h3>配置窗口布局：<%= h(mName) %></h3>
<% if (template == null) { %><p>模板不存在。</p><% } else { %>
<p>模板 <%= h(template.getCnname()) %>（<%= byColumn ? "按列" : "按行" %> <%= h(template.getArray()) %>）</p>
<form method="post" action="<%= base %>WindowsCellServlet">
<input type="hidden" name="tuuid" value="<%= h(template.getTuuid()) %>">
<input type="hidden" name="wuuid" value="<%= h(wuuid) %>">
<input type="hidden" name="muuid" value="<%= h(request.getParameter("muuid")) %>">
<input type="hidden" name="arrType" value="<%= h(template.getArrtype()) %>">
<input type="hidden" name="array" value="<%= h(template.getArray()) %>">
<% for (int i = 0; i < items.length; i++) {
     int count;
     try { count = Integer.parseInt(items[i].trim()); } catch (NumberFormatException e) { count = 0; } %>
<fieldset><legend>第<%= i + 1 %><%= byColumn ? "列" : "行" %></legend>
<% for (int j = 0; j < count; j++) {
     String x = "" + i + j;
     WindowsCell c = (WindowsCell) cells.get(new Integer(++num)); %>
<p>窗口<%= num %>：
宽 <input type="text" name="w<%= x %>" value="<%= c == null ? "100" : number(c.getWpx()) %>" size="4"><select name="wm<%= x %>"><%= unitOptions(c == null ? "%" : c.getWMeasure()) %></select>
高 <input type="text" name="h<%= x %>" value="<%= c == null ? "200" : number(c.getHpx()) %>" size="4"><select name="hm<%= x %>"><%= unitOptions(c == null ? "px" : c.getHMeasure()) %></select>
资源 <select name="r<%= x %>">
<% for (Iterator it = mrlist == null ? Collections.EMPTY_LIST.iterator() : mrlist.iterator(); it.hasNext();) {
     ModuleResourceVO mr = (ModuleResourceVO) it.next();
     if (mr.getResuuid() != null && mr.getResuuid().equals(wuuid)) continue; %>
<option value="<%= h(mr.getResuuid()) %>"<%= c != null && mr.getResuuid() != null && mr.getResuuid().equals(c.getResuuid()) ? " selected" : "" %>><%= h(mr.getCnname()) %></option>
<% } %>
</select>
<input type="hidden" name="u<%= x %>" value="<%= c == null ? "" : h(c.getCelluuid()) %>"></p>
<% } %>
</fieldset>
<% } %>
<p>状态 <select name="flag"><option value="2">应用</option><option value="1">暂存</option></select></p>
<button type="submit" name="operate" value="preview">预览</button>
<button type="submit" name="operate" value="save">保存</button>
<button type="submit" name="operate" value="create">保存并应用到资源</button>
</form>
<% } %>
<a href="<%= base %>WinsTemplateListServlet?wuuid=<%= h(wuuid) %>&amp;muuid=<%= h(request.getParameter("muuid")) %>">返回模板列表</a>
</body></html>
