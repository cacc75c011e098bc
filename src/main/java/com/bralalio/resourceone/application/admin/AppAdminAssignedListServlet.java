/*
 * Prepares the page for assigning application administrators. It loads every application ordered
 * by serialIndex and the person accounts that match a ttlflag/deltag filter. For each account it
 * then looks up the person's name and that person's admin assignments. The resulting lists go to
 * the JSP as request attributes, and the connection is closed in finally whether or not the
 * forward succeeds.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.dao.RoAppAppadminDAO;
import com.bralalio.resourceone.application.model.ApplicationVO;
import com.bralalio.resourceone.application.model.RoAppAppadminVO;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.model.PersonAccountVO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AppAdminAssignedListServlet extends ServletBase
{
    public void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException
    {
        Connection con = null;
        try  {
            con = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory daofactory = new DAOFactory(con);

            ApplicationDAO apd = new ApplicationDAO();
            apd.addOrderBy("serialIndex", true);
            daofactory.setDAO(apd);
            List alist =daofactory.find(new ApplicationVO());

            PersonAccountDAO pad = new PersonAccountDAO();
            // Accounts are filtered on ttlflag 5 and deltag "0", so only these people appear on
            // the page.
            pad.setTtlflag(new Integer(5));
            pad.setDeltag("0");
            daofactory.setDAO(pad);
            List plist =daofactory.find(new PersonAccountVO());

            List totallist = new ArrayList();
            for(int i=0;i<plist.size();i++){
          		PersonAccountVO pav = (PersonAccountVO)plist.get(i);
          		String personuuid = pav.getPersonuuid();
          		PersonDAO pd = new PersonDAO();
          		pd.setPersonuuid(personuuid);
          		daofactory.setDAO(pd);
          		PersonDAO pv = (PersonDAO)daofactory.findByPrimaryKey();
          		String cnname = pv.getCnname(); 
          
          		// The account object's password field is overwritten with the person's cnname, so
          		// the plist entries the JSP receives carry the display name in that field instead
          		// of a password.
          		pav.setPassword(cnname);
          		RoAppAppadminDAO rad = new RoAppAppadminDAO();
          		rad.setPersonuuid(personuuid);
          		daofactory.setDAO(rad);
          		List rlist = daofactory.find(new RoAppAppadminVO());
          		// totallist holds flat pairs, a uuid followed by that person's assignment list,
          		// and skips people who have none; two assigned admins give [uuidA, listA, uuidB,
          		// listB].
          		if(rlist.size()>0){
          			totallist.add(personuuid);
          			totallist.add(rlist);
        		}
         	}
            request.setAttribute("plist",plist);
            request.setAttribute("alist",alist);
            request.setAttribute("totallist",totallist);

             
            forward(request, response, "/resourceone/application/appadminassigned.jsp");
        }
        catch (Exception ex)
        {
            handleError(ex);
        }
        finally
        {
            try
            {
                // Only an open connection is closed; a failure while closing is passed to
                // handleError like any other error.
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
