/*
 * Handles the admin form that adds, edits or deletes an IP access policy rule, then redirects to
 * the IP list servlet with any warning text. A single request flows through performTask. It builds
 * the stored IP pattern and checks for a duplicate rule name and for people already covered by a
 * policy. It then writes the rule row and rebuilds the per-user shortcut rows that link the rule
 * to users. A rule goes either to an organization (assigntype "1"), where each member gets a
 * shortcut row, or to listed people or everyone (assigntype "2"). All database work shares one
 * connection from the ResourceOne data source, which is closed at the end.
 */
package com.bralalio.resourceone.policy.ip.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.dao.dialect.DBDialect;
import com.bralalio.j2ee.dao.id.Configuration;
import com.bralalio.j2ee.dao.id.IdentifierGeneratorFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.policy.ip.dao.OrgPersonRepeatSearchDAO;
import com.bralalio.resourceone.policy.ip.dao.RoIpPolicyRuleDAO;
import com.bralalio.resourceone.policy.ip.dao.RoIpPolicyShortcutDAO;
import com.bralalio.resourceone.policy.ip.dao.RoOrgpersonSearchDAO;
import com.bralalio.resourceone.policy.ip.vo.OrgPersonRepeatSearchVO;
import com.bralalio.resourceone.policy.ip.vo.RoIpPolicyRuleVO;
import com.bralalio.resourceone.policy.ip.vo.RoIpPolicyShortcutVO;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Description: this class operate policy ip and the client's side sent data
 * </p>
 */
public class IpOperateServlet extends ServletBase {

	/**
	 * Class name appended to each logged error message so entries can be traced to this servlet.
	 */
	private static final String module = IpOperateServlet.class.getName();

	/**
	 * Logger named "system", held per servlet instance and used by every request this servlet
	 * serves.
	 */
	Log log = LogFactory.getFactory().getInstance("system");
    
	/*
	 * perform ip policy rule add，edit，delete operaton
	 */
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// Every form field is read up front. "type" selects add, edit or delete, and "assigntype"
		// selects organization ("1") or person ("2") assignment. The final redirect carries any
		// conflict text in repeatname, which stays empty when nothing conflicts.
		Connection conn = null;
		String cnName = request.getParameter("cnName");
		String radioIp = request.getParameter("radioip");
		String radioType = request.getParameter("radiotype");
		String desc = request.getParameter("desc");
        String assignType = request.getParameter("assigntype");
        String type = request.getParameter("type");
        String ruleid = request.getParameter("ruleid");
        String assigneduuid = request.getParameter("assigneduuid");
        String assignedname = request.getParameter("assignedname");
        String assignedobject = request.getParameter("assignedobject");
        String assignedvalue = request.getParameter("assignedvalue");

        // Semicolon-separated values; for organization assignment only the first entry is used as
        // the organization uuid.
        String[] assignedUUID = StringUtil.split(assigneduuid,";");
        String ip = "";
        String repeatname ="";
        if(radioIp.equals("all")) {
            ip = "*";
        }
        if(radioIp.equals("single")){
        	ip = request.getParameter("singleip");
        }
        if(radioIp.equals("between")){
			ip = request.getParameter("fromip") + "~" + request.getParameter("toip");//区间	
		}
        // Each entry is expected as a display name followed by a user id in parentheses; parseStr
        // pulls out the id.
        String[] assignedArr = StringUtil.split(assignedname,";");
		try {

			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
                /**
                 * 检查IP规则名称是否与当前名称重复
                 */
                RoIpPolicyRuleDAO ipPolicyUserDao = new RoIpPolicyRuleDAO();
                // The name lookup runs for every type, but its result only matters for add. A
                // match puts a red conflict message in repeatname and, further down, stops the
                // rule from being inserted.
                ipPolicyUserDao.setName(cnName);
            	DAOFactory dao = new DAOFactory(conn);
			    dao.setDAO(ipPolicyUserDao);
				List datas = dao.find(new RoIpPolicyRuleVO());
				if(type.equals("add")&&datas.size()>0){//如果是添加情况
					repeatname = repeatname+"<font color=red>";
					repeatname+="添加的规则名字冲突："+cnName;
					repeatname+="</font>";
				}
				
//				检查人员所关联的策略是否重复
                if(assignType.equals("1")){
                	// The person-overlap check runs only for add or edit and only when no name
                	// conflict was found, so at most one kind of message is built.
                	if(!type.equals("delete")&&repeatname.equals("")){
                		
                		OrgPersonRepeatSearchDAO personDAO = new OrgPersonRepeatSearchDAO();
                		personDAO.setDeltag("0");
                		personDAO.setIsbelong("1");
                		// Looks for people in the chosen organization (deltag "0", isbelong "1")
                		// that the search reports as repeats.
                		personDAO.setOrguuid(assignedUUID[0]);
                		DAOFactory dao2 = new DAOFactory(conn);
            			dao2.setDAO(personDAO);
            			List datas2 = dao2.find(new OrgPersonRepeatSearchVO());
            			if(datas2.size()>0){
            				repeatname = "人员重复如下：";
            			}
            			// At most five hits are listed as name(userid). With seven hits, the first
            			// five are listed and "......." is appended to mark the rest.
            			for(int k=0;k<datas2.size();k++){
            				OrgPersonRepeatSearchVO per = (OrgPersonRepeatSearchVO)datas2.get(k);
            				String name = per.getCnname();
            				String userid = per.getUserid();
            				if(k<5){
            					repeatname = repeatname+name+"("+userid+");";
            				}
            			}
                		if(datas2.size()>5){
                			repeatname = repeatname+"......."; 
                		}
                		
                		// On an edit that keeps the same organization (the earlier value equals
                		// the submitted uuid), the overlap message is dropped, because these
                		// people already belong to this rule.
                		if(type.equals("edit")&&assignedvalue!=null&&assignedvalue.equals(assigneduuid)){
                			repeatname="";
                		}
                		
                	}
                    
                }else if(assignType.equals("2")){
                	// Skipped when the rule applies to everyone or on delete, and also when a name
                	// conflict already filled repeatname.
                	if(!assignedobject.equals("all")&&!type.equals("delete")&&repeatname.equals("")){
                		List assignedvalues = new ArrayList();
                		// On edit, the previously assigned entries are collected so that only
                		// newly added people are checked for overlap.
                		if(type.equals("edit")&&assignedvalue!=null){
                			String[] vs = StringUtil.split(assignedvalue,";");
                			for(int k=0;k<vs.length;k++){
                				assignedvalues.add(vs[k]);
                			}
                		}
                    for (int i = 0; i < assignedArr.length; i++) {
                    	if(type.equals("edit")&&assignedvalues.contains(assignedArr[i])){
                			continue;
                		}
                        RoIpPolicyShortcutDAO DAO = new RoIpPolicyShortcutDAO(conn);
                        // Looks up existing shortcut rows for the user id parsed from the entry;
                        // any hit means that person is already covered by some rule.
                        DAO.setUserid(parseStr(assignedArr[i]));
                        DAOFactory fac = new DAOFactory(conn);
            			fac.setDAO(DAO);
            			List data = fac.find(new RoIpPolicyShortcutVO());
            			if(data.size()>0){
                    		// The header is written only once, before the first repeated entry;
                    		// each later hit is appended with a trailing ";".
                    		if(repeatname==null||repeatname.equals("")||repeatname.equals("null")){
                    			repeatname = "人员重复如下：";
                    		}
                    		repeatname = repeatname+assignedArr[i]+";";
            			}
                    }
                }
                	} 
			
                // The insert happens only when no rule with this name exists. Person-overlap
                // messages do not block it and are just passed back in the redirect.
                if(type.equals("add")&&datas.size()==0){ //添加一个IP规则
                        RoIpPolicyRuleDAO DAO = new RoIpPolicyRuleDAO(conn);
                        DAO.setName(cnName);
                        DAO.setAssignedtype(assignType);
                        DAO.setType(radioType);
                        DAO.setIp(ip);
                        if(assignType.equals("1")){
                            DAO.setAssignedid(assignedUUID[0]);
                        }
                        DAO.setDescription(desc);
                        DAO.setTime(new Timestamp(System.currentTimeMillis()));
                        // The new id comes from the configured identifier generation strategy for
                        // column ID of RO_IP_POLICY_RULE, using the dialect of this connection.
                        long newRuleId = ((Number) IdentifierGeneratorFactory.create(Configuration.getString("IdentifierGenerator.strategy"),
                            Long.class, null, "RO_IP_POLICY_RULE", "ID", DBDialect.getDialect(conn)).generate(conn, new String())).longValue();
                        
                        // The id is turned into an Integer through its decimal text. A generated
                        // value above Integer.MAX_VALUE throws NumberFormatException, and the
                        // request falls to the outer catch.
                        DAO.setId(Integer.valueOf(newRuleId+""));
                        DAO.create();
                        if(assignType.equals("2")){
                            // Everyone-assignment is stored as a single shortcut row whose userid
                            // is "*", not one row per user.
                            if(assignedobject.equals("all")) { //全员应用
                                RoIpPolicyShortcutDAO shortDAO = new RoIpPolicyShortcutDAO(conn);
                                shortDAO.setIp(ip);
                                shortDAO.setRuleid(Integer.valueOf(newRuleId + ""));
                                shortDAO.setTime(new Timestamp(System.currentTimeMillis()));
                                shortDAO.setType(radioType);
                                shortDAO.setUserid("*");

                                shortDAO.create();
                            }else{
                                // One shortcut row is written per listed person, each carrying the
                                // rule's ip and type. An entry that is null, empty or "null"
                                // yields an empty user id.
                                for (int i = 0; i < assignedArr.length; i++) {
                                    RoIpPolicyShortcutDAO shortDAO = new RoIpPolicyShortcutDAO(conn);
                                    shortDAO.setIp(ip);
                                    shortDAO.setRuleid(Integer.valueOf(newRuleId + ""));
                                    shortDAO.setTime(new Timestamp(System.currentTimeMillis()));
                                    shortDAO.setType(radioType);
                                    shortDAO.setUserid(parseStr(assignedArr[i]));
                                    shortDAO.create();
                                }
                            }
                        }else if(assignType.equals("1")){
                                try {
										RoOrgpersonSearchDAO userDAO = new RoOrgpersonSearchDAO();
	
										DAOFactory dao2 = new DAOFactory(conn);
										dao2.setDAO(userDAO);
										userDAO.setOrguuid(assignedUUID[0]);
										// Fetches the organization's current members; each one
										// gets its own shortcut row pointing at the new rule.
										List datas2 = dao2.find();
	
										Iterator it = datas2.iterator();
										while (it.hasNext()) {
											RoOrgpersonSearchDAO orgSearchDAO = (RoOrgpersonSearchDAO) it.next();
											RoIpPolicyShortcutDAO shortDAO = new RoIpPolicyShortcutDAO();
	                                        shortDAO.setIp(ip);
	                                        shortDAO.setRuleid(Integer.valueOf(newRuleId + ""));
	                                        shortDAO.setTime(new Timestamp(System.currentTimeMillis()));
											shortDAO.setUserid(orgSearchDAO.getUserid());
	                                        shortDAO.setType(radioType);
	                                        shortDAO.setConnection(conn);                       
	                                        shortDAO.create();
										}
									} catch (Exception e) {
										// A failure while writing member rows is handled and
										// logged here. The rule row written above stays, and the
										// redirect still carries repeatname.
										handleError(e);
										log.error(e.getMessage() + module);
									}

                            }
                    
                }else if(type.equals("edit")){ //编辑一个IP规则
                        // Edit rewrites the rule row with the id posted in ruleid, which must
                        // parse as a decimal integer.
                        RoIpPolicyRuleDAO DAO = new RoIpPolicyRuleDAO(conn);
                        DAO.setId(Integer.valueOf(ruleid));
                        DAO.setName(cnName);
                        DAO.setAssignedtype(assignType);
                        DAO.setType(radioType);
                        DAO.setIp(ip);
                        if(assignType.equals("1")){
                            DAO.setAssignedid(assignedUUID[0]);
                        }
                        DAO.setDescription(desc);
                        DAO.setTime(new Timestamp(System.currentTimeMillis()));
                        DAO.update(true);
                        if(assignType.equals("2")){
                            // Shortcuts are rebuilt rather than patched. Every row for this ruleid
                            // is deleted first, then rows are created for the current selection,
                            // so removed people lose their rows and nothing is duplicated.
                            RoIpPolicyShortcutDAO sDAO = new RoIpPolicyShortcutDAO();
                            sDAO.addCondition("ruleid","=",ruleid);
                            DAOFactory df = new DAOFactory(conn);
                            df.setDAO(sDAO);
                            df.batchDelete();
                            if(assignedobject.equals("all")) { //全员应用
                                RoIpPolicyShortcutDAO shortDAO = new RoIpPolicyShortcutDAO(conn);
                                shortDAO.setIp(ip);
                                shortDAO.setTime(new Timestamp(System.currentTimeMillis()));
                                shortDAO.setType(radioType);
                                shortDAO.setUserid("*");
                                shortDAO.setRuleid(Integer.valueOf(ruleid));
                                shortDAO.create();
                            }else{
                                for (int i = 0; i < assignedArr.length; i++) {
                                    RoIpPolicyShortcutDAO shortDAO = new RoIpPolicyShortcutDAO(conn);
                                    shortDAO.setIp(ip);
                                    shortDAO.setTime(new Timestamp(System.currentTimeMillis()));
                                    shortDAO.setType(radioType);
                                    shortDAO.setUserid(parseStr(assignedArr[i]));
                                    shortDAO.setRuleid(Integer.valueOf(ruleid));
                                    shortDAO.create();
                                }
                            }
                        }else if(assignType.equals("1")){
                     	   try {
							// Same delete-then-recreate order as the person branch, here done
							// through a direct statement on ro_ip_policy_shortcut.
							PreparedStatement stmt = conn.prepareStatement("delete from ro_ip_policy_shortcut where ruleid=?");
							stmt.setInt(1, Integer.parseInt(ruleid));
							stmt.executeUpdate();
                            stmt.close();
                                
							RoOrgpersonSearchDAO userDAO = new RoOrgpersonSearchDAO();

							DAOFactory dao2 = new DAOFactory(conn);
							dao2.setDAO(userDAO);
							userDAO.setOrguuid(assignedUUID[0]);
							// Members are read from the organization as it is now, so people who
							// joined since the rule was created also get rows.
							List datas2 = dao2.find();

							Iterator it = datas2.iterator();
							while (it.hasNext()) {
								RoOrgpersonSearchDAO orgSearchDAO = (RoOrgpersonSearchDAO) it.next();
								RoIpPolicyShortcutDAO shortDAO = new RoIpPolicyShortcutDAO();
                                shortDAO.setIp(ip);
                                shortDAO.setRuleid(Integer.valueOf(ruleid + ""));
                                shortDAO.setTime(new Timestamp(System.currentTimeMillis()));
								shortDAO.setUserid(orgSearchDAO.getUserid());
                                shortDAO.setType(radioType);
                                shortDAO.setConnection(conn);                       
                                shortDAO.create();
							}
                        } catch (Exception e) {
							handleError(e);
							log.error(e.getMessage() + module);
						}
                            
                    }
				}else if(type.equals("delete")){ //删除一个IP规则
                        // Delete needs only the id. The person checks above were skipped for this
                        // type, and the name lookup result is not used.
                        RoIpPolicyRuleDAO DAO = new RoIpPolicyRuleDAO(conn);
                        DAO.setId(Integer.valueOf(ruleid));
                        DAO.delete();
                }

			// URLEncoder.encode(String) uses the platform default charset, so the receiving
			// servlet must decode with the same charset to show the message text.
			response.sendRedirect(request.getContextPath()
					+ "/servlet/IpInitServlet"+"?repeatname="+URLEncoder.encode(repeatname));
		} catch (Exception e) {
			// Any failure above ends here: the user is sent back to the list without a message,
			// and the error is logged.
			response.sendRedirect(request.getContextPath()
					+ "/servlet/IpInitServlet");
			log.error(e.getMessage() + module);
		} finally {
			try {
				// If getConnection failed, conn is still null; the exception this raises is caught
				// and logged by the catch below.
				conn.close();
			} catch (Exception e) {
				log.error(e.getMessage() + module);
			}
		}
	}
	
	/**
	 * Returns the text between the first "(" and the first ")", so "name(u01)" gives "u01". Null,
	 * empty or "null" gives "". Without a "(", the start index becomes 0, so the result starts at
	 * the first character.
	 */
	private String parseStr(String str){
		String realstr = "";
		if(str!=null&&!str.equals("")&&!str.equals("null")){
		int i = str.indexOf("(")+1;
		int j = str.indexOf(")");
		realstr = str.substring(i,j);
		}
		return realstr;
	}

}
