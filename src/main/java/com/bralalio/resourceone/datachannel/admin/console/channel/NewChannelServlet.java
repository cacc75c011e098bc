/*
 * Forwards straight to the new-channel form, without contacting MQ. The form then submits to the
 * channel-creation servlet.
 */
package com.bralalio.resourceone.datachannel.admin.console.channel;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewChannelServlet extends DTBaseServlet {

    public NewChannelServlet() {
    }

    public void performTask(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
            
        getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/mq/channel/NewChannel.jsp")
                .forward(request, response);
    }
}
