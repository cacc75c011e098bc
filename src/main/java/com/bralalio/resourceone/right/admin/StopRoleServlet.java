/*
 * Saves which roles and which resource rights are disabled for one person. It reads the person's
 * current disabled roles and disabled rights, compares them with the role ids and resource uuids
 * submitted in the form, deletes rows that are no longer submitted and creates rows for newly
 * submitted ones, all in one transaction on one connection. After commit it calls
 * RightSynchronizer.doFinalRightWork and redirects to RightStopServlet for the organization. Any
 * failure rolls the transaction back and goes to handleError.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.right.dao.RightDisableDAO;
import com.bralalio.resourceone.right.dao.RoleDisableDAO;
import com.bralalio.resourceone.right.handler.RightStopHandler;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.right.model.RightDisableVO;
import com.bralalio.resourceone.right.model.RoleDisableVO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StopRoleServlet extends ServletBase
{

    public StopRoleServlet()
    {
    }

    protected void performTask(HttpServletRequest request, HttpServletResponse response)
        throws ServletException
    {
        Connection con = null;
        // addList and deleteList collect role ids to insert or remove; addList3 and deleteList3 do
        // the same for resource uuids.
        List addList = new ArrayList();
        List deleteList = new ArrayList();
        List addList2 = new ArrayList();
        List deleteList2 = new ArrayList();
        List addList3 = new ArrayList();
        List deleteList3 = new ArrayList();
        try
        {
            // The person uuid comes from the radiobutton parameter and the organization id from
            // uuid; the organization id is only used for the final redirect.
            String uuid = request.getParameter("radiobutton");
            String orgID = request.getParameter("uuid");
            // resUuIds and ids are split on "*"; a null result for resUuIds is replaced by an
            // empty array so its loops run zero times.
            String idsList[] = StringUtil.split(request.getParameter("resUuIds"), "*");
            if(idsList == null)
                idsList = new String[0];
            String ids = request.getParameter("ids");
            String idList[] = StringUtil.split(ids, "*");
            con = getConnection("java:comp/env/ResourceOne/DataSource");
            // Auto-commit is off so every delete and create below commits or rolls back together.
            con.setAutoCommit(false);
            DAOFactory f = new DAOFactory(con);
            RoleDisableDAO disableDAO = new RoleDisableDAO();
            disableDAO.setPersonuuid(uuid);
            f.setDAO(disableDAO);
            List disableList = f.find(new RoleDisableVO());
            RightDisableDAO rightDAO = new RightDisableDAO();
            rightDAO.setPersonuuid(uuid);
            f.setDAO(rightDAO);
            List rddList = f.find(new RightDisableVO());
            int i = 0;
            // addList gets each submitted role id not already disabled for this person. Example:
            // ids yielding 3 and 7, with roles 7 and 9 already disabled, give addList [3]; the
            // later pass gives deleteList [9].
            for(i = 0; i < idList.length; i++)
            {
                // A non-numeric id makes Integer.valueOf throw, which reaches the catch block
                // before any row is changed.
                Integer roleid = Integer.valueOf(idList[i]);
                int m = 0;
                for(Iterator iter = disableList.iterator(); iter.hasNext();)
                {
                    RoleDisableVO roleDisableVO = (RoleDisableVO)iter.next();
                    if(roleid.equals(roleDisableVO.getRoleid()))
                    {
                        m = 1;
                        break;
                    }
                }

                if(m == 0)
                    addList.add(roleid);
            }

            // Same comparison for resource uuids against the existing disabled rights, filling
            // addList3.
            for(i = 0; i < idsList.length; i++)
            {
                String resUuid = idsList[i];
                int n = 0;
                for(Iterator iter2 = rddList.iterator(); iter2.hasNext();)
                {
                    RightDisableVO rightDisableVO = (RightDisableVO)iter2.next();
                    if(resUuid.equals(rightDisableVO.getResuuid()))
                    {
                        n = 1;
                        break;
                    }
                }

                if(n == 0)
                    addList3.add(resUuid);
            }

            // Each currently disabled role whose id was not submitted goes to deleteList; the loop
            // exits through the hasNext check at its top, so an empty list adds nothing.
            Iterator iter3 = disableList.iterator();
            do
            {
                if(!iter3.hasNext())
                    break;
                RoleDisableVO roleDisableVO = (RoleDisableVO)iter3.next();
                Integer roleid = roleDisableVO.getRoleid();
                int n = 0;
                for(int j = 0; j < idList.length; j++)
                    if(Integer.valueOf(idList[j]).equals(roleid))
                    {
                        n = 1;
                        break;
                    }

                if(n == 0)
                    deleteList.add(roleid);
            } while(true);
            // Same pass over disabled rights, collecting resource uuids missing from the
            // submission into deleteList3.
            iter3 = rddList.iterator();
            do
            {
                if(!iter3.hasNext())
                    break;
                RightDisableVO rddVo = (RightDisableVO)iter3.next();
                String resuuid = rddVo.getResuuid();
                int n = 0;
                for(int j = 0; j < idsList.length; j++)
                    if(idsList[j].equals(resuuid))
                    {
                        n = 1;
                        break;
                    }

                if(n == 0)
                    deleteList3.add(resuuid);
            } while(true);
            String startTime = request.getParameter("startTime");
            String endTime = request.getParameter("endTime");
            Timestamp startTimeTS = null;
            Timestamp endTimeTS = null;
            // Both dates must be present to be used; each is parsed as yyyy-MM-dd at midnight in
            // the server's default time zone. If either is missing or empty, start and end are
            // both set to the current moment.
            if(startTime != null && !startTime.equals("") && endTime != null && !endTime.equals(""))
            {
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date sd1 = sdf.parse(startTime);
                Date sd2 = sdf.parse(endTime);
                long sLong = sd1.getTime();
                long eLong = sd2.getTime();
                startTimeTS = new Timestamp(sLong);
                endTimeTS = new Timestamp(eLong);
            } else
            {
                startTimeTS = new Timestamp(System.currentTimeMillis());
                endTimeTS = new Timestamp(System.currentTimeMillis());
            }
            RightStopHandler rsh = new RightStopHandler(f);
            RoleDisableDAO rddDAO = new RoleDisableDAO();
            rddDAO.setConnection(con);
            // delete() sits in the loop's update clause, so it runs after the body has set person,
            // role and sysid for each entry.
            for(Iterator iterDel = deleteList.iterator(); iterDel.hasNext(); rddDAO.delete())
            {
                Integer roleidDel = (Integer)iterDel.next();
                rddDAO.setPersonuuid(uuid);
                rddDAO.setRoleid(roleidDel);
                // The sysid for each row is looked up from the role id through RightStopHandler,
                // which works on the same DAOFactory.
                rddDAO.setSysid(rsh.getSysidByRoleid(roleidDel));
            }

            RightDisableDAO rdd = new RightDisableDAO();
            rdd.setConnection(con);
            // Right rows are removed through the factory's batchDelete after rdd is registered
            // with the current key fields.
            for(Iterator iterDel3 = deleteList3.iterator(); iterDel3.hasNext();)
            {
                String rsuuidDel = (String)iterDel3.next();
                rdd.setPersonuuid(uuid);
                rdd.setResuuid(rsuuidDel);
                rdd.setSysid(rsh.getSysidByResUUID(rsuuidDel));
                f.setDAO(rdd);
                f.batchDelete();
            }
            // New role rows are only written when ids was submitted and non-empty; each gets
            // status 0 and the shared start and end timestamps.
            if(ids != null && !ids.equals(""))
            {
	            for(Iterator iterAdd = addList.iterator(); iterAdd.hasNext();)
	            {
	                Integer roleidAdd = (Integer)iterAdd.next();
	                // rddDAO is reused from the delete loop, so every field create depends on is
	                // set again for each role.
	                rddDAO.setRoleid(roleidAdd);
	                rddDAO.setSysid(rsh.getSysidByRoleid(roleidAdd));
	                rddDAO.setPersonuuid(uuid);
	                rddDAO.setStatus(new Integer(0));
	                rddDAO.setStarttime(startTimeTS);
	                rddDAO.setEndtime(endTimeTS);
	                rddDAO.create();
	            }

            }
            if(idsList != null && !idsList.equals(""))
            {
	            for(Iterator iterAdd3 = addList3.iterator(); iterAdd3.hasNext();)
	            {
	                // Each new resource uuid gets a right-disable row with status 0, its sysid
	                // looked up from the resource, and the same time range as the roles.
	                String rsuuidAdd = (String)iterAdd3.next();
	                rdd.setPersonuuid(uuid);
	                rdd.setResuuid(rsuuidAdd);
	                rdd.setStatus(new Integer(0));
	                rdd.setSysid(rsh.getSysidByResUUID(rsuuidAdd));
	                rdd.setStarttime(startTimeTS);
	                rdd.setEndtime(endTimeTS);
	                rdd.create();
	            }
            }
            // Commit comes before auto-commit is restored and before doFinalRightWork, so that
            // call runs on the connection after the changes are committed.
            con.commit();
            con.setAutoCommit(true);
            RightSynchronizer.doFinalRightWork(con);
            con.close();
            // Returns to the disabling page for the organization whose id came in the uuid
            // parameter.
            response.sendRedirect(new StringBuffer()
					.append(request.getContextPath())
					.append("/servlet/RightStopServlet?orgid=").append(orgID)
					.toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Rollback undoes any uncommitted deletes and creates; a failure after commit leaves
            // nothing to undo. Errors while rolling back or closing are only printed, so
            // handleError still runs.
            if(con != null)
            {
                try
                {
                    con.rollback();
                }
                catch(SQLException e1)
                {
                    e1.printStackTrace();
                }
                try
                {
                    con.close();
                }
                catch(SQLException e2)
                {
                    e2.printStackTrace();
                }
            }
            handleError(e);
        }
    }
}
