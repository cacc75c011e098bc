/*
 * Builds the list of persons shown on the add-person page. performTask opens a connection, asks
 * getPersonInsystem for the persons to list, and forwards them together with an organization name
 * to AddPersonList.jsp. getPersonInsystem filters by the given organization when one is supplied,
 * and otherwise by the organizations assigned to the caller's id type. It returns the persons with
 * that name appended as the last list element, and performTask removes that element again, so the
 * two methods must keep this convention together.
 */
package com.bralalio.resourceone.policy.ip.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityException;
import com.bralalio.resourceone.user.dao.PersonListSearchDAO;
import com.bralalio.resourceone.user.handler.PersonProcessHandler;
import com.bralalio.resourceone.user.model.PersonListSearchVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *增加条件时的添加用户界面
 */
public class AddPersonListServlet extends ServletBase
{
    public AddPersonListServlet()
    {
    }

    protected void performTask(HttpServletRequest request,
                               HttpServletResponse response) throws
            ServletException, IOException
    {

        Connection conn = null;

        try
        {

            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory daoFactory = new DAOFactory(conn);
            String orgid = request.getParameter("orgid");
            Context context = Context.getInstance();

            // The id type is read as text and parsed, so a non-numeric value throws and goes to
            // handleError.
            int personIdType = Integer.parseInt( (
                    (UserInfo) getUser(request)).getIdType().toString());
            String orgCnname = "";
            List personList = getPersonInsystem(conn, personIdType, context,
                                                orgid, daoFactory);

            // The last element is the organization name added by getPersonInsystem, not a person;
            // it is taken off before the list reaches the page.
            orgCnname = (String) personList.get(personList.size() - 1);
            personList.remove(personList.size() - 1);

            request.setAttribute("orgCnname", orgCnname);
            request.setAttribute("personList", personList);
            forward(request, response,
                    "/resourceone/policy/AddPersonList.jsp");
        }
        catch (Exception e)
        {

            this.handleError(e);
        }

        finally
        {

            try
            {

                conn.close();
            }
            catch (Exception e1)
            {

                System.out.println(e1.toString());
            }
        }
    }

    /**
     * Returns the persons found followed by one extra String: the organization's name, or "noorg"
     * when no orgid was given. An orgid that is null, empty or the literal text "null" counts as
     * absent.
     */
    public List getPersonInsystem(Connection conn, int personIdType,
                                  Context context, String orgid,
                                  DAOFactory factory) throws SQLException,
            DAOException, EntityException
    {

        List persons = new Vector();

        PersonListSearchDAO personListSearchDAO = new PersonListSearchDAO();
        // isflag is "yes" exactly when an orgid is supplied, the same test used below to choose
        // between the orguuid filter and the assigned-organization condition.
        if (orgid == null || orgid.equals("") || orgid.equals("null"))
        {

            personListSearchDAO.setIsflag("no");
        }
        else { personListSearchDAO.setIsflag("yes"); }

        PersonProcessHandler personProcessHandler = new PersonProcessHandler();

        // Assigned organizations arrive as one "/"-separated string; when it is empty, no org
        // condition is set for either id type.
        String assignSystemOrgInfoParentOrgs = personProcessHandler.
                getAssignOrgsForSystem(conn, personIdType, context);
        String whereClause = "";
        String cnname = "";
        if (orgid != null && !orgid.equals("") && !orgid.equals("null"))
        {
            OrgXmlDAO orgXmlDAO = new OrgXmlDAO();
            orgXmlDAO.setOrguuid(orgid);
            factory.setDAO(orgXmlDAO);
            orgXmlDAO = (OrgXmlDAO) factory.findByPrimaryKey();
            cnname = orgXmlDAO.getCnname();
            personListSearchDAO.setOrguuid(orgid);
        }
        else
        {
            cnname = "noorg";
            String inClause = "";
            String whereClauseTemp = "";
            // Id type 2 matches the assigned organization ids directly, and id types other than 2
            // and 3 get no org condition. Example: "A/B" builds " in ('A','B')", and after the
            // closers below the condition is " in ('A','B'))))".
            if (personIdType == 2)
            {
                if (! (assignSystemOrgInfoParentOrgs.equals("")))
                {
                    String[] orgsArray = StringUtil.split(
                            assignSystemOrgInfoParentOrgs, "/");

                    if (orgsArray.length != 0)
                    {
                        inClause = " in (";
                        for (int count = 0; count < orgsArray.length; count++)
                        {
                            whereClauseTemp = "'" + orgsArray[count] + "'";

                            inClause += whereClauseTemp;

                            if (count != (orgsArray.length - 1))
                            {
                                inClause += ",";
                            }
                            else
                            {
                                inClause += ")";
                            }
                        }

                    }
                    // The closing parentheses appended here have no matching opening ones in this
                    // method.
                    whereClause +=  inClause + ")))";
                    personListSearchDAO.setOrgCondition(whereClause );
                }
            }

            else if (personIdType == 3)
            {
                if (! (assignSystemOrgInfoParentOrgs.equals("")))
                {

                    String[] orgsArray = StringUtil.split(
                            assignSystemOrgInfoParentOrgs, "/");

                    // Id type 3 looks up each assigned organization and matches every organization
                    // whose orglevelcode begins with that organization's code. The OR clause added
                    // afterwards also lets in persons with no RO_ORGPERSON row.
                    if (orgsArray.length != 0)
                    {
                        inClause = " in ( select orguuid from ro_org where ";

                        OrgDAO orgDAO = new OrgDAO();
                        factory.setDAO(orgDAO);
                        for (int count = 0; count < orgsArray.length; count++)
                        {
                            orgDAO.setOrguuid(orgsArray[count]);
                            orgDAO = (OrgDAO) factory.findByPrimaryKey();

                            // The first term has no leading "or" and each later one has it, so a
                            // single organization yields exactly one like term.
                            if (count == 0)
                            {
                                inClause += " orglevelcode like '" +
                                        orgDAO.getOrglevelcode() + "%' ";
                            }
                            else
                            {
                                if (count != (orgsArray.length - 1))
                                {
                                    inClause += " or orglevelcode like '" +
                                            orgDAO.getOrglevelcode() + "%' ";
                                }
                                else
                                {
                                    inClause += "or orglevelcode like '" +
                                            orgDAO.getOrglevelcode() + "%'";

                                }
                            }
                        }
                        whereClause += inClause + ")";
                    }
                    whereClause +=  ")) OR ( RO_PERSON.PERSONUUID NOT IN ( SELECT PERSONUUID FROM RO_ORGPERSON)))";

                    personListSearchDAO.setOrgCondition(whereClause);
                }
            }
        }

        // Deltag "0" is set on the search DAO in every case, whichever org filter was chosen
        // above.
        personListSearchDAO.setDeltag("0");
        factory.setDAO(personListSearchDAO);

        persons = factory.find(new PersonListSearchVO());
        // Appending the name as the final element is the contract performTask relies on when it
        // removes the last entry.
        persons.add(persons.size() , cnname );
        return persons;
    }
}
