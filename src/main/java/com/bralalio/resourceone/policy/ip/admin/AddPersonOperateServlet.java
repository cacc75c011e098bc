/*
 * Finds persons for the person-search page and forwards them as the "persons" attribute to
 * PersonFindList.jsp. performTask reads the search type, the name text and the system id from the
 * request. The caller's id type decides both which role assignments are loaded and how widely
 * persons are searched. It also loads the global-control setting, the roles visible to the caller
 * and the list of role systems, all through one DAOFactory whose DAO is swapped before each find.
 */
package com.bralalio.resourceone.policy.ip.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.right.dao.RightShortcutDAO;
import com.bralalio.resourceone.right.dao.Role2PersonSearchDAO;
import com.bralalio.resourceone.right.dao.RoleDAO;
import com.bralalio.resourceone.right.model.Role2PersonVO;
import com.bralalio.resourceone.right.model.RoleVO;
import com.bralalio.resourceone.right.vo.RightShortcutVO;
import com.bralalio.resourceone.role.dao.RoleSystemDAO;
import com.bralalio.resourceone.right.model.RoleSystemVO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityManager;
import com.bralalio.resourceone.sdk.framework.Person;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPersonOperateServlet
    extends ServletBase {
  private final static String module = AddPersonOperateServlet.class.getName();
  Log log = LogFactory.getFactory().getInstance("system");

  public AddPersonOperateServlet() {
  }

  //获取系统访问控制列表的用户信息
  /* (non-Javadoc)
   * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws
      ServletException {

    // type must equal "searchall" for any person search to run. textfield, when non-empty, becomes
    // the full-name condition, and sysId only matters for a webmaster.
    String type = request.getParameter("type");
    String textField = request.getParameter("textfield");
    String sysId = request.getParameter("sysId"); //系统编号
    int searchPersonType = 4;
    Connection conn = null;

    try {
      conn = getConnection("java:comp/env/ResourceOne/DataSource");
      DAOFactory factory = new DAOFactory(conn);
      Context context = Context.getInstance();
      SysConfigManager sysConfigManager = null;
      UserInfo user = ( (UserInfo) getUser(request));
      //系统访问控制列表
      int personIdType = Integer.parseInt(user.getIdType().toString()); //登陆人的用户类型
      Integer subSystemId = context.getCurrentSubsystemId();
      int webmasterIdType = 3; //webmaster的type值 3
      int sysadminIdType = 2; //sysadmin的type值 2
      int personType = 4; //人员用户类型 4
      // Each row holds a person uuid and a role id as text; the array stays empty for id types
      // other than 2, 3 and 4.
      String[][] allPersonRoles = new String[0][0];  //用户在系统角色中的编号

      if(personIdType==webmasterIdType){  //webmaster
          // A webmaster loads every row of the right shortcut table, with no system filter.
          RightShortcutDAO p=new RightShortcutDAO();
          factory.setDAO( p );
          RightShortcutVO search=new RightShortcutVO();
          List list=factory.find(search);
          // Rows are sized from the list and filled in iteration order, so every row is set.
          allPersonRoles = new  String[list.size()][2];

            Iterator iter=list.iterator();

            int i = 0;
            while (iter.hasNext()){
              RightShortcutVO  roleVO  = (RightShortcutVO)iter.next();

              Integer ids=roleVO.getRoleId();
              String personuuid = roleVO.getPersonUuid();
              allPersonRoles[i][0] = personuuid;
              allPersonRoles[i][1] = ids.toString();
              i++;
            }

      }
      else if(personIdType==sysadminIdType || personIdType==personType){  //sysadmin或人员用户类型4
          // Sysadmins and ordinary users only get the role assignments of the current subsystem.
          Role2PersonSearchDAO  r2p=new Role2PersonSearchDAO();
          r2p.setSysid( subSystemId );
          factory.setDAO( r2p );
          Role2PersonVO search=new Role2PersonVO();
          List list=factory.find(search);
          allPersonRoles = new  String[list.size()][2];

            Iterator iter=list.iterator();

            int i =0;
            while (iter.hasNext()){
              Role2PersonVO  roleVO  = (Role2PersonVO)iter.next();
              Integer ids=roleVO.getRoleid();
              String personuuid = roleVO.getPersonuuid();
              allPersonRoles[i][0] = personuuid;
              allPersonRoles[i][1] = ids.toString();
              i++;
            }

      }

      EntityManager em = EntityManager.getInstance();
      // regionPersons stays null, and the page receives null, unless type is "searchall" and the
      // caller is a webmaster or a sysadmin.
      List regionPersons = null;

      //模糊查询
      if (type != null && type.equals("searchall")) {
        Person searchPerson = new Person();
        if (textField != null && !textField.equals("")) {
          searchPerson.setFullName(textField);
        }
        if (personIdType ==
            webmasterIdType) { //当前用户类型为webmaster插sys区域进行查询
          // For a webmaster, a missing sysId or "-1" searches all persons; any other value
          // restricts the search to that system with person type 4.
          if (sysId != null) {
            if (sysId.equals("-1")) {
              regionPersons = em.findPersons(searchPerson);
            }
            else {
              regionPersons = em.findPersonsAssembled(sysId, searchPersonType,
                  searchPerson);
            }
          }
          else {
            regionPersons = em.findPersons(searchPerson);
          }

        }
        else if (personIdType == sysadminIdType) { //当前用户类型为sysadmin按本sys区域进行查询
          // A sysadmin always searches within its own system and ignores the sysId parameter.
          regionPersons = em.findPersonsAssembled(user.getSysId().toString(),
              searchPersonType, searchPerson);
        }
      }

      sysConfigManager = SysConfigManager.getInstance();
      boolean isAllsystem = sysConfigManager.getSecurityConfig().getRightConfig().
          isGlobalControl();

      RoleDAO role = new RoleDAO();
      factory.setDAO( role );

      // Non-webmasters only see roles of the current subsystem; the condition is built by
      // concatenating the subsystem id into SQL text.
      if (personIdType != webmasterIdType) { //只显示所在系统的角色
        role.setWhereClause(" SYSID = "+subSystemId);
      }
      factory.setDAO( role );
      //条件查询
      RoleVO searchConditon = new RoleVO();

      factory.find(searchConditon);

      {
        // 获取角色系统名单
        RoleSystemVO roleSystemInfo = null;
        RoleSystemVO roleSystemVOSearch = new RoleSystemVO();
        RoleSystemDAO roleSysDao = new RoleSystemDAO();
        factory.setDAO(roleSysDao);
        List roleSysList = factory.find(roleSystemVOSearch);

        Iterator iter = roleSysList.iterator();
        int count = roleSysList.size();

        // Each row pairs a role system's name with its id as text, filled in the list's iteration
        // order.
        String[][] sysInfo = new String[count][2];
        int i1 = 0;
        while (iter.hasNext()) {
          roleSystemInfo = (RoleSystemVO) iter.next();

          String sysName = roleSystemInfo.getSysname();
          Integer sys_id = roleSystemInfo.getSysid();
          sysInfo[i1][0] = sysName;
          sysInfo[i1][1] = sys_id.toString();
          i1++;
        }
      }
      request.setAttribute("persons", regionPersons);
      forward(request, response,
              "/resourceone/policy/PersonFindList.jsp");
    }
    catch (Exception e) {
      // Errors are logged with the class name and rethrown wrapped in ServletException; the
      // finally block still closes the connection.
      log.error(e.getMessage() + module);
      throw new ServletException(e);
    }
    finally {
      try {
        conn.close();
      }
      catch (Exception e1) {
        log.error(e1.getMessage() + module);
      }
    }
  }
}
