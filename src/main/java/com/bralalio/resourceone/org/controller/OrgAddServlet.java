/*
 * Handles the form that adds an organization under a parent. It reads the request fields and works
 * out which organization and subsystems the new node is linked to. It then computes the node's
 * level and its hierarchy code, which gains four digits per level, and hands the record to the
 * synchronization class as XML. After that add, the same XML is parsed back into an HrOrg carrying
 * the request and passed to the extension manager, whose failures are only logged. An audit entry
 * is then recorded and the browser is redirected to the parent's organization list.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.org.handler.OrgExtensionManager;
import com.bralalio.resourceone.org.synchronization.OrgInfo;
import com.bralalio.resourceone.org.synchronization.OrgsInfoManager;
import com.bralalio.resourceone.sdk.extension.HrOrg;
import com.bralalio.resourceone.sdk.extension.OrgManageExtendException;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.subsystem.dao.OrgSubSystemRelDAO;
import com.bralalio.resourceone.user.handler.PersonProcessHandler;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 增加组织
 */
public class OrgAddServlet extends ServletBase {
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		Connection conn = null;
		String cunrentCnName = ParamUtils.getParameter(request, "CunrentCnName");
		String cunrentEnName = ParamUtils.getParameter(request, "CunrentEnName");
		Integer serialIndex = ParamUtils.getIntegerParameter(request, "SerialIndex", new Integer(0));
		Integer orgLevel = ParamUtils.getIntegerParameter(request, "OrgLevel", new Integer(0));
		String orgCode = ParamUtils.getParameter(request,"OrgCode");
		String orglevelcode = ParamUtils.getParameter(request, "OrgLevelCode");//传从组织架构管理传回来的父级层级代码
		// A fresh UUID becomes the new organization's key; it is never taken from the request.
		String cunrentOrgID = new UUID().toString();
		String parentOrgID = ParamUtils.getParameter(request, "ParentOrgID");
		String OrgProp = ParamUtils.getParameter(request, "OrgProp");
		String Contact = ParamUtils.getParameter(request, "Contact");
		String memo = ParamUtils.getParameter(request, "Memo");
		String OrgGrade = ParamUtils.getParameter(request, "OrgGrade");
		Integer SequenceNO = ParamUtils.getIntegerParameter(request, "SequenceNO", new Integer(0));
		
		// The page number is passed back unchanged in the redirect, so the list reopens on the
		// same page.
		String curpage = ParamUtils.getParameter(request, "_page_num");
		//从组织架构管理传回来的顶级组织
		String toporguuid=ParamUtils.getParameter(request,"tempTopOrg");
		UserInfo user = (UserInfo) this.getUser(request);
		String oper = user.getUserID();
		// The numeric id type of the logged-in user decides, at the branch below, where the
		// related organization and subsystem list come from.
		int type = Integer.parseInt(user.getIdType().toString());
		String relationOrgUuid="";//关联的组织
		String sysids="";//应关联的子系统列表
		try {
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(conn);
			//如果是子系统管理员，关联父节点
			Context context = Context.getInstance();
			//若果是管理员，添加拓扑级别部门，父子系统关联自己;其他，父系统关联顶级系统，父子系统关联自己
			if(type==2||type==3||type==5){
				PersonProcessHandler handler = new PersonProcessHandler();
				List l=this.getSysidByOrg(factory,parentOrgID,orglevelcode);
				
				if(l!=null&&l.size()!=0){
					relationOrgUuid=(String)l.get(0);
					sysids=(String)l.get(1);
				}
			}else {
				//获得集团根部门
				PersonProcessHandler handler = new PersonProcessHandler();
				// Other users link to the current subsystem and to the organization found for the
				// top-organization value sent back by the structure screen.
				sysids=context.getCurrentSubsystemId().toString();
				relationOrgUuid=handler.findOrgUuidByOrgLevelCode(toporguuid,factory);
			}
		OrgDAO orgDao = new OrgDAO();
		// The servlet instance's lock is held from reading the siblings' highest code to the add,
		// so two concurrent requests on this instance cannot give the same code to two new
		// organizations.
		synchronized (this) {
			orgDao = getOrgLevelCode(parentOrgID, orgLevel,orglevelcode, conn);
			// The connection is closed as soon as the code is computed, and nothing later in the
			// block uses it; the finally clause skips an already closed connection.
			conn.close();
			orgDao.setCnname(cunrentCnName);
			orgDao.setEnname(cunrentEnName);
			orgDao.setSerialindex(serialIndex);
			orgDao.setOrguuid(cunrentOrgID);
			orgDao.setOrglevel(orgDao.getOrglevel());
			orgDao.setContact(Contact);
			orgDao.setOrgprop(OrgProp);
			orgDao.setOrglevelcode(orgDao.getOrglevelcode());
			orgDao.setMemo(memo);
			orgDao.setOrgcode(orgCode);
			orgDao.setOrggrade(OrgGrade);
			// New organizations start with status 0 and delete tag "0". Tag "0" is the value
			// getOrgLevelCode filters on when it scans siblings.
			orgDao.setStatus(new Integer(0));
			orgDao.setSequenceno(SequenceNO);
			orgDao.setParentorguuid(parentOrgID);
			orgDao.setDeltag("0");
			orgDao.setRelationOrguuid(relationOrgUuid);
			orgDao.setSysids(sysids);
			// The record is serialized to an add-type XML stream. That stream is sent to the
			// synchronization class and is parsed again below for the extension call.
			InputStream xmlStream = OrgsInfoManager.CreateTempData(orgDao,"add");
			OrgsInfoManager.getSyncClass().addOrg(xmlStream);
			
			//重新组装组织添加扩展处理参数
			try {
				ArrayList hrOrgList = new ArrayList();
				// Only the first parsed entry is used. The request itself goes into the extra-info
				// map handed to the extension, which can then read the original form fields.
				OrgInfo orgInfo = (OrgInfo)OrgsInfoManager.parseOrgInfo(xmlStream).get(0);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("request", request);
				
				HrOrg hrorg = orgInfo.convertToHrOrg();
				hrorg.setExInfos(params);
				hrOrgList.add(hrorg);
				OrgExtensionManager.doAddOrgExtended(hrOrgList);
			} catch (OrgManageExtendException e) {
				LogFactory.getFactory().getInstance("system").error("组织管理扩展管理类（组织"+cunrentCnName+"添加时出错）错误信息为："+e.getMessage()+":"+e.toString());
			}finally{
				// The stream is closed whether or not the extension call fails.
				xmlStream.close();
			}
		}
			// 审计日志
			Audit audit = AuditFactory.getFactory().getInstance("system");
			Parameters p = new Parameters();
			// 功能：在使用者和事件中加入登录者的名字
			p.setParameter("ACTOR", request.getRemoteAddr() + ":" + oper);
			// 功能：在进入时加入功能点的名字
			p.setParameter("OBJECT", "组织人员组织维护");
			p.setParameter("ACTION", "组织添加");
			// 功能：在消息中记录添加结果
			p.setParameter("MESSAGE", "组织人员_组织" + cunrentCnName + "添加成功");
			audit.record(p);
			// operflag=add and the parent id reopen the list at the parent, and the page number is
			// kept.
			response.sendRedirect(request.getContextPath()
					 + "/servlet/OrgListServlet?operflag=add&orgid="
					 + parentOrgID + "&_page_num=" + curpage);
		} catch (AuditConfigurationException ace) {
			throw new AuditConfigurationException(ace.getMessage());
		} catch (Exception e) {
			this.handleError(e);
		} finally {
			try {
				// The isClosed check avoids closing a second time the connection already closed
				// inside the synchronized block. It is still open only when an exception came
				// before that point.
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				System.out.println("连接关闭异常：" + e.toString());
			}
		}
	}

	/**
	 * Returns an OrgDAO holding only the new level and hierarchy code. The level is the parent's
	 * level plus one, or 0 when the parent is the top uuid or has no stored level. The code is
	 * orglevelcode followed by the four-digit successor of the largest last-four-digit suffix
	 * among the parent's undeleted children. For example, with children 00010003 and 00010007 and
	 * orglevelcode 0001, the result is 00010008.
	 */
	private OrgDAO getOrgLevelCode(String parentOrgUuid, Integer parentLevel,
			String orglevelcode,Connection con) throws DAOException {
		Integer newOrgLevel = new Integer(0); // 新加的组织级别

		OrgDAO parentOrg = new OrgDAO(); // 上层组织

		DAOFactory factory = new DAOFactory(con);
		factory.setDAO(parentOrg);
		// 如果上层组织不是顶级组织
		if (!parentOrgUuid.equals(OrgConstants.TopUUID)) {
			parentOrg.setOrguuid(parentOrgUuid);
			parentOrg = (OrgDAO) factory.findByPrimaryKey();
			if (parentOrg != null && parentOrg.getOrglevel() != null) {
				newOrgLevel = new Integer(parentOrg.getOrglevel().intValue() + 1);
			}
		}

		OrgDAO orgDAO = new OrgDAO();
		orgDAO.setParentorguuid(parentOrgUuid);
		orgDAO.setDeltag("0"); // 查找未删除组织
		factory.setDAO(orgDAO);
		List ret = factory.find();

		int maxOrgLevelCode = 0;
		OrgDAO result = new OrgDAO();
		result.setOrglevel(newOrgLevel);

		// A null list and an empty list both end with suffix 0001; for the empty list this comes
		// through max 0 plus 1.
		if (ret == null) {
			result.setOrglevelcode(orglevelcode + getCode(1)); //当前组织的层级代码
		} else {
			for (int i = 0; i < ret.size(); i++) {
				OrgDAO tmp = (OrgDAO) ret.get(i);
				String tmpLevelcode = tmp.getOrglevelcode();
				// Codes shorter than four characters are ignored. A suffix that is not all digits
				// makes new Integer throw NumberFormatException.
				if (tmpLevelcode != null && tmpLevelcode.length() >= 4) {
					// 取出最后四位为属于本父组织的层级码
					Integer tmpLevelcodeEndWith = new Integer(tmpLevelcode
							.substring(tmpLevelcode.length() - 4));
					if(tmpLevelcodeEndWith.intValue()>maxOrgLevelCode){
						maxOrgLevelCode=tmpLevelcodeEndWith.intValue();
					}
				}
			}
			result.setOrglevelcode(orglevelcode + getCode(maxOrgLevelCode + 1));
		}
		return result;
	}

	/**
	 * Left-pads positive numbers to four digits: 7 gives 0007, 42 gives 0042, 123 gives 0123, and
	 * 1000 stays 1000.
	 */
	private String getCode(int i) {
		String result="";
		if (i < 10000 && i >= 1000) {
			result = String.valueOf(i);
		} else if (i >= 100) {
			result = "0" + String.valueOf(i);
		} else if (i >= 10) {
			result = "00" + String.valueOf(i);
		} else{
			result = "000" + String.valueOf(i);
		}
		return result;
	}
	
	/**
	 * 取得所需关联的子系统
	 */
	private List  getSysidByOrg(DAOFactory factory,String parentorgUuid,String orgLevelCode)throws DAOException{
		OrgSubSystemRelDAO	ossr=new OrgSubSystemRelDAO();
		// Single quotes are doubled so the uuid stays inside the quoted literal of the hand-built
		// where clause.
		String safeParentOrgUuid = parentorgUuid == null ? null : parentorgUuid.replace("'", "''");
		ossr.setWhereClause(" sysid in (select sysid from RO_SYSORGSHORTCUT where orguuid = '"+safeParentOrgUuid+"')");
		factory.setDAO(ossr);
		List l = factory.find();
		List sysidList=new ArrayList();
		String orgUuid="";
		String sysid="";
		if(l != null && l.size()!=0){
			for(int i = 0;i < l.size(); i++){
				ossr = (OrgSubSystemRelDAO)l.get(i);
				//flag=1
				if(ossr.getFlag().intValue()==1&& (ossr.getOrgUuid().equals(parentorgUuid.trim()))){
					if(orgUuid.equals("")){
						orgUuid=parentorgUuid;
					}else {
						orgUuid=orgUuid+","+parentorgUuid;
					}
					if(sysid.equals("")){
						sysid=ossr.getSysId().toString();
					}else {
						sysid=sysid+","+ossr.getSysId().toString();
					}
				}else if(ossr.getFlag().intValue()==2){
					
					OrgXmlDAO ox=new OrgXmlDAO();
					ox.setOrguuid(ossr.getOrgUuid());
					factory.setDAO(ox);
					ox=(OrgXmlDAO)factory.findByPrimaryKey();
					String levelcode=ox.getOrglevelcode();
					// The length test guards the substring, since a stored code longer than
					// orgLevelCode cannot be its prefix.
					if(levelcode.length()<=orgLevelCode.length()){
						String levelca=orgLevelCode.substring(0,levelcode.length());
						if(levelca.equals(levelcode)){
							if(orgUuid.equals("")){
								orgUuid=ossr.getOrgUuid();
							}else {
								orgUuid=orgUuid+","+ossr.getOrgUuid();
							}
							if(sysid.equals("")){
								sysid=ossr.getSysId().toString();
							}else {
								sysid=sysid+","+ossr.getSysId().toString();
							}
						}
					}
				}
			}
		}
		if(!(orgUuid.equals(""))){
			sysidList.add(orgUuid);
			sysidList.add(sysid);
		}
		return sysidList;
	}
}
