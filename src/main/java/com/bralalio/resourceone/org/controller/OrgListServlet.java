/*
 * Builds the organization list page by choosing a parent org id, loading that parent's active,
 * non-deleted child orgs, adding the parent's names and level code, and forwarding everything to
 * OrgList.jsp as request attributes. The child orgs are either loaded together and marked for
 * paging, or filtered down to the orgs assigned to the user and left unpaged. Account types other
 * than 3 and 5 also get the level codes of the current subsystem's orgs, split into three
 * comma-joined lists by relation flag. One connection is opened per request and closed in the
 * finally block, including when an error occurs.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.org.model.OrgVO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.subsystem.dao.OrgSubSystemRelDAO;
import com.bralalio.resourceone.user.handler.PersonProcessHandler;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;


public class OrgListServlet extends ServletBase
{

    protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
    {
        Connection con = null;
        String confineParentuuid = (String)request.getAttribute("ConfineParentuuid");
        String displayOrgIds = (String)request.getAttribute("displayOrgIds");
        String _page_num = ParamUtils.getParameter(request, "_page_num");
        String ParentCnName = ParamUtils.getParameter(request, "ParentCnName");
        String ParentEnName = ParamUtils.getParameter(request, "ParentEnName");
        String ParentOrgID = ParamUtils.getParameter(request, "ParentOrgID");
        Integer OrgLevel = ParamUtils.getIntegerParameter(request, "OrgLevel", new Integer(0));
        String OrgLevelCode = ParamUtils.getParameter(request, "OrgLevelCode");        
        // The value is trimmed, so a whitespace-only orgid counts as blank. A non-blank orgid
        // replaces ParentOrgID, and failing that a non-empty ConfineParentuuid attribute does;
        // otherwise the ParentOrgID parameter is used.
        String orgid = ParamUtils.getParameter(request,"orgid").trim();
        if(!orgid.equals(""))
            ParentOrgID = orgid;
        else if(confineParentuuid != null && !confineParentuuid.equals(""))
            ParentOrgID = confineParentuuid;
        
        Integer disFlag = ParamUtils.getIntegerParameter(request, "disFlag", new Integer(0));
        String operflag = ParamUtils.getParameter(request, "operflag");
        try
        {
            con = this.getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory f = new DAOFactory(con);
            
            OrgDAO orgDao = new OrgDAO(ParentOrgID);
            List allorgs = new Vector();         
            String usercodeID = "";
            UserInfo userInfo = (UserInfo)this.getUser(request);
            PersonProcessHandler personProcessHandler = new PersonProcessHandler();
            // This is a "/"-separated list of org uuids, as the split below shows; an empty result
            // leads to the unfiltered, paged listing.
            String strConfineOrgs = personProcessHandler.getAssignOrgsForSystem(userInfo,f);
        	
            // When a specific org was requested and the user has assigned orgs, the assigned-org
            // string is replaced by the second element returned from getTopOrginOrgs before the
            // filtering below.
            if(!orgid.equals(""))
            {
	            OrgDAO orgdao = new OrgDAO();
	            String sysId = "";
	            f.setDAO(orgdao);
	        
	            if (!strConfineOrgs.equals(""))
	            {
	                String arry[] = personProcessHandler.getTopOrginOrgs(strConfineOrgs,f);  
	                String orglevelcode = arry[0];
	                strConfineOrgs = arry[1];
	            }
            }

            // The id type is turned into a string and parsed; a non-numeric value throws, and the
            // catch block handles it, so no forward happens.
            int accounttype = Integer.parseInt(userInfo.getIdType().toString());

            // All active, non-deleted children of ParentOrgID, ordered by sequenceno and paged, are shown
            // when disFlag is 1 for account type 3 or 5, or when the user has no assigned orgs.
            // Otherwise only the assigned children of ParentOrgID are listed, without paging.
            if(accounttype==5&&disFlag.intValue()==1||accounttype==3&&disFlag.intValue()==1
            	||strConfineOrgs==null||strConfineOrgs.equals("")||accounttype==5&&disFlag.intValue()==1)
            {
	                
	                orgDao.setStatus(new Integer(0));
	                orgDao.setDeltag("0");
	                orgDao.addOrderBy("sequenceno", true);
	                f.setDAO(orgDao);
	                allorgs = f.find(new OrgVO());
	                // The JSP reads displaypageflag to decide on paging; the filtered branch sets
	                // it to nodisplaypage.
	                request.setAttribute("OrgVO", allorgs);
	                request.setAttribute("displaypageflag", "displaypage");
	            
            }
            else
            {
               
                OrgXmlDAO orgXmlDao = new OrgXmlDAO();
                orgXmlDao.setParentorguuid(ParentOrgID);
                orgXmlDao.setStatus(new Integer(0));
                orgXmlDao.setDeltag("0");
                orgXmlDao.addOrderBy("sequenceno", true);
                f.setDAO(orgXmlDao);
                List tmplist = f.find(new OrgVO());
                // keep only the child orgs the user is assigned to
                for (Iterator dtIter= tmplist.iterator(); dtIter.hasNext();)
                {
                    OrgVO orgVO = (OrgVO)dtIter.next();
                    // For example, with strConfineOrgs "A/B" and children A and C in sequenceno
                    // order, only A is added, so allorgs keeps the query order and drops
                    // unassigned children.
                    String strConfineOrgsArry[] = StringUtil.split(strConfineOrgs,"/");
                    for(int k=0;k<strConfineOrgsArry.length;k++)
                    {
                        if(orgVO.getOrguuid().equals(strConfineOrgsArry[k]) )
                        {
                            allorgs.add(orgVO);
                            break;
                        }
                    }
                }
                
                request.setAttribute("OrgVO", allorgs);
                request.setAttribute("displaypageflag", "nodisplaypage");
            }

            // The top org has no parent record to read. If the primary-key lookup returns null,
            // the names and level code from the request parameters are kept.
            if (!ParentOrgID.equals(OrgConstants.TopUUID))
            {
            	
            	OrgDAO OrgDAO2 = new OrgDAO();
                OrgDAO2.setOrguuid(ParentOrgID);
                f.setDAO(OrgDAO2);
                OrgDAO od = (OrgDAO)f.findByPrimaryKey();

                if (od != null)
                {
                    ParentCnName = od.getCnname();
                    ParentEnName = od.getEnname();
                    OrgLevelCode = od.getOrglevelcode();
                }
            }
            
            Context context = Context.getInstance();
        	personProcessHandler.getAssignOrgsForSystem(con,accounttype,context);
        	String levellist0 = "";
        	String levellist1 = "";
        	String levellist2 = "";
            // Account types 3 and 5 leave all three level lists as empty strings.
            if (accounttype==3 || accounttype==5)
            {
            }
            else
            {
	        	
	            Integer sysId = context.getCurrentSubsystemId();
	        	OrgSubSystemRelDAO orgSubSystemRelDao = new OrgSubSystemRelDAO();
	        	f.setDAO(orgSubSystemRelDao);
	        	orgSubSystemRelDao.setSysId(sysId );
	        	// Each relation row of the current subsystem gives an org uuid and a flag; the
	        	// org's level code is read by primary key and added to the list for that flag.
	        	List orgSubSystemRelDaoList = f.find();
	        	if(orgSubSystemRelDaoList != null && orgSubSystemRelDaoList.size() !=0)
	        	{
	        		for(int i=0;i<orgSubSystemRelDaoList.size();i++)
		        	{
	        			OrgSubSystemRelDAO orgSubSystemRel = (OrgSubSystemRelDAO)orgSubSystemRelDaoList.get(i);
	        			OrgXmlDAO orgXmlDao = new OrgXmlDAO();
	        			f.setDAO(orgXmlDao);
	        			orgXmlDao.setOrguuid(orgSubSystemRel.getOrgUuid());
	        			OrgXmlDAO orgXml = (OrgXmlDAO)f.findByPrimaryKey();
	        			// For example, flag 0 rows for orgs with level codes 001 and 002 and a
	        			// flag 1 row for 003 give levellist0 "001,002", levellist1 "003" and
	        			// levellist2 "". Flags other than 0, 1 and 2 are skipped.
	        			if(orgSubSystemRel.getFlag().intValue() == 0)
	        			{
	        				if(levellist0.equals(""))
	        				{
	        					levellist0 = orgXml.getOrglevelcode();
	        				}
	        				else
	        				{
	        					levellist0 = levellist0 + ","+orgXml.getOrglevelcode();
	        				}
	        			}
	        			else if(orgSubSystemRel.getFlag().intValue() == 1)
	        			{
	        				if(levellist1.equals(""))
	        				{
	        					levellist1 = orgXml.getOrglevelcode();
	        				}
	        				else
	        				{
	        					levellist1 = levellist1 + ","+orgXml.getOrglevelcode();
	        				}
	        			}
	        			else if(orgSubSystemRel.getFlag().intValue() == 2)
	        			{
	        				if(levellist2.equals(""))
	        				{
	        					levellist2 = orgXml.getOrglevelcode();
	        				}
	        				else
	        				{
	        					levellist2 = levellist2 + ","+orgXml.getOrglevelcode();
	        				}
	        			}
		        	}
	        	}
	        	
	        }
            request.setAttribute("ParentCnName", ParentCnName);
            request.setAttribute("ParentEnName", ParentEnName);
            request.setAttribute("ParentOrgID", ParentOrgID);
            request.setAttribute("OrgLevel", OrgLevel);
            request.setAttribute("OrgLevelCode", OrgLevelCode);
            request.setAttribute("operflag", operflag);
            request.setAttribute("_page_num", _page_num);
            // accounttype is passed to the JSP as a String, unlike OrgLevel, which stays an
            // Integer.
            request.setAttribute("accounttype",new Integer(accounttype).toString());
            request.setAttribute("levelList0", levellist0);
            request.setAttribute("levelList1", levellist1);
            request.setAttribute("levelList2", levellist2);
            // The forward is inside the try, so any earlier failure skips it and goes to
            // errorHandle.
            this.forward(request, response, "/resourceone/org/OrgList.jsp");
        }
        catch (Exception ex)
        {
            CommonUtils.errorHandle(ex);
        }
        finally
        {
            // Closing in finally releases the connection on both the success and error paths.
            CommonUtils.closeConnection(con);
            CommonUtils.finalHandle();
        }

    }
}
