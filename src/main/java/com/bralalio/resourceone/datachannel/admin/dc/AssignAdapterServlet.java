/*
 * Manages which JMS nodes an adapter is assigned to and the node-local values of its parameters.
 * Every action names the adapter through "adapterName". One MessageAdapterEntry and one
 * DirectoryNode are built up front and reused by whichever branch "way" selects. Assign and
 * unassign change the registry and then forward back to this servlet with way=list, so the same
 * request is handled again to show the adapter's nodes. listPara and addPara read and store
 * parameter values for a single node.
 */
package com.bralalio.resourceone.datachannel.admin.dc;

import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.jms.adapter.registry.AdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.IAdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.jms.adapter.registry.Parameter;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssignAdapterServlet extends DTBaseServlet {
	public AssignAdapterServlet() {
		super();
	}

	public void performTask(HttpServletRequest request,HttpServletResponse response)
			throws ServletException, IOException {
		String adapterName = ParamUtils.getParameter(request,"adapterName");
		// Most branches pass this name-only entry; addPara swaps it for the registered entry
		// before saving.
		MessageAdapterEntry mae = new MessageAdapterEntry();
		mae.setName(adapterName);

		DirectoryNode dn = new DirectoryNode();
		if (ParamUtils.getParameter(request,"way").equals("assign")) {
			String str = ParamUtils.getParameter(request,"nodes");
			// "nodes" is one semicolon-separated string, so "nodeA;nodeB" makes two
			// addAdapterToNode calls, with the shared dn renamed before each.
			String [] nodes = StringUtil.split(str, ";");
			try {
				IAdapterRegManager lar = AdapterRegManager.getInstance();
				for (int i = 0; i < nodes.length; i++) {
					dn.setJmsNodename(nodes[i]);
					lar.addAdapterToNode(mae, dn);
				}
				// Forwarding here instead of to the JSP reruns performTask with way=list, because
				// query parameters added by a forward take precedence while it runs. Once it
				// returns, the later checks still see the original "assign" and do nothing.
				String dist = "/AssignAdapterServlet?adapterName="
						+ adapterName + "&way=list";
				forward(request,response,dist);
			} catch (Exception e) {
				e.printStackTrace();
				throw new ServletException(e);
			}
		}

		if (ParamUtils.getParameter(request,"way").equals("unassign")) {
			// Unassign takes the checked "cnodes" values; if none is checked the array is null,
			// nothing is removed and the list is still shown.
			String [] nodes = request.getParameterValues("cnodes");
			try {
				IAdapterRegManager lar = AdapterRegManager.getInstance();
				if (nodes != null) {
					for (int i = 0; i < nodes.length; i++) {
						dn.setJmsNodename(nodes[i]);
						lar.delAdapterFromNode(mae, dn);
					}
				}
				String dist = "/AssignAdapterServlet?adapterName="
						+ adapterName + "&way=list";
				forward(request,response,dist);
			} catch (Exception e) {
				e.printStackTrace();
				throw new ServletException(e);
			}
		}

		if (ParamUtils.getParameter(request,"way").equals("list")) {
			try {
				IAdapterRegManager lar = AdapterRegManager.getInstance();
				List nodes = lar.findNodesByAdapter(mae);
				request.setAttribute("nodes", nodes);
				String dist = "/resourceone/dc/adapter/assignAdapter.jsp";
				forward(request,response,dist);
			} catch (Exception e) {
				e.printStackTrace();
				throw new ServletException(e);
			}
		}

		if (ParamUtils.getParameter(request,"way").equals("listPara")) {
			String nodeName = ParamUtils.getParameter(request,"node");
			dn.setJmsNodename(nodeName);
			try {
				IAdapterRegManager lar = AdapterRegManager.getInstance();
				List parameters = lar.findLocalParameters(mae, dn);
				MessageAdapterEntry adapter = lar.findAdapterByName(adapterName);
				// parameters holds the values stored for this node, and paras the adapter's
				// registered parameter list, replaced by an empty list when null so the page
				// always receives a list.
				List paras = adapter.getParameterList();
				if (paras == null) {
					paras = new ArrayList();
				}
				request.setAttribute("parameters", parameters);
				request.setAttribute("paras", paras);
				String dist = "/resourceone/dc/adapter/confParameter.jsp";
				forward(request,response,dist);
			} catch (Exception e) {
				e.printStackTrace();
				throw new ServletException(e);
			}
		}

		if (ParamUtils.getParameter(request,"way").equals("addPara")) {
			String nodeName = ParamUtils.getParameter(request,"node");
			dn.setJmsNodename(nodeName);

			String [] ps = request.getParameterValues("s");
			List parameters = new ArrayList();
			if (ps != null) {

				for (int i = 0; i < ps.length; i++) {
					Parameter p = new Parameter(ps[i]);
					parameters.add(p);
				}
			}
			try {
				IAdapterRegManager lar = AdapterRegManager.getInstance();
				// Unlike the other branches, addLocalParameters gets the entry as stored in the
				// registry, not the name-only one built above.
				mae = lar.findAdapterByName(adapterName);
				lar.addLocalParameters(mae, parameters, dn);

				// After saving, the page shown lists all adapters on the local adapter page rather
				// than returning to this node's parameter page.
				List maeList = lar.findAllAdapters();
				request.setAttribute("adpaters", maeList);
				String dist = "/resourceone/dc/adapter/localAdapterList.jsp";
				forward(request,response,dist);
			} catch (Exception e) {
				e.printStackTrace();
				throw new ServletException(e);
			}
		}

	}

}
