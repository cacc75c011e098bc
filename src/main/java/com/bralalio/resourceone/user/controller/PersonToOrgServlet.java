/*
 * Sets which persons are linked to one organisation in RO_ORGPERSON, based on the submitted
 * select1 ids, and keeps dependent systems in step. With no selection, every row for the
 * organisation is deleted. With a selection, rows for unselected persons are deleted, selected
 * persons who already have a row keep it, and each new person gets a row whose ISBELONG is "1"
 * only if they have no ISBELONG "1" row anywhere else. Persons whose ISBELONG "1" link is removed
 * or created have their directory container changed through OrgADRefHandler and their extended
 * data refreshed. Removed and added persons are passed to RightSynchronizer and
 * OrgExtensionManager, an audit record is written, and the browser is redirected to backurl only
 * when isLocalRedirect accepts it.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.handler.OrgADRefHandler;
import com.bralalio.resourceone.org.handler.OrgExtensionManager;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.sdk.extension.HrOrg;
import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.sdk.extension.OrgManageExtendException;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.dao.PersonOrgDAO;
import com.bralalio.resourceone.user.handler.UserExtensionManager;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonToOrgServlet extends ServletBase {
    /**
     * Accepts a relative reference, which has no scheme and no authority, or an http/https URL (or
     * a scheme-less one with an authority) whose host equals the request's server name, ignoring
     * case. Null or unparsable input gives false. For example, "/app/list" gives true, while
     * "//otherhost/x" has an authority but a different host, so it gives false.
     */
    public static boolean isLocalRedirect(String url, HttpServletRequest request) {
        if (url == null) {
            return false;
        }
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            // A reference such as "list.jsp?x=1" has neither a scheme nor an authority, so it
            // stays on this server.
            if (scheme == null && uri.getRawAuthority() == null) {
                return true;
            }
            // A scheme-relative "//host/path" reaches this point with a null scheme and passes
            // only on a host match. Any other scheme, for example "mailto:", fails.
            return (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && uri.getHost() != null
                    && uri.getHost().equalsIgnoreCase(request.getServerName());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * The work runs inside two nested try blocks. The inner catch calls handleError and writes a
     * failure audit record, and the outer catch takes anything else, such as a failure to get the
     * connection. Within each branch the existing rows are read before any delete, and deletes
     * happen before the new rows are created.
     */
    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Connection cnn = null;

        PersonDAO persondao = null;

        String backurl = request.getParameter("backurl");
        String orguuid = ParamUtils.getParameter(request, "orgid");

        String placeholders = "";
        String name = "";
        String[] select1 = request.getParameterValues("select1");
        // 获取当前登录用户ID
        String curID = ((UserInfo) getUser(request)).getUserID();
        //获得日志
        Log sysLog = LogFactory.getFactory().getInstance("system");

        try {
        
        	// The HrOrg carries only the organisation uuid; the same object is passed to every
        	// extension call below.
        	HrOrg hrOrg = new HrOrg();
        	hrOrg.setOrgUuid(orguuid);
            cnn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory daoFactory = new DAOFactory(cnn);

            PersonOrgDAO personorgdao = new PersonOrgDAO();

            String ou = "";
            String domain = "";
            try {
                List moveUser = new ArrayList();//列出并最后移动组织的人员
                OrgADRefHandler orgRef = new OrgADRefHandler();
                // The organisation's directory name is looked up once. It is paired with "Users"
                // in updatePersonContainer, in one argument order for persons leaving and the
                // reverse order for persons joining.
                String dn = orgRef.findDNByOrguuid(orguuid.trim(), cnn);
                // No selection means the organisation is emptied.
                if (select1 == null) {
                    PreparedStatement personorg = null;
                    ResultSet personorgrs = null;

                    personorg = cnn.prepareStatement("select * from RO_ORGPERSON where orguuid=?");
                    personorg.setString(1, orguuid);
                    personorgrs = personorg.executeQuery();
                    List removeUserUUID = new ArrayList();
                    // Every row goes into removeUserUUID for the right sync, but only rows with
                    // ISBELONG "1" get a container change and join moveUser.
                    while (personorgrs.next()) {
                        removeUserUUID.add(personorgrs.getString("PERSONUUID"));
                        if (personorgrs.getString("ISBELONG").equals("1")){
                        	moveUser.add(personorgrs.getString("PERSONUUID"));
                        	orgRef.updatePersonContainer(personorgrs.getString("PERSONUUID"),
                				"Users", dn);
                        }        
                    }
                    personorg.close();
                    personorgrs.close();
                    //对本次请求进行人员和组织关系的删除复位
                    personorgdao.setConnection(cnn);
                    personorgdao.setOrguuid(orguuid);
                    daoFactory.setDAO(personorgdao);
                    // With only orguuid set, batchDelete removes every row for this organisation.
                    // It runs after the read so that the removal list is complete.
                    daoFactory.batchDelete();
                    // Sync failures here are logged as warnings and do not stop the extended-data
                    // update, the audit record or the redirect. An OrgManageExtendException for
                    // one person is logged and the loop moves on to the next person.
                    try {
                        //加入对权限的同步
                    	for(Iterator freeGroupItr = removeUserUUID.iterator(); freeGroupItr.hasNext(); ){
                 			String personUid = (String)freeGroupItr.next();
                 			RightSynchronizer.afterRemovePersonFromOrg(cnn,personUid,orguuid);
                 			sysLog.debug("Person to Org remove all Person Sync Orguuid:" + orguuid + " personuuid: " + personUid);
                 			
                 			try{
                    		//加入对组织管理扩展模块的同步
                 				HrPerson person = new HrPerson();
                 				person.setUuid(personUid);
                    		
                 				OrgExtensionManager.doRemoveUserFromOrg(person, hrOrg);
                 			}catch(OrgManageExtendException e){
                 				LogFactory.getFactory().getInstance("system").error(
                 				"组织管理扩展管理类（将人员从组织中移除时出错）错误信息为："
                 				+ e.getMessage() + ":" + e.toString());   
                 			}
                 		}
                 
                         // The final right work runs once, after all the per-person calls.
                         RightSynchronizer.doFinalRightWork(cnn);
                     } catch (Exception e) {
                         sysLog.warn("Person to Org remove all Person right sync is not ok :" + e.toString());                         
                     }
                } else {
                	// The set starts as every selected id, with duplicates collapsed, and is later
                	// cut down to the persons who have no row in this organisation yet.
                	Set addPersonuuid = new HashSet();
                    for (int i = 0; i < select1.length; i++) {
                    	addPersonuuid.add(select1[i]);
                    	placeholders = placeholders + "?,";
                    }
                    // The trailing comma is dropped: three ids give "?,?,?". Parameter 1 is
                    // orguuid, so the ids bind to parameters 2 to 4.
                    String personuuids = placeholders.substring(0, placeholders.length() - 1);
                    PreparedStatement personorg = null;
                    ResultSet personorgrs = null;
                    java.util.Iterator it = null;

                    //找出本组织中未被选中的人员
                    personorg = cnn.prepareStatement("select * from RO_ORGPERSON where orguuid=? and personuuid not in (" + personuuids + ")");
                    personorg.setString(1, orguuid);
                    for (int i = 0; i < select1.length; i++) {
                        personorg.setString(i + 2, select1[i]);
                    }
                    personorgrs = personorg.executeQuery();
                    //声明待从权限中删除的用户ID列表;
                    List removeUserUUID = new ArrayList();

                    // As in the no-selection branch, all unselected rows are queued for removal,
                    // and only those with ISBELONG "1" are moved and added to moveUser.
                    while (personorgrs.next()) {
                    	removeUserUUID.add(personorgrs.getString("PERSONUUID"));
                    	if (personorgrs.getString("ISBELONG").equals("1")){
                    		moveUser.add(personorgrs.getString("PERSONUUID"));
                    		orgRef.updatePersonContainer(personorgrs.getString("PERSONUUID"),
                					"Users", dn);
                    	}
                    }
                    personorg.close();

                    //找出本组织中已存在的选中人员
                    String personuuidss = "";
                    personorg = cnn.prepareStatement(
                            "select * from RO_ORGPERSON where orguuid=? "
                            + "and personuuid in (" + personuuids + ")");
                    personorg.setString(1, orguuid);
                    for (int i = 0; i < select1.length; i++) {
                        personorg.setString(i + 2, select1[i]);
                    }
                    personorgrs = personorg.executeQuery();

                    List inUser = new ArrayList();//选中
                    List cancelUser = new ArrayList();//非所属
                    // Selected persons found here already belong to the organisation, and their
                    // rows are left as they are.
                    while (personorgrs.next()) {
                        personuuidss = personorgrs.getString("personuuid").trim();
                        inUser.add(personuuidss);
                        if (personorgrs.getString("isbelong") != null)
                            if (personorgrs.getString("isbelong").equals("0"))
                                cancelUser.add(personuuidss);
                    }
                    personorg.close();

                    // Taking out the already-linked ids leaves only the persons who need a new
                    // row. For example, if A, B and C are selected and the organisation already
                    // has B, then A and C remain.
                    java.util.Iterator inuser = inUser.iterator();
                    while (inuser.hasNext()) {
                        String selectuuid = inuser.next().toString();
                        addPersonuuid.remove(selectuuid);
                    }

                    personorgdao.setConnection(cnn);

                    //删除未选中人员与本组织的关系
                    java.util.Iterator freeGroup = removeUserUUID.iterator();
                    // Each unselected person's row is deleted on its own by setting orguuid and
                    // personuuid on the shared DAO before each batchDelete.
                    while (freeGroup.hasNext()) {
                        personorgdao.setOrguuid(orguuid);
                        personorgdao.setPersonuuid(freeGroup.next().toString());
                        daoFactory.setDAO(personorgdao);
                        daoFactory.batchDelete();
                    }


                    //对新提交的人员
                    personorg = cnn.prepareStatement("select * from RO_ORGPERSON where personuuid = ? and isbelong='1'");
                    it = addPersonuuid.iterator();
                    while (it.hasNext()) {
                        String personUuid = it.next().toString();
                        //首先判断新提交的人员是否已经属于某个组织
                        personorg.setString(1, personUuid);
                        personorgrs = personorg.executeQuery();
                        // A person who already has an ISBELONG "1" row elsewhere gets a "0" link
                        // here and no container change. Otherwise the new link is "1", the
                        // container is changed and the person joins moveUser. The same DAO is
                        // reused, so isBelong, orguuid and personuuid are all set before each
                        // create.
                        if (personorgrs.next()) {
                            //人员已经在其它组织
                            personorgdao.setIsBelong("0");
                        } else {
                            personorgdao.setIsBelong("1");
                            moveUser.add(personUuid);
                            orgRef.updatePersonContainer(personUuid,
                    				dn, "Users");
                        }
                        
                        personorgdao.setOrguuid(orguuid);
                        personorgdao.setPersonuuid(personUuid);
                        personorgdao.create();
                    }
                    
                    personorg.close();
                    personorgrs.close();
                    // Removals are synchronised before additions, and then the final right work
                    // runs once. A failure anywhere in this block is only logged as a warning.
                    try {
                       //加入对权限的同步
                   	for(Iterator freeGroupItr = removeUserUUID.iterator(); freeGroupItr.hasNext(); ){
                			String personUid = (String)freeGroupItr.next();
                			RightSynchronizer.afterRemovePersonFromOrg(cnn,personUid,orguuid);
                			sysLog.debug("Person to Org remove Person RightSync Orguuid:" + orguuid + " personuuid: " + personUid);
                			try{
                    		//加入对组织管理扩展模块的同步
                				HrPerson person = new HrPerson();
                				person.setUuid(personUid);
                    		
                				OrgExtensionManager.doRemoveUserFromOrg(person, hrOrg);
                			}catch(OrgManageExtendException e){
                				LogFactory.getFactory().getInstance("system").error(
                				"组织管理扩展管理类（将人员从组织中移除时出错）错误信息为："
                				+ e.getMessage() + ":" + e.toString());   
                			}
                		}
                   	Iterator addUser = addPersonuuid.iterator();
                   	for(; addUser.hasNext(); ){
                   		String personUid = (String)addUser.next();
                   		RightSynchronizer.afterAddPersonToOrg(cnn,personUid,orguuid);
                   		sysLog.debug("Person to Org add Person RightSync Orguuid:" + orguuid + " personuuid: " + personUid);
                   		try{
                    		//加入对组织管理扩展模块的同步
                				HrPerson person = new HrPerson();
                				person.setUuid(personUid);
                    		
                				OrgExtensionManager.doAddUserToOrg(person, hrOrg);
                			}catch(OrgManageExtendException e){
                				LogFactory.getFactory().getInstance("system").error(
                				"组织管理扩展管理类（将人员添加到组织中时出错）错误信息为："
                				+ e.getMessage() + ":" + e.toString());   
                			}
                   	}
                   	RightSynchronizer.doFinalRightWork(cnn);
                    } catch (Exception e) {
                        sysLog.warn("Person to Org dispatch Person right sync is not ok :" + e.toString());
                    }
                }
                //更新人员的扩展属性
                persondao = new PersonDAO();
                if (moveUser != null) {
                    String[] fields = {"modify", "updateNo"};
                    for (int i = 0; i < moveUser.size(); i++) {
                        persondao.setPersonuuid(moveUser.get(i).toString());
                        HrPerson person = new HrPerson();
                        person.setUuid(moveUser.get(i).toString());
                        List users = new ArrayList();
                        users.add(person);
                        UserExtensionManager.doUpdateUserExtended(users);
                    }
                }

                //**************    审计     **************
                    Audit audit = AuditFactory.getFactory().getInstance("system");
                    Parameters paramet = new Parameters();
                    paramet.setParameter("ACTOR", request.getRemoteAddr() + ":" + curID);
                    paramet.setParameter("OBJECT", "组织人员人员维护");
                    paramet.setParameter("ACTION", "人员添加到组织");
                    paramet.setParameter("MESSAGE",
                            "组织人员_人员" + name + "添加到组织" + "成功");
                    audit.record(paramet);
                    //**************    审计     **************
                if (isLocalRedirect(backurl, request)) {
                    response.sendRedirect(backurl);
                } else {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST);
                }
            } catch (Exception e) {
                handleError(e);
                
         	   // After handleError, a failure audit record with the same actor, object and action
         	   // is written.
         	   try {
         		Audit audit = AuditFactory.getFactory().getInstance("system");
         		Parameters paramet = new Parameters();
         		paramet.setParameter("ACTOR",
         				request.getRemoteAddr() + ":" + curID);
         		paramet.setParameter("OBJECT", "组织人员人员维护");
         		paramet.setParameter("ACTION", "人员添加到组织");
         		paramet.setParameter("MESSAGE",
         				"组织人员_人员" + name + "添加到组织" + "失败");
         		audit.record(paramet);
         	} catch (AuditConfigurationException ex) {
         		throw new AuditConfigurationException(ex.getMessage());
         	}
            }
        } catch (Exception e) {
            handleError(e);
        } finally {
            try {
                // If the connection is still open, auto-commit is switched back on before closing,
                // so it is released in its default mode.
                if (cnn != null ){
                	if(!cnn.isClosed()){
						cnn.setAutoCommit(true);
						cnn.close();
                	}
                }
            } catch (Exception ex) {
                System.out.print(ex.toString());
            }
        }
    }
}
