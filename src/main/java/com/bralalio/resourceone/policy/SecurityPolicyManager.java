/*
 * Loads security policy instances from SystemConfig.xml under the configured home and core config
 * path, keeping only those whose execution point matches and whose state is not the stop flag.
 * Login policies are cached in a static list built on the first request; reload clears it so that
 * the next getPolicyList call reads the file again. Both methods lock on the manager's Class
 * object, so a reload cannot interleave with a build.
 */
package com.bralalio.resourceone.policy;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.policy.admin.SecurityPolicyHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * <p>
 * Title:安全策略管理类。
 * </p>
 * <p>
 * Description:提供安全策略相应的管理工具。
 * </p>
 */
public class SecurityPolicyManager {

	private static List loginPolicyList;

	static Class selfClass;

	public SecurityPolicyManager() {
	}

	/**
	 * Builds a fresh list of new policy objects on every call. Each one is created by reflection
	 * from its classname element through a no-argument constructor, and its execution point, name
	 * and state are copied in; description is left unset. Returns null rather than a partial list
	 * if parsing, loading or creating any policy fails.
	 */
	public static List findEnabledPolies(String excutePoint) {
		List enabledPolicyList = null;
		Document doc = null;
		Element rootEle = null;
		SAXBuilder sb = new SAXBuilder(false);
		try {
			doc = sb.build(new File(Globals.resourceOneHome + File.separator
					+ Globals.resourceOneCoreConfigPath + File.separator
					+ "SystemConfig.xml"));
			rootEle = doc.getRootElement();
			List configRoot = rootEle.getChildren("R1SecurityPolicyConfig");
			// When no config section is present, the handler is asked to write one into the
			// document, and the children are then fetched again.
			if (configRoot.size() == 0) {
				SecurityPolicyHandler
						.writeSecurityConfigFile(doc, rootEle);
				configRoot = rootEle.getChildren("R1SecurityPolicyConfig");
			}
			enabledPolicyList = new ArrayList();
			for (int i = 0; i < configRoot.size(); i++) {
				Element configEle = (Element) configRoot.get(i);
				List policylist = configEle.getChildren("policy");
				for (int j = 0; j < policylist.size(); j++) {
					Element policyEle = (Element) policylist.get(j);
					if (excutePoint.equals(policyEle
							.getChildText("excutepoint"))
							&& (!SecurityPolicyConstants.SECURITY_POLICY_STOP
									.equals(policyEle.getChildText("state")))) {
						AbstractSecurityPolicy loginPolicy = (AbstractSecurityPolicy) Class
								.forName(policyEle.getChildText("classname"))
								.newInstance();
						loginPolicy.setExcutepoint(excutePoint);
						loginPolicy.setName(policyEle.getChildText("name"));
						loginPolicy.setState(policyEle.getChildText("state"));
						enabledPolicyList.add(loginPolicy);
					}
				}
			}
			return enabledPolicyList;
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * ＜strong>取得登陆策略
	 * ＜／strong>
	 */
	public static List getPolicyList() {
		Class _class = null;
		if (selfClass == null) {
			_class = selfClass = classForName("com.bralalio.resourceone.policy.SecurityPolicyManager");
		} else {
			_class = selfClass;
		}
		synchronized (_class) {
			if (loginPolicyList == null) {
				loginPolicyList = findEnabledPolies(SecurityPolicyConstants.EXCUTE_POINT_LOGIN);
			}
			return loginPolicyList;
		}
	}

	/**
	 * ＜strong> 重新加载安全策略 ＜／strong>
	 */
	public static void reload() {
		synchronized (SecurityPolicyManager.class) {
			loginPolicyList = null;
		}
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
