/*
 * Prepares the add-person form for a submitted account id. An empty id is forwarded on to the
 * person list servlet. An id that already matches an account row with deltag "0" goes back to the
 * entry page with a message. Otherwise the code tables the form needs are loaded into request
 * attributes and the request is forwarded to AddPerson.jsp. One DAOFactory over one connection
 * serves every lookup, with a different DAO swapped in before each find, and the finally block
 * closes the connection whatever path was taken.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.positiongrade.dao.PositionGradeDAO;
import com.bralalio.resourceone.positiongrade.model.PositionGradeVO;
import com.bralalio.resourceone.user.dao.CodeCardTypeDAO;
import com.bralalio.resourceone.user.dao.CodeCityDAO;
import com.bralalio.resourceone.user.dao.CodeDegreeDAO;
import com.bralalio.resourceone.user.dao.CodeEducationDAO;
import com.bralalio.resourceone.user.dao.CodeMarryDAO;
import com.bralalio.resourceone.user.dao.CodePoliticalDAO;
import com.bralalio.resourceone.user.dao.CodeProvinceDAO;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.exception.AddPersonException;
import com.bralalio.resourceone.user.model.CodeCardTypeVO;
import com.bralalio.resourceone.user.model.CodeCityVO;
import com.bralalio.resourceone.user.model.CodeDegreeVO;
import com.bralalio.resourceone.user.model.CodeEducationVO;
import com.bralalio.resourceone.user.model.CodeMarryVO;
import com.bralalio.resourceone.user.model.CodePoliticalVO;
import com.bralalio.resourceone.user.model.CodeProvinceVO;
import com.bralalio.resourceone.user.model.PersonAccountVO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonPreAddServlet extends ServletBase {

    /**
     * The UserID parameter is trimmed first, so an id made only of spaces counts as empty and
     * takes the list-servlet branch.
     */
    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Connection cnn = null;
        try {
            String userid = request.getParameter("UserID").trim();
            if (userid.equals("")) {
                forward(request, response, "/servlet/PersonListServlet");
            } else {
                // The connection is opened only on the non-empty branch; the JNDI name has to
                // match the data source bound in the container.
                cnn = getConnection("java:comp/env/ResourceOne/DataSource");
                DAOFactory daoFactory = new DAOFactory(cnn);

                PersonAccountDAO perdao = new PersonAccountDAO();
                // Single quotes in the id are converted before it is used as a filter. The
                // unconverted id is still what the form receives.
                perdao.setUserid(StringUtil.convertSingleQuot(userid));
                // Only rows whose deltag is "0" count as existing, so a row with any other deltag
                // does not block the id.
                perdao.setDeltag("0");
                daoFactory.setDAO(perdao);
                PersonAccountVO acc = new PersonAccountVO();
                // Finding with an empty VO returns the rows that match the filters set on the DAO;
                // only whether at least one row exists is used.
                java.util.Iterator items = daoFactory.find(acc).iterator();
                if (items.hasNext()) {
                    request.setAttribute("info", "新增加人员帐号已存在,重新输入帐号");
                    forward(request, response, "/resourceone/user/AddPersonPre.jsp");
                    // The forward to the entry page has already happened when this is thrown. The
                    // catch below then hands the exception to handleError, and the finally block
                    // still closes the connection.
                    throw new AddPersonException(new Message(40, "错误", "系统中已存在此帐号。"));
                }

                // The form receives the trimmed id as entered, not the quote-converted value used
                // for the lookup.
                request.setAttribute("userid", userid);
                // Each code table is read with an empty VO, like the account check, and stored
                // under its own attribute name for the forwarded page.
                CodeMarryDAO marrydao = new CodeMarryDAO();
                daoFactory.setDAO(marrydao);
                request.setAttribute("codemarrylist", daoFactory.find(new CodeMarryVO()));
                CodeCardTypeDAO cardtypedao = new CodeCardTypeDAO();
                daoFactory.setDAO(cardtypedao);
                request.setAttribute("codecardlist", daoFactory.find(new CodeCardTypeVO()));

                CodeEducationDAO educationdao = new CodeEducationDAO();
                daoFactory.setDAO(educationdao);
                request.setAttribute("codeeducationlist", daoFactory.find(new CodeEducationVO()));

                CodePoliticalDAO politicaldao = new CodePoliticalDAO();
                daoFactory.setDAO(politicaldao);
                request.setAttribute("codepoliticallist", daoFactory.find(new CodePoliticalVO()));

                CodeDegreeDAO degreedao = new CodeDegreeDAO();
                daoFactory.setDAO(degreedao);
                request.setAttribute("codedegreelist", daoFactory.find(new CodeDegreeVO()));

                CodeProvinceDAO provincedao = new CodeProvinceDAO();
                daoFactory.setDAO(provincedao);
                request.setAttribute("codeprovincelist", daoFactory.find(new CodeProvinceVO()));

                CodeCityDAO citydao = new CodeCityDAO();
                daoFactory.setDAO(citydao);
                request.setAttribute("codecitylist", daoFactory.find(new CodeCityVO()));

                // 获得职务级别
                PositionGradeDAO pgdao = new PositionGradeDAO();
                // Position grades are sorted on sequenceno and read with findAll rather than find,
                // unlike the code tables above.
                pgdao.addOrderBy("sequenceno",true);
                daoFactory.setDAO(pgdao);
                request.setAttribute("pgList",daoFactory.findAll(new PositionGradeVO()));

                // 当前登录用户的帐号类型
                UserInfo pe = (UserInfo) getUser(request);
                // The logged-in user's id type is parsed to an int and stored back as a string. A
                // non-numeric value raises NumberFormatException, which reaches handleError.
                int  accounttype = Integer.parseInt(pe.getIdType().toString());
                  
                request.setAttribute("accounttype", new Integer(accounttype).toString());

                forward(request, response, "/resourceone/user/AddPerson.jsp");
            }
        } catch (Exception e) {
            handleError(e);
        } finally {
            // A failure while closing is only printed to standard output and is never rethrown.
            try {
                cnn.close();
            } catch (Exception ex) {
                System.out.print(ex.toString());
            }
        }
    }
}
