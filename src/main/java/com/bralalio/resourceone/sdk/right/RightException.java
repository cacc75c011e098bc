/*
 * Checked exception that carries an integer error code beside its message, chosen by the caller or
 * derived from a wrapped exception.
 */
package com.bralalio.resourceone.sdk.right;

/**
 * 与SDK内容相关的异常，在SDK方法的接口中声明
 */
public class RightException extends Exception{
	public static int EC_SQL = 0;
	public static int EC_ILLEGAL_ARGUMENT = 1;
	public static int EC_DAO = 2;
	public static int EC_NOT_INITIALIZED = 3;
	public static int EC_ERROR = 4;
	
	private int errorCode;
	
	public RightException(String msg,int errorCode){
		super(msg);
		this.errorCode = errorCode;
	}
	
	public int getErrorCode(){
		return errorCode;
	}
	
	public RightException(Exception e){
		super(e.toString(), e);
		// SQL failures map to EC_SQL, all others to EC_ERROR.
		this.errorCode = (e instanceof java.sql.SQLException) ? EC_SQL : EC_ERROR;
	}
	
}
