<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>授权</title></head>
<body><p>授权失败。</p></body></html>
