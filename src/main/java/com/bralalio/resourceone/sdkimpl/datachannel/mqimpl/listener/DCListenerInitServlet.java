/*
 * Starts the container's background MQ workers from servlet init parameters and stops them when
 * the servlet is destroyed. init reads seven parameters, fills in defaults and logs the values it
 * will use. It then starts, in turn, a DCListener over local queue name patterns, a
 * DCMessageDispatch over result queue patterns and a DCChannelTrigger on an initiation queue, each
 * only when its start flag reads "true" in any letter case. The workers are kept in fields so
 * destroy can stop whichever ones were created, and the request-facing methods do no work.
 */
package com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener;

import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryOrg;
import com.bralalio.resourceone.sdk.datachannel.log.logwriter.LogFileWriter;
import com.bralalio.resourceone.sdk.datachannel.util.StringUtil;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DCListenerInitServlet extends HttpServlet
{
    /**
     * Set only when LocalQListenerStart enables the local queue listener; it stays null otherwise,
     * and destroy relies on that.
     */
    DCListener qListener = null;

    DCChannelTrigger chlTrigger = null;

    DCMessageDispatch dispatch = null;

    /**
     * init method
     * @param config ServletConfig
     * @throws ServletException
     */
    public void init(ServletConfig config) throws ServletException
    {
        // The writer is opened before the try and closed in finally, so it is released whether
        // startup succeeds or fails.
        LogFileWriter logWriter = new LogFileWriter(DCConfigManager
                .getInstance().getLogPath(),
                "DCListenerInitServlet.init", this);
        try
        {
            String lqListenerStart = config.getInitParameter("LocalQListenerStart");
            String lqNamePattern = config.getInitParameter("LocalQNamePattern");
            String lqNamePatternIndex = config.getInitParameter("LocalQNamePatternIndex");
            String dispatchStart = config.getInitParameter("DispatchStart");
            String dispatchNamePattern = config.getInitParameter("DispatchNamePattern");
            String chlListenerStart = config.getInitParameter("ChannelListenerStart");
            String chlInitQueue = config.getInitParameter("ChannelInitQueue");

            // A missing LocalQListenerStart defaults to "true", but an empty value is kept and
            // later fails the "true" test, so an empty parameter turns the listener off.
            // ChannelListenerStart behaves the same way, while DispatchStart defaults on both null
            // and empty.
            if (lqListenerStart == null)
            {
                lqListenerStart = "true";
            }
            if (lqNamePattern == null || lqNamePattern.equals(""))
            {
                lqNamePattern = "LQ_*";
            }
            if(lqNamePatternIndex == null || lqNamePatternIndex.equals(""))
            {
                lqNamePatternIndex = "include";
            }
            if(dispatchStart == null || dispatchStart.equals(""))
            {
                dispatchStart = "true";
            }
            if(dispatchNamePattern == null || dispatchNamePattern.equals(""))
            {
                dispatchNamePattern = "RQ_*";
            }
            if(chlListenerStart == null)
            {
                chlListenerStart = "true";
            }
            // Without an explicit ChannelInitQueue, the name is built from the org code of the
            // current node's first org, so org code "ABC" gives "IQ_ABC_CHL". This lookup runs
            // only when the channel trigger will be started.
            if (chlListenerStart.toLowerCase().equals("true")
                    && (chlInitQueue == null || chlInitQueue.equals("")))
            {
                DCDirectoryOrg dcOrg = new DCDirectoryOrg(
                        ((DirectoryOrg) (DCDirectoryManager.getCurrentDCNode()
                                .getOrgs().get(0))));
                chlInitQueue = "IQ_" + dcOrg.getOrgCode() + "_CHL";
            }

            logWriter.info("lqListenerStart = " + lqListenerStart);
            logWriter.info("lqNamePattern = " + lqNamePattern);
            logWriter.info("lqNamePatternIndex = " + lqNamePatternIndex);
            logWriter.info("dispatchStart = " + dispatchStart);
            logWriter.info("dispatchNamePattern = " + dispatchNamePattern);
            logWriter.info("chlListenerStart = " + chlListenerStart);
            logWriter.info("chlInitQueue = " + chlInitQueue);

            if (lqListenerStart.toLowerCase().equals("true"))
            {
                if (lqNamePattern != null && lqNamePatternIndex != null)
                {
                    // Maps include and exclude, in any case, to the "-i" and "-e" flags passed to
                    // DCListener; any other value is passed on unchanged.
                    if (lqNamePatternIndex.toLowerCase().equals("include"))
                    {
                        lqNamePatternIndex = "-i";
                    }
                    else if (lqNamePatternIndex.toLowerCase().equals("exclude"))
                    {
                        lqNamePatternIndex = "-e";
                    }
                    Vector namePattern = new Vector();
                    // Comma-separated patterns are trimmed before use, so "LQ_*, LQ2_*" gives
                    // "LQ_*" and "LQ2_*"; the log lines print them untrimmed.
                    String[] patterns = StringUtil.convertToArray(lqNamePattern,
                            ",");
                    for (int i = 0; i < patterns.length; i++)
                    {
                        namePattern.add(patterns[i].trim());
                        logWriter.info("namePattern = " + patterns[i]);
                        System.out.println("namePattern = " + patterns[i]);
                    }
                    logWriter.info("DCListener starting ...");
                    System.out.println("DCListener starting ...");
                    qListener = new DCListener(namePattern, lqNamePatternIndex);
                    qListener.start();
                }
                else
                {
                    qListener = new DCListener(null, null);
                    qListener.start();
                }
                logWriter.info("DCListener started.");
                System.out.println("DCListener started.");
            }
            // Dispatch uses the single-argument constructor, so its patterns always act as include
            // patterns.
            if (dispatchStart.toLowerCase().equals("true"))
            {
                logWriter.info("DCMessageDispatch starting...");
                System.out.println("DCMessageDispatch starting...");

                Vector namePattern = new Vector();
                String[] patterns = StringUtil.convertToArray(dispatchNamePattern,
                        ",");
                for (int i = 0; i < patterns.length; i++)
                {
                    namePattern.add(patterns[i].trim());
                    logWriter.info("dispatchNamePattern = " + patterns[i]);
                    System.out.println(
                            "dispatchNamePattern = " + patterns[i]);
                }

                // All steps run in order inside one try, so an exception here skips the remaining
                // steps and the channel trigger is not started. For example, the constructor
                // throws when the queue manager settings are missing.
                dispatch = new DCMessageDispatch(namePattern);
                dispatch.start();

                logWriter.info("DCMessageDispatch started.");
                System.out.println("DCMessageDispatch started.");

            }

            if (chlListenerStart.toLowerCase().equals("true"))
            {
                logWriter.info("DCChannelTrigger starting ...");
                System.out.println("DCChannelTrigger starting ...");
                chlTrigger = new DCChannelTrigger(chlInitQueue);
                chlTrigger.start();
                logWriter.info("DCChannelTrigger started");
                System.out.println("DCChannelTrigger started");
            }

        }
        catch (Exception e)
        {
            // The exception is logged and swallowed, so init never throws ServletException and the
            // servlet loads even when no worker started.
            e.printStackTrace();
            logWriter.error(e);
        }
        finally
        {
            if(logWriter != null)
            {
                logWriter.close();
            }
        }
    }

    /**
     * performTask method
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @throws Exception
     */
    public void performTask(HttpServletRequest request
                            , HttpServletResponse response)
            throws Exception
    {
        // Requests are not served; the servlet is used only for its init and destroy lifecycle.
        return;
    }

    /**
     * Checks if login
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return boolean
     */
    public boolean checkLogin(HttpServletRequest request,
                              HttpServletResponse response)
            throws Exception
    {
        // Always true, so no login is checked.
        return true;
    }

    /**
     * Checks if the user has the right to view this page.
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return boolean
     */
    public boolean checkRight(HttpServletRequest request,
                              HttpServletResponse response)
            throws Exception
    {
        return true;
    }

    /**
     * Stops the listener, channel trigger and dispatch threads started in init.
     */
    public void destroy()
    {
        System.out.println("DCListenerInitServlet destroy!");
        // Each worker is stopped only if init created it; a null field means its flag was off or
        // startup failed before reaching it.
        if (qListener != null)
        {
            qListener.stopListeners();
        }

        if (chlTrigger != null)
        {
            chlTrigger.stopListener();
        }
        if (dispatch != null)
        {
            dispatch.stopDispatches();
        }
    }
}
