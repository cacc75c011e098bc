/*
 * Changes the admin password stored Base64-encoded under PASSWORD in the web app's
 * config.properties. The old password is checked against the decoded value read through
 * Properties. The file is then edited as plain text, so other lines keep their layout, and a
 * result message is forwarded to the password page.
 */
package com.bralalio.resourceone.admin.controller;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Title: 更新初始化管理密码</p>
 */
public class UpdateConfigPasswordServlet extends ServletBase
{
    protected void performTask(HttpServletRequest request,HttpServletResponse response)
        throws ServletException
    {
      try
      {
        String oldPassword=ParamUtils.getParameter(request,"oldPassword");
        String newPassword=ParamUtils.getParameter(request,"newPassword");
        String fileName=this.getServletContext().getRealPath("/")+"/resourceone/admin/config.properties";
        Properties prop=new Properties();
        InputStream is=new FileInputStream(fileName);
        prop.load(is);
        String pw=prop.getProperty("PASSWORD");
        is.close();
        pw = StringUtil.decodeBase64(pw);
        String message="";
        // A missing or wrong oldPassword fails this check and only sets an error message.
        if (pw.equals(oldPassword))
        {
          InputStreamReader ir=new InputStreamReader(new FileInputStream(fileName), "UTF8");
          // Initial capacity of 100<<10, that is 102400 characters.
          StringWriter ow=new StringWriter(100<<10);
          int buffer=0;
          while ((buffer=ir.read())>0)
            ow.write(buffer);
          String str=ow.toString();
          ir.close();
          ow.close();
          // The text from "PASSWORD=" up to "ISCONFIG" is replaced, and anything between them is
          // dropped; e.g. "PASSWORD=YWJj\nISCONFIG=true" with new password "xyz" becomes
          // "PASSWORD=eHl6\nISCONFIG=true".
          int startIdx=str.indexOf("PASSWORD=");
          int endIdx=str.indexOf("ISCONFIG");
          String newContent="";
          if (startIdx!=-1 && endIdx!=-1)
          {
            newPassword=StringUtil.encodeBase64(newPassword);
            newContent=str.substring(0,startIdx)+"PASSWORD="+newPassword+"\n"+str.substring(endIdx);
              File fout = new File(fileName);
              FileOutputStream fileout = new FileOutputStream(fout);
              OutputStreamWriter out_w = new OutputStreamWriter(fileout, "UTF8");
              Writer buff = new  BufferedWriter(out_w);
              buff.write(newContent.toCharArray());
              buff.close();
              fileout.close();
              out_w.close();
              message="密码修改成功";
          }else{
            // Reached when either key is missing from the raw text; the file is then left
            // untouched.
            message="密码修改不成功，请检查属性文件";
          }
        }else
        {
          message="您输入的原密码不正确";
        }
        request.setAttribute("Message", message);
        forward(request,response,"/resourceone/admin/updateconfigpassword.jsp");
      }
      catch(Exception ex)
      {
        System.out.println("e="+ex.getMessage());
        this.handleError(ex);
      }

    }
}
