/*
 * Loads data-channel settings once per process into a lazily created singleton. getInstance parses
 * an XML file under the ResourceOne home into several kinds of data: scalar fields, a
 * GloblaConfigStore of store texts, a MessageStore, and a list of log implementation class names.
 * It then reads transportClass from dc.properties on the classpath. The properties stream is held
 * in a static field: the constructor opens it, and getInstance reads it and closes it once parsing
 * ends. The setters are how getInstance fills the instance.
 */
package com.bralalio.resourceone.sdk.datachannel.conf;

import com.bralalio.j2ee.util.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DCConfigManager {

	private static DCConfigManager manager = null;
	private String configFilePath;
	private String currentLinkName;
	private String localConfigSource;
	private GloblaConfigStore gcs;
	private String implementType;
	
	private int maxMsgSize;
	private MessageStore mStore;
	private int fileSegSize;
	private String logPath;
	/**
	 * Shared between the constructor, which opens it, and getInstance, which loads and closes it.
	 * It is null when dc.properties is not found.
	 */
	private static InputStream is;
    private String implClass;
	private List dcLogImplList;
	public String getLogPath() {
		return logPath;
	}

	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}




	
	/**
	 * Built once when the class loads, from the Globals values current at that moment.
	 */
	private static final String filePath = Globals.resourceOneHome
	+"/"+Globals.resourceOneCoreConfigPath+"/dcConfig.xml";
	
	/**
	 * The leading slash makes Class.getResourceAsStream look at the classpath root rather than at
	 * this class's package.
	 */
	private static final String PROPERTY_FILE = "/dc.properties";
	public  DCConfigManager() {
		try{
		is = this.getClass().getResourceAsStream(PROPERTY_FILE);
		
		}catch(Exception e){
			
		}
			
		
	}
	
	public static synchronized DCConfigManager getInstance() {
		if (manager != null) {
			return manager;
		}
		// manager is stored before parsing starts. If any step below throws, the fields read so
		// far stay set and the rest keep their defaults. Later calls then return this same object
		// without parsing again.
		manager = new DCConfigManager();
		boolean flag = true;
		try {
			SAXBuilder builder = new SAXBuilder();
			Document document = builder.build(filePath);
			Element root = document.getRootElement();
			manager.setConfigFilePath(root.getChildText("ConfigFilePath"));
			manager.setCurrentLinkName(root.getChildText("CurrentLinkName"));
			// getChildText gives null for a missing element. So a missing or non-numeric
			// FileSegSize makes parseInt throw and ends parsing here, and MaxMsgSize behaves the
			// same way further down.
			manager.setFileSegSize(Integer.parseInt(root
					.getChildText("FileSegSize")));
			GloblaConfigStore gc = new GloblaConfigStore();
			
			List gs = root.getChild("GloblaConfigStore").getChildren("store");
			List stores=new ArrayList();
			if (gs == null)
				throw new Exception("配置错误");
			// Example: two store children with texts a and b give the list [a, b], in document
			// order.
			for (int i = 0; i < gs.size(); i++) {
				Element store = (Element) gs.get(i);
				stores.add(store.getText());
			}
			gc.setStors(stores);
			manager.setGcs(gc);
			manager.setImplementType(root.getChildText("ImplementType"));
			manager.setLocalConfigSource(root
					.getChildText("LocalConfigSource"));
			manager.setMaxMsgSize(Integer.parseInt(root
					.getChildText("MaxMsgSize")));
			MessageStore ms=new MessageStore();
			Element msEl=root.getChild("MessageStore");
			// A missing MessageStore element makes msEl null and stops parsing at this step.
			ms.setErrorMessageStore(msEl.getChildText("Error"));
			ms.setResumableStrore(msEl.getChildText("Resumable"));
			ms.setForwardStore(msEl.getChildText("Forward"));
			ms.setTemp(msEl.getChildText("Temp"));
			manager.setMStore(ms);
			manager.setLogPath(root.getChildText("LogPath"));
			
			
			
			flag = false;
			
		  	// the transport implementation class comes from dc.properties on the classpath
		  	try {
		  		Properties dcProp = new Properties();
		  		// If the resource was not found, is is null and load throws. That exception is
		  		// swallowed and implClass stays null, which is also the result when transportClass
		  		// is absent.
		  		dcProp.load(is);

		  		String transportClass=dcProp.getProperty("transportClass");
		  		
		  		manager.setImplClass(transportClass);
		  	
		  	}
		  	catch(Exception ex){
		  		
		  	}
		  	
		  	
		  	// getChild returns only the first DCLogImpl, so the list holds zero or one class name.
		  	// A missing DCLog element throws here and leaves dcLogImplList null.
		  	Element logImpl=root.getChild("DCLog").getChild("DCLogImpl");
		  	List dcLogImpl=new ArrayList();
		  	if(logImpl!=null){
		  		dcLogImpl.add(logImpl.getChild("ClassName").getText());
		  	}
		  	manager.setDcLogImplList(dcLogImpl);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException ioe) {
			}
		}
		return manager;
	}

	public String getConfigFilePath() {
		return configFilePath;
	}

	public void setConfigFilePath(String configFilePath) {
		this.configFilePath = configFilePath;
	}

	public int getFileSegSize() {
		return fileSegSize;
	}

	public void setFileSegSize(int fileSegSize) {
		this.fileSegSize = fileSegSize;
	}

	public GloblaConfigStore getGcs() {
		return gcs;
	}

	public void setGcs(GloblaConfigStore gcs) {
		this.gcs = gcs;
	}


	public String getImplementType() {
		return implementType;
	}

	public void setImplementType(String implementType) {
		this.implementType = implementType;
	}

	public String getLocalConfigSource() {
		return localConfigSource;
	}

	public void setLocalConfigSource(String localConfigSource) {
		this.localConfigSource = localConfigSource;
	}

	public int getMaxMsgSize() {
		return maxMsgSize;
	}

	public void setMaxMsgSize(int maxMsgSize) {
		this.maxMsgSize = maxMsgSize;
	}

	public MessageStore getMStore() {
		return mStore;
	}

	public void setMStore(MessageStore store) {
		mStore = store;
	}

	public String getCurrentLinkName() {
		return currentLinkName;
	}

	public void setCurrentLinkName(String currentLinkName) {
		this.currentLinkName = currentLinkName;
	}

	public String getImplClass() {
		return implClass;
	}

	public void setImplClass(String _implClass) {
		this.implClass = _implClass;
	}
	
	/**
	 * Prints the transport class name, or null when dc.properties supplied none.
	 */
	public static void main(String[] args) {
		
		 System.out.println(DCConfigManager.getInstance().getImplClass());
	}
	public List getDcLogImplList() {
		return dcLogImplList;
	}
	public void setDcLogImplList(List logImplList) {
		this.dcLogImplList = logImplList;
	}


}
