/*
 * Wraps one logical keyword, such as "and" or "or", and compares it without regard to case.
 */
package com.bralalio.resourceone.usergroup.formula;

/**
 * 逻辑关键字
 *
 */
public class Operator implements Part {

	/**
	 * 逻辑与
	 */
	public final static String AND = "and";
	
	/**
	 * 逻辑或
	 */
	public final static String OR = "or";
	
	/**
	 * 具体的值
	 */
	private String operator = null;
	
	

	/**
	 * 
	 * @param operator <code>String</code> 逻辑关键字
	 */
	public Operator(String operator) {
		this.operator = operator;
	}
	
	public static void main(String[] args) {
		Operator operator = new Operator("+");
	}
	
	public String getOperator() {
		return this.operator;
	}
	
	/**
	 * These methods overload rather than override Object.equals, so hash-based collections and
	 * List.contains won't use them. Here, "AND" equals "and".
	 */
	public boolean equals(Operator operator) {
		return this.operator.equalsIgnoreCase(operator.getOperator());
	}
	
	public boolean equals(String operator) {
		return this.operator.equalsIgnoreCase(operator);
	}
}
