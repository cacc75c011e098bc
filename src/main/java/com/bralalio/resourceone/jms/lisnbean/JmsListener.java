package com.bralalio.resourceone.jms.lisnbean;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.jms.Message;

/**
 * Remote接口类，消息监听方法
 */
public interface JmsListener extends EJBObject{

	/**
	 * 消息监听处理方法
	 * 
	 * @param msg Message 消息对象
	 */
	public void onMessage(Message msg)throws RemoteException;
}
