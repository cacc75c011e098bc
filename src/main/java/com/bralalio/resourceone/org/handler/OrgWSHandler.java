/*
 * Web-service entry points that take organization XML and a type string, choose a synchronization
 * implementation by reflection, and call it. Each method returns a fixed success message, or the
 * exception's message if any step fails; none of them throws.
 */
package com.bralalio.resourceone.org.handler;

import com.bralalio.resourceone.org.synchronization.SyncOrgException;
import com.bralalio.resourceone.org.synchronization.SyncOrgInterface;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

public class OrgWSHandler {
	public OrgWSHandler(){
		
	}
	public String addOrg(String xml,String opttye){
		String re = "";
		OutputStream os = null;
		try{
			// The XML is encoded as UTF-8 bytes and given to the sync implementation as a stream.
			byte[] bt = xml.getBytes("UTF8");
			InputStream inStream = new ByteArrayInputStream(bt);
			SyncOrgInterface interfc = getInstance(opttye);
			interfc.addOrg(inStream);
			re = "组织信息添加成功";
		}catch(Exception e){
			re = e.getMessage();
		}
		return re;
	}
	
	public String updateOrg(String xml,String opttye){
		String re = "";
		OutputStream os = null;
		try{
			byte[] bt = xml.getBytes("UTF8");
			InputStream inStream = new ByteArrayInputStream(bt);
			SyncOrgInterface interfc = this.getInstance(opttye);
			interfc.updateOrg(inStream);
			re = "组织信息修改成功";
		}catch(Exception e){
			re = e.getMessage();
		}
		return re;
	}
	
	public String deleteOrg(String xml,String opttye){
		String re = "";
		try{
			byte[] bt = xml.getBytes("UTF8");
			InputStream inStream = new ByteArrayInputStream(bt);
			SyncOrgInterface interfc = this.getInstance(opttye);
			int beginIndex,endIndex;
			beginIndex = endIndex = 0;
			List list = new Vector();
			// Takes out the text of each <OrgUuid> element and cuts the XML after each closing
			// tag. It stops once 15 or fewer characters remain or a tag is missing. Example:
			// "<OrgUuid>a</OrgUuid><OrgUuid>b</OrgUuid>" gives [a, b].
			while(xml.length()>15){				
				beginIndex = xml.indexOf("<OrgUuid>");
				endIndex = xml.indexOf("</OrgUuid>");
				if(beginIndex==-1||endIndex==-1){
					break;
				}
				String orguuid = xml.substring(beginIndex+"<OrgUuid>".length(),endIndex);
				list.add(orguuid);
				xml = xml.substring(endIndex+"</OrgUuid>".length());
			}		
			if(list!=null&&list.size()!=0){
				for(int i=0;i<list.size();i++){
					// If deleteOrg throws, the result becomes the exception message and the uuids
					// after it are not deleted; the ones before it are already deleted.
					re = (String)list.get(i);
					interfc.deleteOrg(re);
				}
			}
			re = "组织信息删除成功";
		}catch(Exception e){
			re = e.getMessage();
		}
		return re;
	}
	
	/**
	 * Exactly "Sync" selects SyncAllOrg and any other value selects SyncDBOrg. A null type or a
	 * failed instantiation is wrapped in SyncOrgException.
	 */
	private SyncOrgInterface getInstance(String opttype) throws SyncOrgException{
		SyncOrgInterface intf = null;
		try{
			if(opttype.equals("Sync"))
				intf = (SyncOrgInterface)Class.forName("com.bralalio.resourceone.org.synchronization.SyncAllOrg").newInstance();
			else
				intf = (SyncOrgInterface)Class.forName("com.bralalio.resourceone.org.synchronization.SyncDBOrg").newInstance();
		}catch(Exception e){
			throw new SyncOrgException("实例化异常："+e.getMessage());
		}
		return intf;
	}
}
