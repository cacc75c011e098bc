/*
 * Pairs a user ID with a system ID; equality and hashing use both.
 */
package com.bralalio.resourceone.sso.client;

class UserEntry{
	private String userID;
	private String sysid;
	public String getSysid() {
		return sysid;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public boolean equals(Object object){
		if (object != null && object instanceof UserEntry){
			UserEntry eo = (UserEntry) object;
			// A null userID or sysid in this object throws NullPointerException.
			return userID.equals(eo.getUserID()) && sysid.equals(eo.getSysid());
		}
		return false;
	}
	
	public int hashCode(){
		return (userID + sysid).hashCode();
	}
	
	public String toString(){
		return "userID:" + userID + "|sysid:" + sysid;
	}
}
