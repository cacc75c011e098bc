/*
 * Keeps one process-wide, in-memory table of user sessions keyed by the third field of a message,
 * which the log calls the IP. Messages are split on SEPARATOR into userID, sysid and that key.
 * addUser and removeUser change the synchronized map and then stamp updateTime with the current
 * millisecond time as a string. userExist builds a probe UserEntry and compares it with the entry
 * stored under the given key through UserEntry.equals.
 */
package com.bralalio.resourceone.sso.client;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserStatusTable {

	private static String module = "SSOClient";
	private static Log log = LogFactory.getFactory().getInstance(SSOClient.class);
	//用于保持用的的会话
	public static Map users = Collections.synchronizedMap(new HashMap());
	// 用于给每个client端的心跳线程用，以判断会话是否有更新
	private static String updateTime;
	
	/**
	 * Message fields are userID, sysid and the key, in that order; for example "u1*s1*h1" stores
	 * userID "u1" and sysid "s1" under key "h1".
	 */
	public static final String SEPARATOR = "*";
	
	private static final Object LOCK = new Object();

	/**
	 * 客户端调用
	 * @param msg
	 */
	public static void addUser(String msg){
		String[] parts = StringUtil.split(msg,SEPARATOR);
		log.debug("msg="+msg,module+".addUser");
		// A null split or fewer than three fields leaves the table and updateTime unchanged; any
		// fields past the third are ignored.
		if(parts!=null && parts.length>=3){
			String ip = parts[2];
			UserEntry entry = (UserEntry)users.get(ip);
			if(entry ==null){
				entry = new UserEntry();
				entry.setSysid(parts[1]);
				entry.setUserID(parts[0]);
				users.put(ip,entry);
			}else{
				entry.setSysid(parts[1]);
				entry.setUserID(parts[0]);
			}
			//  		放到最后,此时已经加入
			updateTime = String.valueOf(System.currentTimeMillis());
		}
	}

	public static void removeUser(String msg){
		String[] parts = StringUtil.split(msg,SEPARATOR);
		log.debug("msg="+msg,module+".removeUser");
		if(parts!=null && parts.length>=3){
			// Only the key is used to remove an entry, so the first two fields may hold anything.
			users.remove(parts[2]);
			updateTime = String.valueOf(System.currentTimeMillis());
		}
	}
	
	public static boolean userExist(String userID,String sysID,String ip){
		String method = module+".userExist";
		log.debug("userID="+userID+"|sysID="+sysID+"|ip="+ip,method);
		log.debug("Exist Users:"+getUsers(),method);
		// The probe is built so the stored entry can be matched on userID and sysid through
		// UserEntry.equals.
		UserEntry entry = new UserEntry();
		entry.setSysid(sysID);
		entry.setUserID(userID);
		Object user = users.get(ip);
		if(user!=null){
			UserEntry usere = (UserEntry) user;
			log.debug("get userByIp:"+ip+"|userid:"+usere.getUserID()+"|sysID:"+usere.getSysid(),method);
		}
		return entry.equals(user);
	}
	
	private static String getUsers(){
		StringBuffer info = new StringBuffer("[");
		// A synchronizedMap does not lock iteration over its views, so the map is locked by hand
		// here; otherwise a concurrent add or remove could break the loop.
		synchronized (users) {
		Iterator iter = users.keySet().iterator();
		while (iter.hasNext()) {
			String ip = (String) iter.next();
			info.append("ip:").append(ip);
			UserEntry user = (UserEntry) users.get(ip);
			info.append("|userid=").append(user.getUserID()).append("|sysid=")
					.append(user.getSysid()).append(",\n");
		}
		}
		info.append("]");
		return info.toString();
	}
	
	/**
	 * Stays null until the first add or remove with at least three fields.
	 */
	public static String getUpdateTime() {
		return updateTime;
	}

}
