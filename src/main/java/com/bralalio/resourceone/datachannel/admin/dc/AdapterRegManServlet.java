/*
 * Handles the add, update and delete actions for the adapter registry. performTask reads the "way"
 * request parameter. For add and update it builds a MessageAdapterEntry from the form fields plus
 * one Parameter per "s" value. For delete it builds an entry holding only an id and a name parsed
 * from "apId". The entry is passed to the IAdapterRegManager singleton, and on success the request
 * is forwarded to /AdapterRegShowServlet.
 */
package com.bralalio.resourceone.datachannel.admin.dc;

import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.jms.adapter.registry.AdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.IAdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.jms.adapter.registry.Parameter;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AdapterRegManServlet extends DTBaseServlet {
	
	public AdapterRegManServlet(){
		super();
	}
	
	/**
	 * Dispatches on the "way" parameter: "addMae" registers a new adapter, "updateMae" replaces
	 * one by id, and "delAp" removes one. Each success forwards to /AdapterRegShowServlet. A
	 * failure is printed and rethrown as a ServletException.
	 */
	public void performTask(HttpServletRequest request,HttpServletResponse response)
		throws ServletException,IOException{
		String dist = null;
		
		// The three checks are separate ifs, but each compares the same "way" value with a
		// different literal, so at most one branch runs per request. A way matching none of them
		// produces no forward.
		if(ParamUtils.getParameter(request, "way").equals("addMae")){
			
			String adpName = ParamUtils.getParameter(request, "adpName");
			String className = ParamUtils.getParameter(request, "className");
			// The container's characters are turned back into their raw ISO-8859-1 bytes, and
			// those bytes are read again as GBK, so text the browser submitted in GBK comes out as
			// the intended characters.
			String des = new String(ParamUtils.getParameter(request, "adpDes").getBytes("ISO-8859-1"), "GBK");
			String [] parameters = request.getParameterValues("s");
			
			MessageAdapterEntry mae = new MessageAdapterEntry();
			mae.setName(adpName);
			mae.setClassName(className);
			mae.setDescription(des);
			
			// When no "s" field is posted, getParameterValues returns null and no parameter list
			// is set on the entry, rather than an empty one.
			if(parameters != null){
				List ps = new ArrayList();
				for(int i = 0; i < parameters.length; i++){
					Parameter parameter = new Parameter(parameters[i]);
					ps.add(parameter);
				}
			
				mae.setParameterList(ps);
			}
			
			// forward runs inside the try, so an exception thrown while forwarding is also
			// reported as a failed add.
			try{
				IAdapterRegManager lar = AdapterRegManager.getInstance();
				lar.addAdapter(mae);
				dist = "/AdapterRegShowServlet";
				forward(request,response,dist);
			}catch(Exception e){
				e.printStackTrace();
				throw new ServletException("Adding the adapter failed", e);
			}
		}
		
		if(ParamUtils.getParameter(request, "way").equals("updateMae")){
			request.setCharacterEncoding("GBK");
			String adpName = ParamUtils.getParameter(request, "adpName");
			String className = ParamUtils.getParameter(request, "className");
			String des = new String(ParamUtils.getParameter(request, "adpDes").getBytes("ISO-8859-1"), "GBK");
			String [] parameters = request.getParameterValues("s");
			// Unlike the add branch, the entry carries the id, which tells updateAdapter which
			// stored adapter to replace.
			String id = ParamUtils.getParameter(request, "id");
			
			MessageAdapterEntry mae = new MessageAdapterEntry();
			mae.setId(id);
			mae.setName(adpName);
			mae.setClassName(className);
			mae.setDescription(des);
			
			if(parameters != null){
				List ps = new ArrayList();
				for(int i = 0; i < parameters.length; i++){
					Parameter parameter = new Parameter(parameters[i]);
					ps.add(parameter);
				}
			
				mae.setParameterList(ps);
			}
			
			try{
				IAdapterRegManager lar = AdapterRegManager.getInstance();
				lar.updateAdapter(mae);
				dist = "/AdapterRegShowServlet";
				forward(request,response,dist);
			}catch(Exception e){
				e.printStackTrace();
				throw new ServletException("Updating the adapter failed", e);
			}
		}
		
		if(ParamUtils.getParameter(request, "way").equals("delAp")){
			String apId = ParamUtils.getParameter(request, "apId");
			try{
				// apId has the form "id=name", so "12=ftpAdapter" gives id "12" and name
				// "ftpAdapter". If the split gives fewer than two parts, the index access throws,
				// and that exception is wrapped in a ServletException like any registry error.
				String [] idAndName = StringUtil.split(apId, "=");
				MessageAdapterEntry mae = new MessageAdapterEntry();
				mae.setId(idAndName[0]);
				mae.setName(idAndName[1]);
				IAdapterRegManager lar = AdapterRegManager.getInstance();
				lar.deleteAdapter(mae);
				dist = "/AdapterRegShowServlet";
				forward(request,response,dist);
			}catch(Exception e){
				e.printStackTrace();
				throw new ServletException("Deleting the adapter failed", e);
			}
		}
	}
}
