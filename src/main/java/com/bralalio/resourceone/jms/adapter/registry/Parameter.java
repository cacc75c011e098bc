/*
 * Name, type name and value of one adapter parameter, convertible to and from the text form
 * name:type=value. The string constructor parses that form, toString rebuilds it, and equals and
 * hashCode both compare that text, so two parameters match exactly when their three fields print
 * the same.
 */
package com.bralalio.resourceone.jms.adapter.registry;

import java.io.Serializable;

public class Parameter implements Serializable {
	private String _name; //参数名
    private String _typeName; //类型名
    private String _value;  //值

    public Parameter() {
    	
    }
    
	public String getName() {
		return _name;
	}

	public void setName(String _name) {
		this._name = _name;
	}
    /**
     * Example: "a:b=c" has ':' at 1 and '=' at 3, giving name "a", type "b", value "c". Only the
     * first ':' and '=' are used; if either is missing, or '=' comes before ':', substring throws
     * StringIndexOutOfBoundsException.
     */
    public Parameter(String parameter){ //分解参数
        int nameLocate = 0;
        nameLocate = parameter.indexOf(":");
        _name = parameter.substring(0,nameLocate);
       
        int typeLocate = 0;
        typeLocate = parameter.indexOf("=");
        _typeName = parameter.substring(nameLocate+1,typeLocate);
        
        _value = parameter.substring(typeLocate+1,parameter.length());
    }

    public String getTypeName() { //类型名
        return _typeName;
    }

    public String getValue() { //取值
        return _value;
    }

    public String toString(){ //输出参数字符串
        return (new StringBuffer()).append(_name).append(":").append(_typeName).append("=").append(_value).toString();
    }

    public boolean equals(Object obj){
        if (obj==null){
            return false;
        }
        if (!(obj instanceof Parameter)){
            return false;
        }
        return obj.toString().equals(toString());
    }

    public int hashCode(){
       return toString().hashCode();
    }
	
	/**
	 * 测试代码
	 * @param args
	 */
	public static void main(String[] args) {
		Parameter p = new Parameter("datasource-jndi:java.lang.String=jdbc/SampleDataSource");
		System.out.println(p.toString());
		
	}
	/**
	 * Underscore accessors read and write the same fields as the plain getters and setters.
	 */
	public String get_name() {
		return _name;
	}
	public String get_typeName() {
		return _typeName;
	}
	public String get_value() {
		return _value;
	}
	public void set_name(String name) {
		_name = name;
	}
	public void set_typeName(String typeName) {
		_typeName = typeName;
	}
	public void set_value(String value) {
		_value = value;
	}
    
}
