/*
 * Serves read-only views of the adapter registry. With way "find" it searches by example on
 * adapter name and class name and forwards the matches to the list page. Otherwise a non-empty
 * "adapterName" selects one entry for the detail page, and with neither it lists every registered
 * adapter. Any failure is printed and wrapped in a ServletException.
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

public class AdapterRegShowServlet extends DTBaseServlet {

	public AdapterRegShowServlet() {
		super();
	}

	public void performTask(HttpServletRequest request,
			HttpServletResponse response)
			throws ServletException, IOException {
		try {
			System.out.println("--------kjhkhjkh---------");
			IAdapterRegManager lar = AdapterRegManager.getInstance();
		
			String dist = null;
			if (ParamUtils.getParameter(request, "way").equals("find")) {
				String adapterName = ParamUtils.getParameter(request,
						"adapterName");
				String className = ParamUtils.getParameter(request, "className");
				MessageAdapterEntry mae = new MessageAdapterEntry();
				mae.setName(adapterName);
				mae.setClassName(className);

				// The template entry has only name and class name set, and findAdapters matches
				// against it.
				List maeList = lar.findAdapters(mae);
				request.setAttribute("adpaters", maeList);
				dist = "/resourceone/dc/adapter/adapterList.jsp";
				forward(request,response,dist);
			} else {

				// Reached only when way is not "find"; an empty adapterName means no single
				// adapter was requested.
				if (!ParamUtils.getParameter(request, "adapterName").equals("")) {
					String adapterName = ParamUtils.getParameter(request,
							"adapterName");

					MessageAdapterEntry mae = lar
							.findAdapterByName(adapterName);
					request.setAttribute("mae", mae);
					dist = "/resourceone/dc/adapter/adapterDetail.jsp";
					forward(request,response,dist);
				} else {
					List maeList = lar.findAllAdapters();
					// The list goes under the key "adpaters", the same key the find branch uses,
					// so the list page reads one attribute in both cases.
					request.setAttribute("adpaters", maeList);
					dist = "/resourceone/dc/adapter/adapterList.jsp";
					forward(request,response,dist);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
	}
}
