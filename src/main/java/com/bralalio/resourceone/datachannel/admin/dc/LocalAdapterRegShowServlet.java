/*
 * Shows the local adapter registry: depending on request parameters it searches adapters by name
 * and class, shows one adapter by name, or lists them all, then stores the result as a request
 * attribute and forwards to a list or detail JSP.
 */
package com.bralalio.resourceone.datachannel.admin.dc;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.jms.adapter.registry.AdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.IAdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LocalAdapterRegShowServlet extends DTBaseServlet {
	@Override
	public void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		try {
			System.out.println("--------kjhkhjkh---------");
			IAdapterRegManager lar = AdapterRegManager.getInstance();
			String dist = null;
			// Parameter values are dereferenced directly, so this relies on getParameter never
			// returning null. Any exception is printed and passed on as a ServletException.
			if (ParamUtils.getParameter(request, "way").equals("find")) {
				String adapterName = ParamUtils.getParameter(request,
						"adapterName");
				String className = ParamUtils
						.getParameter(request, "className");
				// The entry serves as a search template holding only the name and class from the
				// request, and findAdapters receives it as its argument.
				MessageAdapterEntry mae = new MessageAdapterEntry();
				mae.setName(adapterName);
				mae.setClassName(className);
				List maeList = lar.findAdapters(mae);
				// Both list branches use this same key, spelled adpaters, for the list JSP.
				request.setAttribute("adpaters", maeList);
				dist = "/resourceone/dc/adapter/localAdapterList.jsp";
				forward(request, response, dist);
			} else if (!ParamUtils.getParameter(request, "adapterName").equals(
					"")) {
				String adapterName = ParamUtils.getParameter(request,
						"adapterName");
				MessageAdapterEntry mae = lar.findAdapterByName(adapterName);
				request.setAttribute("mae", mae);
				dist = "/resourceone/dc/adapter/localAdapterDetail.jsp";
				forward(request, response, dist);
			} else {
				List maeList = lar.findAllAdapters();
				request.setAttribute("adpaters", maeList);
				dist = "/resourceone/dc/adapter/localAdapterList.jsp";
				forward(request, response, dist);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException(e);
		}

	}

}
