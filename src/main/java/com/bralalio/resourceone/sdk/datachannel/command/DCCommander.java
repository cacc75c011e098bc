/*
 * Command-line tool that loads a properties file and prepares the configuration folders, then
 * starts the queue listeners, stops them, or sends one text or file through a transport. main
 * reads the command and its option pairs, gets the one shared instance, and calls init before
 * acting, because init fills dcProp, which startListeners reads. startListeners creates up to
 * three background workers: a queue listener, a message dispatcher and a channel trigger. It keeps
 * them in fields so stopListeners can stop whichever ones were created. A shutdown hook registered
 * in init calls stopListeners when the JVM exits.
 */
package com.bralalio.resourceone.sdk.datachannel.command;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.sdk.datachannel.Transport;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryOrg;
import com.bralalio.resourceone.sdk.datachannel.log.logwriter.LogFileWriter;
import com.bralalio.resourceone.sdk.datachannel.util.StringUtil;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener.DCChannelTrigger;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener.DCListener;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener.DCMessageDispatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

public class DCCommander {
	/**
	 * Filled by init and read only by startListeners, so init must run first.
	 */
	private Properties dcProp;
	
	/**
	 * Created in startListeners before any worker starts; stopListeners checks it for null because
	 * the hook can run before it exists.
	 */
	private LogFileWriter logWriter = null;
	
	//#命令选项
	public static final String OPTION_PROPERTIES = "-p"; //#配置文件
	public static final String OPTION_DESTINATION = "-d"; //#目的节点的名称
	public static final String OPTION_TEXT = "-t"; //#指定文本
	public static final String OPTION_FILE = "-f"; //#指定文件名称
	public static final String OPTION_ADAPTER = "-a"; //#指定发送适配器
	
	/**
	 * Each worker field stays null until startListeners creates it, which lets stopListeners skip
	 * workers that never started.
	 */
	private DCListener qListener = null;
	private DCChannelTrigger chlTrigger = null;
	
	private DCMessageDispatch dispatch = null;	
	/**
	 * Read by the shutdown hook; while true, the hook stops the workers on JVM exit.
	 */
	boolean listenerFlag = true;
	
	/*
	 * 单例模式
	 */
	private static DCCommander commander = new DCCommander();
	
	/**
	 * An empty filePath means the properties come from the classpath resource /dc.properties
	 * instead of the file system.
	 */
	private void init(String filePath) {		
		try {
			
			// Registered first, so the hook is in place even if a later step calls System.exit.
			Runtime.getRuntime().addShutdownHook(	new Thread() {
					public void run() {

						if(listenerFlag == true){
							System.out.println("关闭侦听器");
							stopListeners();
						}
						
					}
				}
										);
			
			// The loaded class serves only as an anchor for getResourceAsStream; if it cannot be
			// found, init prints the trace and returns with dcProp unset.
			Class thisClass = Class.forName(
				"com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener.DCListenerInit");

			InputStream is = null;
			if (!filePath.equals("")) {				is =
 new FileInputStream(filePath);
			} else {
				is = thisClass.getResourceAsStream(
											"/dc.properties");
			}

			// Exits with status 0 when the classpath resource is missing; a missing file path
			// instead throws FileNotFoundException and reaches the IOException branch below.
			if (is == null) {
				System.out.println("配置文件不存在");
				System.exit(0);
			}

			dcProp = new Properties();
			try {
				dcProp.load(is);
			} finally {
				// Closed in finally so the stream is released even when load fails.
				is.close();
			}

			String home = dcProp.getProperty("resourceOneHome");
			if (home == null || home.equals("")) {				home =
 "/ResourceOneHome";
			}

			// Canonicalised, so a relative home such as "rh" becomes an absolute path under the
			// working directory.
			Globals.resourceOneHome = new File(home).getCanonicalPath();

			Globals.resourceOneCoreConfigPath = dcProp.getProperty("resourceOneCoreConfigPath");

			Globals.resourceOneAppConfigPath =
						dcProp.getProperty("resourceOneAppConfigPath");

			// Both folders are the home path plus a relative setting; for home "/ResourceOneHome"
			// and core path "conf", this gives "/ResourceOneHome/conf/".
			String sysConfigPath = Globals.resourceOneHome +
				File.separator +
				Globals.resourceOneCoreConfigPath + File.separator;
			String appConfigPath = Globals.resourceOneHome +
				File.separator +
				Globals.resourceOneAppConfigPath + File.separator;

			File sysConfigFolder = new File(sysConfigPath);

			if (sysConfigFolder == null) {
				throw new Exception("目录错误！sysConfigPath = " +
					sysConfigPath);
			}

			// Creates the folder and any missing parents when it is not already a directory.
			if (sysConfigFolder.isDirectory() == false) {				sysConfigFolder.
				mkdirs();
			}

			File appConfigFolder = new File(appConfigPath);

			if (appConfigFolder == null) {
				throw new Exception("目录错误！appConfigPath = " + appConfigPath);
			}

			if (appConfigFolder.isDirectory() == false) {				appConfigFolder.
				mkdirs();
			}
		} catch (ClassNotFoundException e) {			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("配置文件错误, 请确定配置文件路径和配置项正确");
			System.exit(0);
		} catch (Exception e) {			e.printStackTrace();
		}
	}


	private void startListeners() {

		try {
			// Each setting is filled with a default below when it is missing or empty: listener,
			// dispatch and channel trigger all start, listening uses "RQ_*" with include, and
			// dispatch uses "LQ_*".
			String lqListenerStart = dcProp.getProperty("LocalQListenerStart"); //集中监听
			String lqNamePattern = dcProp.getProperty("LocalQNamePattern"); //队列名规范
			String lqNamePatternIndex = dcProp.getProperty("LocalQNamePatternIndex"); //队列名规范
			String dispatchStart = dcProp.getProperty("DispatchStart"); //集中分拣
			String dispatchNamePattern = dcProp.getProperty("DispatchNamePattern");

			String chlListenerStart = dcProp.getProperty("ChannelListenerStart");
			String chlInitQueue = dcProp.getProperty("ChannelInitQueue");
			if(lqListenerStart == null || lqListenerStart.equals("")) lqListenerStart = "true";
			if(lqNamePattern == null || lqNamePattern.equals("")) lqNamePattern = "RQ_*";
			if(lqNamePatternIndex == null || lqNamePatternIndex.equals("")) lqNamePatternIndex = "include";
			if(dispatchStart == null || dispatchStart.equals("")) dispatchStart = "true";
			if(dispatchNamePattern == null || dispatchNamePattern.equals("")) dispatchNamePattern = "LQ_*";
			if(chlListenerStart == null || chlListenerStart.equals("")) chlListenerStart = "true";
			if(chlListenerStart.toLowerCase().equals("true")){	
				// The default init queue comes from the first org of the current node, so org code
				// "A01" gives "IQ_A01_CHL"; it is only worked out when the channel trigger is
				// enabled.
				if(chlInitQueue == null || chlInitQueue.equals("")) chlInitQueue = "IQ_"+new DCDirectoryOrg((DirectoryOrg) DCDirectoryManager.getCurrentDCNode().getOrgs().get(0)).getOrgCode() + "_CHL";
			}
			
			logWriter = new LogFileWriter(
							DCConfigManager.getInstance().getLogPath(),
							"DCCommander",
							this);
			
			logWriter.info("lqListenerStart = " + lqListenerStart);
			logWriter.info("lqNamePattern = " + lqNamePattern);
			logWriter.info("lqNamePatternIndex = " + lqNamePatternIndex);
			logWriter.info("dispatchStart = " + dispatchStart);
			logWriter.info("dispatchNamePattern = " + dispatchNamePattern);
			logWriter.info("chlListenerStart = " + chlListenerStart);
			logWriter.info("chlInitQueue = " + chlInitQueue);

			if (lqListenerStart.toLowerCase().equals("true")) {
					if (lqNamePattern == null || lqNamePatternIndex == null) {
						// 不按照NAME启动侦听时
						this.qListener = new DCListener(null, null);
						qListener.start();
					} else {
						// 按照NAME启动侦听时
						if (lqNamePatternIndex.toLowerCase().equals("include")) {
							// "include" becomes "-i" and "exclude" becomes "-e"; any other value
							// is passed to DCListener unchanged.
							lqNamePatternIndex = "-i";
						} else if (lqNamePatternIndex.toLowerCase().
											 equals("exclude")) {lqNamePatternIndex =
									 "-e";
								 }
								 //分解模式名称
								 Vector namePattern = new Vector();
		
								 // A comma list is split and trimmed, so "RQ_A, RQ_B" yields the
								 // patterns "RQ_A" and "RQ_B".
								 String[] str = StringUtil.convertToArray(lqNamePattern, ",");
								 for(int i = 0; i < str.length; i++){
									 namePattern.add(str[i].trim());
									 logWriter.info("namePattern = "+str[i]);
									 System.out.println("namePattern = "+str[i]);
								 }
								 logWriter.info("DCListener starting ...");
								 System.out.println("DCListener starting ...");
							 this.qListener = new DCListener(namePattern,
								lqNamePatternIndex);
							 qListener.start();// 启动队列侦听 
					}
					logWriter.info("DCListener started.");
					System.out.println("DCListener started.");
			}

			// The dispatcher gets its own comma-split pattern list, built the same way as the
			// listener's.
			if (dispatchStart.toLowerCase().equals("true")) {
				logWriter.info("DCMessageDispatch starting...");
				System.out.println("DCMessageDispatch starting...");
				Vector namePattern = new Vector();

				String[] str = StringUtil.convertToArray(dispatchNamePattern, ",");
				for(int i = 0; i < str.length; i++){
					namePattern.add(str[i].trim());
					logWriter.info("dispatchNamePattern = "+str[i]);
					System.out.println("dispatchNamePattern = "+str[i]);
				}
				
				this.dispatch = new DCMessageDispatch(namePattern);
				dispatch.start();
				logWriter.info("DCMessageDispatch started.");
				System.out.println("DCMessageDispatch started.");
			}

			if (chlListenerStart.toLowerCase().equals("true")){
				logWriter.info("DCChannelTrigger starting ...");
				System.out.println("DCChannelTrigger starting ...");
				// The trigger is built from the configured or derived init queue name.
				this.chlTrigger = new DCChannelTrigger(chlInitQueue);
				this.chlTrigger.start();
				logWriter.info("DCChannelTrigger started");
				System.out.println("DCChannelTrigger started");
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the queue listener, then the channel trigger, then the dispatcher, skipping any that
	 * startListeners never created.
	 */
	final void stopListeners() {
		if (qListener != null)
			qListener.stopListeners();
		if(chlTrigger != null)
			chlTrigger.stopListener();
		if (dispatch != null) {
			dispatch.stopDispatches();
		}

		if(logWriter != null) logWriter.info("侦听器关闭");
	}


	/**
	 * Always returns the instance created eagerly when the class loads.
	 */
	public static DCCommander getDCCommder() {		return commander;
	}

	public static void main(String[] args) {		String command = "";
		String propFile = "";
		String dest = "";
		String text = "";
		String file = "";
		String adapter = "";
		if (args != null && args.length > 0) {			command = args[0];
			try {
				// Arguments after the command are read as option/value pairs: for
				// ["send","-d","X","-a","A"], (5-1)/2 = 2 pairs are read from indexes 1/2 and 3/4,
				// and a trailing option with no value is ignored.
				for (int i = 0; i < (args.length - 1) / 2; i++) {
					String option = args[i * 2 + 1];
					if (option.toLowerCase().startsWith(OPTION_PROPERTIES)) {
						propFile = args[i * 2 + 2];
					} else if (option.toLowerCase().startsWith(OPTION_DESTINATION)) {
						dest = args[i * 2 + 2];
					} else if (option.toLowerCase().startsWith(OPTION_TEXT)) {
						text = args[i * 2 + 2];
					} else if (option.toLowerCase().startsWith(OPTION_FILE)) {
						file = args[i * 2 + 2];
					} else if (option.toLowerCase().startsWith(OPTION_ADAPTER)) {
						adapter = args[i * 2 + 2];
					}
				}
			} catch (Throwable e) {
				// 如果出现下标越界错误，用户报错提示。
				System.out.println("命令格式错误");
				System.exit(0);
			}
		} else {
			System.out.println("命令格式错误");
			System.exit(0);
		}

		System.out.println("命令:" + command);
		System.out.println("配置文件:" + propFile);
		System.out.println("目的地:" + dest);
		System.out.println("文本:" + text);
		System.out.println("文件:" + file);
		System.out.println("适配器:" + adapter);

		// Even "shutdown" and "send" go through init, so they also load the properties and create
		// the config folders.
		DCCommander commander = DCCommander.getDCCommder();

		commander.init(propFile);

		if (command.equals("startListener")) {			commander.startListeners();
		} else if (command.equals("shutdown")) {
			commander.stopListeners();
		} else if (command.equals("send")) {
			try {
				Transport t = null;
				// 得到传输管理器单例
				if (!dest.equals("")) {					if (dest.startsWith("1:")) {
						DirectoryOrg org = new DirectoryOrg();
						org.setOrgCode(dest.substring(2));
						t = Transport.getInstance(org);
					} else {
						DCDirectoryNode node = new DCDirectoryNode();
						node.setJmsNodename(dest);
						t = Transport.getInstance(node);
					}
				} else {
					DCDirectoryNode node = new DCDirectoryNode();
					// With no -d, a fixed default node name is used.
					node.setJmsNodename("guojia.gov.cn");
					t = Transport.getInstance(node);
				}

				// The adapter is checked only after the transport has been obtained, and the
				// program exits when the adapter is missing.
				if (adapter.equals("")) {					System.out.println("请在-a后注明适配器名称");
					System.exit(0);
				}

				try {
					// A file given with -f takes precedence over -t text.
					if (!file.equals("")) {
						t.send(new File(file), adapter);
					} else {
						t.send(text, adapter);
					}
				} finally {
					// The transport is closed in finally, whether or not the send succeeds.
					t.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
