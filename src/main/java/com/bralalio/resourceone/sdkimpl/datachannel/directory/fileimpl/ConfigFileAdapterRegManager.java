/*
 * Keeps message-adapter registrations in two XML files under the application config directory. The
 * local file holds per-adapter parameter lists; the global file holds adapter definitions,
 * node-adapter relations, node-org relations and JMS node entries. The constructor parses both
 * files once into JDOM trees, and every method then reads or edits those in-memory trees. After a
 * change, output writes the global file back, and also the local file when its flag is true.
 * Lookups match elements by adapter-name or jmsNodeName text and copy them into
 * MessageAdapterEntry, Parameter and DirectoryNode objects, while the private check helpers scan
 * the trees for an existing name before an add.
 */
package com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.jms.adapter.registry.IAdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.jms.adapter.registry.Parameter;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdk.directory.JMSNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * 适配器注册管理类
 * 
 */
public class ConfigFileAdapterRegManager implements IAdapterRegManager {

	/**
	 * Root of the local tree, which holds message-adapter elements carrying local parameter lists;
	 * methods mutate it in place and only output(true) persists it.
	 */
	private Element root_local = null;// root of local file
	/**
	 * Root of the global tree, whose expected children are adapters, nodes, node-adapter-relations
	 * and node-org-relations; the first two are dereferenced without a null check.
	 */
	private Element root_global = null;// root of global file
	/**
	 * The Documents are kept alongside the roots because output writes a whole Document, and edits
	 * made through a root show up in its Document.
	 */
	private Document document_local = null;// document of local file
	private Document document_global = null;// document of global file
	/**
	 * Ends with a separator so the file names below can be appended directly.
	 */
	private String file_path;// path of directory of xml files
	/**
	 * Both file names come from ConfigFileDCDirectoryManager constants, so this class and that
	 * manager read and write the same two files.
	 */
	private String localFileAddr = ConfigFileDCDirectoryManager.LOCAL_FILE_NAME;
	private String globalFileAddr = ConfigFileDCDirectoryManager.GLOBAL_FILE_NAME;

	public ConfigFileAdapterRegManager() {
		// With resourceOneHome "/opt/r1" and resourceOneAppConfigPath "conf" on a Unix system,
		// this gives "/opt/r1/conf/", and the local file path becomes "/opt/r1/conf/" plus
		// LOCAL_FILE_NAME.
		file_path = Globals.resourceOneHome + File.separator + Globals.resourceOneAppConfigPath + File.separator;
		// Both files are parsed once here; the trees are not reloaded later, so changes written to
		// disk by other code after construction are not seen by this instance.
		document_local = ConfigFileDCDirectoryManager.parse(file_path + localFileAddr);
		root_local = document_local.getRootElement();
		document_global = ConfigFileDCDirectoryManager.parse(file_path + globalFileAddr);
		root_global = document_global.getRootElement();
	}

	/***************************************************************************************
	 * 以下方法提供了本地配置文件的增删改查
	 ***************************************************************************************/

	/**
	 * add a common parameter, may be common in adapter or specified in node.
	 */
	public void addLocalParameter(MessageAdapterEntry adapter, Parameter parameter, DirectoryNode node)
			throws DirectoryException {
		String parameter_name = parameter.getName();
		String parameter_type = parameter.getTypeName();
		String parameter_value = parameter.getValue();
		String messageAdapterEntry_adaptername = adapter.getName();
		String messageAdapterEntry_classname = adapter.getClassName();
		// A duplicate parameter name under the same adapter is only reported on the console; the
		// method returns normally and neither tree nor file changes.
		boolean checkResult = checkSameNameOfParameterInLocalFile(messageAdapterEntry_adaptername, parameter_name);
		if (checkResult) {
			String s = "Adapter:" + messageAdapterEntry_adaptername + "中已经存在名为" + parameter_name + "的Parameter.添加失败.";
			System.out.println(s);
		} else {
			// 构造xml节点元素
			Element par = new Element("parameter");
			Element parName = new Element("parameter-name");
			Element typeName = new Element("type-name");
			Element value = new Element("value");
			parName.setText(parameter_name);
			typeName.setText(parameter_type);
			value.setText(parameter_value);
			par.addContent(parName);
			par.addContent(typeName);
			par.addContent(value);
			// 在本地文件中获取包含所有adapter元素的list对象
			List adapters = root_local.getChildren("message-adapter");
			Iterator i = adapters.iterator();
			// 遍历所有adapter元素，找到name与传入的adapter name相同的元素
			while (i.hasNext()) {
				Element curAdapter = (Element) i.next();
				String adapterName = curAdapter
						.getChildTextTrim("adapter-name");
				// The comparison uses trimmed text, so " a " in the file matches an entry named
				// "a"; if no adapter element matches, nothing is added and no file is written.
				if (adapterName.equals(messageAdapterEntry_adaptername)) {
					curAdapter.addContent(par);
					// 将修改的xml对象输出到磁盘上指定的文件地址
					output(true);
					System.out.println("添加LocalParameter:" + parameter_name + "成功");
				}
			}
		}
	}

	/**
	 * update parameter, may be common in adapter or specified in node.
	 */
	public void updateLocalParameter(MessageAdapterEntry adapter, Parameter parameter, DirectoryNode node)
			throws DirectoryException {
		// The node argument does not take part in any lookup here; only the adapter name and
		// parameter name select the element.
		String parameter_name = parameter.getName();
		String parameter_type = parameter.getTypeName();
		String parameter_value = parameter.getValue();
		String messageAdapterEntry_adaptername = adapter.getName();
		// 在本地文件中获取包含所有adapter元素的list对象
		List adapters = root_local.getChildren("message-adapter");
		Iterator i = adapters.iterator();
		// 遍历所有adapter元素，找到name与传入的adapter name相同的元素
		while (i.hasNext()) {
			// 获得适配器元素
			Element curAdapter = (Element) i.next();
			String adapterName = curAdapter
					.getChildTextTrim("adapter-name");
			// 如果有一个adapter的节点name是指定的name，则修改该节点
			if (adapterName.equals(messageAdapterEntry_adaptername)) {
				// 获取包含该adapter下所有parameter元素的list对象
				List pars = curAdapter.getChildren("parameter");
				Iterator ii = pars.iterator();
				// 遍历所有的Parameter，找到名称与指定名称相同的
				while (ii.hasNext()) {
					Element curParameter = (Element) ii.next();
					String parameterName = curParameter
							.getChildTextTrim("parameter-name");
					// Every parameter with the matching trimmed name is rewritten, and the files
					// are written once per match; with no match, nothing changes and nothing is
					// written.
					if (parameterName.equals(parameter_name)) {
						// Assumes each parameter element has type-name and value children;
						// getChild returns null for a missing child, and setText on it would
						// throw.
						curParameter.getChild("type-name").setText(parameter_type);
						curParameter.getChild("value").setText(parameter_value);
						output(true);
						System.out.println("更新LocalParameter:" + parameterName + "成功");
					}
				}
			}
		}
	}

	/**
	 * delete parameter, may be common in adapter or specified in node.
	 */
	public void deleteLocalParameter(MessageAdapterEntry adapter, Parameter parameter, DirectoryNode node)
			throws DirectoryException {
		String parameter_name = parameter.getName();
		String messageAdapterEntry_adaptername = adapter.getName();
		// 在本地文件中获取包含所有adapter元素的list对象
		List adapters = root_local.getChildren("message-adapter");
		Iterator i = adapters.iterator();
		// 遍历所有adapter元素，找到name与传入的adapter name相同的元素
		while (i.hasNext()) {
			// 获得适配器元素
			Element curAdapter = (Element) i.next();
			String adapterName = curAdapter
					.getChildTextTrim("adapter-name");
			// 如果有一个adapter的节点name是指定的name，则修改该节点
			if (adapterName.equals(messageAdapterEntry_adaptername)) {
				// 获取包含该adapter下所有parameter元素的list对象
				List pars = curAdapter.getChildren("parameter");
				Iterator ii = pars.iterator();
				// 遍历所有的Parameter，找到名称与指定名称相同的
				while (ii.hasNext()) {
					// 如果找到有name相同的parameter则 删除
					Element curParameter = (Element) ii.next();
					String parameterName = curParameter
							.getChildTextTrim("parameter-name");
					if (parameterName.equals(parameter_name)) {
						// getChildren returns a live list, so removing a child invalidates the
						// iterator that is walking it.
						curAdapter.removeContent(curParameter);
						output(true);
						System.out.println("删除LocalParameter:" + parameterName + "成功");
						// Restarts the scan from the first parameter, which lets repeated entries
						// with the same name all be removed; each removal writes both files
						// separately.
						ii = pars.iterator();
					}
				}
			}
		}
	}

	/**
	 * find parameters of adapter in a specified node. can be common in
	 * adapter,be specified or overiden in node.
	 */
	public List findLocalParameters(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException {
		// Returns an empty list, never null, when no adapter matches; parameters of several
		// same-named adapter elements are concatenated in document order.
		List messageAdapterEntry_parameters = new ArrayList();
		String messageAdapterEntry_adaptername = adapter.getName();
		List adapters = root_local.getChildren("message-adapter");
		Iterator i = adapters.iterator();
		while (i.hasNext()) {
			// 获得适配器元素
			Element curAdapter = (Element) i.next();
			String adapterName = curAdapter
					.getChildTextTrim("adapter-name");
			// 如果有一个adapter的节点name是指定的name，则读取该节点
			if (adapterName.equals(messageAdapterEntry_adaptername)) {
				// 获取包含该adapter下所有parameter元素的list对象
				List pars = curAdapter.getChildren("parameter");
				Iterator ii = pars.iterator();
				// 遍历所有的Parameter，构造Parameter对象
				while (ii.hasNext()) {
					Element curParameter = (Element) ii.next();
					// Values are trimmed here, while the global read methods use untrimmed
					// getChildText.
					String parameterName = curParameter.getChildTextTrim("parameter-name");
					String typeName = curParameter.getChildTextTrim("type-name");
					String value = curParameter.getChildTextTrim("value");
					Parameter p = new Parameter();
					p.setName(parameterName);
					p.set_typeName(typeName);
					p.set_value(value);
					messageAdapterEntry_parameters.add(p);
				}
			}
		}
		return messageAdapterEntry_parameters;
	}

	/***************************************************************************************
	 * 以下方法提供了全局配置文件的增删改查
	 ***************************************************************************************/

	/**
	 * 与指定节点关联绑定一个Adapter
	 */
	public void addAdapterToNode(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException {
		String messageAdapterEntry_adaptername = adapter.getName();
		String directoryNode_jmsnodename = node.getJmsNodename();
		// Relations are unique per pair of JMS node name and adapter name; a duplicate pair is
		// only reported on the console and the method returns without error.
		boolean checkResult = checkSameNameOfRelationInGlobalFile(directoryNode_jmsnodename, messageAdapterEntry_adaptername);
		if (checkResult) {
			String s = "Relation中已经存在JMSNode名为" + directoryNode_jmsnodename + "以及Adapter名为" + messageAdapterEntry_adaptername + "的Relation.添加失败.";
			System.out.println(s);
		} else {
			// 构造xml节点元素relation
			Element relation = new Element("node-adapter-relation");
			Element jmsNodeName = new Element("jmsNodeName");
			Element adapterName = new Element("adapterName");
			jmsNodeName.setText(directoryNode_jmsnodename);
			adapterName.setText(messageAdapterEntry_adaptername);
			relation.addContent(jmsNodeName);
			relation.addContent(adapterName);
			// 获得node-adapter-relations元素节点对象如果没有，则创建
			Element relations = root_global.getChild("node-adapter-relations");
			if (relations == null) {
				relations = new Element("node-adapter-relations");
				root_global.addContent(relations);
			}
			// 将此元素添加到元素node-adapter-relations中
			relations.addContent(relation);
			// 将修改的xml对象输出到磁盘上指定的文件地址
			output(false);
			System.out.println("添加Adapter-Node关系成功");
		}
	}

	/**
	 * 与指定的节点断开关联的Adapter
	 */
	public void delAdapterFromNode(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException {
		String messageAdapterEntry_adaptername = adapter.getName();
		String directoryNode_jmsnodename = node.getJmsNodename();
		// 获得node-adapter-relations元素
		Element relations = root_global.getChild("node-adapter-relations");
		// 如果所有关系元素已经为空，则直接退出
		if (relations == null) {
			return;
		}
		List allRelation = relations.getChildren("node-adapter-relation");
		Iterator i = allRelation.iterator();
		// 遍历关系元素，找到jmsNodeName和adapterName都相同的
		while (i.hasNext()) {
			Element relation = (Element) i.next();
			// Untrimmed text is compared here, unlike the adapter-name lookups; whitespace around
			// a name in the file therefore prevents a match.
			String jmsnodename = relation.getChildText("jmsNodeName");
			String adaptername = relation.getChildText("adapterName");
			if (jmsnodename.equals(directoryNode_jmsnodename) && adaptername.equals(messageAdapterEntry_adaptername)) {
				relations.removeContent(relation);
				// 将修改的xml对象输出到磁盘上指定的文件地址
				output(false);
				System.out.println("删除Adapter-Node关系成功");
				// Restarts from the first relation after a removal because the live child list
				// changed; every matching relation is removed, and each removal writes the file.
				i = allRelation.iterator();
			}
		}
	}

	/**
	 * 添加新的Adapter和其所有的Parameter
	 */
	public void addAdapter(MessageAdapterEntry adapterEntry) throws DirectoryException {
		// A fresh identifier is generated on every add, so updateAdapter, which deletes and
		// re-adds, gives the adapter a new uuid.
		String messageAdapterEntry_uuid = new UUID().toString();
		String messageAdapterEntry_classname = adapterEntry.getClassName();
		String messageAdapterEntry_adaptername = adapterEntry.getName();
		List messageAdapterEntry_parameters = adapterEntry.getParameterList();
		String des = adapterEntry.getDescription();
		// 检查要添加的adapter是否已存在
		boolean checkResult = checkSameNameOfMessageAdapterInGlobalFile(messageAdapterEntry_adaptername);
		// Unlike the other add methods, a duplicate adapter name here raises DirectoryException
		// instead of only printing a message.
		if (checkResult) {
			String s = "Adapter中已经存在Adapter名为" + messageAdapterEntry_adaptername + "的Relation.添加失败.";
			System.out.println(s);
			throw new DirectoryException("添加的适配器已存在");
		}
		// 构造xml节点元素messageadapter
		Element messageadapter = new Element("message-adapter");
		Element uuid = new Element("uuid");
		Element classname = new Element("class-name");
		Element adaptername = new Element("adapter-name");
		Element adapterDes = new Element("adapter-des");
		uuid.setText(messageAdapterEntry_uuid);
		classname.setText(messageAdapterEntry_classname);
		adaptername.setText(messageAdapterEntry_adaptername);
		adapterDes.setText(des);
		messageadapter.addContent(uuid);
		messageadapter.addContent(classname);
		messageadapter.addContent(adaptername);
		messageadapter.addContent(adapterDes);
		// 获得adapters元素节点对象，将新的MessageAdapter元素添加进去
		root_global.getChild("adapters").addContent(messageadapter);
		// Each parameter is appended through addGlobalParameter, which writes the global file once
		// per parameter, so the file can briefly hold the adapter with only part of its parameters
		// before the final write below.
		addGlobalParameters(adapterEntry, messageAdapterEntry_parameters);
		// 将修改的xml对象输出到磁盘上指定的文件地址
		output(false);
		System.out.println("添加Adapter成功");
	}

	/**
	 * 更新一个Adapter
	 */
	public void updateAdapter(MessageAdapterEntry adapter) throws DirectoryException {
		String messageAdapterEntry_classname = adapter.getClassName();
		String messageAdapterEntry_adaptername = adapter.getName();
		List messageAdapterEntry_parameters = adapter.getParameterList();
		String des = adapter.getDescription();
		// Finds the first adapter element whose trimmed name matches, leaving curAdapter null when
		// none does.
		List adapters = root_global.getChild("adapters") .getChildren("message-adapter");
		Iterator i = adapters.iterator();
		Element curAdapter = null;
		// 遍历所有adapter元素，找到name与传入的adapter name相同的元素
		while (i.hasNext()) {
			curAdapter = (Element) i.next();
			String adapterName = curAdapter.getChildTextTrim("adapter-name");
			if (adapterName.equals(messageAdapterEntry_adaptername)) {
				break;
			} else
				curAdapter = null;
		}
		if (curAdapter != null) {
			// Replaces the whole element: the old one is removed, and a new one is built from the
			// entry with its full parameter list, appended at the end of adapters with a new uuid.
			// Relations keyed by name stay valid. When no adapter matches, nothing is added.
			deleteAdapter(adapter);
			addAdapter(adapter);
		}
	}

	/**
	 * 删除一个Adapter
	 */
	public void deleteAdapter(MessageAdapterEntry adapter) throws DirectoryException {
		String messageAdapterEntry_adaptername = adapter.getName();
		// 在全局文件中获取包含所有adapter元素的list对象
		List adapters = root_global.getChild("adapters").getChildren("message-adapter");
		Iterator i = adapters.iterator();
		Element curAdapter = null;
		// 遍历所有adapter元素，找到name与传入的adapter name相同的元素
		while (i.hasNext()) {
			curAdapter = (Element) i.next();
			String adapterName = curAdapter.getChildTextTrim("adapter-name");
			if (adapterName.equals(messageAdapterEntry_adaptername)) {
				break;
			} else
				curAdapter = null;
		}
		// 如果找到，则删除此节点元素
		if (curAdapter != null) {
			// Only the first matching adapter element is removed; node-adapter relations that name
			// it are left in place.
			root_global.getChild("adapters").removeContent(curAdapter);
			// 将修改的xml对象输出到磁盘上指定的文件地址
			output(false);
		}
	}

	/**
	 * 更新某一个Adapter里的一个Parameter
	 */
	public void updateParameter(MessageAdapterEntry adapter, Parameter parameter) throws DirectoryException {
		// Delegates to updateGlobalParameter, which changes only the first-level parameters of the
		// global adapter definition.
		updateGlobalParameter(adapter, parameter);
	}

	/**
	 * 添加一个Parameter到某一个Adapter里面
	 */
	public void addGlobalParameter(MessageAdapterEntry adapter, Parameter parameter)
			throws DirectoryException {
		String parameter_name = parameter.getName();
		String parameter_type = parameter.getTypeName();
		String parameter_value = parameter.getValue();
		// 构造xml节点元素para
		Element par = new Element("parameter");
		Element parName = new Element("parameter-name");
		Element typeName = new Element("type-name");
		Element value = new Element("value");
		parName.setText(parameter_name);
		typeName.setText(parameter_type);
		value.setText(parameter_value);
		par.addContent(parName);
		par.addContent(typeName);
		par.addContent(value);
		String messageAdapterEntry_adaptername = adapter.getName();
		// No duplicate-name check is made here, so adding a name that already exists produces a
		// second parameter element with the same name.
		List adapters = root_global.getChild("adapters").getChildren("message-adapter");
		Iterator i = adapters.iterator();
		// 遍历所有adapter元素，找到name与传入的adapter name相同的元素
		while (i.hasNext()) {
			Element curAdapter = (Element) i.next();
			String adapterName = curAdapter
					.getChildTextTrim("adapter-name");
			if (adapterName.equals(messageAdapterEntry_adaptername)) {
				// With no matching adapter, the parameter element is discarded and no file is
				// written.
				curAdapter.addContent(par);
				// 将修改的xml对象输出到磁盘上指定的文件地址
				output(false);
				System.out.println("添加LocalParameter成功");
			}
		}
	}

	/**
	 * 添加一个List Parameter到某一个Adapter里面
	 */
	public void addGlobalParameters(MessageAdapterEntry adapter, List parameters) throws DirectoryException {
		List pars = parameters;
		// A null list is a no-op; otherwise each parameter goes through addGlobalParameter, which
		// writes the global file once per parameter.
		if (pars != null) {
			Iterator i = pars.iterator();
			while (i.hasNext()) {
				Parameter curParameter = (Parameter) i.next();
				addGlobalParameter(adapter, curParameter);
			}
		}
	}

	/**
	 * update a parameter not in a specified node. called through updateParameter.
	 */
	private void updateGlobalParameter(MessageAdapterEntry adapter, Parameter parameter) throws DirectoryException {
		String parameter_name = parameter.getName();
		String parameter_type = parameter.getTypeName();
		String parameter_value = parameter.getValue();
		String messageAdapterEntry_adaptername = adapter.getName();
		List adapters = root_global.getChild("adapters").getChildren("message-adapter");
		Iterator i = adapters.iterator();
		while (i.hasNext()) {
			Element curAdapter = (Element) i.next();
			String adapterName = curAdapter
					.getChildTextTrim("adapter-name");
			if (adapterName.equals(messageAdapterEntry_adaptername)) {
				List pars = curAdapter.getChildren("parameter");
				Iterator ii = pars.iterator();
				while (ii.hasNext()) {
					Element curParameter = (Element) ii.next();
					String parameterName = curParameter
							.getChildTextTrim("parameter-name");
					// Every parameter with the matching trimmed name under every matching adapter
					// is updated in the global tree.
					if (parameterName.equals(parameter_name)) {
						curParameter.getChild("type-name").setText(parameter_type);
						curParameter.getChild("value").setText(parameter_value);
						// Writes both files even though only the global tree changed here.
						output(true);
						System.out.println("更新LocalParameter成功");
					}
				}
			}
		}
	}

	/**
	 * 根据组织的orgCode或uuid查找关联的节点
	 */
	public List findNodesByOrg(DirectoryOrg org) throws DirectoryException {
		List directoryNodes = new ArrayList();
		List jmsNode_jmsparentnode = new ArrayList();
		List jmsNode_jmschildnode = new ArrayList();
		// Node lookup by uuid is delegated to a ConfigFileDCDirectoryManager created anew on each
		// call.
		ConfigFileDCDirectoryManager cfd = new ConfigFileDCDirectoryManager();
		Element relations = root_global.getChild("node-org-relations");
		// 如果所有关系元素已经为空，则直接退出
		if (relations == null) {
			// Returns null rather than an empty list when the global file has no
			// node-org-relations element, so callers must check for both.
			return null;
		}
		// 遍历所有节点-组织关系元素
		List allRelation = relations.getChildren("node-org-relation");
		Iterator i = allRelation.iterator();
		while (i.hasNext()) {
			Element relation = (Element) i.next();
			// 获得可用属性值
			String nodeUuid = relation.getChildText("nodeUuid");
			List orgEs = relation.getChildren("org");
			// A relation may list several org elements; the first one matching by code or by uuid
			// adds the node, and break stops further checks, so each relation contributes at most
			// one node.
			for (int j = 0; j < orgEs.size(); j++) {
				Element orgE = (Element) orgEs.get(j);
				String orguuid = orgE.getChildText("orgUuid");
				String orgCode = orgE.getChildText("orgCode");
				// 与用户的orgCode进行匹配
				String code = org.getOrgCode();
				String uuid = org.getUuid();
				// 匹配到则添加该节点，并处理下一个关系
				if (code != null && code.equals(orgCode)) {
					// Relations that share a nodeUuid each add that node again, so the result can
					// contain repeats.
					directoryNodes.add(cfd.findNodeByUuid(nodeUuid));
					break;
				} else if (uuid != null && uuid.equals(orguuid)) {
					directoryNodes.add(cfd.findNodeByUuid(nodeUuid));
					break;
				}
			}
		}
		return directoryNodes;
	}

	/**
	 * 查找绑定了指定Adapter的所有节点
	 */
	public List findNodesByAdapter(MessageAdapterEntry adapter) throws DirectoryException {
		List directoryNodes = new ArrayList();
		List jmsNode_jmsparentnode = new ArrayList();
		List jmsNode_jmschildnode = new ArrayList();
		// 获得node-adapter-relations元素
		Element relations = root_global.getChild("node-adapter-relations");
		// 如果所有关系元素已经为空，则直接退出
		if (relations == null) {
			// Returns null, not an empty list, when no relations container exists.
			return null;
		}
		// 遍历所有关系元素，找到adapterName与传入的adapter name相同的
		List allRelation = relations.getChildren("node-adapter-relation");
		Iterator i = allRelation.iterator();
		while (i.hasNext()) {
			Element relation = (Element) i.next();
			// 获得可用属性值
			String jmsnodename = relation.getChildText("jmsNodeName");
			String adaptername = relation.getChildText("adapterName");
			// Relations match on exact adapter name, and the node is then found by JMS node name
			// among the ronode elements; each matching ronode yields its own DirectoryNode.
			if (adaptername.equals(adapter.getName())) {

				List allNodes = root_global.getChild("nodes").getChildren("ronode");
				Iterator ii = allNodes.iterator();
				while (ii.hasNext()) {
					Element curNode = (Element) ii.next();
					String directoryNode_jmsnodename = curNode.getChildText("jms-node-name");
					if (directoryNode_jmsnodename.equals(jmsnodename)) {
						String directoryNode_uuid = curNode.getChildText("uuid");
						String directoryNode_nodename = curNode.getChildText("node-name");
						String directoryNode_inboxjndi = curNode.getChildText("inbox-jndi");
						String directoryNode_connectionfactorye = curNode.getChildText("connection-factory");
						// 每个节点使用自己的父子节点列表
						jmsNode_jmsparentnode = new ArrayList();
						jmsNode_jmschildnode = new ArrayList();
						List parents = curNode.getChildren("parent-node-name");
						Iterator iii = parents.iterator();
						while (iii.hasNext()) {
							JMSNode dn = new JMSNode();
							Element curParentNode = (Element) iii.next();
							String parentnodename = curParentNode.getText();
							dn.setName(parentnodename);
							// Each parent name is resolved to that node's inbox-jndi; an unknown
							// name leaves the destination JNDI null.
							dn.setDestineJndi(findJNDIByJMSNodeName(parentnodename));
							jmsNode_jmsparentnode.add(dn);
						}
						List children = curNode.getChildren("child-node-name");
						Iterator iiii = children.iterator();
						while (iiii.hasNext()) {
							JMSNode dn = new JMSNode();
							Element curChildNode = (Element) iiii.next();
							String childnodename = curChildNode.getText();
							dn.setName(childnodename);
							dn.setDestineJndi(findJNDIByJMSNodeName(childnodename));
							jmsNode_jmschildnode.add(dn);
						}
						// 构造一个有相关信息的DirectoryNode

						DirectoryNode directoryNode = new DirectoryNode();

						// The node uuid is used both as DN and as uuid, because the global file
						// stores no separate DN.
						directoryNode.setDN(directoryNode_uuid);
						directoryNode.setUuid(directoryNode_uuid);
						directoryNode.setName(directoryNode_nodename);
						directoryNode.setJmsNodename(directoryNode_jmsnodename);
						directoryNode.setJmsInboxJndi(directoryNode_inboxjndi);
						directoryNode.setJmsConnfactory(directoryNode_connectionfactorye);
						directoryNode.setJmsChildnode(jmsNode_jmschildnode);
						directoryNode.setJmsParentnode(jmsNode_jmsparentnode);
						// The relations container exists at this point, so findAdaptersByNode
						// returns a list here rather than null.
						List directoryNode_messageadapter = findAdaptersByNode(directoryNode);
						directoryNode.setMessageAdapter(directoryNode_messageadapter);
						directoryNodes.add(directoryNode);
					}
				}
			}
		}
		return directoryNodes;
	}

	/**
	 * Scans every ronode and returns null when no jms-node-name matches the given name.
	 */
	private String findJNDIByJMSNodeName(String jmsNode_nodename) {
		String jndi = null;
		// 在全局文件中获取包含所有节点元素的list对象
		List nodes = root_global.getChild("nodes").getChildren("ronode");
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			Element curNode = (Element) i.next();
			String jmsnodename = curNode.getChildText("jms-node-name");
			if (jmsnodename.equals(jmsNode_nodename)) {// 名字相同则取其inbox-jndi，多个相同时取最后一个
				jndi = curNode.getChildText("inbox-jndi");
			}
		}
		return jndi;
	}

	/**
	 * 通过节点名字返回list<adapter>
	 */
	public List findAdaptersByNode(DirectoryNode node) throws DirectoryException {
		List messageAdapterEntrys = new ArrayList();
		// 获得node-adapter-relations元素
		Element relations = root_global.getChild("node-adapter-relations");
		// 如果所有关系元素已经为空，则直接退出
		if (relations == null) {
			// Returns null when no relations container exists, and an empty list when the node
			// simply has no relations.
			return null;
		}
		// 遍历所有关系元素，找到jmsNodeName与传入的节点相同的
		List allRelation = relations.getChildren("node-adapter-relation");
		Iterator i = allRelation.iterator();
		while (i.hasNext()) {
			Element relation = (Element) i.next();
			// 获得可用属性值
			String jmsnodename = relation.getChildText("jmsNodeName");
			String adaptername = relation.getChildText("adapterName");
			// Relations match on exact JMS node name; each matching relation then pulls every
			// adapter element with the related name.
			if (jmsnodename.equals(node.getJmsNodename())) {
				// 包含所有adapters的list对象
				List allNodes = root_global.getChild("adapters").getChildren("message-adapter");
				Iterator ii = allNodes.iterator();
				while (ii.hasNext()) {
					Element curNode = (Element) ii.next();
					String messageAdapterEntry_adaptername = curNode.getChildText("adapter-name");
					if (messageAdapterEntry_adaptername.equals(adaptername)) {
						List messageAdapterEntry_parameters = new ArrayList();
						// 获得当前名字的全部属性的值
						String messageAdapterEntry_uuid = curNode.getChildText("uuid");
						String messageAdapterEntry_classname = curNode.getChildText("class-name");
						List parameters = curNode.getChildren("parameter");
						Iterator iii = parameters.iterator();
						while (iii.hasNext()) {
							Element curParameter = (Element) iii.next();
							String parameter_name = curParameter.getChildText("parameter-name");
							String parameter_type = curParameter.getChildText("type-name");
							String parameter_value = curParameter.getChildText("value");
							Parameter parameter = new Parameter();
							parameter.set_typeName(parameter_type);
							parameter.set_value(parameter_value);
							parameter.setName(parameter_name);
							messageAdapterEntry_parameters.add(parameter);
						}
						// 构造一个有相关信息的Adapter
						MessageAdapterEntry messageAdapterEntry = new MessageAdapterEntry();
						messageAdapterEntry.setId(messageAdapterEntry_uuid);
						messageAdapterEntry.setClassName(messageAdapterEntry_classname);
						messageAdapterEntry.setName(messageAdapterEntry_adaptername);
						messageAdapterEntry.setParameterList(messageAdapterEntry_parameters);
						messageAdapterEntrys.add(messageAdapterEntry);
					}
				}
			}
		}

		return messageAdapterEntrys;
	}

	/**
	 * 返回全局文件中的全部Adapter
	 */
	public List findAllAdapters() throws DirectoryException {
		// One entry is built per message-adapter element, including uuid, description and all
		// first-level parameters; texts are copied untrimmed.
		List messageAdapterEntrys = new ArrayList();
		// 获得当前名字的全部属性的值
		List allNodes = root_global.getChild("adapters").getChildren("message-adapter");
		Iterator i = allNodes.iterator();
		while (i.hasNext()) {
			List messageAdapterEntry_parameters = new ArrayList();
			Element curNode = (Element) i.next();
			String messageAdapterEntry_uuid = curNode.getChildText("uuid");
			String messageAdapterEntry_adaptername = curNode.getChildText("adapter-name");
			String messageAdapterEntry_classname = curNode.getChildText("class-name");
			String des = curNode.getChildText("adapter-des");
			List parameters = curNode.getChildren("parameter");
			Iterator ii = parameters.iterator();
			while (ii.hasNext()) {
				Element curParameter = (Element) ii.next();
				String parameter_name = curParameter.getChildText("parameter-name");
				String parameter_type = curParameter.getChildText("type-name");
				String parameter_value = curParameter.getChildText("value");
				Parameter parameter = new Parameter();
				parameter.set_typeName(parameter_type);
				parameter.set_value(parameter_value);
				parameter.setName(parameter_name);
				messageAdapterEntry_parameters.add(parameter);
			}
			// 构造一个有相关信息的Adapter
			MessageAdapterEntry messageAdapterEntry = new MessageAdapterEntry();
			messageAdapterEntry.setId(messageAdapterEntry_uuid);
			messageAdapterEntry.setClassName(messageAdapterEntry_classname);
			messageAdapterEntry.setName(messageAdapterEntry_adaptername);
			messageAdapterEntry.setParameterList(messageAdapterEntry_parameters);
			messageAdapterEntry.setDescription(des);
			messageAdapterEntrys.add(messageAdapterEntry);
		}
		return messageAdapterEntrys;
	}

	/**
	 * 通过适配器名字找到适配器对象，供输入输出参数含有名字的情况使用.
	 */
	public MessageAdapterEntry findAdapterByName(String adapterName) throws DirectoryException {
		MessageAdapterEntry messageAdapterEntry = null;
		// 获得当前名字的全部属性的值
		List allNodes = root_global.getChild("adapters").getChildren("message-adapter");
		Iterator i = allNodes.iterator();
		while (i.hasNext()) {
			Element curNode = (Element) i.next();
			// 获得当前名字的全部属性的值
			String messageAdapterEntry_adaptername = curNode.getChildText("adapter-name");
			// The loop does not stop on a match, so if several adapters share the name, the last
			// one wins; null is returned when none matches.
			if (messageAdapterEntry_adaptername.equals(adapterName)) {
				String messageAdapterEntry_uuid = curNode.getChildText("uuid");
				String messageAdapterEntry_classname = curNode.getChildText("class-name");
				String des = curNode.getChildText("adapter-des");
				List messageAdapterEntry_parameters = new ArrayList();
				List parameters = curNode.getChildren("parameter");
				Iterator ii = parameters.iterator();
				while (ii.hasNext()) {
					Element curParameter = (Element) ii.next();
					String parameter_name = curParameter.getChildText("parameter-name");
					String parameter_type = curParameter.getChildText("type-name");
					String parameter_value = curParameter.getChildText("value");
					Parameter parameter = new Parameter();
					parameter.set_typeName(parameter_type);
					parameter.set_value(parameter_value);
					parameter.setName(parameter_name);
					messageAdapterEntry_parameters.add(parameter);
				}
				// 构造一个有相关信息的Adapter
				messageAdapterEntry = new MessageAdapterEntry();
				messageAdapterEntry.setId(messageAdapterEntry_uuid);
				messageAdapterEntry.setClassName(messageAdapterEntry_classname);
				messageAdapterEntry.setName(messageAdapterEntry_adaptername);
				messageAdapterEntry.setParameterList(messageAdapterEntry_parameters);
				messageAdapterEntry.setDescription(des);
			}
		}
		return messageAdapterEntry;
	}

	public void addLocalParameters(MessageAdapterEntry adapter, List parameters, DirectoryNode node)
			throws DirectoryException {
		// Makes the adapter's local parameter list equal to the given list: existing parameters
		// are cleared first, so the duplicate check in addLocalParameter then only catches repeats
		// within the new list.
		String messageAdapterEntry_adaptername = adapter.getName();
		List pars = parameters;
		// 在本地文件中获取包含所有adapter元素的list对象
		List adapters = root_local.getChildren("message-adapter");
		Iterator i = adapters.iterator();
		Element adapterElement = null;
		while (i.hasNext()) {
			Element curAdapter = (Element) i.next();
			String adapterName = curAdapter
					.getChildTextTrim("adapter-name");
			if (adapterName.equals(messageAdapterEntry_adaptername)) {
				// 清除已有的参数，随后重新添加
				adapterElement = curAdapter;
				// Every same-named adapter element is cleared, but adapterElement keeps the last
				// one, and only that element's existence decides whether a new one is created.
				curAdapter.removeChildren("parameter");
			}
		}
		// A missing local adapter is created with adapter-name before class-name, and it carries
		// no uuid, unlike global adapter elements.
		if (adapterElement == null) {
			adapterElement = new Element("message-adapter");
			Element adapterName = new Element("adapter-name");
			Element className = new Element("class-name");
			adapterName.setText(adapter.getName());
			className.setText(adapter.getClassName());
			adapterElement.addContent(adapterName);
			adapterElement.addContent(className);
			root_local.addContent(adapterElement);
		}
		// Files are written only by addLocalParameter, so with a null or empty list a clear or a
		// new adapter element stays in memory until some later output(true).
		if (pars != null) {
			Iterator ii = pars.iterator();
			while (ii.hasNext()) {
				Parameter curParameter = (Parameter) ii.next();
				// 逐个添加参数，并输出到磁盘上指定的文件地址
				this.addLocalParameter(adapter, curParameter, node);
			}
		}
	}

	/**
	 * 通过适配器名字和类名找到适配器对象，主要供查询一类适配器情况时调用
	 */
	public List findAdapters(MessageAdapterEntry adapter) throws DirectoryException {
		// Filters by substring, not equality; for example a name "conn" matches adapters named
		// "fileconn" and "connector".
		List messageAdapterEntrys = new ArrayList();
		// 获得查询条件，null视为空串
		String messageAdapterEntry_classname = adapter.getClassName();
		String messageAdapterEntry_adaptername = adapter.getName();
		// A null criterion becomes the empty string, which indexOf finds in every text, so a null
		// name and class return every adapter.
		if (messageAdapterEntry_classname == null)
			messageAdapterEntry_classname = "";
		if (messageAdapterEntry_adaptername == null)
			messageAdapterEntry_adaptername = "";
		// 获得所有适配器的元素
		List allNodes = root_global.getChild("adapters").getChildren("message-adapter");
		Iterator i = allNodes.iterator();
		while (i.hasNext()) {
			Element curNode = (Element) i.next();
			String adaptername = curNode.getChildText("adapter-name");
			String classname = curNode.getChildText("class-name");
			// The criteria were copied into locals above, so reassigning adapter later in this
			// loop does not change the filter for later elements.
			if (classname.indexOf(messageAdapterEntry_classname) > -1
					&& adaptername.indexOf(messageAdapterEntry_adaptername) > -1) {
				List messageAdapterEntry_parameters = new ArrayList();
				String des = curNode.getChildText("adapter-des");
				List parameters = curNode.getChildren("parameter");
				Iterator ii = parameters.iterator();
				while (ii.hasNext()) {
					Element curParameter = (Element) ii.next();
					String parameter_name = curParameter.getChildText("parameter-name");
					String parameter_type = curParameter.getChildText("type-name");
					String parameter_value = curParameter.getChildText("value");
					Parameter parameter = new Parameter();
					parameter.set_typeName(parameter_type);
					parameter.set_value(parameter_value);
					parameter.setName(parameter_name);
					messageAdapterEntry_parameters.add(parameter);
				}
				// 构造一个有相关信息的Adapter
				adapter = new MessageAdapterEntry();
				adapter.setId(curNode.getChildText("uuid"));
				adapter.setClassName(classname);
				adapter.setName(adaptername);
				adapter.setParameterList(messageAdapterEntry_parameters);
				adapter.setDescription(des);
				messageAdapterEntrys.add(adapter);
			}
		}
		return messageAdapterEntrys;
	}

	/**
	 * 根据指定的物理节点和Adapter查找满足条件的Adapter
	 */
	public List findAdapters(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException {
		List messageAdapterEntrys = new ArrayList();
		// 获得node-adapter-relations元素
		Element relations = root_global.getChild("node-adapter-relations");
		// 如果所有关系元素已经为空，则直接退出
		if (relations == null) {
			// Returns null when no relations container exists; otherwise the result lists adapters
			// bound to the node.
			return null;
		}
		// 遍历所有关系元素
		List allRelation = relations.getChildren("node-adapter-relation");
		Iterator i = allRelation.iterator();
		while (i.hasNext()) {
			Element relation = (Element) i.next();
			// 获得可用属性值
			String jmsnodename = relation.getChildText("jmsNodeName");
			String adaptername = relation.getChildText("adapterName");
			// 两个条件起作用
			if (jmsnodename.equals(node.getJmsNodename()) && adaptername.indexOf(adapter.getName() == null ? "" : adapter.getName()) > -1) {
				// 包含所有adapters的list对象
				List allNodes = root_global.getChild("adapters").getChildren("message-adapter");
				Iterator ii = allNodes.iterator();
				while (ii.hasNext()) {
					Element curNode = (Element) ii.next();
					String className = curNode.getChildText("class-name");
					String apName = curNode.getChildText("adapter-name");
					// Besides the class-name substring test, the adapter element's name must equal
					// the relation's name exactly, which ties each result to a real relation.
					if (className.indexOf(adapter.getClassName() == null ? "" : adapter.getClassName()) > -1 && apName.equals(adaptername)) {
						// 获得当前名字的全部属性的值
						List messageAdapterEntry_parameters = new ArrayList();
						String messageAdapterEntry_uuid = curNode.getChildText("uuid");
						String messageAdapterEntry_classname = curNode.getChildText("class-name");
						List parameters = curNode.getChildren("parameter");
						Iterator iii = parameters.iterator();
						while (iii.hasNext()) {
							Element curParameter = (Element) iii.next();
							String parameter_name = curParameter.getChildText("parameter-name");
							String parameter_type = curParameter.getChildText("type-name");
							String parameter_value = curParameter.getChildText("value");
							Parameter parameter = new Parameter();
							parameter.set_typeName(parameter_type);
							parameter.set_value(parameter_value);
							parameter.setName(parameter_name);
							messageAdapterEntry_parameters.add(parameter);
						}
						// 构造一个有相关信息的Adapter
						MessageAdapterEntry messageAdapterEntry = new MessageAdapterEntry();
						messageAdapterEntry.setId(messageAdapterEntry_uuid);
						messageAdapterEntry.setClassName(messageAdapterEntry_classname);
						messageAdapterEntry.setName(adaptername);
						messageAdapterEntry.setParameterList(messageAdapterEntry_parameters);
						messageAdapterEntrys.add(messageAdapterEntry);
					}
				}
			}
		}
		return messageAdapterEntrys;
	}

	/**
	 * 将doc对象输入到指定路径的xml
	 */
	public void output(boolean ifLocal) throws DirectoryException {
		// The local file is written first and only when requested; the global file is written on
		// every call, for example output(false) writes just the global file.
		if (ifLocal) {
			ConfigFileDCDirectoryManager.output(document_local, file_path + localFileAddr);
		}
		ConfigFileDCDirectoryManager.output(document_global, file_path + globalFileAddr);
	}

	public static void main(String[] args) throws DirectoryException {
		// Constructing the manager parses both XML files from the configured directory, so running
		// this requires them to exist there.
		ConfigFileAdapterRegManager cfd = new ConfigFileAdapterRegManager();

		MessageAdapterEntry adapter = new MessageAdapterEntry();
		adapter.setClassName("");
		adapter.setName("c");
		DirectoryNode org = new DirectoryNode();

		org.setJmsNodename("jmsnode.example");
		org.setUuid("1f04f590-f9bc25a68d-f0a3b79d99f4321a7b86dab4e1ee9c34");
		DirectoryNode node = new DirectoryNode();
		node.setUuid("beijing");
	}

	private boolean checkSameNameOfParameterInGlobalFile(String adapterName,String parameterName) {
		boolean have = false;
		// getChildren() without a name returns every child element of adapters, whatever its tag,
		// and each must carry adapter-name.
		List adapters = root_global.getChild("adapters").getChildren();
		Iterator i = adapters.iterator();
		while(i.hasNext()) {
			Element curAdapter = (Element)i.next();
			String adapter_Name = curAdapter.getChildText("adapter-name");
			// Scanning continues after a hit; the result is true if any matching adapter has a
			// parameter with exactly this untrimmed name.
			if(adapter_Name.equals(adapterName)) {
				List pars = curAdapter.getChildren("parameter");
				if (pars == null) {
					return have;
				}
				Iterator ii = pars.iterator();
				while(ii.hasNext()) {
					Element curParameter = (Element)ii.next();
					String parameter_Name = curParameter.getChildText("parameter-name");
					if(parameter_Name.equals(parameterName)) {
						have = true;
					}
				}
			}
		}
		return have;
	}
	private boolean checkSameNameOfMessageAdapterInGlobalFile(String adapterName) {
		boolean have = false;
		// True when any child of adapters has exactly this untrimmed adapter-name; addAdapter uses
		// it to reject duplicates.
		List adapters = root_global.getChild("adapters").getChildren();
		Iterator i = adapters.iterator();
		while(i.hasNext()) {
			Element curAdapter = (Element)i.next();
			String adapter_Name = curAdapter.getChildText("adapter-name");
			if(adapter_Name.equals(adapterName)) {
				have = true;
			}
		}
		return have;
	}

	private boolean checkSameNameOfNodeInGlobalFile(String jmsNodeName) {
		boolean have = false;
		// Checks every child of nodes for exactly this jms-node-name.
		List nodes = root_global.getChild("nodes").getChildren();
		Iterator i = nodes.iterator();
		while(i.hasNext()) {
			Element curNode = (Element)i.next();
			String node_Name = curNode.getChildText("jms-node-name");
			if(node_Name.equals(jmsNodeName)) {
				have = true;
			}
		}
		return have;
	}

	private boolean checkSameNameOfRelationInGlobalFile(String jmsNodeName,
			String adapterName) {
		boolean have = false;
		// A missing relations container means no relation can exist yet, so the answer is false.
		if(root_global.getChild("node-adapter-relations") == null) {
			return have;
		}
		List relations = root_global.getChild("node-adapter-relations").getChildren();
		Iterator i = relations.iterator();
		while(i.hasNext()) {
			Element curRelation = (Element)i.next();
			String jms_node_name = curRelation.getChildText("jmsNodeName");
			String adapter_name = curRelation.getChildText("adapterName");
			// Both names must match exactly and untrimmed, the same test delAdapterFromNode uses,
			// so a pair found here is also one that delAdapterFromNode can remove.
			if(jms_node_name.equals(jmsNodeName) && adapter_name.equals(adapterName)) {
				have = true;
			}
		}
		return have;
	}

	private boolean checkSameNameOfParameterInLocalFile(String adapterName,String parameterName) {
		boolean have = false;
		List adapters = root_local.getChildren("message-adapter");
		if(adapters == null) {
			return have;
		}
		Iterator i = adapters.iterator();
			while(i.hasNext()) {
			Element curAdapter = (Element)i.next();
			String adapter_Name = curAdapter.getChildText("adapter-name");
			// Names are compared untrimmed here, while addLocalParameter finds its target with
			// trimmed text, so a stored name with surrounding spaces does not count as a
			// duplicate.
			if(adapter_Name.equals(adapterName)) {
				List pars = curAdapter.getChildren("parameter");
				if(pars == null) {
					return have ;
				}
				Iterator ii = pars.iterator();
				while(ii.hasNext()) {
					Element curParameter = (Element)ii.next();
					String parameter_Name = curParameter.getChildText("parameter-name");
					if(parameter_Name.equals(parameterName)) {
						have = true;
					}
				}
			}
		}
		return have;
	}
	private boolean checkSameNameOfMessageAdapterInLocalFile(String adapterName) {
		boolean have = false;
		// True when any local message-adapter element has exactly this untrimmed adapter-name.
		List adapters = root_local.getChildren("message-adapter");
		if(adapters == null) {
			return have;
		}
		Iterator i = adapters.iterator();
		while(i.hasNext()) {
			Element curAdapter = (Element)i.next();
			String adapter_Name = curAdapter.getChildText("adapter-name");
			if(adapter_Name.equals(adapterName)) {
				have = true;
			}
		}
		return have;
	}

}
