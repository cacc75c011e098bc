/*
 * Lists the persons matching an alias or current-name search, limited to the persons the logged-in
 * user may manage. A SQL condition is built from the alias and curName parameters, and
 * PersonAlterNameHandler returns colon-separated match strings.
 * PersonListServlet.getPersonInsystem returns the permitted PersonListSearchVO list with the
 * organisation name appended as its last element. Matches whose third field is not a permitted
 * person uuid are dropped. The inputs and results are then set as request attributes and forwarded
 * to the JSP, and the one connection is closed in finally.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.user.handler.PersonAlterNameHandler;
import com.bralalio.resourceone.user.model.PersonListSearchVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonAlterNameListServlet extends ServletBase{
	protected void performTask(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException {
		Connection conn = null;     
		String orgid = null;       	
		String alias = request.getParameter("alias");
		String curName = request.getParameter("curName");
			
		PersonAlterNameHandler alterHandler = new PersonAlterNameHandler();
		List alterPersonlist = new Vector();
		String strQueryCondition = "";
		String orgCnname = "";
			
		try{  				
			// This single connection is shared by the handler query and getPersonInsystem.
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			if((alias != null) && !alias.equals("")){
				// Doubling single quotes keeps a quote inside the LIKE literal, so O'Li becomes
				// '%O''Li%'.
				strQueryCondition = "ro_person.aliasname like '%" + alias.replace("'", "''") + "%'";
			}
			if((curName != null) && !curName.equals("")){
				// With only curName given, the condition is just the cnname clause; with both
				// given, the cnname clause is appended with and.
				if(strQueryCondition.equals("")){
					strQueryCondition = "ro_person.cnname like '%" + curName.replace("'", "''") + "%'";	
				}else{
					strQueryCondition = strQueryCondition + "and" + " ro_person.cnname like '%" + curName.replace("'", "''") + "%'";
				}
			}
			// Each returned element is a colon-separated string whose index-2 field is matched
			// against person uuids below.
			alterPersonlist = alterHandler.findAlterNamePerson(conn,strQueryCondition);

			PersonListServlet plist = new PersonListServlet();	
			Context context = Context.getInstance();
			//获得当前用户信息
			UserInfo ui = (UserInfo) this.getUser(request);
			// A non-numeric id type throws NumberFormatException, which reaches the catch and
			// handleError.
			int roleFlag = Integer.parseInt(ui.getIdType().toString());
			DAOFactory daoFactory = new DAOFactory(conn);
				
			orgid = request.getParameter("orgid");
			//获得当前用户权限范围内的人员列表，最后一个元素为组织名称
			List orglist = plist.getPersonInsystem(conn,roleFlag,context,orgid,daoFactory);	
			// The name is removed before the loop so that only PersonListSearchVO elements are
			// cast; an empty list would make get(-1) throw.
			orgCnname = (String)orglist.get(orglist.size() - 1);
			orglist.remove(orglist.size() - 1);	
				
			if ((alterPersonlist != null)&& (alterPersonlist.size() != 0)){
				if ((orglist != null) && (orglist.size() != 0)){
					// On the last inner index without a match, the entry is removed and i is
					// decremented so the element that shifted into slot i is checked next. For
					// example, in [a,b,c] with b not permitted, b is removed at i=1, i returns to
					// 0, and the loop then checks c at 1.
					for (int i = 0; i < alterPersonlist.size(); i++){
						boolean flag = false;
						String[] str = StringUtil.split((String) alterPersonlist.get(i),":");
						//判断别名人员是否在当前用户的权限范围内，不在则从列表中移除
						for (int j = 0; j < orglist.size(); j++){
							if(((PersonListSearchVO)orglist.get(j)).getPersonuuid().equals(str[2])) {
								flag = true;
							}
							if ((j == orglist.size() - 1) && (flag == false)){
								alterPersonlist.remove(i);
								i -- ;
							}
						}
					}
				} else {		
					// No permitted persons means no match may be shown.
					alterPersonlist.clear();
				}
			}
			request.setAttribute("alias",alias);
			request.setAttribute("curName",curName);
			request.setAttribute("orgCnname",orgCnname);
			request.setAttribute("recordList",alterPersonlist);
			request.setAttribute("orgid",orgid);
			forward(request,response, "/resourceone/user/PersonAlterNameList.jsp");
		}catch(Exception e){
			handleError(e);
		}finally{			
			try{
				if(conn != null) conn.close();
			}catch(SQLException e){				
				// A close failure is only printed and does not affect the forwarded page.
				System.out.println("连接关闭异常");
			}
		}
	}
}
