/*
 * Builds the organization tree page for the logged-in administrator and forwards it to a JSP.
 * performTask first collects the organization uuids the account may manage: account types 3 and 5
 * take them from Constants.deployTopOrg, and other types take them from the shortcut rows of the
 * current subsystem. The uuids are joined with "/" and passed to PersonProcessHandler, which
 * returns the root uuid, the manageable ids and the non-manageable ids. The root then decides
 * which cached tree XML file the page loads, with findFilePath climbing parent links to build that
 * file's relative path. One connection is opened for the request and closed in the finally block.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.org.dao.OrgFileSearchDAO;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.org.dao.RoSysorgshortcutDAO;
import com.bralalio.resourceone.org.model.OrgFileSearchVO;
import com.bralalio.resourceone.org.model.OrgXmlVO;
import com.bralalio.resourceone.org.model.RoSysorgshortcutVO;
import com.bralalio.resourceone.sdk.framework.Constants;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.user.handler.PersonProcessHandler;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @功能描述: 获得某个用户所能管理的所有组织结构,以树的形式展现到客户端
 */
public class OrgTreeServlet extends ServletBase {

    protected void performTask(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {

        Connection conn = null;
        // Ends as 1 only when exactly one uuid was collected and as 0 when there are several or
        // none; it is reset to 0 below once a root other than TopUUID is found in the XML table.
        int displayFlag = 0;
 
        String displayOrgIds = "";
        String rootUUID = "";
        OrgXmlVO oVO = null;
        String xmlScript = "";
        
        String confineOrgsFrom = "";
        try {
            String pNoRightOrgids = "";

            conn = super.getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(conn);
           
            Context context = Context.getInstance();
            int accountType = Integer
                    .parseInt(((UserInfo) this.getUser(request)).getIdType()
                            .toString());

            // For example, keys A, B and C give "A/B/C" with displayFlag 0, while a single key A
            // gives "A" with displayFlag 1.
            if (accountType == 3 || accountType == 5) {
                Object[] subOrgs = Constants.deployTopOrg.keySet().toArray();
                for (int i = 0; i < subOrgs.length; i++) {
                    if (displayOrgIds.equals("")) {
                        displayOrgIds = (String) subOrgs[i];
                        displayFlag = 1;
                    } else {
                        displayOrgIds = displayOrgIds + "/" + (String) subOrgs[i];
                        displayFlag = 0;
                    }
                }
                // Passed to the JSP as confineOrgFrom to say where the organization list came
                // from: "configFile" here, "subSystem" in the other branch.
                confineOrgsFrom = "configFile";
            } else {
                Integer subSystemId = context.getCurrentSubsystemId(); // 管理员所属子系统
                RoSysorgshortcutDAO roSysorgDAO = new RoSysorgshortcutDAO();
                factory.setDAO(roSysorgDAO);
                // Restricts the shortcut query to the administrator's current subsystem id.
                roSysorgDAO.setSysid(subSystemId);
                List orgList = factory.find(new RoSysorgshortcutVO());
                // A null or empty result leaves displayOrgIds as "", so the handler call below is
                // skipped and rootUUID stays "".
                if (!(orgList == null || orgList.size() == 0)) {
                    for (int i = 0; i < orgList.size(); i++) {
                        RoSysorgshortcutVO roSysorgVO = (RoSysorgshortcutVO) orgList
                                .get(i);
                        if (displayOrgIds.equals("")) {
                            displayOrgIds = roSysorgVO.getOrguuid();
                            displayFlag = 1;
                        } else {
                            displayOrgIds = displayOrgIds + "/"
                                    + roSysorgVO.getOrguuid();
                            displayFlag = 0;
                        }
                    }
                }
                confineOrgsFrom = "subSystem";
            }
            
            //pNoRightOrgids 为不可管理的ids, displayOrgIds为可管理的组织ids
            if(!displayOrgIds.equals("")){
            	PersonProcessHandler personHandler = new PersonProcessHandler();
            	// The returned array is positional: [0] is the root uuid, [1] replaces
            	// displayOrgIds with the manageable ids, and [2] is the non-manageable ids.
            	String[] topOrgInfor = personHandler.getTopOrginOrgs(displayOrgIds, factory);
				rootUUID = topOrgInfor[0];
				displayOrgIds = topOrgInfor[1];
				pNoRightOrgids = topOrgInfor[2];
            }
			
            String nodeurl = ParamUtils.getParameter(request, "nodeUrl");

            //读入xml文件
            OrgXmlDAO operateXmlDAO = new OrgXmlDAO();
            
            factory.setDAO(operateXmlDAO);
            // A specific root reads its own undeleted XML row (deltag "0"). No row gives the
            // sentinel "0" for no file. Otherwise the path is "/0" followed by the file names
            // climbing up from the root's parent.
            if (!rootUUID.equals("") && !rootUUID.equals(OrgConstants.TopUUID)) {
                operateXmlDAO.setOrguuid(rootUUID);
                operateXmlDAO.setDeltag("0");
                List temp = factory.find(new OrgXmlVO());
                if (temp == null || temp.size() == 0) {
                    xmlScript ="0";
                } else {
                    oVO = (OrgXmlVO) temp.get(0);
                    displayFlag = 0;
                    // If the parent's file is "b" and b's parent has file "a" and sits directly
                    // under TopUUID, findFilePath returns "/a/b", so the page gets
                    // tempxml/0/a/b.xml.
                    xmlScript ="/0"+this.findFilePath(conn, oVO.getParentorguuid(), "");
                }
            } else {
                // When there is no root, or the root is TopUUID, the tree file is "/0" if any
                // undeleted organization hangs directly under TopUUID, and "0" otherwise.
                operateXmlDAO.setParentorguuid(OrgConstants.TopUUID);
                operateXmlDAO.setDeltag("0");
                List temp = factory.find(new OrgXmlVO());
                if (temp == null) {
                    xmlScript ="0";
                } else {
                    if (temp.size() == 0){
                        xmlScript ="0";
                    }else{
                        xmlScript ="/0";
                    }
                }
            }

			// The JSP receives either the literal "0" meaning no tree file, or a URL under the
			// context path ending in ".xml".
			if(xmlScript.equals("0")){
			    request.setAttribute("xmlPath","0");
			}
			else{
			    request.setAttribute("xmlPath",request.getContextPath()+"/resourceone/tempxml"+xmlScript+".xml");
			}
        
            request.setAttribute("nodeUrl", nodeurl);
            request.setAttribute("displayFlag", new Integer(displayFlag));
            request.setAttribute("displayOrgIds", displayOrgIds);
            request.setAttribute("confineOrgFrom", confineOrgsFrom);
            request.setAttribute("pNoRightOrgids", pNoRightOrgids);
			request.setAttribute("accounttype", new Integer(accountType));

            String path = "";
            // Any "stop" parameter, even an empty one, selects orgTree_stop.jsp, because only null
            // is tested.
            String flag = request.getParameter("stop");
            String middleFlag = "";//stop参数非空时转向orgTree_stop.jsp,否则转向orgTree.jsp.
			if (flag == null){
				path = "/resourceone/rightmanage/orgTree.jsp";
			}
			else{
				path = "/resourceone/rightmanage/orgTree_stop.jsp";
			}
            forward(request, response, path);
        } catch (Exception ex) {
            // Failures from parsing, DAO lookups or the forward all go to ServletBase.handleError,
            // and the finally block still releases the connection.
            handleError(ex);
        } finally {
            CommonUtils.closeConnection(conn);
        }
    }
    /**
     * 获得组织文件的相对路径
     * @param conn
     * @param orguuid
     * @param path
     * @return
     * @throws DAOException
     */
    protected String findFilePath(Connection conn, String orguuid, String path)
    		 throws DAOException
    {
    	// Walks up from orguuid and puts each file name in front of path until it reaches an
    	// organization whose parent is TopUUID, and returns the path built so far. If an
    	// organization is not found, the walk stops and "" is returned.
    	DAOFactory factory = new DAOFactory(conn);
    	// Each recursion level builds a new DAOFactory on the same connection and looks up one
    	// organization's file row by uuid.
    	OrgFileSearchDAO operateSearchDAO = new OrgFileSearchDAO();
        operateSearchDAO.setOrguuid(orguuid);
        factory.setDAO(operateSearchDAO);
		List orgList = new Vector();
		OrgFileSearchVO orgFileSearchVO = new OrgFileSearchVO();
		try{
			orgList = factory.find(new OrgFileSearchVO());
			if(orgList == null || orgList.size() == 0){
				//	non_uuid_org
			}
			else {
				// Only the first matching row is used; any further rows for the same uuid are
				// ignored.
				orgFileSearchVO = (OrgFileSearchVO) orgList.get(0);
				String temp;
				if (path.equals(""))
					temp = "/" + orgFileSearchVO.getFilename();
				else
					temp = "/" + orgFileSearchVO.getFilename() + path;
				//递归查找父组织,到达顶层组织时返回结果
				if (!orgFileSearchVO.getParentorguuid().equals(OrgConstants.TopUUID))
					return this.findFilePath(conn,orgFileSearchVO.getParentorguuid(),temp);
				else
					return temp;
			}
		}catch (DAOException e) {
			// Wraps the caught DAOException in a new DAOException before rethrowing, so callers
			// see it one level deeper.
			throw new DAOException(e);
		}
		// Reached only when the lookup finds no row; that "" is returned through every level of
		// recursion, so the caller gets "/0" with no file names.
		return "";
    }
    
}
