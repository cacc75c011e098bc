/*
 * Passes a person record, given as text, to a person-sync implementation chosen by type. Each
 * method turns the text into a UTF-8 byte stream and picks SyncAllPerson for type "Sync" and
 * SyncDBPerson for any other value. It then hands that implementation a connection from the
 * ResourceOne data source. The result is a fixed success message, or the exception's message on
 * failure, because every Exception is caught.
 */
package com.bralalio.resourceone.user.handler;

import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.resourceone.user.synchronization.SyncPersonException;
import com.bralalio.resourceone.user.synchronization.SyncPersonInterface;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class PersonWSHandler {
	
	
	/**
	 * 同步添加人员信息
	 */
	public String addPerson(String userInfo,String type)
	{
		String result = "";
		InputStream in = null;
		try {
			byte[] infoByte = userInfo.getBytes("UTF8");
			in = new ByteArrayInputStream(infoByte);
			
			// The connection goes to the sync implementation, and this class closes neither it nor
			// the stream.
			getInstance(type).addPerson(in,DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource"));
			
			result = "人员信息添加成功";
		} catch (Exception e) {
			result = e.getMessage();
		}
		return result;
	}
	
	/**
	 * 同步修改人员信息
	 */
	public String updatePerson(String userInfo,String type)
	{
		String result = "";
		InputStream in = null;
		try {
			byte[] infoByte = userInfo.getBytes("UTF8");
			in = new ByteArrayInputStream(infoByte);
			
			getInstance(type).updatePerson(in,DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource"));
			
			result = "人员信息修改成功";
		} catch (Exception e) {
			result = e.getMessage();
		}
		return result;
	}
	
	/**
	 * 同步删除人员信息
	 */
	public String deletePerson(String userInfo,String type)
	{
		String result = "";
		InputStream in = null;
		try {
			byte[] infoByte = userInfo.getBytes("UTF8");
			in = new ByteArrayInputStream(infoByte);
			
			getInstance(type).deletePerson(in,DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource"));
			
			result = "人员信息删除成功";
		} catch (Exception e) {
			result = e.getMessage();
		}
		return result;
	
	}
	
	
	/**
	 * Creates a new instance on every call. A null type or a class that cannot be loaded becomes a
	 * SyncPersonException, and the caller returns its message.
	 */
	private SyncPersonInterface getInstance(String type) throws SyncPersonException
	{
		SyncPersonInterface spi = null;
		try {
			if(type.equals("Sync"))
			{
				spi = (SyncPersonInterface)Class.forName("com.bralalio.resourceone.user.synchronization.SyncAllPerson").newInstance();
			}
			else
			{
				spi = (SyncPersonInterface)Class.forName("com.bralalio.resourceone.user.synchronization.SyncDBPerson").newInstance();
			}
		} catch (Exception e) {
			throw new SyncPersonException("实例化异常："+e.getMessage());
		}
		
		return spi;
	}
	
	
}
