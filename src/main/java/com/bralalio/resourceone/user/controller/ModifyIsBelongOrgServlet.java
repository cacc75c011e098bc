/*
 * Shows and changes the org a person belongs to, which is the isbelong flag on that person's
 * ro_orgperson rows, and keeps the person's directory container in step with it. The "way"
 * parameter selects the path: "display" looks up the current belonging org and forwards to
 * ModifyIsBelongOrg.jsp. "modify" moves the directory entry, rewrites the org-person rows and
 * notifies OrgExtensionManager, then redirects to backurl, but only if isLocalUrl accepts it. Any
 * other way value does nothing. The connection is shared by the factory and PersonOrgDAO and
 * closed in finally.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.handler.OrgADRefHandler;
import com.bralalio.resourceone.org.handler.OrgExtensionManager;
import com.bralalio.resourceone.org.model.OrgVO;
import com.bralalio.resourceone.sdk.extension.HrOrg;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.dao.PersonOrgDAO;
import com.bralalio.resourceone.user.util.PersonUtil;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
********************************************
*类名:ModifyIsBelongOrgServlet
*描述:人员经营归属维护-人员从属的组织维护
********************************************
*/

public class ModifyIsBelongOrgServlet extends ServletBase{
	public ModifyIsBelongOrgServlet(){
	}

	protected void performTask(HttpServletRequest req,HttpServletResponse res)throws ServletException,IOException{
		Connection con = null;
		// Parameters are read before the try, so isBelongOrgName and isBelongOrgUuid keep their
		// request values unless display overwrites them.
		String orgid = ParamUtils.getParameter(req, "orgid");
		String backurl = req.getParameter("backurl");
		String pid = ParamUtils.getParameter(req, "pid");
		String orgIsBelong = ParamUtils.getParameter(req, "isBelong");
		String way = ParamUtils.getParameter(req, "way");
		String isBelongOrgName = ParamUtils.getParameter(req, "isBelongOrgName");
		String isBelongOrgUuid = ParamUtils.getParameter(req, "isBelongOrgUuid");
		try{
			con = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(con);
			OrgDAO orgDao = new OrgDAO();
			factory.setDAO(orgDao);
			if(way.equals("display")){
				//按personuuid 查orgperson 中间表，单引号转义后拼入SQL
				String sql=" orguuid in (select orguuid from ro_orgperson where personuuid='" + (pid == null ? null : pid.replace("'", "''")) + "' and isbelong='1')";
				orgDao.setWhereClause(sql);
				List list = factory.find(new OrgVO());
				// Only the first row is used; if several orgs carry isbelong=1, the page shows
				// just one of them.
				if(list != null){
					if(list.size() == 0) {
						isBelongOrgName = "";
						isBelongOrgUuid="";
					}
					else {
						isBelongOrgName = ((OrgVO)list.get(0)).getCnname();
						isBelongOrgUuid=	((OrgVO)list.get(0)).getOrguuid() ;
					}
				}
				req.setAttribute("orgid",orgid);
				req.setAttribute("backurl",backurl);
				req.setAttribute("pid",pid);
				req.setAttribute("orgIsBelong",orgIsBelong);
				req.setAttribute("isBelongOrgUuid",isBelongOrgUuid);
				req.setAttribute("isBelongOrgName",isBelongOrgName);
				forward(req,res,"/resourceone/user/ModifyIsBelongOrg.jsp");

			}
			else if(way.equals("modify")){
				String afterIsBelong = ParamUtils.getParameter(req, "afterIsbelong");
				OrgADRefHandler orgADRefHandler = new OrgADRefHandler();
				// The target org's DN is read before any change. It serves as the new container in
				// case 1 and the old one in case 2.
				String parentParentDN = orgADRefHandler.findDNByOrguuid(orgid.trim(), con);

				PersonOrgDAO  personOrgDA = new PersonOrgDAO();
				personOrgDA.setConnection(con);

				//情况1： 把经营单位->静态的用户组 (isbelong=1,经营单位不存在isbelong=0)
				if(afterIsBelong.equals("1")) {
					// Case 1 first marks the row for the previous belonging org as isbelong 0, and
					// the rows are rewritten below.
					personOrgDA.setIsBelong("0");
					personOrgDA.setOrguuid(isBelongOrgUuid);
					personOrgDA.setPersonuuid(pid);
					if(isBelongOrgUuid.equals(""))  {   //修改前经营单位为空,修改到AD到cn=users
						orgADRefHandler.updatePersonContainer(pid, parentParentDN,"Users");
					}
					else{   //修改前:经营单位不空,AD到每个经营单位的OU
						if(!isBelongOrgUuid.equals(orgid)) //修改前的经营单位与要移动到的组织结构不相同时修改,相同就不做了
						{
							String parentParentDN_isOld = orgADRefHandler.findDNByOrguuid(isBelongOrgUuid, con);
							// Moves the entry from the previous org's container to the target
							// org's container; when the two orgs match, the directory is left as
							// is.
							orgADRefHandler.updatePersonContainer(pid,parentParentDN, parentParentDN_isOld);
						}
					}
					// This update runs in every case-1 branch, including when the previous
					// belonging org was empty.
					personOrgDA.update();
				}
				//情况2：afterIsBelong=0，且当前组织就是原经营单位
				if(afterIsBelong.equals("0")) {
					// Only when the person leaves its own belonging org is the directory entry
					// moved back to Users; otherwise only the table changes.
					if(orgid.equals(isBelongOrgUuid)){
						//更新：AD 由OU（经营单位）->cn=users
						orgADRefHandler.updatePersonContainer(pid,"Users", parentParentDN);
					}
				}
				//两种情况均要更新中间表
				personOrgDA.setIsBelong(afterIsBelong);
				// The same PersonOrgDAO is reused and its fields are overwritten for the target
				// org row. That makes two updates in case 1 and one in case 2.
				personOrgDA.setOrguuid(orgid);
				personOrgDA.setPersonuuid(pid);
				personOrgDA.update();

				String[] BaseFilter = {"modify","updateNo"};

				PersonDAO persondao=new PersonDAO();
				persondao.setPersonuuid(pid);
				HrOrg ho=new HrOrg();
				ho.setUuid(orgid);
				/**
				 * 调用扩展类 OrgExtensionManager中的doChangePersonIsBelongToOrg(HrPerson, HrOrg, boolean isBelong)函数
				 */
				OrgExtensionManager.doChangePersonIsBelongToOrg(PersonUtil.personDaoToHrPerson(persondao),ho,afterIsBelong.equals("1")?true:false);
				// The check runs after the database and directory changes. A rejected URL throws
				// ServletException, which handleError receives, and the changes stay in place.
				if (!isLocalUrl(req, backurl))
					throw new ServletException("backurl: " + backurl);
				res.sendRedirect(backurl);
			}

		}catch(Exception e){
			this.handleError(e);
		}
		finally{
			try
			{
				if (con != null && !con.isClosed())
				{
					con.close();
				}
			}
			catch(Exception ex)
			{
			System.out.print(ex.toString());
			}
		}
	}

	/**
	 * Returns true for null and for URLs with no scheme, which are those without a colon or with
	 * the first colon after the first '/', '?' or '#'. Returns false for control characters,
	 * backslashes and "//" prefixes. For other URLs it returns true only for http or https whose
	 * host equals the request's server name. Examples: "/a:b" has its colon at 2 and its end at 0,
	 * so it is true; "javascript:x" is parsed, and since URL rejects or mismatches that protocol,
	 * it is false.
	 */
	private static boolean isLocalUrl(HttpServletRequest req, String url) {
		if (url == null)
			return true;
		String u = url.trim();
		for (int i = 0; i < u.length(); i++) {
			char c = u.charAt(i);
			if (c < ' ' || c == '\\')
				return false;
		}
		if (u.startsWith("//"))
			return false;
		int colon = u.indexOf(':');
		int end = -1;
		for (int i = 0; i < u.length(); i++) {
			char c = u.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				end = i;
				break;
			}
		}
		if (colon < 0 || (end >= 0 && colon > end))
			return true;
		try {
			java.net.URL parsed = new java.net.URL(u);
			String protocol = parsed.getProtocol();
			return ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
					&& req.getServerName().equalsIgnoreCase(parsed.getHost());
		} catch (java.net.MalformedURLException e) {
			// Unparseable absolute URLs are treated as not local.
			return false;
		}
	}
}
