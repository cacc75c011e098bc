/*
 * Shows the new-queue form by forwarding to NewQueue.jsp; it reads no parameters and opens no MQ
 * connection.
 */
package com.bralalio.resourceone.datachannel.admin.console.queue;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewQueueServlet extends DTBaseServlet {
    public NewQueueServlet() {
    }

    public void performTask(HttpServletRequest request, HttpServletResponse response) throws Exception {
        this.getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/mq/queue/NewQueue.jsp").forward(request, response);
    }
}
