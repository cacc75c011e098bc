<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.bralalio.resourceone.datachannel.admin.directory.DirJmsTree" %>
<% String base = request.getContextPath() + "/servlet/";
   DirJmsTree tree = new DirJmsTree(request);
   tree.create(); %>
<html><head><title>数据通道节点树</title>
<script type="text/javascript">
// a node's context menu (right click on the node): the actions of DirJmsNodeServlet on that node
function showmenu(dn) {
  document.form1.NodeDN.value = dn;
  document.getElementById("menu").style.display = "block";
  document.getElementById("menuNode").innerHTML = document.form1.jms.value;
}
function go(way) {
  document.form1.way.value = way;
  document.form1.submit();
}
</script>
</head>
<body>
<h3>数据通道节点树</h3>
<form name="form1" method="post" action="<%= base %>DirJmsNodeServlet">
<input type="hidden" name="jms" value="">
<input type="hidden" name="NodeDN" value="">
<input type="hidden" name="way" value="">
</form>
<div id="menu" style="display:none">节点 <span id="menuNode"></span>：
<a href="javascript:go('nodeinfo')">详细信息</a>
<a href="javascript:go('addchild')">添加子节点</a>
<a href="javascript:go('updatenode')">修改</a>
<a href="javascript:go('updateparent')">更换父节点</a>
<a href="javascript:go('deployOrg')">部署组织</a>
<a href="javascript:go('generateNode')">生成本地配置</a>
<a href="javascript:if (confirm('删除此节点？')) go('deletenode')">删除</a>
</div>
<%= tree.pageHtml %>
</body></html>
