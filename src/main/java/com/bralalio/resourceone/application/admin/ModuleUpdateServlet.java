/*
 * Updates a module record from the submitted edit form, but only after checking that no other
 * module already uses the same cnName. Each request parameter is read once and goes two ways: into
 * a ModuleDAO, and into queryString. queryString is appended to the redirect URL, so the form
 * values reach ModuleListServlet along with the paging, application and message parameters. One
 * connection serves both the duplicate lookup and the update, and it is closed in finally whatever
 * the outcome. Any exception, including failed integer parsing of the flag fields, goes to
 * handleError.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ModuleDAO;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * 本servlet用于修改模块信息
 *
 */
public class ModuleUpdateServlet extends ServletBase {
    public void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        Connection con = null;
        // Stays empty on success and is set only when the name is taken; the redirect sends it as
        // messageString either way.
        String strMsgString =	"";
        String queryString="";
        try{
        	con = getConnection("java:comp/env/ResourceOne/DataSource");
        	DAOFactory factory = new DAOFactory(con);

        	String sAppUuid=request.getParameter("appuuid");
        	String sAppName=request.getParameter("appname");
        	String sModuleUuid=request.getParameter("moduleuuid");
        	
            String cnName=request.getParameter("cnName");
           	String enName=request.getParameter("enName");
           	String adminFlag=request.getParameter("adminflag");
			// URLEncoder.encode throws on null, so cnName and enName must be present; adminFlag is
			// appended raw and is later parsed as an integer.
			queryString=queryString+ "&cnName=" + URLEncoder.encode(cnName) + "&enName=" + URLEncoder.encode(enName) + "&adminflag=" + adminFlag; 
			// The optional flags default to "0" and are added to queryString only when the
			// parameter was sent, so an absent checkbox is stored as 0.
			String enabled = "0";
			if (request.getParameter("enabled")!=null){
				enabled=request.getParameter("enabled");
				queryString=queryString+ "&enabled=" + enabled;
			}
			String needRight="0";
			if (request.getParameter("needRight")!=null){
				needRight=request.getParameter("needRight");
				queryString=queryString+ "&needRight=" + needRight;
			}
            String navUrl=request.getParameter("navUrl");
            String leftFrameEnabled=request.getParameter("leftFrameEnabled");
            String developer=request.getParameter("developer");
            String memo=request.getParameter("memo");
			// String.valueOf turns a missing navUrl into the text "null" instead of throwing;
			// developer and memo are encoded directly and so must be present.
			queryString=queryString+ "&navUrl=" + URLEncoder.encode(String.valueOf(navUrl)) + "&leftFrameEnabled=" + leftFrameEnabled + "&developer=" + URLEncoder.encode(developer) + "&memo=" + URLEncoder.encode(memo);	            	

			String serialIndex = "0";
			if (request.getParameter("serialindex")!=null){
				serialIndex=request.getParameter("serialindex");
				queryString=queryString+ "&serialindex=" + serialIndex;
			}
			String leftFirst=request.getParameter("leftfirst");
			String helpUrl=request.getParameter("helpurl");
			queryString=queryString+ "&leftfirst=" + leftFirst + "&helpurl=" + URLEncoder.encode(String.valueOf(helpUrl));	
			
        	String sPageNum = ParamUtils.getParameter(request, "_page_num");

        	//判断该模块名是否已经存在 如果存在则修提示用户重新输入
        	ModuleDAO moduleDao = new ModuleDAO();
        	moduleDao.setConnection(con);
            // 单引号转义，防止SQL注入
            moduleDao.setWhereClause("cnName='" + cnName.replace("'", "''") +"' and muuid not in ('" + String.valueOf(sModuleUuid).replace("'", "''") + "')");
            factory.setDAO(moduleDao);
            List modulelist = factory.find();
            // An empty or null result means the name is free; the DAO that ran the lookup is then
            // filled with the form values and reused for the update.
            if (modulelist==null || modulelist.size()==0)
            {
		        moduleDao.setCnname(cnName);
		        moduleDao.setMuuid(sModuleUuid);
		        moduleDao.setEnname(enName);
		        moduleDao.setAdminflag(new Integer(adminFlag));
		        moduleDao.setEnabled(new Integer(enabled));
		        moduleDao.setNeedright(new Integer(needRight));
		        moduleDao.setNavurl(navUrl);
		        moduleDao.setLeftframeenabled(new Integer(leftFrameEnabled));
		        moduleDao.setDeveloper(developer);
            	moduleDao.setMemo(memo);
            	// createtime is overwritten with the current time on every update, not only at
            	// creation.
            	moduleDao.setCreatetime(new Timestamp(System.currentTimeMillis()));
		        moduleDao.setSerialindex(new Integer(serialIndex));
		        moduleDao.setLeftfirst(leftFirst);
		        moduleDao.setHelpurl(helpUrl);
            	moduleDao.update(true); 
            }
            else
            {
	            strMsgString="此模块名称已经存在,请重新输入";
            }
            // The redirect runs in both branches, so a rejected name shows up only through
            // messageString; _page_num is passed back to the list unchanged.
            response.sendRedirect(request.getContextPath() + "/servlet/ModuleListServlet?" 
                               	  + "appuuid=" +  sAppUuid + "&appname=" + URLEncoder.encode(sAppName) + "&_page_num=" + sPageNum
                                  + "&messageString=" + URLEncoder.encode(strMsgString) + queryString);
            con.close();
        }
        catch(Exception er)
        {
        	handleError(er);
        }
        finally
        {
        	// Runs after success or failure, so the connection is released even when parsing or
        	// the redirect throws.
        	CommonUtils.closeConnection(con);
            CommonUtils.finalHandle();

        }
    }
}
