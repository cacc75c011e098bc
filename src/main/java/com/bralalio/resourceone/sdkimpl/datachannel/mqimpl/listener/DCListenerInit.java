/*
 * Reads dc.properties from the classpath root, sets the home and config paths in Globals and makes
 * sure the config folders exist. It then starts up to three background threads: a DCListener for
 * local queues, a DCMessageDispatch and a DCChannelTrigger. Missing settings get defaults, and
 * each effective value is logged before any thread starts. main returns once the threads are
 * started; they keep running after that, while the log writer is closed in the finally block. An
 * exception skips the remaining steps and is printed and logged.
 */
package com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryOrg;
import com.bralalio.resourceone.sdk.datachannel.log.logwriter.LogFileWriter;
import com.bralalio.resourceone.sdk.datachannel.util.StringUtil;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * This class controls the initization of listener daemons.
 * The "dc.properties" defines the parameters:
 * LocalQListenerStart=true
 * LocalQNamePattern=LQ*,M*
 * LocalQNamePatternIndex=include
 * DispatchStart=true
 * DispatchNamePattern=*
 */
public class DCListenerInit {

	public static void main(String[] args) {

		LogFileWriter logWriter = null;
		try {
			Class thisClass = Class
					.forName("com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener.DCListenerInit");
			// The name starts with "/", so the file is looked up at the classpath root rather than
			// next to this class's package.
			InputStream is = thisClass
					.getResourceAsStream("/dc.properties");
			Properties dcProp = new Properties();

			// 加载配置文件
			try {
				dcProp.load(is);
			} finally {
				// The stream is closed even when load fails.
				if (is != null) {
					is.close();
				}
			}
			String home = dcProp
					.getProperty("resourceOneHome");

			// 初始化环境变量
			if (home == null || home.equals("")) {
				// 如果未在dc.properties中填写则默认为/ResourceOneHome；
				home = "/ResourceOneHome";
			}
			// A relative home is resolved against the working directory; for example, "." run from
			// /opt/r1 becomes "/opt/r1".
			Globals.resourceOneHome = new File(home).getCanonicalPath();
			Globals.resourceOneCoreConfigPath = dcProp
					.getProperty("resourceOneCoreConfigPath");
			Globals.resourceOneAppConfigPath = dcProp
					.getProperty("resourceOneAppConfigPath");
			
			// Both config folders sit under the home; for example, home "/ResourceOneHome" with
			// core path "conf" gives "/ResourceOneHome/conf/".
			String sysConfigPath = Globals.resourceOneHome + File.separator
					+ Globals.resourceOneCoreConfigPath + File.separator;
			String appConfigPath = Globals.resourceOneHome + File.separator
					+ Globals.resourceOneAppConfigPath + File.separator;

			// 验证DataChannel工作目录
			File sysConfigFolder = new File(sysConfigPath);
			if (sysConfigFolder == null) {
				throw new Exception("目录错误！sysConfigPath = " + sysConfigPath);
			}
			if (!sysConfigFolder.isDirectory()) {
				// Missing folders are created; the result of mkdirs is not checked.
				sysConfigFolder.mkdirs();
			}
			File appConfigFolder = new File(appConfigPath);
			if (appConfigFolder == null) {
				throw new Exception("目录错误！appConfigPath = " + appConfigPath);
			}
			if (!appConfigFolder.isDirectory()) {
				appConfigFolder.mkdirs();
			}

			// 将所有相关参数读入
			String lqListenerStart = dcProp
					.getProperty("LocalQListenerStart");
			String lqNamePattern = dcProp
					.getProperty("LocalQNamePattern");
			String lqNamePatternIndex = dcProp
					.getProperty("LocalQNamePatternIndex");

			String dispatchStart = dcProp
					.getProperty("DispatchStart");
			String dispatchNamePattern = dcProp
					.getProperty("DispatchNamePattern");

			String chlListenerStart = dcProp
					.getProperty("ChannelListenerStart");
			String chlInitQueue = dcProp.getProperty("ChannelInitQueue");

			// 如果相关参数未设定，则将之置为缺省值
			if (lqListenerStart == null) {
				lqListenerStart = "true";
			}
			if (lqNamePattern == null || lqNamePattern.equals("")) {
				lqNamePattern = "LQ_*";
			}
			if (lqNamePatternIndex == null || lqNamePatternIndex.equals("")) {
				lqNamePatternIndex = "include";
			}

			if (dispatchStart == null || dispatchStart.equals("")) {
				dispatchStart = "true";
			}
			if (dispatchNamePattern == null || dispatchNamePattern.equals("")) {
				dispatchNamePattern = "RQ_*";
			}

			if (chlListenerStart == null) {
				chlListenerStart = "true";
			}
			// The default queue name is built only when the channel listener will run; otherwise
			// chlInitQueue can stay null and is logged as null.
			if (chlListenerStart.toLowerCase().equals("true")) {
				if (chlInitQueue == null || chlInitQueue.equals("")) {
					chlInitQueue = "IQ_"
							+ new DCDirectoryOrg(
									(DirectoryOrg) DCDirectoryManager
											.getCurrentDCNode().getOrgs().get(0))
									.getOrgCode() + "_CHL";
				}
			}

			// 输出参数
			logWriter = new LogFileWriter(DCConfigManager
					.getInstance().getLogPath(), "DCListenerInit",
					thisClass);

			logWriter.info("lqListenerStart = " + lqListenerStart);
			logWriter.info("lqNamePattern = " + lqNamePattern);
			logWriter.info("lqNamePatternIndex = "
					+ lqNamePatternIndex);

			logWriter.info("dispatchStart = " + dispatchStart);
			logWriter.info("dispatchNamePattern = "
					+ dispatchNamePattern);

			logWriter.info("chlListenerStart = " + chlListenerStart);
			logWriter.info("chlInitQueue = " + chlInitQueue);

			// 启动相应的进程
			if (lqListenerStart.toLowerCase().equals("true")) {
				if (lqNamePattern != null && lqNamePatternIndex != null) {
					// "include" and "exclude", in any case, become the "-i" and "-e" switches
					// DCListener expects; any other value is passed unchanged.
					if (lqNamePatternIndex.toLowerCase().equals("include")) {
						lqNamePatternIndex = "-i";
					} else if (lqNamePatternIndex
							.toLowerCase().equals("exclude")) {
						lqNamePatternIndex = "-e";
					}
					Vector namePattern = new Vector();
					// Each comma-separated entry, such as "LQ*" and "M*" from "LQ*,M*", is trimmed
					// before use, while the untrimmed form is what gets logged.
					String[] patterns = StringUtil
							.convertToArray(lqNamePattern, ",");
					for (int i = 0; i < patterns.length; i++) {
						namePattern.add(patterns[i].trim());
						logWriter.info("namePattern = " + patterns[i]);
						System.out.println("namePattern = " + patterns[i]);
					}
					logWriter.info("DCListener starting ...");
					System.out.println("DCListener starting ...");
					DCListener qListener = new DCListener(
							namePattern, lqNamePatternIndex);
					// start() runs the queue query and the per-queue threads off the main thread,
					// so a retrying query does not hold up the dispatcher or trigger below.
					qListener.start();
				} else {
					DCListener qListener = new DCListener(
							null, null);
					qListener.start();
				}
				logWriter.info("DCListener started.");
				System.out.println("DCListener started.");
			}

			if (dispatchStart.toLowerCase().equals("true")) {
				logWriter.info("DCMessageDispatch starting...");
				System.out.println("DCMessageDispatch starting...");
				Vector namePattern = new Vector();
				String[] patterns = StringUtil.convertToArray(
						dispatchNamePattern, ",");
				for (int i = 0; i < patterns.length; i++) {
					namePattern.add(patterns[i].trim());
					logWriter.info("dispatchNamePattern = " + patterns[i]);
					System.out.println("dispatchNamePattern = " + patterns[i]);
				}
				// The dispatcher gets its own pattern list, "RQ_*" unless configured otherwise.
				DCMessageDispatch dispatch = new DCMessageDispatch(
						namePattern);
				dispatch.start();
				logWriter.info("DCMessageDispatch started.");
				System.out.println("DCMessageDispatch started.");
			}

			if (chlListenerStart.toLowerCase().equals("true")) {
				logWriter.info("DCChannelTrigger starting ...");
				System.out.println("DCChannelTrigger starting ...");

				// The queue name was already filled in above, so the trigger listens on the
				// configured queue or on IQ_ plus the org code of the current node's first org
				// plus _CHL.
				DCChannelTrigger chlTrigger = new DCChannelTrigger(
						chlInitQueue);
				chlTrigger.start();
				logWriter.info("DCChannelTrigger started");
				System.out.println("DCChannelTrigger started");
			}
		} catch (Exception e) {
			// Threads started before the exception keep running; only the later steps are skipped.
			e.printStackTrace();
			if (logWriter != null) {
				logWriter.error(e);
			}
		} finally {
			// The writer is closed as soon as main finishes starting the threads, not when they
			// end.
			if (logWriter != null) {
				logWriter.close();
			}
		}
	}

	/**
	 * Prints a marker line when an instance of this class is finalized.
	 */
	protected void finalize() throws Throwable {
		System.out
				.println("die----------------------------------------------------------");
		super.finalize();
	}
}
