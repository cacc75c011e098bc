/*
 * Maps bean names to class names and caches each bean: getBean returns the cached object or makes
 * it by reflection and stores it. Synchronization keeps two threads from making two instances.
 */
package com.bralalio.ro.framework.common.spring;

import java.util.HashMap;
import java.util.Map;

/**
 * The framework's named beans, made once on first request.
 */
public class BeanFactory {
    private static final Map classes = new HashMap();
    private static final Map beans = new HashMap();

    static {
        classes.put("roInitManaer", "com.bralalio.ro.framework.init.RoInitManager");
    }

    public static synchronized Object getBean(String name) {
        Object bean = beans.get(name);
        if (bean == null) {
            String className = (String) classes.get(name);
            if (className == null) {
                throw new IllegalArgumentException("No bean named " + name);
            }
            try {
                // The class needs an accessible no-argument constructor. A reflection failure
                // becomes IllegalStateException and nothing is cached, so a later call tries
                // again.
                bean = Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Bean " + name + " cannot be made: " + e);
            }
            beans.put(name, bean);
        }
        return bean;
    }
}
