<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/resourceone/org/orgtree.jspf" %>
<% String ctx = request.getContextPath();
   String xmlPath = (String) request.getAttribute("xmlPath");
   String nodeUrl = (String) request.getAttribute("nodeUrl");
   if (xmlPath == null) {
       // SubSystemOrgTreeServlet: the tree and its node link come from deeptreeconfig.xml
       java.io.File treeConfig = new java.io.File(application.getRealPath("/resourceone/org/deeptreeconfig.xml"));
       if (treeConfig.isFile()) {
           DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
           f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
           Element root = f.newDocumentBuilder().parse(treeConfig).getDocumentElement();
           NodeList top = root.getElementsByTagName("TopXMLSrc"), url = root.getElementsByTagName("NodeUrl");
           xmlPath = top.getLength() == 0 ? "0" : ctx + top.item(0).getTextContent();
           nodeUrl = url.getLength() == 0 ? "" : url.item(0).getTextContent();
       }
   }
   if (nodeUrl == null || nodeUrl.length() == 0) nodeUrl = "/servlet/OrgListServlet";
   String target = nodeUrl.startsWith("/") ? ctx + nodeUrl : nodeUrl; %>
<html><head><title>组织树</title></head>
<body>
<h3>组织树</h3>
<% if (xmlPath == null || xmlPath.equals("0")) { %>
<p>没有组织树。</p>
<% } else { orgTree(out, application, ctx, xmlPath, "link", target, "", "", (String) request.getAttribute("displayOrgIds"), false); } %>
<p><a href="<%= ctx %>/servlet/OrgBatchCreateServlet?flag=buildxml">生成组织树</a></p>
</body></html>
