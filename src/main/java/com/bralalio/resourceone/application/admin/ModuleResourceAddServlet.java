/*
 * Adds one resource to a module, then redirects back to the module's resource list. The redirect
 * keeps the application, module, task and fromflag values and, for a child resource, the parent's
 * uuid and name. Before inserting, it looks for a resource with the same cnname, version and
 * module; when the new resource is flagged as an entry, it also looks for any existing entry
 * resource in the module. Either hit stores an error message in the session instead of inserting.
 * Otherwise it fills the DAO from the form, derives a hierarchical level code from existing codes
 * and inserts the row with the current time.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.application.dao.ModuleResourceDAO;
import com.bralalio.resourceone.application.dao.ModuleResourceSearchDAO;
import com.bralalio.resourceone.application.model.ModuleResourceVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * @see <p>一个控制servlet
 *      <p>完成模块资源的添加
 */
public class ModuleResourceAddServlet
    extends ServletBase
{


/**
 * @param request   HttpServletRequest
 * @param response  HttpServletResponse 
 * @throws ServletException
 */
  public void performTask(HttpServletRequest request,
                          HttpServletResponse response)
      throws ServletException
  {

    Connection conn = null;
    try
    {
      conn = getConnection("java:comp/env/ResourceOne/DataSource");
      DAOFactory factory = new DAOFactory(conn);

      String appuuid = request.getParameter("appuuid");
      String appname = request.getParameter("appname");
      String moduleuuid = request.getParameter("moduleuuid");
      String modulename = request.getParameter("moduleName");
      String isFunctionEntry = request.getParameter("isFunctionEntry");
      String serialIndex = request.getParameter("serialIndex");
      String restype = request.getParameter("resversion");
      String resname = request.getParameter("resname");
      String entryflag = request.getParameter("entryflag");
      String fromflag = request.getParameter("fromflag");
      if(fromflag==null)
      	fromflag = "";
      // resuuid 0 marks a top-level resource; it is replaced only by a non-empty presuuid.
      String resuuid = "0";
      if (request.getParameter("presuuid") != null)
      {
        if (!request.getParameter("presuuid").equals("") && request.getParameter("presuuid") != null)
          resuuid = request.getParameter("presuuid");
      }
      String resname1 = "";
      if (isFunctionEntry == null)
      	isFunctionEntry = "0";
      
      String loggeruser = request.getParameter("task");
      
      // This is the default redirect back to the resource list; appname and moduleName are
      // URL-encoded, while appuuid, moduleuuid and task are appended as received.
      String redirect = request.getContextPath() +
                        "/servlet/ModuleResourceListServlet?appuuid=" +
                        appuuid + "&moduleuuid=" + moduleuuid + "&task=" +loggeruser+
                        "&appname=" + URLEncoder.encode(appname) + "&moduleName="+
                         URLEncoder.encode(modulename)+ "&fromflag="+
                         fromflag;
      
      // For a child resource the redirect also carries the parent's presuuid and encoded presname.
      if (!resuuid.equals("0"))
      {
        String resname2 = request.getParameter("presname");
        redirect = request.getContextPath() +
                            "/servlet/ModuleResourceListServlet?appuuid=" +
                            appuuid + "&moduleuuid=" + moduleuuid + "&task=" +loggeruser+
                            "&appname=" + URLEncoder.encode(appname) + "&moduleName="+
                         URLEncoder.encode(modulename)+"&presuuid="+resuuid+"&presname="+URLEncoder.encode(resname2)+ 
                         "&fromflag="+
                         fromflag;
      }
     
      ModuleResourceDAO mrd1 = new ModuleResourceDAO();
      mrd1.setConnection(conn);
      mrd1.setCnname(resname);
      mrd1.setVersion(restype);
      mrd1.setMuuid(moduleuuid);
      factory.setDAO(mrd1);
      // rlist holds resources in this module that already have the same name and version; a
      // non-empty list blocks the insert.
      List rlist = factory.find();

      //判断每个模块是否只有一个入口资源，如果已存在入口就不再添加而是提示
      List entrylist = null;
      // The entry check runs only when entryflag is present, so otherwise entrylist stays null and
      // the second branch below can't fire.
      if(entryflag!=null)
      {
      	mrd1 = new ModuleResourceDAO();
	      mrd1.setMuuid(moduleuuid);
	      mrd1.setEntryflag("1");
	      factory.setDAO(mrd1);
        entrylist = factory.find();
      }
      
      // The duplicate check wins over the entry check; in both cases nothing is inserted, the
      // message is left in the session and the same redirect follows.
      if (rlist != null && rlist.size() != 0)
      {
        HttpSession rsession = request.getSession(true);
        rsession.setAttribute("resError", "添加的相同版本资源已存在");
      }
      else if(entrylist != null && entrylist.size() >0)
      {
        HttpSession rsession = request.getSession(true);
        rsession.setAttribute("resError", "一个模块下只能有一个入口资源");
        
      }
      else
       {
       	   
        // mrd reuses the last check DAO; the fields set for the checks are overwritten by the
        // setters below.
        ModuleResourceDAO mrd = mrd1;
        String rescode = request.getParameter("presname");
        rescode = request.getParameter("rescode");

        String resstatus = "0";
        if (request.getParameter("resstatus") != null)
          resstatus = request.getParameter("resstatus");
        String resurl = request.getParameter("resurl");
        String resmemo = request.getParameter("resdesc");
        // Each resource gets a fresh uuid as its key.
        mrd.setResuuid(new UUID().toString());
        mrd.setMuuid(moduleuuid);
        mrd.setCnname(resname);
        mrd.setResourcecode(rescode);
        mrd.setStatus(resstatus);
        mrd.setResurl(resurl);
        mrd.setResparentuuid(resuuid);
        mrd.setSerialIndex(new Integer(serialIndex));
        mrd.setFunctionEntryFlag(isFunctionEntry);
        if(entryflag!=null)
        	mrd.setEntryflag("1");
        else
        	mrd.setEntryflag("0");

        // Level codes grow by four digits per tree level: a top-level code is four digits, and a
        // child's code is its parent's code followed by four more.
        String maxlevelcode = "1001";
        if (resuuid.equalsIgnoreCase("0"))
        {
          //没有父资源时，按顶层资源生成层次编码
          ModuleResourceSearchDAO mrsd = new ModuleResourceSearchDAO();
          factory.setDAO(mrsd);
          mrsd.setWay("levelcode");
          mrsd.setMaxlength(4);
          mrsd.setMinlength(0);
          // When the levelcode search finds no codes of at most four characters, the first
          // top-level code is 1001.
          if (factory.find(new ModuleResourceVO()).size() == 0)
            maxlevelcode = "1001";
          else
          {
            ModuleResourceSearchDAO mrsd1 = new ModuleResourceSearchDAO();
            factory.setDAO(mrsd1);
            mrsd1.setWay("maxtoplevelcode");
            mrsd1.setMaxlength(4); //该处设置资源层次编码长度,最小为0,最大是4;
            mrsd1.setMinlength(0);
            List alist = factory.find(new ModuleResourceVO());
            ModuleResourceVO mrv;
            // Each returned code is incremented in its last four digits, and the last row
            // processed wins. Prefixing 1 keeps leading zeros: 1003 gives 11003, plus 1 is 11004,
            // and substring(1,5) gives 1004.
            for (int i = 0; i < alist.size(); i++)
            {
              mrv = new ModuleResourceVO();
              mrv = (ModuleResourceVO) alist.get(i);
              String rc = mrv.getResourcelevelcode();
              int length = rc.length();
              String aa = "1" + rc.substring(length - 4, length);
              String s = String.valueOf(new Integer(aa).intValue() + 1).substring(1, 5);
              maxlevelcode = rc.substring(0, length - 4) + s;
            }

          }
        } //如果资源的父资源不为空
        else
        {
          ModuleResourceDAO resource = new ModuleResourceDAO();
          factory.setDAO(resource);
          resource.setResuuid(resuuid);
          // The parent row is loaded to read its level code, which bounds the child search to
          // codes between its length and four characters more.
          resource = (ModuleResourceDAO) factory.findByPrimaryKey();
          ModuleResourceSearchDAO mrsd1 = new ModuleResourceSearchDAO();
          factory.setDAO(mrsd1);
          mrsd1.setWay("parentlevelcode");
          mrsd1.setMaxlength(resource.getResourcelevelcode().length() + 4);
          mrsd1.setMinlength(resource.getResourcelevelcode().length());
          mrsd1.setResourcelevelcode(resource.getResourcelevelcode()); //为查询设置参数;
          // A parent with no children yet gives the parent code plus 0001, e.g. parent 1002 yields
          // 10020001.
          if (factory.find(new ModuleResourceVO()).size() == 0)
            maxlevelcode = resource.getResourcelevelcode() + "0001";
          else
          {
            ModuleResourceSearchDAO mrsd2 = new ModuleResourceSearchDAO();
            factory.setDAO(mrsd2);
            mrsd2.setWay("maxlevelcode");
            mrsd2.setMaxlength(resource.getResourcelevelcode().length() + 4);
            mrsd2.setMinlength(resource.getResourcelevelcode().length());
            mrsd2.setResourcelevelcode(resource.getResourcelevelcode()); //为查询设置参数;
            List hlist = factory.find(new ModuleResourceVO());
            ModuleResourceVO mrv1;
            // This uses the same increment as for top-level codes, e.g. highest child 10020007
            // gives 10020008.
            for (int j = 0; j < hlist.size(); j++)
            {
              mrv1 = (ModuleResourceVO) hlist.get(j);
              String rc1 = mrv1.getResourcelevelcode();
              int length1 = rc1.length();
              String bb = "1" + rc1.substring(length1 - 4, length1);
              String ss = String.valueOf(new Integer(bb).intValue() + 1).substring(1, 5);
              maxlevelcode = rc1.substring(0, length1 - 4) + ss;
            }
          }
        }
        mrd.setResourcelevelcode(maxlevelcode);
        mrd.setMemo(resmemo);
        mrd.setVersion(restype);
        // createtime is the server clock at insert.
        mrd.setCreatetime(new Timestamp(System.currentTimeMillis()));
        mrd.create();
      }
      // The redirect is sent after either the insert or the error message, on every path that does
      // not throw.
      conn.close();
      response.sendRedirect(redirect);
    }
    catch (Exception e)
    {
      handleError(e);
    }
    finally
    {
      CommonUtils.closeConnection(conn);
      CommonUtils.finalHandle();
    }
  }

}
