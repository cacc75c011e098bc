/*
 * Reflection and JDBC helpers the DAO layer uses to move values between beans and statements. find
 * resolves an accessor by prefix, property and argument count and keeps the result in a static
 * cache shared by all callers. getter and setter build on find, and get and set invoke the
 * resolved methods. set passes each value through convert so that it fits the setter's parameter
 * type. read picks a ResultSet getter by the target type before calling convert, and bind sets
 * statement parameters from a list.
 */
package com.bralalio.j2ee.dao;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reflection and JDBC helpers of the DAO layer: accessors by property name (get/set plus the name
 * with its first letter upper-cased, else matched case-insensitively), value conversion and binding.
 */
final class Beans {
    /**
     * Keyed by class name, '#', prefix and property as given, so "name" and "Name" are cached
     * separately; misses are cached as null, so a failed lookup is not searched again.
     */
    private static final Map cache = new HashMap();

    private Beans() {
    }

    /**
     * Synchronized because the cache is a plain HashMap shared across threads. The property must
     * be non-empty, since its first character is upper-cased.
     */
    private static synchronized Method find(Class type, String prefix, String property, int args) {
        String key = type.getName() + '#' + prefix + property;
        if (cache.containsKey(key)) {
            return (Method) cache.get(key);
        }
        // For example, prefix "set" and property "userName" give "setUserName"; only methods with
        // exactly args parameters count.
        String exact = prefix + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Method found = null;
        Method[] methods = type.getMethods();
        for (int i = 0; i < methods.length && found == null; i++) {
            if (methods[i].getName().equals(exact) && methods[i].getParameterTypes().length == args) {
                found = methods[i];
            }
        }
        // Runs only when the exact pass failed: property "userid" then finds getUserId by ignoring
        // case. The first match in getMethods order wins.
        for (int i = 0; i < methods.length && found == null; i++) {
            if (methods[i].getName().equalsIgnoreCase(exact) && methods[i].getParameterTypes().length == args) {
                found = methods[i];
            }
        }
        cache.put(key, found);
        return found;
    }

    static Method getter(Class type, String property) {
        Method m = find(type, "get", property, 0);
        // The "is" form is tried only when no get accessor exists.
        return m != null ? m : find(type, "is", property, 0);
    }

    static Method setter(Class type, String property) {
        return find(type, "set", property, 1);
    }

    static Object get(Object bean, Method getter) {
        // A property the bean lacks reads as null, not as an error.
        if (getter == null) {
            return null;
        }
        try {
            return getter.invoke(bean, new Object[0]);
        } catch (IllegalAccessException e) {
            // Reflective failures become unchecked, and only their text is kept.
            throw new IllegalStateException(e.toString());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getTargetException().toString());
        }
    }

    static void set(Object bean, Method setter, Object value) {
        try {
            // Converting first lets a String "12" reach an int setter as an Integer.
            setter.invoke(bean, new Object[] {convert(value, setter.getParameterTypes()[0])});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e.toString());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getTargetException().toString());
        }
    }

    /** Converts a value to the type a setter takes. */
    static Object convert(Object value, Class type) {
        if (value == null) {
            // For a primitive target, boolean gets false and the others get zero through the
            // Integer path, so a long setter receives Long 0.
            if (type.isPrimitive()) {
                return type == boolean.class ? (Object) Boolean.FALSE : convert(new Integer(0), type);
            }
            return null;
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return value.toString();
        }
        String text = value.toString().trim();
        // Moving between date types keeps the millisecond time.
        if (value instanceof java.util.Date) {
            long time = ((java.util.Date) value).getTime();
            if (type == Timestamp.class) {
                return new Timestamp(time);
            }
            if (type == java.sql.Date.class) {
                return new java.sql.Date(time);
            }
            if (type == java.util.Date.class) {
                return new java.util.Date(time);
            }
        }
        if (type == Timestamp.class) {
            return Timestamp.valueOf(text);
        }
        if (type == java.sql.Date.class || type == java.util.Date.class) {
            // Text for either Date type is parsed as yyyy-mm-dd and yields a java.sql.Date, which
            // is also a java.util.Date.
            return java.sql.Date.valueOf(text);
        }
        if (type == Boolean.class || type == boolean.class) {
            // Only "1" or "true" in any case give true; "yes" gives false.
            return Boolean.valueOf(text.equals("1") || text.equalsIgnoreCase("true"));
        }
        // Blank text after trimming converts like null.
        if (text.length() == 0) {
            return type.isPrimitive() ? convert(null, type) : null;
        }
        // A Number goes through its text, so Double 3.7 becomes 3.7 and intValue truncates it to
        // 3.
        BigDecimal number = value instanceof Number ? new BigDecimal(value.toString()) : new BigDecimal(text);
        if (type == Integer.class || type == int.class) {
            return new Integer(number.intValue());
        }
        if (type == Long.class || type == long.class) {
            return new Long(number.longValue());
        }
        if (type == Short.class || type == short.class) {
            return new Short(number.shortValue());
        }
        if (type == Byte.class || type == byte.class) {
            return new Byte(number.byteValue());
        }
        if (type == Float.class || type == float.class) {
            return new Float(number.floatValue());
        }
        if (type == Double.class || type == double.class) {
            return new Double(number.doubleValue());
        }
        if (type == BigDecimal.class) {
            return number;
        }
        // Reached only for target types the cases above do not cover.
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
    }

    /** Reads a result column as the type a setter takes. */
    static Object read(ResultSet rs, int column, Class type) throws SQLException {
        Object value;
        if (type == String.class) {
            value = rs.getString(column);
        } else if (type == Timestamp.class || type == java.util.Date.class) {
            // A java.util.Date target is read as a Timestamp so the time of day survives.
            value = rs.getTimestamp(column);
        } else if (type == java.sql.Date.class) {
            value = rs.getDate(column);
        } else if (InputStream.class.isAssignableFrom(type)) {
            // Stream columns are copied into memory as a ByteArrayInputStream.
            byte[] bytes = rs.getBytes(column);
            value = bytes == null ? null : new ByteArrayInputStream(bytes);
        } else if (type == byte[].class) {
            value = rs.getBytes(column);
        } else {
            // Other types go through getObject and convert, for example a numeric BigDecimal into
            // an int.
            value = rs.getObject(column);
        }
        return convert(value, type);
    }

    static void bind(PreparedStatement ps, List values) throws SQLException {
        // JDBC parameters start at 1, so list order must match the order of the ? marks.
        int i = 1;
        for (Iterator it = values.iterator(); it.hasNext(); i++) {
            Object v = it.next();
            if (v == null) {
                ps.setNull(i, Types.NULL);
            } else if (v instanceof InputStream) {
                // Rewinding lets the same stream value be bound again after an earlier statement
                // read it.
                if (v instanceof ByteArrayInputStream) {
                    ((ByteArrayInputStream) v).reset();
                }
                ps.setBinaryStream(i, (InputStream) v);
            } else if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof Timestamp)) {
                ps.setTimestamp(i, new Timestamp(((java.util.Date) v).getTime()));
            } else {
                ps.setObject(i, v);
            }
        }
    }
}
