/*
 * Request wrapper that reports the session user's ID as the remote user, and falls back to the
 * container's value when the session holds no user.
 */
package com.bralalio.resourceone.sso.client;

import com.bralalio.resourceone.common.logininfo.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class SSORequestWrapper extends HttpServletRequestWrapper{
	
	public SSORequestWrapper(HttpServletRequest request){
		super(request);
	}
	
	public String getRemoteUser(){
		Object obj = getSession(true).getAttribute("_j2ee_user");
		if(obj==null){
			return super.getRemoteUser();
		}else{
			UserInfo user = (UserInfo) obj;
			return user.getUserID();
		}
	}
}
