<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*" %>
<%@ include file="/resourceone/org/orgtree.jspf" %>
<%-- The picker of the move and merge pages (OrgXmlTreeServlet with AlterOrgFlag=moveormerge): flag names the
     slot (Move, MoveParent, Merge1..Merge3, AfterMergeP); picking an org goes back to the move or merge page
     with that org's fields, keeping the fields picked before. --%>
<% String ctx = request.getContextPath();
   String xmlPath = (String) request.getAttribute("xmlPath");
   String slot = request.getParameter("flag");
   if (slot == null) slot = "";
   boolean move = slot.startsWith("Move");
   String target = ctx + (move ? "/servlet/FindMoveOrgServlet" : "/servlet/FindMergeOrgServlet");
   Map carried = new LinkedHashMap();
   for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
       String name = (String) e.nextElement();
       boolean ours = move ? name.startsWith("Move") : name.startsWith("Merge") || name.startsWith("AfterMerge");
       boolean picked = slot.equals("Move") ? name.startsWith("MoveOrg")
           : slot.equals("MoveParent") ? name.startsWith("MoveP")
           : slot.equals("AfterMergeP") ? name.startsWith("AfterMergeP")
           : slot.length() > 5 && name.startsWith("Merge") && name.endsWith(slot.substring(5));
       if (ours && !picked) carried.put(name, request.getParameter(name));
   }
   String carry = treeQuery(carried);
   String top = "0000000000000000000000000000000000000000000000000000000000000000"; %>
<html><head><title>选择组织</title></head>
<body>
<h3>选择组织（<%= th(slot) %>）</h3>
<% if (slot.equals("MoveParent") || slot.equals("AfterMergeP")) {
     Map topHref = new HashMap(); topHref.put("ParentOrgID", ""); topHref.put("OrgLevelCode", ""); topHref.put("orgLevel", "-1"); %>
<p><a href="<%= th(target + "?" + (carry.length() == 0 ? "" : carry + "&") + pickQuery(slot, top, "顶层", topHref)) %>">顶层</a></p>
<% } %>
<% if (xmlPath == null || xmlPath.equals("0")) { %><p>没有组织树。</p><% } else {
     orgTree(out, application, ctx, xmlPath, "pick", target, slot, carry, (String) request.getAttribute("displayOrgIds"), false); } %>
</body></html>
