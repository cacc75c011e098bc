/*
 * Copies module groups chosen from other applications into the target application, then lists that
 * application's module groups ordered by serialindex. The ids to copy arrive in the mgroup
 * parameter, separated by semicolons. For each id the servlet records the target's existing group
 * ids, inserts a copy of the source group under the target appuuid with the source application's
 * name appended to its English name, and finds the new group as an id missing from the earlier
 * record. The source group's module links are then recreated on the new group, and each linked
 * module is attached to the target application unless it is already attached.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.application.dao.AppModuleDAO;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.dao.GroupModuleDAO;
import com.bralalio.resourceone.application.dao.ModuleGroupDAO;
import com.bralalio.resourceone.application.model.ModuleGroupVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @see <p>一个控制servlet
 *      <p>完成对于模块组的操作
 */
public class ModuleGroupListServlet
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
      request.getParameter("appname");
      String[] mgids = StringUtil.split(request.getParameter("mgroup"), ";");
      //首先完成所选模块组的复制；
      if (mgids != null)
      {
        for (int i = 0; i < mgids.length; i++)
        {
          // keyMap holds the target's group ids from before the insert; it must be filled before
          // create so the new row can be told apart afterwards.
          Map keyMap = new HashMap();
          ModuleGroupDAO mgd = new ModuleGroupDAO();
          mgd.setAppuuid(appuuid);
          factory.setDAO(mgd);
          List keylist = factory.find(new ModuleGroupVO());
          for (int j = 0; j < keylist.size(); j++)
            keyMap.put( ( (ModuleGroupVO) keylist.get(j)).getMgid(), appuuid);
          ModuleGroupDAO mg = new ModuleGroupDAO();
          mg.setMgid(new Integer(mgids[i]));
          factory.setDAO(mg);
          mg = (ModuleGroupDAO) factory.findByPrimaryKey();
          String myAppUuid = mg.getAppuuid();
          ApplicationDAO ad = new ApplicationDAO();
          ad.setAppuuid(myAppUuid);
          factory.setDAO(ad);
          ad = (ApplicationDAO) factory.findByPrimaryKey();
          String myappname = ad.getAppname();
          // For example, a group named Report copied from application Sales becomes
          // Report(引自Sales) in the target.
          mg.setEnname(mg.getEnname()+"(引自" + myappname + ")");
          mg.setAppuuid(appuuid);
          mg.setConnection(conn);
          mg.create(); //完成对应的模块组的复制
          ModuleGroupDAO mgd2 = new ModuleGroupDAO();
          mgd2.setAppuuid(appuuid);
          factory.setDAO(mgd2);
          List keylist2 = factory.find(new ModuleGroupVO());
          for (int j = 0; j < keylist2.size(); j++)
          {
            Integer keytemp = ( (ModuleGroupVO) keylist2.get(j)).getMgid();
            // Ids present before the copy are skipped; any id not in keyMap is treated as the
            // group just created.
            if (keyMap.containsKey(keytemp))
              continue;
            else
            {
              GroupModuleDAO gmd = new GroupModuleDAO();
              gmd.setMgid(new Integer(mgids[i]));
              factory.setDAO(gmd);
              List modulelist = factory.find();
              for (int k = 0; k < modulelist.size(); k++)
              {
                GroupModuleDAO gm = new GroupModuleDAO();
                gm = (GroupModuleDAO) modulelist.get(k);
                String muuid = gm.getMuuid();
                // The row read for the source group is reused: only its mgid is switched to the
                // new group before it is inserted.
                gm.setMgid(keytemp);
                gm.setConnection(conn);
                gm.create();
                //查找该模块是否已经存在于app下;
                AppModuleDAO amd = new AppModuleDAO();
                amd.setAppuuid(appuuid);
                amd.setMuuid(muuid);
                factory.setDAO(amd);
                // The application-module link is created only when no row for this appuuid and
                // muuid exists, so a module shared by several groups is linked once.
                if (factory.find().size() == 0)
                {
                  amd.setConnection(conn);
                  amd.create();
                }
              }

            }
          }
        }
      }
      //然后列出该应用下的全部模块组;
      ModuleGroupDAO mgd1 = new ModuleGroupDAO();
      factory.setDAO(mgd1);
      mgd1.setAppuuid(appuuid);
      mgd1.addOrderBy("serialindex", true);
      List mglist = factory.find(new ModuleGroupVO());
      request.setAttribute("mglist", mglist);
      forward(request, response,
              "/resourceone/application/modulegrouplist.jsp");
      conn.close();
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
