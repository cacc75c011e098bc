/*
 * Holds a name, type name and value, which can be parsed from or printed to the form
 * name:type=value. Equality and hashing both work on that printed form, so the two stay
 * consistent.
 */
package com.bralalio.resourceone.sdk.datachannel.registry;

import java.io.Serializable;

public class Parameter implements Serializable {
    private String _name;
    private String _typeName;
    private String _value;

    public Parameter() {
    }


    public String getName() {
        return _name;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    /**
     * Splits at the first ':' and the first '=';
     * "datasource-jndi:java.lang.String=jdbc/SampleDataSource" gives name datasource-jndi, type
     * java.lang.String, value jdbc/SampleDataSource. Input with no ':' or no '=', or with '='
     * before ':', makes substring throw StringIndexOutOfBoundsException.
     */
    public Parameter(String parameter) {
        int nameLocate = 0;
        nameLocate = parameter.indexOf(":");
        _name = parameter.substring(0, nameLocate);
        int typeLocate = 0;
        typeLocate = parameter.indexOf("=");
        _typeName = parameter.substring(nameLocate + 1, typeLocate);
        _value = parameter.substring(typeLocate + 1, parameter.length());
    }

    public String getTypeName() {
        return _typeName;
    }

    public String getValue() {
        return _value;
    }

    public String toString() {
        return new StringBuffer().append(_name).append(":")
                .append(_typeName).append("=").append(_value).toString();
    }

    /**
     * Two parameters are equal when their name:type=value strings match; unset fields print as
     * "null", so they still compare.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Parameter)) {
            return false;
        }
        return obj.toString().equals(toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Parses the sample string and prints it back in the same name:type=value form.
     */
    public static void main(String args[]) {
        Parameter p = new Parameter("datasource-jndi:java.lang.String=jdbc/SampleDataSource");
        System.out.println(p.toString());
    }

    public String get_name() {
        return _name;
    }

    public String get_typeName() {
        return _typeName;
    }

    public String get_value() {
        return _value;
    }

    public void set_name(String string) {
        _name = string;
    }

    public void set_typeName(String string) {
        _typeName = string;
    }

    public void set_value(String string) {
        _value = string;
    }
}
