/*
 * Writes a tree configuration XML file under the web application's root that holds the caller's
 * nodeUrl, then forwards to deeptree.jsp. The nodeUrl is XML-escaped before it goes into the
 * NodeUrl element. Every request writes the same file path, so writing and forwarding happen
 * inside one lock on the class, and each request's page sees its own URL.
 */
package com.bralalio.resourceone.subsystem.admin;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SubSystemOrgTreeServlet extends ServletBase {
  public SubSystemOrgTreeServlet() {
  }
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws ServletException,IOException {
    try {
      // 获取nodeUrl参数
      String nodeUrl = ParamUtils.getParameter(request, "nodeUrl");
      File deeptreeconfig = null;
      String dircTemp = "";
      String temp = "";
      String temp2 = "";
      // 建立临时文件deeptreeconfig.xml 用于存放ＸＭＬＳＲＣ
       dircTemp = getServletContext().getRealPath("/");
       deeptreeconfig = new File(dircTemp + "/resourceone/org/deeptreeconfig.xml");
       // createNewFile() creates the file only when it is missing; the FileWriter below truncates
       // and rewrites it either way.
       deeptreeconfig.createNewFile();
      StringBuffer buf =new StringBuffer("");
       temp = buf.append("<deeptreeconfig sLeftFrameHeight=\"84\">\n")
           .append("<TopXMLSrc>/resourceone/tempxml/0.xml</TopXMLSrc>\n")
           .append("<ContentTarget>fraContent</ContentTarget>\n")
           .append("<NodeUrl>").append(escapeXml(nodeUrl)).append("</NodeUrl>\n")
           .append("<TreeId>org</TreeId>\n")
           .append("<Locale>gb2312</Locale>\n")
           .append("<LocaleTextDirection>LTR</LocaleTextDirection>\n")
           .append("</deeptreeconfig>\n").toString();
      // the page reads the file in this request, before another request writes its own node URL
      synchronized (SubSystemOrgTreeServlet.class) {
      Writer fwTemp = new FileWriter(deeptreeconfig);
      // 写入配置文件
      fwTemp.write(temp.toCharArray());
      // 关闭文件
      fwTemp.close();
      forward(request, response, "/resourceone/org/deeptree.jsp");
      }

    }
    catch(Exception ex){
      handleError(ex);
    }
  }

  /**
   * Replaces the five XML special characters with entities, e.g. a"&b becomes a&quot;&amp;b. A
   * null input returns null, which StringBuffer.append writes as the text "null".
   */
  public static String escapeXml(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&apos;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }
}
