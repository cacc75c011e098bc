/*
 * Holds one comparison in a parsed expression: optional opening brackets, a type, an operator, the
 * object collection it tests, and optional closing brackets.
 */
package com.bralalio.resourceone.usergroup.formula;

public class Condition implements Part {
	String leftBrackets = null;

	String type = null;

	String operator = null;

	ObjectCollection collection = null;

	String rightBrackets = null;

	/**
	 * All values come in through the constructor and there are no setters. The fields are
	 * package-private, though, so code in this package can still change them.
	 */
	public Condition(String leftBrackets, String type, String operator,
			ObjectCollection collection, String rightBrackets) {
		this.leftBrackets = leftBrackets;
		this.type = type;
		this.operator = operator;
		this.collection = collection;
		this.rightBrackets = rightBrackets;
	}

	public String getLeftBrackets() {
		return this.leftBrackets;
	}

	public String getType() {
		return this.type;
	}

	public ObjectCollection getObjectCollection() {
		return this.collection;
	}

    public String getRightBrackets() {
		return this.rightBrackets;
	}

    public String getOperator() {
    	return this.operator;
    }
    
}
