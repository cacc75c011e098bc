/*
 * Lists organizations flagged as deleted for OrgDeleteList.jsp, optionally narrowed by a cnname
 * search. A DAO holding deltag "1" and an optional LIKE filter is run through a DAOFactory on a
 * JNDI connection. Each returned row's cnname is then rebuilt by
 * OrgHistoryRecordHandler.findAllPName from its orguuid.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.org.handler.OrgHistoryRecordHandler;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FindDeleteOrgServlet extends ServletBase {
    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Connection c = null;
        String searchName=request.getParameter("searchName");
        List<OrgXmlDAO> resultList=new Vector<OrgXmlDAO>();
        OrgHistoryRecordHandler recordHandler=new OrgHistoryRecordHandler();
        try {
            c = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(c);
            OrgXmlDAO deletedOrgDao = new OrgXmlDAO();
            // The DAO asks for deltag "1". For searchName O'Brien the filter below becomes cnname
            // like '%O''Brien%', and a null or empty searchName adds no filter at all.
            deletedOrgDao.setDeltag("1");
            // single quotes are doubled so the search text stays inside the SQL literal
            if(searchName!=null&&!searchName.equals("")) deletedOrgDao.setWhereClause("cnname like '%"+searchName.replace("'", "''")+"%'");
            deletedOrgDao.addOrderBy("cnname",true);
            factory.setDAO(deletedOrgDao);
            resultList = factory.find();
            if(resultList.size()!=0)
				for(int i=0;i<resultList.size();i++){
					deletedOrgDao =resultList.get(i);
				    // One handler serves every row, so its orgAllName field is reset to empty
				    // before each findAllPName call.
				    recordHandler.orgAllName="";
				    // The stored cnname is overwritten in the listed objects only, and the page
				    // receives the rebuilt name.
				    deletedOrgDao.setCnname(recordHandler.findAllPName(deletedOrgDao.getOrguuid(),factory));
			    }
            request.setAttribute("recordList", resultList);
            request.setAttribute("searchName",searchName);
            // The forward runs inside the try, so the connection is closed in finally only after
            // the page has been produced.
            forward(request,response,"/resourceone/org/OrgDeleteList.jsp");
        } catch (Exception ex) {
                handleError(ex);
        }
        finally {
            try{
                if(c != null) c.close();
            }catch (SQLException sqle){
                // A close failure is only printed to standard output and never reaches
                // handleError.
                System.out.println("连接关闭异常");
            }
        }
    }
}
