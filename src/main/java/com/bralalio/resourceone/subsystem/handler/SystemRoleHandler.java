/*
 * Static helpers that copy an application's roles into a subsystem's role tables, working through
 * DAO objects on a connection the caller supplies. Assigning creates one role per application
 * role, named "appname.rolename", plus a role-right row for each resource that role holds.
 * Removing finds the subsystem's roles for the application, runs
 * RightSynchronizer.beforeDeleteRole on each, then deletes it. The other two helpers delete the
 * role-right rows for the application's resources and rename roles that match by role code.
 */
package com.bralalio.resourceone.subsystem.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.resourceone.application.dao.RoApproleDAO;
import com.bralalio.resourceone.application.dao.RoApprolerightDAO;
import com.bralalio.resourceone.right.exceptions.SynchronizerException;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleRightDAO;
import com.bralalio.resourceone.subsystem.dao.RoleSearchDAO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

public class SystemRoleHandler{

  public SystemRoleHandler() {

  }

  public static void AssignAppRoleToSystem(String appUuid, Integer sysId,
                                           Connection conn) throws DAOException {
    // One factory is reused throughout; setDAO switches its target before each find.
    DAOFactory factory = new DAOFactory(conn);
    RoApproleDAO approledao = new RoApproleDAO();
    approledao.setAppuuid(appUuid);
    factory.setDAO(approledao);
    List rs = factory.find();
    for (Iterator it = rs.iterator(); it.hasNext(); ) { //定位角色
      RoApproleDAO approedao = (RoApproleDAO) it.next();
      RoApprolerightDAO arrdao = new RoApprolerightDAO();
      arrdao.setApproleuuid(approedao.getApproleuuid());
      factory.setDAO(arrdao);
      // The rights are fetched before the new role exists, so the inner loop depends only on this
      // list and the new role id.
      List rs2 = factory.find();
      RoleDAO roledao2 = new RoleDAO();
      roledao2.setConnection(conn);
      roledao2.setSysid(sysId);
      roledao2.setCnname(approedao.getAppname() + "." + approedao.getRolename());
      roledao2.setRoledesc(approedao.getRoledesc());
      // New roles always get status "0" and creator "1".
      roledao2.setStatus("0");
      roledao2.setRolecode(approedao.getRolecode());
      roledao2.setSequenceno(approedao.getSequenceno());
      roledao2.setCreatetime(new Timestamp(System.currentTimeMillis()));
      roledao2.setCreateby("1");
      // create() must fill in roleid, because every role-right row below reads it from this
      // object.
      roledao2.create();
      for (Iterator it2 = rs2.iterator(); it2.hasNext(); ) { //定位模块
        RoApprolerightDAO rrdao = (RoApprolerightDAO) it2.next();
        RoleRightDAO rdao = new RoleRightDAO();
        rdao.setConnection(conn);
        rdao.setRoleid(new Long(roledao2.getRoleid().longValue()));
        rdao.setResuuid(rrdao.getResuuid());
        rdao.setCreatetime(new Date(System.currentTimeMillis()));
        // Every copied right gets rightid 0, whatever the application right held.
        rdao.setRightid(new Long(0));
        rdao.create();
      }
    }
  }

  public static void RemoveAppRoleFromSystem(String appUuid, Integer sysId,
                                             Connection conn) throws
      DAOException, SynchronizerException {
    DAOFactory factory = new DAOFactory(conn);
    RoleSearchDAO roledao3 = new RoleSearchDAO();
    roledao3.setAppuuid(appUuid);
    roledao3.setSysid(sysId);
    factory.setDAO(roledao3);
    List rs3 = factory.find();
    for (Iterator it3 = rs3.iterator(); it3.hasNext(); ) { //获取系统角色信息
      // The loop reuses roledao3 to hold each result row.
      roledao3 = (RoleSearchDAO) it3.next();
      Integer roleid = roledao3.getRoleid();
      // Runs the right-side cleanup for the role before the role row itself is deleted.
      RightSynchronizer.beforeDeleteRole(conn, roleid); //在角色删除前操作
      RoleDAO roledao2 = new RoleDAO();
      roledao2.setConnection(conn);
      roledao2.setRoleid(roleid);
      roledao2.delete();

    }

  }

  public static void refreshRoleRightRel(String appUuid, Integer sysId,
                                         Connection conn) throws DAOException {
    DAOFactory factory = new DAOFactory(conn);
    RoleRightDAO rldao = new RoleRightDAO();
    // Targets rows whose role belongs to sysId and whose resource belongs to a module of appUuid,
    // with both ids concatenated into the clause.
    rldao.setWhereClause(
        " roleid in(select roleid from ro_role where sysid=" +
        sysId.toString() +
        ") and resuuid in(select resuuid from ro_moduleres where muuid in(select muuid from ro_appmodule where appuuid ='" +
        appUuid + "'))");
    factory.setDAO(rldao);
    // Only role-right rows are deleted; the roles themselves remain.
    factory.batchDelete();
  }

  public static void refreshSysRoleName(String appUuid, String appName,
                                        Connection conn) throws DAOException {
    DAOFactory factory = new DAOFactory(conn);
    RoApproleDAO rdao = new RoApproleDAO();
    rdao.setAppuuid(appUuid);
    factory.setDAO(rdao);
    List rs = factory.find();
    for (Iterator it = rs.iterator(); it.hasNext(); ) {
      rdao = (RoApproleDAO) it.next();
      RoleDAO roledao2 = new RoleDAO();
      roledao2.setConnection(conn);
      // Matches on rolecode alone, with no subsystem filter, so every role row with that code is
      // renamed; the new name comes from the application role row, not from appName.
      roledao2.setWhereClause(" rolecode ='" + rdao.getRolecode() + "'");
      roledao2.setCnname(rdao.getAppname() + "." + rdao.getRolename());
      roledao2.update(false);
    }
  }

}
