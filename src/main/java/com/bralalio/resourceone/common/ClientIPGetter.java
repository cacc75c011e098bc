/*
 * Abstract source of a request's client IP and proxy check. getInstance builds a new
 * ClientIPGetterHeaderImpl on every call, so callers always get the header-based lookup.
 */
package com.bralalio.resourceone.common;

import javax.servlet.http.HttpServletRequest;

/**
 * 用户ip获取抽象类
 *
 */
public abstract class ClientIPGetter {

    /**
     * 获取ClientIPGetter实例的静态工厂方法
     */
    public static ClientIPGetter getInstance() {
        return new ClientIPGetterHeaderImpl();
    }
    /**
     * 获取请求的用户ip
     */
    public abstract String getClientIP(HttpServletRequest req);
    /**
     * 判断请求是否通过http代理过
     */
    public abstract boolean isFromProxy(HttpServletRequest req);
    
}
