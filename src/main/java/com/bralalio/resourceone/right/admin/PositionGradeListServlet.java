/*
 * Builds the data for the page that assigns roles to position grades and forwards it to a JSP. It
 * lists position grades, optionally filtered by the name in "textfield", and the existing
 * grade-to-role pairs. It also loads the roles this user may see and every role system. The user's
 * id type decides which pairs are loaded and how the role query is restricted. All database
 * queries share one connection through one DAOFactory, and setDAO switches the active DAO before
 * each find.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.RoAppAppadminDAO;
import com.bralalio.resourceone.application.model.RoAppAppadminVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.right.dao.AppAdmin2RoleSearchDAO;
import com.bralalio.resourceone.right.dao.Role2PositionGradeDAO;
import com.bralalio.resourceone.right.dao.Role2PositionGradeSearchDAO;
import com.bralalio.resourceone.right.model.Role2PositionGradeVO;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleSystemDAO;
import com.bralalio.resourceone.right.model.RoleSystemVO;
import com.bralalio.resourceone.role.model.RoleVO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityManager;
import com.bralalio.resourceone.sdk.framework.PositionGrade;
import com.bralalio.resourceone.sdkimpl.right.dao.AppRoleDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PositionGradeListServlet extends ServletBase
{
    protected void performTask(HttpServletRequest request,
        HttpServletResponse response) throws ServletException
    {
        Connection conn = null;
        String searchName=request.getParameter("textfield");
        String sysID = request.getParameter("sysId");

        try
        {
            EntityManager em = EntityManager.getInstance();
            PositionGrade pg = new PositionGrade();
            // A null or empty search text leaves the name unset on the probe object, so the grade
            // lookup gets no name filter.
            if (searchName != null && !searchName.equals(""))
            {
            	pg.setName(searchName);
            }
            List pgList = em.findPositionGrades(pg,1);

            // Position grades come from EntityManager before this connection is opened; every
            // later query runs on this connection.
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory daofactory = new DAOFactory(conn);
            
            Context con = Context.getInstance();
            UserInfo userinfo = (UserInfo)this.getUser(request);

            String idtype = userinfo.getIdType().toString();
            Integer sysid = con.getCurrentSubsystemId();
            // parseInt throws for a non-numeric id type, and the catch block passes that to
            // handleError like any other failure.
            int su = Integer.parseInt(idtype); //用于判断登录用户的角色
            
            int sysAdmin = 3; //系统管理员
            int positionGradeAdmin = 4;  //岗位级别管理员
            int defmanager = 2;  //缺省管理员
            int appadmin = 5;  //应用管理员
            
            // The array stays 0 by 0 when the id type matches none of the four codes, so the page
            // gets an empty pairing array and never null.
            String[][] poArray = new String[0][0];              
            if(su == sysAdmin || su == appadmin)//系统管理员和应用管理员的处理，管理所有的角色 
            {
            	Role2PositionGradeDAO dao = new Role2PositionGradeDAO();
            	daofactory.setDAO(dao);
            	// The empty Role2PositionGradeVO sets no criteria here, so pairs from every
            	// subsystem are fetched.
            	List temp = daofactory.find(new Role2PositionGradeVO());
            	// Rows are sized from the result count, so each pair fills exactly one row of
            	// {pgid, roleid} as strings; grade 7 linked to role 12 gives {"7","12"}.
            	poArray = new String[temp.size()][2];  
                int i = 0;
                for(Iterator a = temp.iterator();a.hasNext();)
                {                  	
                	Role2PositionGradeVO t = (Role2PositionGradeVO)a.next();                   	
                	Integer roleid = t.getRoleid();                	
                	Integer pgid = t.getPgid();
                	
                	poArray[i][0] = pgid.toString();
                	poArray[i][1] = roleid.toString();
                	i++;                	
                }	        	

            }
            else if(su == positionGradeAdmin||su == defmanager) //岗位级别管理员和系统缺省管理员的处理，管理某个子系统的角色
            {            	       	
            	Role2PositionGradeSearchDAO dao = new Role2PositionGradeSearchDAO();
            	daofactory.setDAO(dao);
            	// The search is limited to the current subsystem id from Context, not to the sysId
            	// request parameter.
            	dao.setSysid(sysid);
                List temp = daofactory.find(new Role2PositionGradeVO()); 
               	poArray = new String[temp.size()][2];
               	int i = 0;
            	for(Iterator a = temp.iterator();a.hasNext();)
                {                  	
                	Role2PositionGradeVO t = (Role2PositionGradeVO)a.next();                   	
                	Integer roleid = t.getRoleid();
                	Integer pgid = t.getPgid();
                	
                	poArray[i][0] = pgid.toString();
                	poArray[i][1] = roleid.toString();
                	i++;                	
                }            	
            }
            
            boolean ifglobalcotrol = SysConfigManager.getInstance()
			.getSecurityConfig().getRightConfig().isGlobalControl();
            
            /*--------用于角色显示部分--------*/
            RoleDAO dao = new RoleDAO();
            // The branches below give this one RoleDAO either a system id or a raw where clause;
            // it is then ordered and queried.
            daofactory.setDAO(dao);
            
            String ifWebMaster = "false";
            if(su == sysAdmin || su == appadmin)//系统管理员和应用管理员
            {
            	// ifWebMaster becomes "true" only for these two administrator types when global
            	// control is on. With global control off, they get the fixed name filter whatever
            	// sysId was sent.
            	if(ifglobalcotrol)
                {
                    //权限全局管理
                    ifWebMaster = "true";
                    if (sysID != null)
                    {
                        dao.setSysid(new Integer(sysID));
                        request.setAttribute("sysID",sysID);
                    }
                    else
                    {
                        // Without a chosen system, roles are picked by a LIKE match on CNNAME
                        // instead of by a system id.
                        dao.setWhereClause(" CNNAME like '%子系统%'");
                    }
                }
                else
                {
                    //权限子系统管理
                    dao.setWhereClause(" CNNAME like '%子系统%'");
                }
            }
            
            else //其他用户，管理指定或当前子系统的角色
            {
            	// Both paths of this branch put sysID on the request: the requested value if one
            	// was sent, otherwise the current subsystem id.
            	if(sysID !=null)
                {
                    dao.setSysid(new Integer(sysID));
                    request.setAttribute("sysID",sysID);
                }
                else
                {
                    // The current subsystem id is joined into the SQL text as a number.
                    dao.setWhereClause(" SYSID = " + sysid);
                    request.setAttribute("sysID",sysid.toString());
                }
            }
            // The order is added after the filter is chosen, so it applies in every branch.
            dao.addOrderBy("cnname",true);
                                    
            daofactory.setDAO(dao);
            List rolelist = daofactory.find(new RoleVO()); 
            
            // This filtering runs only for an application administrator who picked a sysId; in
            // every other case "appadminrole" is not set on the request.
            if (su == appadmin&&sysID!=null)//应用管理员
             {
            	//筛选应用管理员可以管理的角色
            	String personuuid = userinfo.getPersonUuid();
            	Integer temsysID=new Integer(sysID);
            	RoAppAppadminDAO appadmin1 = new RoAppAppadminDAO();
        		appadmin1.setPersonuuid(personuuid);
        		daofactory.setDAO(appadmin1);
        		// These are the applications this person administers; the app uuids of each role
        		// are compared against them below.
        		List appuuuids= daofactory.find(new RoAppAppadminVO());		
           	   
                List<Integer> appadminrole =  new ArrayList<Integer>();//返回到页面用于判断岗位级别角色是否显示
                for(int j=0;j<rolelist.size();j++)
              	{
              		RoleVO p1 = (RoleVO)rolelist.get(j);
              		Integer roleid=p1.getRoleid();    	
              		//判断应用管理员的管理权限
            		AppAdmin2RoleSearchDAO appAdmin2RoleSearchDAO = new AppAdmin2RoleSearchDAO();
            		// For each role, the applications linked to it in the chosen system are
            		// fetched, which costs one query per role and more queries below.
            		appAdmin2RoleSearchDAO.setSysid(temsysID);
            		appAdmin2RoleSearchDAO.setRoleid(roleid);
            		daofactory.setDAO(appAdmin2RoleSearchDAO);
            		List appadminstemp= daofactory.find();
            		
            		// haskey stays true only if every linked application is one the user
            		// administers, and a role with no linked application keeps it true. Take a
            		// role linked to apps A and B when the user administers only A: B finds no
            		// match, operstor stays true, haskey becomes false and the role is left out.
            		boolean haskey = true; 
            		for(int k=0;k<appadminstemp.size();k++)
            		{
            			AppAdmin2RoleSearchDAO appAdmin2RoleSearch = (AppAdmin2RoleSearchDAO)appadminstemp.get(k);
                		String appuuidstemp=appAdmin2RoleSearch.getAppuuid();
                		boolean operstor = true;
                		for(int m=0;m<appuuuids.size();m++)
                    	{
                    		RoAppAppadminVO appAppadmin = (RoAppAppadminVO)appuuuids.get(m);
                        	if(appAppadmin.getAppuuid().equals(appuuidstemp))
                        	{
                        		operstor = false;
                        	} 
                    	}
                		
                		if(operstor)//应用管理员不能设置这个岗位级别的角色。
                		{
                			haskey =false;
                		}                		
            		}
            		
            		// Roles that pass the application check are then checked by their creator
            		// value.
            		if(haskey)//判断谁能编辑该角色
            		{
            			//判断应用管理员的管理权限      		
                		boolean operstor1 = false; 
                		// A role whose createby is "1" needs an AppRoleDAO hit for its rolecode in
                		// at least one of the user's applications, and operstor1 records any hit.
                		for(int p2=0;p2<appuuuids.size();p2++)
                		{
                			RoAppAppadminVO appAppadmin = (RoAppAppadminVO)appuuuids.get(p2);
                			String createsystem = "1";
                			if(p1.getCreateby().equals(String.valueOf(createsystem)))//系统创建的角色须在应用管理员管理的应用中存在
                        	{
                        	 	AppRoleDAO approledao = new AppRoleDAO();
                    			approledao.setAppuuid(appAppadmin.getAppuuid());
                    			approledao.setRolecode(p1.getRolecode());                    			
                    			daofactory.setDAO(approledao);
                    			List temp = daofactory.find();
                    			if(temp.size() > 0)
                    			{
                    				operstor1 =true; 
                    			}
                        	}                      		
                		}
                		
                		// A role whose createby is not "1" needs only the haskey check; a createby
                		// "1" role also needs operstor1.
                		if(operstor1||!p1.getCreateby().equals(String.valueOf("1")))
                		{
                			appadminrole.add(roleid); 
                		}    		
            		}
					
              	}
                
              	// The JSP receives the ids of the roles that passed both checks.
              	request.setAttribute("appadminrole",appadminrole); 
             }
            
            /*----------------用于系统选择面板----------------*/
            RoleSystemDAO rsdao = new RoleSystemDAO();
            // Every role system is listed, ordered by sysname, whatever the user's type.
            rsdao.addOrderBy("sysname",true);
            daofactory.setDAO(rsdao);
            List systemlist = daofactory.find(new RoleSystemVO());           

            Iterator b = systemlist.iterator();
            // Each row is {sysname, sysid}, the reverse of the id-first order in the pairing rows.
            String[][] roleSysArray = new String[systemlist.size()][2];
            for(int j = 0; j < systemlist.size(); j++)  
            {
            	RoleSystemVO roleSys = (RoleSystemVO)b.next();
            	String sysname = roleSys.getSysname();
            	Integer syscode = roleSys.getSysid();
            	    	
            	roleSysArray[j][0] = sysname;
            	roleSysArray[j][1] = syscode.toString();
            }
            
            // The connection is closed before the attributes are set; the finally block still
            // closes it when an exception skips this line.
            conn.close();
            request.setAttribute("pgArray",poArray);
            request.setAttribute("pglist", pgList);
            request.setAttribute("roles", rolelist);
            request.setAttribute("ifwebmaster", ifWebMaster);
            request.setAttribute("roleSystemList", roleSysArray);
            request.setAttribute("searchName",searchName);
            forward(request, response,
                "/resourceone/rightmanage/rightmgr_bypositiongrade.jsp");
        }
        catch (Exception e)
        {
        	// Every Exception from the try block ends here, including number format errors from a
        	// bad sysId or id type.
        	handleError(e);
        }
        finally
        {
            CommonUtils.closeConnection(conn);
        }
    }
}
