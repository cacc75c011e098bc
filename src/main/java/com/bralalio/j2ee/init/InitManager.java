package com.bralalio.j2ee.init;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.configuration.system.InitletConfig;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.util.ExceptionObj;
import com.bralalio.resourceone.util.InitExceptionStruct;

/**
 * Runs the Initlets that InitConfig of SystemConfig.xml lists, in their order. An Initlet that
 * cannot be made or fails is logged and listed among the start-up errors; the others still run.
 */
public class InitManager {
    private static final String module = "InitManager";
    private static final Log log = LogFactory.getFactory().getInstance(InitManager.class);

    /** Runs init of each listed Initlet; throws when the settings cannot be read. */
    public static void init() throws Exception {
        run(false);
    }

    /** Reads the list again and runs reload of each listed Initlet. */
    public static void reload() throws Exception {
        run(true);
    }

    private static synchronized void run(boolean reload) throws Exception {
        InitletConfig[] list = SysConfigManager.getInstance().getInitConfig().getInitletConfigs();
        for (int i = 0; i < list.length; i++) {
            InitletConfig ic = list[i];
            try {
                Initlet initlet = (Initlet) Class.forName(ic.getClassName()).newInstance();
                if (reload) {
                    initlet.reload(ic.getParameters());
                } else {
                    initlet.init(ic.getParameters());
                }
                log.info("Initlet " + ic.getInitName() + (reload ? " reloaded" : " initialised"), module);
            } catch (Throwable e) {
                log.error("Initlet " + ic.getInitName() + " (" + ic.getClassName() + ") failed", e, module);
                InitExceptionStruct.put(new ExceptionObj("Initlet " + ic.getInitName() + " failed", e));
            }
        }
    }
}
