/*
 * Replaces the set of applications administered by one person. Every existing assignment for the
 * first selected person is deleted, then one assignment row is created per checked application,
 * and the success page is shown.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.RoAppAppadminDAO;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AppAdminAssignedOperateServlet extends ServletBase
{
    public void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException
    {
        Connection con = null;
        try  {
            con = getConnection("java:comp/env/ResourceOne/DataSource");
            String[] appuuids = request.getParameterValues("appcheckbox");
            String[] personuuids = request.getParameterValues("personradio");

            DAOFactory daofactory = new DAOFactory(con);
            RoAppAppadminDAO rad = new RoAppAppadminDAO();
            // If no person radio was submitted, personuuids is null and this line throws before
            // anything is deleted; handleError then receives the exception.
            rad.addCondition("personuuid","=",personuuids[0]);
            daofactory.setDAO(rad);
            // Because the delete runs first, a resubmission replaces the person's assignments
            // rather than adding duplicates.
            daofactory.batchDelete();

            // With no box checked, the person ends up with no assignments at all.
            if (appuuids!=null)
            {
                for(int i=0;i<appuuids.length;i++){
                    rad = new RoAppAppadminDAO();
                    rad.setPersonuuid(personuuids[0]);
                    rad.setAppuuid(appuuids[i]);
                    rad.setConnection(con);
                    rad.create();
                }
            }
            forward(request, response, "/resourceone/application/appadminOk.jsp");
        }
        catch (Exception ex)
        {
            handleError(ex);
        }
        finally
        {
            try
            {
                if (con != null && !con.isClosed())
                    con.close();
            }
            catch (SQLException ex1)
            {
                handleError(ex1);
            }
        }
    }
}
