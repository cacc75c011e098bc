/*
 * Builds a person search from request parameters and forwards the matching people to a page under
 * /resourceone/user/. One DAOFactory on one data-source connection is pointed at a series of DAOs:
 * an org lookup, then a position-grade lookup, and finally the person search DAO. When no orgid is
 * given, the org scope comes from the caller's account type and the slash-separated org uuids that
 * PersonProcessHandler returns for that user. The results and the org name travel to the page as
 * request attributes, and any exception is logged and passed to handleError. The connection is
 * closed in finally.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.positiongrade.dao.PositionGradeDAO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.user.dao.PersonListSearchDAO;
import com.bralalio.resourceone.user.handler.PersonProcessHandler;
import com.bralalio.resourceone.user.model.PersonListSearchVO;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 功能说明：  人员查询
 */
public class FindPersonServlet extends ServletBase
{
	//构造函数：初始化
	public FindPersonServlet()
	{
	}

	//主执行函数
	protected void performTask(HttpServletRequest request,HttpServletResponse response)throws ServletException,IOException
	{
		// Declared outside the try so the finally block can close it whether or not the search
		// succeeds.
		Connection con = null;
		Log logger=LogFactory.getFactory().getInstance("system");
		try
		{
			String UserId		= request.getParameter("UserID");
			String CnName		= request.getParameter("CnName");
			String IDNum		= request.getParameter("IDNum");
			String IDType		= request.getParameter("IDType");
			String AccountStat	= request.getParameter("AccountStat");
			String PersonCode	= request.getParameter("PersonCode");
			String PoliticsStat	= request.getParameter("PoliticalStat");
			String LastEduLevel	= request.getParameter("LastEduLevel");
			String Sex		    = request.getParameter("Sex");
			String Marry		= request.getParameter("Marry");
			String PGRelation   = request.getParameter("PGRelation");
			String pgId = request.getParameter("pgId");
			String orgid = request.getParameter("orgid");
			String backurl  = request.getParameter("backurl");
			// the page shown is one of the person pages
			if (backurl==null||!backurl.startsWith("/resourceone/user/")||backurl.indexOf("..")!=-1)
				backurl="/resourceone/user/PersonList.jsp";
			// This one connection backs the DAOFactory and the handler call below, so every lookup
			// in the request shares it.
			con			        = this.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory  = new DAOFactory(con);

			UserInfo user		= (UserInfo)this.getUser(request);
			//取得当前用户在本系统中可管理的组织范围

			Context context = Context.getInstance();
			// The account type picks the scope rule below: 2 lists org uuids directly, 3 or 5
			// match by level code, and any other value adds no org condition. A non-numeric IdType
			// throws NumberFormatException, which the outer catch hands to handleError.
			int accpunttype=Integer.parseInt(user.getIdType().toString());
			PersonProcessHandler pph = new PersonProcessHandler();
			// The result is split on "/" below, so it is read as a slash-separated list of org
			// uuids; an empty string means no scope is applied.
			String powerManageList = pph.getAssignOrgsForSystem(con,accpunttype, context);

			PersonListSearchDAO psdao = new PersonListSearchDAO();
			// The literal text "null" counts as no org, the same as an absent or empty parameter.
			if (orgid != null && !orgid.equals("") && !orgid.equals("null"))
				psdao.setIsflag("yes");
			else
				psdao.setIsflag("no");

			String orgCnname;
			psdao.setDeltag("0");
			String orgpersonsql = "";
			//跟据OrgID取出组织名称
			if (orgid != null && !orgid.equals("") && !orgid.equals("null")){
				OrgXmlDAO xmldao = new OrgXmlDAO();
				xmldao.setOrguuid(orgid);
				factory.setDAO(xmldao);
				// findByPrimaryKey returns a new DAO object, which replaces xmldao before the name
				// is read.
				xmldao = (OrgXmlDAO)factory.findByPrimaryKey();
				orgCnname = xmldao.getCnname();

				psdao.setOrguuid(orgid);

			}else
			{
				// "noorg" is the org name handed to the page when no org was chosen.
				orgCnname = "noorg";
				String orgCondition = "";

				//未传入组织时，根据用户身份（用户管理员和域用户管理员）限定查询范围

				if (accpunttype == 2 )
				{
					if (!powerManageList.equals(""))
					{
						// Example for account type 2: "a/b" builds " in ('a','b')", and
						// setOrgCondition then receives " in ('a','b'))))".
						String []orgUuidArr = StringUtil.split(powerManageList,"/");
						if (orgUuidArr.length != 0)
							orgCondition = " in (";

						for(int i=0;i<orgUuidArr.length;i++){
							orgCondition = orgCondition + "'"+ orgUuidArr[i] + "'" ;
							if (i != orgUuidArr.length - 1)
								orgCondition = orgCondition + ",";
							else
								orgCondition = orgCondition + ")";
						}
						psdao.setOrgCondition(orgCondition + ")))");
					}
				}

				//依据系统级别的层次码处理
				else if((accpunttype == 3)||(accpunttype == 5))
				{
					if (!powerManageList.equals(""))
					{
						String []orgUuidArr = StringUtil.split(powerManageList,"/");
						if (orgUuidArr.length != 0)
						{
							orgCondition = " in ( select orguuid from ro_org where ";
							OrgDAO org_dao = new OrgDAO();
							factory.setDAO(org_dao);

							// Example: uuids with level codes 01 and 03 give " in ( select orguuid
							// from ro_org where  orglevelcode like '01%' or orglevelcode like
							// '03%')". A single uuid takes only the i == 0 branch. Each like
							// clause is a prefix match on the level code.
							for(int i=0;i<orgUuidArr.length;i++){
								org_dao.setOrguuid(orgUuidArr[i]);
								// Each lookup loads the org row for the current uuid so that its
								// level code can be read.
								org_dao = (OrgDAO)factory.findByPrimaryKey();
								if (i == 0)
									orgCondition = orgCondition+" orglevelcode like '" + org_dao.getOrglevelcode() + "%' ";
								else if (i != orgUuidArr.length - 1)
									orgCondition =	orgCondition +" or orglevelcode like '" + org_dao.getOrglevelcode() + "%' " ;
								else
									orgCondition =	orgCondition  + "or orglevelcode like '" + org_dao.getOrglevelcode() + "%'";
							}
							orgCondition = orgCondition + ")" ;
						}
						//补齐括号，并包含未分配组织的人员
						psdao.setOrgCondition(orgCondition + ")) OR ( RO_PERSON.PERSONUUID NOT IN ( SELECT PERSONUUID FROM RO_ORGPERSON)))");
					}
				}
			}
			// Text filters are passed to the DAO only when they are non-empty; an empty value
			// means no filter on that field.
			if (!UserId.equals(""))
				psdao.setUserid(UserId);

			if (!CnName.equals(""))
				psdao.setCnname(CnName);
			if (!IDNum.equals(""))
				psdao.setIdnum(IDNum);
			if (!IDType.equals(""))
				psdao.setCardcode(IDType);
			// A non-numeric AccountStat throws NumberFormatException, which ends the request
			// through the outer catch.
			if (!AccountStat.equals(""))
				psdao.setAccountstat(Integer.valueOf(AccountStat));
			if (PersonCode != null && !PersonCode.equals(""))
				psdao.setPersoncode(PersonCode);
			if (PoliticsStat != null && !PoliticsStat.equals(""))
				psdao.setPCode(PoliticsStat);
			if (LastEduLevel != null && !LastEduLevel.equals(""))
				psdao.setEduCode(LastEduLevel);
			if (Sex != null && !Sex.equals("")){
				psdao.setSex(new Integer(Sex));
			}
			if (Marry != null && !Marry.equals(""))
				psdao.setMarrycode(Marry);
			// Stays empty when no grade relation is given, so setPGIds always receives a list.
			List list=new Vector();
			if (PGRelation!=null&&!PGRelation.equals(""))
			{
				if (pgId!=null&&!pgId.equals(""))
				{
				   String relation="";
				   // PGRelation 0, 1 and 2 map to <=, = and >=; any other value leaves the
				   // operator empty.
				   if (PGRelation.equals("0")) relation="<=";
				   if (PGRelation.equals("1")) relation="=";
				   if (PGRelation.equals("2")) relation=">=";
				   PositionGradeDAO pdao = new PositionGradeDAO();
				   //pgId 只接受数字，防止拼入SQL的内容被篡改
				   String sql=" SEQUENCENO "+relation+"(select SEQUENCENO from ro_positiongrade where pgid="+Long.parseLong(pgId.trim())+")";
				   pdao.setWhereClause(sql);

				   logger.debug("人员检索|职级条件|FindpersonServlet|"+sql);
				   factory.setDAO(pdao);
				   list=factory.find();
				}
				else
				{
				    // When a relation is given without a grade, the list holds a single blank
				    // PositionGradeDAO.
				    PositionGradeDAO pdao = new PositionGradeDAO();
					list.add(pdao);
				}
			}
			psdao.setPGIds(list);
			factory.setDAO(psdao);
			// The search runs last, after every filter and the org condition have been set on
			// psdao.
			List _PL = factory.find(new PersonListSearchVO());
			request.setAttribute("orgCnname",orgCnname);
			request.setAttribute("personList",_PL);
			// The account type goes back to the page as a string, with orgCnname and personList.
			request.setAttribute("accounttype",new Integer(accpunttype).toString());
			// backurl has already been limited to /resourceone/user/ paths without "..".
			forward(request,response,backurl);
		}
		catch(Exception ex)
		{
			logger.error("人员检索|发生异常|FindpersonServlet|"+ex.toString());
			this.handleError(ex);
		}
		finally
		{
			try
			{
				// The connection is closed only if it was opened and is still open. A close
				// failure is printed, not thrown, so it cannot replace the outcome of the request.
				if (con != null && !con.isClosed())
				{
					con.close();
				}
			}
			catch(Exception ex)
			{
				System.out.println(ex.toString());
			}
		}
	}

}
