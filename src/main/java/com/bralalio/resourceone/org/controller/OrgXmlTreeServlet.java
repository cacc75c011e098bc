/*
 * Prepares and forwards the organization tree page. It first works out which organizations to
 * show: the displayOrgIds parameter, or failing that the current subsystem's shortcut
 * organizations (account type 2) or the configured deployment top organizations, joined with "/".
 * PersonProcessHandler.getTopOrginOrgs then splits these into top IDs, visible IDs and IDs without
 * management rights. From the top IDs it builds the URL of a pre-generated tree XML file, using
 * findFilePath to walk the file names up toward OrgConstants.TopUUID. The results are put in
 * request attributes, and AlterOrgFlag picks which JSP gets the forward. The connection opened at
 * the start is closed in finally.
 */
package com.bralalio.resourceone.org.controller;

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
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OrgXmlTreeServlet extends ServletBase {

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		List list = null;
		Connection conn = null;
		// displayFlag ends as 1 only when exactly one organization was collected from shortcuts or
		// configuration. A second one resets it to 0, and so does the branch at 294.
		int displayFlag = 0;//根组织标记
		String filePath = "";
		
		try {
			// 获取链接
			conn = getConnection("java:comp/env/ResourceOne/DataSource");

			// 得到DAO工厂类
			DAOFactory daoFactory = new DAOFactory(conn);
			
			Context context = Context.getInstance();

            UserInfo userinfo = (UserInfo)this.getUser(request);
			String sysCodeType = userinfo.getIdType().toString();
		

    		// The user's ID type is parsed as an int; the value 2 selects the subsystem-shortcut
    		// source below.
    		int accountType=Integer.parseInt(sysCodeType);
			
			int level=3;//树节点展开层数
			
			String nodeUrl=ParamUtils.getParameter(request,"nodeUrl");//获取信息在树中展开的节点
			
			String orgs= ParamUtils.getParameter(request,"displayOrgIds");//定制组织
			
			// confineOrgFrom tells the JSP where the organization list came from: "subSystem" or
			// "configFile".
			String confineOrgFrom="";
			// Organizations are looked up only when the caller sent no explicit displayOrgIds.
			if(orgs.equals("")){
				//获取应用系统快捷方式所属组织并保存，考虑当此一个模块设置有多个组织的情况
				if(accountType == 2){
					confineOrgFrom ="subSystem";
					Integer subId = context.getCurrentSubsystemId();
				    RoSysorgshortcutDAO dao=new RoSysorgshortcutDAO();
				    daoFactory.setDAO(dao);
				    dao.setSysid(subId);
				    List oList = daoFactory.find(new RoSysorgshortcutVO());
				    // Shortcut organization IDs are joined with "/". For example, shortcuts A then
				    // B give "A" with flag 1 and then "A/B" with flag 0.
				    if(oList!=null && oList.size()!=0){
					  for(int o=0;o<oList.size();o++){
						  RoSysorgshortcutVO orgSc = (RoSysorgshortcutVO)oList.get(o);
						  //添加多个shortcutOrgIds，用"/"分割
						  if(orgs.equals(""))
						  {
							 orgs = orgSc.getOrguuid();
							 displayFlag = 1;
						  }
						  else
						  {
							 orgs = orgs +"/"+ orgSc.getOrguuid(); 
							 displayFlag = 0;
						  }
					  }
				    }
				    
				}else{
					//读取root配置的组织
					confineOrgFrom ="configFile";
					// Configured top organization IDs are joined the same way, in the key set's
					// iteration order.
					Object[] keys=Constants.deployTopOrg.keySet().toArray();
                    for(int l=0;l<keys.length;l++){
                    	String deployTopOrgId=(String)keys[l];
                    	 if(orgs.equals(""))
   						  {
   							 orgs = deployTopOrgId;
   							 displayFlag = 1;
   						  }
   						  else
   						  {
   							 orgs = orgs +"/"+deployTopOrgId; 
   							 displayFlag = 0;
   						  }
                    	
                    }
				}
			}
			else
			{
				// An explicit displayOrgIds list is treated as coming from the subsystem.
				confineOrgFrom="subSystem";
			}
			// 不拥有管理权的顶级组织ids
			String pNoRightOrgids = "";
			String toporgids = "";
			if(!orgs.equals(""))
			{
				PersonProcessHandler pph = new PersonProcessHandler();
				// The returned array holds top organization IDs at index 0, the replacement
				// display list at index 1 and the IDs without management rights at index 2. The
				// call is skipped when there are no organizations, so all three stay empty.
				String[] tprelt = pph.getTopOrginOrgs(orgs,daoFactory);
				toporgids = tprelt[0];
				orgs = tprelt[1];
			    pNoRightOrgids = tprelt[2];
			}
			
//			 如果组织为空，读取组织根文件
			OrgXmlDAO dao = null;
			dao = new OrgXmlDAO();
			daoFactory.setDAO(dao);
			
			// When there is no specific top organization, or it is the global top, the root file
			// is chosen. It is "/0" if the top node has any undeleted children, otherwise the
			// sentinel "0".
			if(toporgids.equals("")||toporgids.equals(OrgConstants.TopUUID)){
				dao.setParentorguuid(OrgConstants.TopUUID);
				dao.setDeltag("0");
				list = daoFactory.find(new OrgXmlVO());
				if(list!=null){
					if(list.size()!=0){
						filePath = "/0";
					}else{
						filePath = "0";
					}
					
				}else{
					filePath = "0";
				}
				
			}else{
				dao.setOrguuid(toporgids);
				dao.setDeltag("0");
				list = daoFactory.find(new OrgXmlVO());
				 if(list==null||list.size()==0){
	        		filePath = "0";
		          }else{
		        	  displayFlag = 0;
     	    	      // The top organization's parent chain is resolved to a file path. For
     	    	      // example, if the parent's file name is "b" and that node's parent (directly
     	    	      // under the top) has file name "a", filePath becomes "/0/a/b".
     	    	      filePath = "/0"+findFilePath(conn, ((OrgXmlVO)list.get(0)).getParentorguuid(),"");
		          }
         
			}

			
			// The sentinel "0" is passed to the page unchanged. Any other value becomes a URL such
			// as contextPath + "/resourceone/tempxml/0/a/b.xml".
			if(filePath.equals("0")){
				request.setAttribute("xmlPath", "0");
			}else{
				request.setAttribute("xmlPath",request.getContextPath()+"/resourceone/tempxml"+filePath+".xml");
		
			}
		

			request.setAttribute("displayOrgIds", orgs);
			request.setAttribute("displayFlag", new Integer(displayFlag));
			request.setAttribute("confineOrgFrom", confineOrgFrom);
			
			request.setAttribute("pNoRightOrgids", pNoRightOrgids);
			request.setAttribute("accounttype", new Integer(accountType));
			
			String flag=ParamUtils.getParameter(request, "flag");
			String AlterOrgFlag = ParamUtils.getParameter(request, "AlterOrgFlag");
			// AlterOrgFlag picks the page: the move/merge tree, the checkbox tree for assigning a
			// person, the user-group checkbox tree, or the plain deep tree by default.
			if(AlterOrgFlag.equals("moveormerge")){
				request.setAttribute("AlterOrgFlag", "");
				forward(request, response, "/resourceone/org/OrgAlterTree.jsp?flag="+flag);
			}else if (AlterOrgFlag.equals("personassign")) {//为用户分配组织并指定任职
				// These values come from request.getParameter directly, not from ParamUtils, so
				// they can be null.
				String selectedUuids = request.getParameter("uuids");
				
				String selectedNames = request.getParameter("names");
				request.setAttribute("selectedUuids", selectedUuids);
				request.setAttribute("selectedNames", selectedNames);
				request.setAttribute("nodeUrl", nodeUrl);
				request.setAttribute("orgid", request.getParameter("orgid"));
				
		        forward(request, response,"/resourceone/org/deeptreeWithCheck.jsp");
			}else if (AlterOrgFlag.equals("usergroup")) {//用户组分组用
				
				forward(request, response,"/resourceone/usergroup/deeptreeWithCheck.jsp");
			}
			else{
				request.setAttribute("nodeUrl", nodeUrl);
				forward(request, response, "/resourceone/org/deeptree.jsp");
				
			}

		} catch (Exception e) {

			handleError(e);
		} 
		finally {
			try {
				// The connection is closed in finally, so the forward and any error handling both
				// happen before the close.
				if(conn != null) conn.close();
				
			} catch (SQLException e) {
				handleError(e);
			}
		}
	}
	/**
	 * Builds a file path by recursion from an organization up toward the global top. Each level
	 * prepends "/" plus that node's file name, and the walk stops when a node's parent is
	 * OrgConstants.TopUUID. If any lookup finds no row, the whole call returns "".
	 */
	protected String findFilePath(Connection conn, String orguuid,String path)
			throws DAOException {
		DAOFactory daoFactory = new DAOFactory(conn);

		OrgFileSearchDAO dao = new OrgFileSearchDAO();
		dao.setOrguuid(orguuid);
		daoFactory.setDAO(dao);
		Vector orgvec = new Vector();
		OrgFileSearchVO vo = new OrgFileSearchVO();
		try {
			List orgs = daoFactory.find(vo);

			if (orgs != null && orgs.size() != 0) {

				vo = (OrgFileSearchVO) orgs.get(0);
				if (path.equals("")) {
					path =  "/"+vo.getFilename();
				} else {
					path = "/"+vo.getFilename() + path;
				}
				
				
				// The recursion passes the path built so far, so names from nodes higher up end up
				// in front.
				if(!vo.getParentorguuid().equals(OrgConstants.TopUUID)){
				 return findFilePath(conn,vo.getParentorguuid(),path);
				}else{
					return path;
				}
			}

		} catch (DAOException ex) {
			throw new DAOException(ex);
		}
		// This is reached only when the lookup finds no row for orguuid.
		return "";
	}

}
