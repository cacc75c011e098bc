/*
 * Resolves a request's client IP in three tiers. It first tries a header or cookie named in the
 * SSO configuration, then the X-Forwarded-For header (falling back to X_FORWARDED_FOR), and
 * finally the remote address of the request. Each tier runs only when the previous one gave null
 * or an empty string. isFromProxy reuses getClientIP and reports a proxy whenever the resolved
 * address differs from the remote address.
 */
package com.bralalio.resourceone.common;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.SSOConfig;
import com.bralalio.resourceone.sdk.framework.Constants;
import com.bralalio.resourceone.util.ParamUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * 用于通用IP获取
 * 优先使用配置文件内指定的参数进行IP获取,获取不到时再使用其他方式获取.
 * 适用范围
 *  1、同一台服务器建多个web应用
 *  2、通过多层代理访问的IP获取
 * 
 */
public class ClientIPGetterHeaderImpl extends ClientIPGetter {
    static String module = "ClientIPGetterHeaderImpl";

    static Log log = LogFactory.getFactory().getInstance(ClientIPGetterHeaderImpl.class);
    /**
     * 获取请求的用户ip
     * 方式有三:
     * 1、如果系统管理配置文件中提供配置,其按照配置文件进行IP获取,限制:参数需存在HEADER或COOKIE中
     * 2、获取http请求的头属性X-Forwarded-For(没有时取X_FORWARDED_FOR)返回
     * 3、获取HttpServletRequest对象的远程地址,即访问端ip
     */
    public String getClientIP(HttpServletRequest req) {
    	 String method = "ClientIPGetterHeaderImpl.getClientIP";
         SSOConfig ssoConfig = getSSOConfig();
         // With no SSO config (config manager not yet set, or a config error), lookup goes
         // straight to the forwarded headers.
         if(ssoConfig != null) {
         	String ipGettingType = ssoConfig.getIpGettingType();
         	String ipParamName = ssoConfig.getIpParamName();
         	log.debug("ipGettingType:" + ipGettingType, method);
         	log.debug("ipParamName:" + ipParamName, method);
         	String ip = "";
         	// A type other than "header" or "cookie" leaves ip empty, so the generic tiers run.
         	if(ipGettingType != null && !ipGettingType.equals("")) {
         		if(ipGettingType.equals("header")) {
         			log.debug("getting IP by header parameter:" + ipParamName, method);
         			ip = req.getHeader(ipParamName);
         		} else if(ipGettingType.equals("cookie")) {
         			log.debug("getting IP by cookie parameter:" + ipParamName, method);
         			ip = ParamUtils.getCookie(req, ipParamName);
         		}
         	}
         	// A configured header or cookie that is absent or empty also falls through to the
         	// generic tiers.
         	if(ip != null && !ip.equals("")) {
         		return ip;
         	}
         }
    	
    	log.debug("getting IP by header X_FORWARDED_FOR", method);
        String ip = req.getHeader("X-Forwarded-For");
        if (ip == null || ip.equals("")) {
            ip = req.getHeader("X_FORWARDED_FOR");
        }
        if (ip == null || ip.equals("")) {
        	log.debug("getting IP by remote address in request", method);
            ip = req.getRemoteAddr();
        } else {
            if (ip.indexOf(",") != -1) {
                String[] ips = StringUtil.split(ip, ",");
                log.debug("IP result from regular cofiguration is:" + ips[ips.length-1], method);
                return ips[ips.length-1];
            }
        }
        return ip;
    }
    
    private SSOConfig getSSOConfig() {
        SSOConfig ssoConfig = null;
        try {
        	// Returning null here lets getClientIP work before the system configuration is loaded.
        	if (Constants.sysCfgManager == null){
        		return null ;
        	}
		    ssoConfig = Constants.sysCfgManager.getSecurityConfig().getSsoConfig();
        } catch (BadConfigException e) {
        	log.error("getting ssoConfig error", e, module);
        }
		return ssoConfig;
    }
    
    /** 
     * 判断请求是否通过http代理过
     */
    public boolean isFromProxy(HttpServletRequest req) {
        String clientIP = getClientIP(req);
        String ip = req.getRemoteAddr();
        // Plain string comparison: when the resolved IP equals getRemoteAddr the answer is false,
        // otherwise true.
        return !clientIP.equals(ip);
    }
    
}
