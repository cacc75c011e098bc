/*
 * Receives data-channel JMS messages in a message-driven bean. When the current node is a
 * destination, it hands the message to a named adapter, then forwards it along the routes.
 * ejbCreate fills Globals path settings from JNDI environment entries, each only if still null.
 * onMessage records each stage through one DCLog whose type is changed and logged again, and marks
 * the transaction rollback-only when adapter processing, forwarding or anything else throws.
 */
package com.bralalio.resourceone.jms.lisnbean;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.jms.JmsTransport;
import com.bralalio.resourceone.jms.adapter.MessageAdapter;
import com.bralalio.resourceone.jms.adapter.MessageAdapterFactory;
import com.bralalio.resourceone.jms.admin.log.DCLog;
import com.bralalio.resourceone.jms.route.RouteInfo;
import com.bralalio.resourceone.jms.route.Router;
import com.bralalio.resourceone.jms.util.MessageUtil;
import com.bralalio.resourceone.sdk.datachannel.DataChannelAdapter;

import java.io.File;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Bean类，消息监听
 */
public class JmsListenerBean implements MessageDrivenBean, MessageListener

{

    /**
     * Set by the container through setMessageDrivenContext; onMessage uses it only to mark the
     * transaction rollback-only.
     */
    private MessageDrivenContext ctx;

    public void ejbCreate()
    {
        try
        {
                 Context ctx = new InitialContext();

                 if (Globals.resourceOneHome == null) {
                	 String resourceOneHome = (String) ctx.lookup("java:comp/env/resourceOneHome");
                	 // Stored as a canonical path; for example, /opt/ro/../ro becomes /opt/ro.
                	 Globals.resourceOneHome  = new File(resourceOneHome).getCanonicalPath();
                }
                if (Globals.resourceOneCoreConfigPath == null) {
                        Globals.resourceOneCoreConfigPath = (String) ctx.lookup("java:comp/env/resourceOneCoreConfigPath");
                }
                if (Globals.resourceOneAppConfigPath == null) {
                        Globals.resourceOneAppConfigPath = (String) ctx.lookup("java:comp/env/resourceOneAppConfigPath");

                }


        }
        catch (Exception ex)
        {
        	// Lookup failures are only printed, so creation continues and any Globals value that
        	// was still null stays null.
        	ex.printStackTrace();
        }
    }

    public void ejbRemove()
    {

    }

    public void ejbActivate()
    {

    }

    public void ejbPassivate()
    {

    }


    public void setMessageDrivenContext(MessageDrivenContext _ctx) throws EJBException
    {
            this.ctx = _ctx;
    }

    public void onMessage(Message msg)
    {
    	DCLog dcl = new DCLog();
    	String destinations = null;
		String adapterName=null;
		String source = null;
		String origin = null;
		Router router = null;
      try
      {

		destinations = msg.getStringProperty("MESSAGE_DESTINATIONS");
		adapterName = msg.getStringProperty("MESSAGE_ADAPTER_NAME");
         source = msg.getStringProperty("MESSAGE_FROM");
		origin = msg.getStringProperty("MESSAGE_ORIGINFROM");

        // Without either property, the message is logged as an APP_ERROR and onMessage returns
        // normally, without marking rollback.
        if (destinations == null || adapterName == null) {
          dcl.setType("APP_ERROR");
          dcl.setLogMessage("非法消息!");
          dcl.log();
          return;
        }
     } catch (JMSException e2)
     {
       e2.printStackTrace();

       if (e2.getLinkedException() != null)
         e2.getLinkedException().printStackTrace();

          return;
      }

    try
    {
		try {
			router = new Router(destinations);
			boolean containCurrentNode = router.containCurrentNode();
			// Only a node listed in the destinations logs RECEIVE and runs the adapter; any other
			// node only forwards the message.
			if (containCurrentNode) {
	             dcl.setType("RECEIVE");
	             dcl.setSource(source);
	             dcl.setOrigin(origin);
	             dcl.setDestination(destinations);
	             dcl.setAdapter(adapterName);
	             dcl.log();
				String msgAdapterName = msg.getStringProperty("MESSAGE_ADAPTER_NAME");
				MessageAdapterFactory factory = MessageAdapterFactory.newInstance();
				DataChannelAdapter adapter = factory.createMessageAdapter(msgAdapterName);

				if (adapter != null)
				{
                    // A MessageAdapter gets the raw JMS message, while any other adapter gets the
                    // data MessageUtil extracts. A null result skips processing without error.
                    if(adapter instanceof MessageAdapter){
                         if (!((MessageAdapter) adapter).processMessage(msg)) {
                            // Thrown to reach the Throwable handler below, which logs
                            // ADAPTER_ERROR with this text as the message.
                            throw new Exception("适配器处理失败");
                         }
                    }else if(adapter instanceof DataChannelAdapter){
                                    Object data = MessageUtil.processMessage(msg);
                                    if (data != null) {
                                            if(adapter.processMessage(data)!=DataChannelAdapter.PROCESS_RESULT_SUCCESS)
                                                    throw new Exception("适配器处理失败");
                                    }
                    }
				   dcl.setType("ADAPTER_RESPOND");
                   dcl.log();
                 }
			}

		} catch (Throwable ex) {
			dcl.setType("ADAPTER_ERROR");
			dcl.setException(ex.getMessage());
			dcl.log();
			ex.printStackTrace();
			System.out.println("Fail To Process a Message: " + ex);
			/* 事务回滚处理机制 */
			ctx.setRollbackOnly();
		}


		RouteInfo[] routeInfos = null;
		// router stays null only when the Router constructor threw, and in that case nothing is
		// forwarded.
		if (router != null)
		{
			routeInfos = router.getRouteInfos();
		}

		if (routeInfos == null || routeInfos.length <= 0)
		{
			return;
		}

		try {
			JmsTransport transport = new JmsTransport(routeInfos, true);
			try {
				MessageUtil.makeWritable(msg);
				transport.deliver(msg);
			} finally {
				// The transport is closed whether or not delivery throws, and FORWARD is logged
				// only after delivery has succeeded.
				transport.close();
			}
                        // When the current node was not a destination, source was never set on
                        // dcl, so the FORWARD text falls back to the current node's name as its
                        // source.
                        dcl.setType("FORWARD");
                        dcl.log();
		} catch (Exception ex) {
			dcl.setType("APP_ERROR");
			dcl.setException(ex.getMessage());
			dcl.log();
			ex.printStackTrace();
			/* 事务回滚处理机制 */
			ctx.setRollbackOnly();
		}
    } catch (Throwable t)
    {
     // Catches anything escaping the inner handlers, including failures while logging an error,
     // and still marks rollback.
     t.printStackTrace();
     /* 事务回滚处理机制 */
     ctx.setRollbackOnly();
    }

    }

}
