/*
 * Searches non-deleted orgs by partial match on Chinese name, code, English name, grade and
 * property, using only the fields the request fills in. If the user has assigned orgs, results
 * outside them are removed. The list and paging values are passed to OrgSearchList.jsp.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.model.OrgVO;
import com.bralalio.resourceone.user.handler.PersonProcessHandler;
import com.bralalio.resourceone.util.ParamUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Description: 机构模糊搜索</p>
 */
public class OrgBlurrySearchServlet extends ServletBase
{                
  protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException 
  {
    
    Connection con = null;
    String OrgCnName = "";
    String OrgCode = "";
    String OrgEnName = "";
    String OrgGrade = "";
    String OrgProp = "";
    
	Log logobj = LogFactory.getFactory().getInstance("system");	
	
    try{
		
		con = getConnection("java:comp/env/ResourceOne/DataSource");
		DAOFactory factory = new DAOFactory(con);       
			
			/** 取得HttpServletRequest中的请求参数 **/
   	  	String wherclause = "";
   	  	String searchway = "";
   	  	// The radio-button value is not used in the query. It is passed back to the page as the
   	  	// search type.
   	  	searchway = request.getParameter("radiobutton");
   	  	OrgCnName=request.getParameter("orgcnname");
   	  	OrgCode=request.getParameter("orgcode");
   	  	OrgEnName=request.getParameter("orgenname");
   	  	OrgGrade=request.getParameter("orggrade");
   	  	OrgProp=request.getParameter("orgprop");
	
    	String _page_num  = ParamUtils.getParameter(request,"_page_num");

    	
      // 获取当前登陆用户权限组织
			UserInfo userinfo = (UserInfo) this.getUser(request);	    
			PersonProcessHandler personProcessHandler = new PersonProcessHandler();			    
			// A slash-separated list of org UUIDs the user may manage. An empty string means no
			// filtering.
			String assignOrgs = personProcessHandler.getAssignOrgsForSystem(userinfo,factory);
	
			// Only orgs with DELTAG '0' are matched. Each non-empty field below adds an AND
			// condition.
			wherclause = " DELTAG='0' ";
			OrgDAO orgdao = new OrgDAO();
			
			if (OrgCnName!=null  && OrgCnName.equals("") == false)
			{
				// Single quotes are doubled, and the value is wrapped in % for a substring match.
				// Example: Sales gives CNNAME like'%Sales%'.
				wherclause = wherclause+" and CNNAME like'%"+OrgCnName.replace("'", "''")+"%'";
       }
			
			if (OrgCode!=null  && OrgCode.equals("") == false)
			{			
				wherclause = wherclause+" and ORGCODE like'%"+OrgCode.replace("'", "''")+"%'";
			} 
						                                
			if (OrgEnName!=null && OrgEnName.equals("") == false)
			{
				wherclause = wherclause+" and ENNAME like'%"+OrgEnName.replace("'", "''")+"%'";
			}
			                                  
			if (OrgGrade!=null && OrgGrade.equals("") == false)
			{
				wherclause = wherclause+" and ORGGRADE like'%"+OrgGrade.replace("'", "''")+"%'";
			}
			                                  
			if (OrgProp!=null  && OrgProp.equals("") == false)
			{
				wherclause = wherclause+" and ORGPROP like'%"+OrgProp.replace("'", "''")+"%'";
			}			

			
		orgdao.setWhereClause(wherclause);		     	
		factory.setDAO(orgdao);    
		List orgList;

		orgList=factory.find(new OrgVO());
	
		// 当用户具有分级管理权限时，根据其权限组织进行过滤
		if(!assignOrgs.equals("")){	
			// Example: "u1/u2" becomes the allowed set {u1, u2}.
			String tempOrgs[] = assignOrgs.split("/");
			ArrayList allOrgs = new ArrayList();

			for (int i = 0 ;i < tempOrgs.length ;i++){
				allOrgs.add(tempOrgs[i]);
			}			
			// Orgs are removed through the iterator, so the list is filtered in place.
			for (Iterator iter = orgList.iterator() ; iter.hasNext() ;){
				OrgVO orgvo = (OrgVO)iter.next();
				if (allOrgs.contains(orgvo.getOrguuid())){
				}
				else{
					iter.remove();
				}				
			}		
		}
	
		
        request.setAttribute("OrgVO",orgList);
        request.setAttribute("displaypageflag","displaypage"); 
        request.setAttribute("searchway",searchway); //用户查询类型	    
        request.setAttribute("_page_num",_page_num);
		forward(request,response,"/resourceone/org/OrgSearchList.jsp"); 
	}catch (Exception ex) {
		handleError(ex);
	}finally{

			try {
				if (!con.isClosed()) {
					// A connection still in manual-commit mode is rolled back and set back to
					// auto-commit before it is closed.
					if (con.getAutoCommit()==false) {
						con.rollback();
						con.setAutoCommit(true);
						logobj.error("OrgSearchServlet|Error while closing connection.");
					}
					con.close();
				}
			} catch (Exception ex1) { 
				handleError(ex1); 
			}  
		}
	}
}
