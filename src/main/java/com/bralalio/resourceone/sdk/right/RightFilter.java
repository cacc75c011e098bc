/*
 * Servlet filter that either lets a request through or answers it with an HTML page, checking in
 * turn: static-resource URL patterns, a stopped client agent, whether SSO is enabled, the SSO
 * servlet paths, and a logged-in user in the session. For a logged-in user it asks
 * SdkModuleResSearchDAO whether the servlet path is a registered resource. Unregistered paths
 * pass. Registered ones pass only if a second, account-type-specific lookup returns a resource URL
 * whose query parameters all appear in the request. init must run first, since doFilter reads init
 * parameters from the stored config.
 */
package com.bralalio.resourceone.sdk.right;

import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.locade.AgentI18nUtil;
import com.bralalio.resourceone.sdk.framework.Constants;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityException;
import com.bralalio.resourceone.util.UrlExpProcessor;
import com.bralalio.ro.framework.agent.manager.ClientManager;
import com.bralalio.ro.framework.application.resource.dao.SdkModuleResSearchDAO;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 权限过滤器过滤用户也有权限访问，如果没有，则提示无权限登录。
 */

public class RightFilter implements Filter {
    protected FilterConfig config;
    /**
     * Shared by all instances and reassigned on every doFilter call, so it reflects the context of
     * the latest request.
     */
    protected static Log logger = null;
	// 为了跳过js,css,jpg
	private static final String EXCEPT_PATTERNS = "_except_urlpattern";

    /**
     * Init method for this filter 
     */
    public void init(FilterConfig config) {
        this.config = config;
    }
    
    
    public void doFilter(ServletRequest request,
			ServletResponse response, FilterChain chain)
		throws IOException, ServletException{
	    String contextPath = ((HttpServletRequest)request).getContextPath();
		// The log instance is keyed by the name from getContextFile, e.g. "/portal" gives
		// "portal".
		logger = LogFactory.getFactory().getInstance(RightFilter.class, getContextFile(contextPath)); 
        HttpServletRequest srequest = (HttpServletRequest) request;
		HttpServletResponse sresponse = (HttpServletResponse) response;
        SysConfigManager syscfg = Constants.sysCfgManager;
        
        // The full URL with query string is used for logging and the R1ClientService test, while
        // the exclusion match below uses the URL without the query.
        String uri = srequest.getRequestURL().toString();
        String queryStr = srequest.getQueryString();
        if (queryStr != null && !"".equals(queryStr)) {
			uri = uri+"?"+queryStr;
		}
        
		logger.debug("validate url is "+uri, "RightFilter.doFilter");
        
		/** 对于非页面资源，不进行过滤**/
		String exceptUrlPattern = config.getInitParameter(EXCEPT_PATTERNS);
		UrlExpProcessor urlExpProcessor = null;
		//未添加此条目的，取默认不过滤的资源进行初始化
		if (exceptUrlPattern == null || exceptUrlPattern.equals("")) {
			// With no configured exclusions, only the built-in css, js, image, gz and
			// ToolMenuServlet patterns are used.
			urlExpProcessor = 
				new UrlExpProcessor("\\.css$|\\.js$|\\.jpg$|\\.gif$|\\.png$|\\.gzjs$|\\.gzcss|ToolMenuServlet");
		} else {
			// A configured pattern is placed before the built-in patterns, separated by %%.
			urlExpProcessor = new UrlExpProcessor(exceptUrlPattern+"%%"+
					"\\.css$|\\.js$|\\.jpg$|\\.gif$|\\.png$|\\.gzjs$|\\.gzcss|ToolMenuServlet");
		}
		
		//页面requestURL匹配"不过滤"，则直接放行
		if (urlExpProcessor.match(srequest.getRequestURL().toString())) {
			logger.debug(" uri: "+uri+" urlExprocessor matching", "doFilter");
			chain.doFilter(request, response);
			return;
		}
		
		/** agentmanager状态检测 */
		String clientStatus = ClientManager.getInstance().getClientStatus();		
		String type =config.getInitParameter("filterType");
		// The stop page is shown only when filterType is not "server", the agent is listened to,
		// the URL lacks R1ClientService and the client status is "stop"; the chain is then not
		// called.
		if (!"server".equals(type) && Constants.AgentBeListened){
			if(uri.indexOf("R1ClientService")==-1){
				if("stop".equals(clientStatus)){
					//给出已经停止使用的程序
					this.showAppStopInfo((HttpServletResponse)response);
					logger.debug("构件停用，禁止访问！", "RightFilter.doFilter");	
					return;
				}
			}
		}
		
		/** 以下代码是不允许进行权限验证的页面 **/
		try {
            // Any failure reading the SSO setting becomes a ServletException; when SSO is disabled
            // the request is passed on without any rights check.
            boolean ssoenable = syscfg.getSecurityConfig().getSsoConfig().isEnable();
            //判断是否需要SSO认证
            if(!ssoenable){
            	//未开始SSO验证则不进行权限过滤
                chain.doFilter(srequest, sresponse);
                return;
            }
		} catch (Exception ex) {
			throw new ServletException(ex);
		}
        //判断是否SSO验证页面
		if(srequest.getServletPath().equals("/servlet/SSOServer")
		|| srequest.getServletPath().equals("/SSOServer")) {
			// Both SSO servlet paths pass without a rights check.
			chain.doFilter(srequest, sresponse);
			return;
		}

		// Starts false, so a DAO or Context failure below leaves it false and the request gets the
		// denial page.
		boolean hasright = false;
		// 从r1库主表得到是否有权限
        Connection conn = null;
        String userid = null;
        try {
        	Context ctx  = Context.getInstance();
        	// getSession(true) creates a session if absent; with no "_j2ee_user" attribute the
        	// request passes unchecked while conn is still null for the finally block.
        	UserInfo user = (UserInfo) srequest.getSession(true).getAttribute("_j2ee_user");
        	// 没有登录用户信息时不进行权限过滤
        	if(user == null){
        		chain.doFilter(srequest, sresponse);
        		return;
        	}
			String personuuid = user.getPersonUuid();
			userid = user.getUserID();
			// Account type selects the second lookup: 3 uses adminblur, 2 uses sysadminblur, any
			// other value uses normalblur.
			int accountType = user.getIdType();
			Integer sysid = user.getSysId();
            conn = ctx.getDbConnection();
            String currentUrl = srequest.getServletPath();
			srequest.getQueryString();
			Map paraMap = srequest.getParameterMap();
            
			//判断当前跳转的页面是否在权限库中存在，
			//如果存在判断当前登陆用户是否有这个页面的权限，没有则跳转到无权限页面
			//如果不存在，则进入正常流程
            String headUrl = currentUrl;
			DAOFactory factory = new DAOFactory(conn);
			SdkModuleResSearchDAO rightDAO = new SdkModuleResSearchDAO();
			rightDAO.setConnection(conn);
			rightDAO.setPersonuuid(personuuid);
			rightDAO.setSysid(sysid);
			
			//判断链接资源权限，不论对错，都去掉?后面参数进行精确验证
			rightDAO.setResurl(headUrl);
			
			// The "filter" lookup only tells whether the path is registered; a null or empty
			// result grants access outright.
			rightDAO.setMethod("filter");  //first
			factory.setDAO(rightDAO);
			List rlist = factory.find();
			//如果rlist.size>0,则需要进入模糊判断，否则直接返回true
			if (rlist == null || rlist.size() <= 0) {
				//第一层判断该资源是否在权限表中存在,如果不存在，直接放行。
				hasright = true;
			} else {
				boolean found = false;
				//找到一部分，需要进行第二步判断，
				//根据用户类型选择模糊权限判断的方式
				if (accountType == 3) {
					//admin
					rightDAO.setMethod("adminblur");
				} else if (accountType == 2) {
					rightDAO.setMethod("sysadminblur");
				} else {
					rightDAO.setMethod("normalblur");				
				}
				// The same DAO is reused with its connection, person, system and URL, only the
				// method changed.
				factory.setDAO(rightDAO);
				List rrlist = factory.find();
				Iterator rlt = rrlist.iterator();
				// The first returned resource whose URL parameters are all present in the request
				// grants access; if none qualify, hasright stays false.
				while(rlt.hasNext()) {
					SdkModuleResSearchDAO tmpRightDAO = (SdkModuleResSearchDAO)rlt.next();
					String dburl = tmpRightDAO.getResurl();
					if (!containByPara(paraMap, dburl)) {
						continue;
					}
					found = true;
					break;
				}
				
				if (found) {
					hasright = true;
				}
			}
        } catch (DAOException qe){
			logger.error("RightFilter|error|RightFilter|RightFilter访问数据出错");
        } catch (EntityException ne){
			logger.error("RightFilter|error|RightFilter|上下文对象Context错误");
        }finally {
            // Runs on every exit from the try, so the connection is closed before the chain
            // continues or the denial page is written.
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException se){
				logger.error("RightFilter|error|RightFilter|关闭连接出错:"+ se.toString());
            }
        }

        if (hasright){
            chain.doFilter(srequest, sresponse);
        } else {
			String qstring = null;
            try{
				qstring = srequest.getQueryString();
				if(qstring != null && !qstring.equals("")) {
					qstring = "?" + qstring;
				}
            }catch (AuditConfigurationException e){
                throw new AuditConfigurationException(e.getMessage());
            }
           PrintWriter out= null ;
           try{
				// If the writer cannot be obtained the error is logged and the response is left
				// without a body.
				response.setContentType("text/html;charset=GB18030");
				out = response.getWriter();
		   }catch(Exception ex){
				logger.error("RightFilter|error|RightFilter|打印错误信息出错:"+ ex.toString());
				return;
		   }
		   out.println("<html>");
           out.println("<head>");
           out.println("<title>错误提示页</title>");
           out.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\">");
           out.println("</head>");
           out.println("<body>");
	       out.println("<p align=center><font color=red><b>没有权限拒绝访问<b></font></p>");
           out.println("<p align=center>请联系管理员</p>");
           out.print("<div align=center>");
           out.println("<input type=button onclick='history.back()' value=返回>");
           out.println("<input type=button onclick='window.close()' value=关闭>");
           out.println("</div>");
           out.println("</body>");
           out.println("</html>");
		  }
         return;
     }
    
    public void destroy() {
    }

	/**
	 * 判断请求参数中是否包含url中的全部参数及其取值
	 * @param paraMap
	 * @param url
	 * @return
	 */
	private boolean containByPara(Map paraMap, String url) {
		// Every parameter in the resource URL must occur in the request with an equal value among
		// its values; e.g. "/a.do?op=edit&id=5" matches a request with op=edit&id=6&id=5 but not
		// one with only op=edit.
		boolean match = true;
		int urlPos = url.indexOf("?");
		// When url has no '?', indexOf gives -1, substring(0) returns the whole url, and the check
		// below empties the query part.
		String queryUrl = url.substring(urlPos + 1, url.length());
		if (url.equals(queryUrl)) {
			queryUrl = "";
		}
		String[] queryPara = StringUtil.split(queryUrl, "&");
		
		//取出模糊判断页面的参数
		for (int i = 0; i < queryPara.length; i++) {
			int posEq = queryPara[i].indexOf("=");
			// A parameter written without '=' must be present in the request with an empty-string
			// value.
			String paraname = posEq < 0 ? queryPara[i] : queryPara[i].substring(0, posEq);
			String paravalue = posEq < 0 ? "" : queryPara[i].substring(posEq + 1, queryPara[i].length());
			String[] _mapValue = (String[])paraMap.get(paraname);
			if (_mapValue == null) {
				match = false;
				break;
			}
			int foundCount = 0;
			for (int ii = 0; ii < _mapValue.length; ii++) {
				String mapValue = _mapValue[ii];
				if (mapValue.equals(paravalue)) {
					foundCount ++;
					break;
				}				
			}
			// foundCount is only 0 or 1 because of the break; 0 means no request value equals the
			// required one.
			if (foundCount == 0) {
				match = false;
				break;				
			}
		}
		return match;
	}

	/**
	 * 明显给出停用的程序
	 * @param response
	 */
	private void showAppStopInfo(HttpServletResponse response){
		PrintWriter out = null;
		try {
			// This page uses UTF-8 and takes its title and button label from AgentI18nUtil
			// messages.
			response.setContentType("text/html;charset=utf-8");
			out = response.getWriter();
		} catch (Exception ex) {
			// If no writer is available the failure is logged and nothing is written.
			logger.error(AgentI18nUtil.getCodeMessage("AEC008")
					+ ex.getMessage(), ex, "RightFilter.showAppStopInfo");
			return;
		}
		out.println("<html>");
		out.println("<head>");
		out.println("<title>"+AgentI18nUtil.getMessage("sso.client.page.title")+"</title>");
		out.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
		out.println("</head>");
		out.println("<body>");
		out.println("<p align=center><font color=red>服务暂时停止使用，请联系管理员！</font></p>");
		out.println("<div align=center>");
		out.println("<input type=button onclick='window.close()' value="+AgentI18nUtil.getMessage("sso.client.page.btn.shut")+">");
		out.println("</div>");
		out.println("</body>");
		out.println("</html>");
		
	}
	
	/**
	 * Strips one leading slash and maps the root context "" or "/" to "RoneServer".
	 */
	private String getContextFile(String path){
		if(path.startsWith("/")){
			path = path.substring(1,path.length());
		}
		if(path.equals("")){
			path = "RoneServer";
		}
		return path;
	}
}
