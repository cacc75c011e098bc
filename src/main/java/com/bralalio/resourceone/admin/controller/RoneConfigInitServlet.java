/*
 * Serves the admin page that edits init settings in SystemConfig.xml under the resource home, and
 * also finishes first-time setup. Each request parses that XML with JDOM and then takes one of two
 * paths. With inittype "reload" it reloads InitManager and sets ISCONFIG in the web app's
 * config.properties. Otherwise it adds, modifies or deletes a Name/Value Parameter under the
 * Initlet named by inittype, and rewrites the whole XML file. The three edit methods find that
 * Initlet the same way: they take the first InitConfig child of the root and match Initlet
 * children on their InitName text. Without inittype, nothing happens.
 */
package com.bralalio.resourceone.admin.controller;

import com.bralalio.j2ee.init.InitManager;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.Globals;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * <p>Description: 读取、修改classLoader init配置文件</p>
 */
public class RoneConfigInitServlet extends ServletBase
{

  /**
   * Resource home; joined with the two fields below it gives home/path/SystemConfig.xml, the file
   * parsed in performTask and overwritten by writeConfig.
   */
  private String r1home = Globals.resourceOneHome;

  private String config_fileNamePath = Globals.resourceOneCoreConfigPath;

  private String config_fileName = "SystemConfig.xml";

  /**
   * Request parameters: inittype is either "reload" or the InitName of the Initlet to edit, and
   * flag picks add, modify or delete. orgParamName and orgParamValue identify an existing
   * Parameter, while ParamName and ParamValue give the new one.
   */
  protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException
  {
    String inittype = request.getParameter("inittype");

    String ParamName = request.getParameter("ParamName");

    String orgParamName = request.getParameter("orgParamName");

    String orgParamValue = request.getParameter("orgParamValue");

    String ParamValue = request.getParameter("ParamValue");

    String flag = request.getParameter("flag");

    try
    {
      // Returns without forwarding, so the response carries no page in this case.
      if ("".equals(config_fileNamePath) || "".equals(config_fileName))
      {
        System.out.println("文件不存在！");
        return;
      }
      // The XML is parsed without validation before any branch, so a missing or malformed file
      // fails every request, reload included, and goes to handleError.
      SAXBuilder builder = new SAXBuilder(false);
      Document doc = builder.build(new File(r1home + File.separator + config_fileNamePath + File.separator
          + config_fileName));
      Element root = doc.getRootElement();
      // 判断是否执行了重新加载init操作
      if (inittype != null && !inittype.equals(""))
      {
        if (inittype.equals("reload") || inittype.equals("reload"))
        {
          if (inittype.equals("reload"))
          {
            InitManager.reload();
          }
          // This properties file sits inside the deployed web app, not under the resource home.
          String fileName = getServletContext().getRealPath("/") + "/resourceone/admin/config.properties";
          // 读取配置文件，并设置isconfig为true
          InputStream fin = new FileInputStream(fileName);
          InputStreamReader fin_read = new InputStreamReader(fin, "UTF8");
          StringWriter out_read = new StringWriter(102400);
          int i = 0;
          // Copies one character at a time until read returns a value not above zero, which
          // includes end of stream (-1).
          while ((i = fin_read.read()) > 0)
          {
            out_read.write(i);
          }
          String context = out_read.toString();
          fin_read.close();
          out_read.close();
          fin.close();
          // Everything from the first "ISCONFIG" to the end is replaced by "ISCONFIG=true", so
          // anything after it is dropped; e.g. "PASSWORD=x\nISCONFIG=false\nA=1" becomes
          // "PASSWORD=x\nISCONFIG=true". If the key is absent the file is untouched, yet the
          // success page is still shown.
          i = context.indexOf("ISCONFIG");
          String newContent = "";
          if (i != -1)
          {
            newContent = context.substring(0, i) + "ISCONFIG=true";
            File fout = new File(fileName);
            FileOutputStream fout_o = new FileOutputStream(fout);
            OutputStreamWriter out_w = new OutputStreamWriter(fout_o, "UTF8");
            Writer out_w_br = new BufferedWriter(out_w);
            out_w_br.write(newContent.toCharArray());
            out_w_br.close();
            fout_o.close();
            out_w.close();
          }

          forward(request, response, "/resourceone/admin/ConfigSuccess.jsp");
          return;
        }
        // 判断配置信息的操作类型：增加、修改或删除
        if (flag != null && !flag.equals(""))
        {
          if (flag.equals("add"))
          {
            addParam(inittype, ParamName, ParamValue, root, doc);
          } else if (flag.equals("modify"))
          {
            modifyParam(inittype, ParamName, ParamValue, orgParamName, orgParamValue, root, doc);
          } else if (flag.equals("delete"))
          {
            deleteParam(inittype, orgParamName, orgParamValue, root, doc);
          }
        }
        forward(request, response, "/resourceone/admin/initconfig.jsp");
      }
    } catch (Exception ex)
    {
      handleError(ex);
    }
  }

  /**
   * add initlet parameter
   * @param pInitName String
   * @param pName String
   * @param pValue String
   * @param root Element
   * @param doc Document
   */
  protected void addParam(String pInitName, String pName, String pValue, Element root, Document doc)
  {
    try
    {
      // The new Parameter is built up front and attached to at most one Initlet, the first whose
      // InitName equals pInitName.
      Element value = new Element("Value");
      value.setText(pValue);
      Element name = new Element("Name");
      name.setText(pName);
      Element param = new Element("Parameter");
      param.addContent(name);
      param.addContent(value);
      List InitConfigList = root.getChildren("InitConfig");
      Element initConfig = null;
      // Only the first InitConfig is searched; when none exists or no Initlet matches, the
      // parameter is discarded but the file is still rewritten.
      if (InitConfigList != null && InitConfigList.size() != 0)
      {
        initConfig = (Element) InitConfigList.get(0);
        List list = initConfig.getChildren("Initlet");
        for (int i = 0; i < list.size(); i++)
        {
          Element initlet = (Element) list.get(i);
          // pInitName is the receiver of equals, so a null name throws NullPointerException here;
          // only IOException is caught, so it reaches performTask's handler.
          if (pInitName.equals(initlet.getChildText("InitName")))
          {
            initlet.addContent(param);
            break;
          }
        }
      }
      // IOExceptions are only printed here, so performTask still forwards to the edit page
      // afterwards.
      writeConfig(doc);
    } catch (IOException ex)
    {
      ex.printStackTrace();
    }

  }

  /**
   * Writes the document back to the configuration file in GB2312.
   */
  private void writeConfig(Document doc) throws IOException
  {
    // The file is replaced wholesale using default XMLOutputter formatting, and the stream is
    // closed in finally even when output fails.
    XMLOutputter outPutter = new XMLOutputter();
    outPutter.setEncoding("GB2312");
    FileOutputStream fout = new FileOutputStream(r1home + File.separator + config_fileNamePath + File.separator
        + config_fileName);
    try
    {
      outPutter.output(doc, fout);
    } finally
    {
      fout.close();
    }
  }

  /**
   * delete initlet parameter
   * @param pInitName String
   * @param pName String
   * @param pValue String
   * @param root Element
   * @param doc Document
   */
  protected void deleteParam(String pInitName, String pName, String pValue, Element root, Document doc)
  {
    try
    {
      List InitConfigList = root.getChildren("InitConfig");
      Element initConfig = null;
      if (InitConfigList != null && InitConfigList.size() != 0)
      {
        initConfig = (Element) InitConfigList.get(0);
        List list = initConfig.getChildren("Initlet");
        for (int i = 0; i < list.size(); i++)
        {
          // result stays false for an Initlet whose name matches but has no matching Parameter, so
          // the search goes on to later Initlets with the same InitName.
          boolean result = false;
          Element initlet = (Element) list.get(i);
          if (pInitName.equals(initlet.getChildText("InitName")))
          {
            List paramList = initlet.getChildren("Parameter");
            if (paramList != null && paramList.size() != 0)
            {
              for (int j = 0; j < paramList.size(); j++)
              {
                Element param = (Element) paramList.get(j);
                // A Parameter matches only when both its Name and Value texts equal the given
                // pair; only the first such match is removed.
                if (param.getChildText("Name") != null && param.getChildText("Value") != null
                    && param.getChildText("Name").equals(pName) && param.getChildText("Value").equals(pValue))
                {
                  result = initlet.removeContent(param);
                  break;
                }
              }
            }
          }
          if (result)
          {
            break;
          }
        }
      }
      writeConfig(doc);
    } catch (IOException ex)
    {
      ex.printStackTrace();
    }

  }

  /**
   * modify initlet parameter
   * @param pInitName String
   * @param pName String
   * @param pValue String
   * @param pOrgName String
   * @param pOrgValue String
   * @param root Element
   * @param doc Document
   */
  protected void modifyParam(String pInitName, String pName, String pValue, String pOrgName, String pOrgValue,
      Element root, Document doc)
  {
    try
    {
      // The replacement is appended at the end of the Initlet after the old one is removed, so its
      // position changes; e.g. parameters A, B, C with B modified become A, C, B'.
      Element value = new Element("Value");
      value.setText(pValue);
      Element name = new Element("Name");
      name.setText(pName);
      Element param = new Element("Parameter");
      param.addContent(name);
      param.addContent(value);
      List InitConfigList = root.getChildren("InitConfig");
      Element initConfig = null;
      if (InitConfigList != null && InitConfigList.size() != 0)
      {
        initConfig = (Element) InitConfigList.get(0);
        List list = initConfig.getChildren("Initlet");
        for (int i = 0; i < list.size(); i++)
        {
          boolean result = false;
          Element initlet = (Element) list.get(i);
          if (pInitName.equals(initlet.getChildText("InitName")))
          {
            List paramList = initlet.getChildren("Parameter");
            if (paramList != null && paramList.size() != 0)
            {
              for (int j = 0; j < paramList.size(); j++)
              {
                Element organParam = (Element) paramList.get(j);
                if (organParam.getChildText("Name") != null && organParam.getChildText("Value") != null
                    && organParam.getChildText("Name").equals(pOrgName)
                    && organParam.getChildText("Value").equals(pOrgValue))
                {
                  // The new Parameter is added only here, so an orgParamName/orgParamValue pair
                  // that matches nothing leaves the document unchanged.
                  result = initlet.removeContent(organParam);
                  initlet.addContent(param);
                  break;
                }
              }
            }
          }
          if (result)
          {
            break;
          }
        }
      }
      writeConfig(doc);
    } catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }
}
