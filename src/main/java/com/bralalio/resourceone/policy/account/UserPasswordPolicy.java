/*
 * Warns at login when a user's password is older than the maximum age set in the account policy.
 * The policy comes from PasswordPolicyHandler, and the last update time is read from
 * ro_update_password_time for the user ID in the parameter map.
 */
package com.bralalio.resourceone.policy.account;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.resourceone.policy.AbstractSecurityPolicy;
import com.bralalio.resourceone.policy.account.dao.RoAccountPolicyDAO;
import com.bralalio.resourceone.policy.account.handler.PasswordPolicyHandler;
import com.bralalio.resourceone.policy.account.vo.RoAccountPolicyVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Map;

/**
 * <p>标题: 密码过期策略</p>
 * <p>描述: 用户密码超过最长使用天数时给出警告</p>
 */

public class UserPasswordPolicy extends AbstractSecurityPolicy {
	public int excute(Map params) {
		Log log = LogFactory.getFactory().getInstance("system");
		String userId = (String) params.get(MAP_KEY_USERID);
		log.debug("验证" + userId + "的密码是否过期");
		Connection conn = null;
		RoAccountPolicyDAO accPoliDao = new RoAccountPolicyDAO();
		RoAccountPolicyVO policy=null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
			policy = PasswordPolicyHandler.getAccountPolicy(conn);
			// If no policy is configured, or on any connection or SQL error, the method falls
			// through to the end and reports success.
			if(policy!=null){
				int max = policy.getMaxtime().intValue();
				ps = conn.prepareStatement("select updatetime from ro_update_password_time where userid=?");
				ps.setString(1, userId);
				rs = ps.executeQuery();
				while(rs.next()){
					Timestamp tp = rs.getTimestamp("updatetime");
					// Counts whole elapsed days, truncated by integer division. For example, an
					// update made 90.6 days ago gives 90, so with a maximum of 90 the user is
					// warned.
					int interval = (int)((System.currentTimeMillis()-tp.getTime()) / (24*60*60*1000));
					log.debug("interval="+interval);
					log.debug("max="+max);
					if(max<=interval){
						params.put(MAP_KEY_MSG,"您已经有"+interval+"天没有更新密码了，为了保证安全性请尽快更新！");
						// Returns on the first row past the limit and leaves the message in the
						// map under MAP_KEY_MSG; a user with no row gets success.
						return EXCUTE_RESULT_WARN;
					}
				}
			}
		} catch (DBConnectionLocatorException e1) {
			e1.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException e) { e.printStackTrace(); }
			}
			if (ps != null) {
				try { ps.close(); } catch (SQLException e) { e.printStackTrace(); }
			}
			if (conn != null) {
				try { conn.close(); } catch (SQLException e) { e.printStackTrace(); }
			}
		}
		return EXCUTE_RESULT_SUCCESS;
	}

}
