/*
 * Connects organization synchronization to its data. It picks the SyncOrgInterface implementation
 * from configuration, builds a small XML document from one OrgDAO, and parses such XML back into
 * OrgInfo objects. CreateTempData writes an allorg root with one org child, using the tag names
 * parseOrgInfo reads, so its output can be passed straight to parseOrgInfo. Its returned stream
 * lives in memory and supports the reset that parseOrgInfo calls after building the document. All
 * three methods are static and share no state.
 */
package com.bralalio.resourceone.org.synchronization;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.org.dao.OrgDAO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * 组织数据工厂类 根据配置文件选择，从而返回 SyncDBOrg（同步数据库方式） 或SyncAllOrg（取文件方式）两者之一
 */
public class OrgsInfoManager {

	/**
	 * 
	 * @return 根据配置文件选择，从而返回 SyncDBOrg（同步数据库方式） 或SyncAllOrg（取文件方式）两者之一
	 */
	public static SyncOrgInterface getSyncClass() {
		// Stays null if the class lookup, instantiation or cast fails; the exception is only
		// printed, so callers receive null instead of an error.
		SyncOrgInterface soi = null;
		try {
			// When the directory config says to update from local, the file-based SyncAllOrg is
			// loaded by name, otherwise SyncDBOrg; each needs an accessible no-argument
			// constructor.
			if (SysConfigManager.getInstance().getDirectoryConfig().isUpdateFromLocal()) {
				soi = (SyncOrgInterface) Class.forName(
						"com.bralalio.resourceone.org.synchronization.SyncAllOrg")
						.newInstance();
			} else {
				soi = (SyncOrgInterface) Class.forName(
						"com.bralalio.resourceone.org.synchronization.SyncDBOrg")
						.newInstance();
			}
		} catch (Exception e) {
			System.out.println("occur exception " + e.toString());
		}
		return soi;
	}
	
	/**
	 * 读取同步文件，并将其内容装入list返回
	 * @param inStream 同步文件内容
	 * @return OrgInfo列表
	 * @throws SyncOrgException
	 */
	public static List parseOrgInfo(InputStream inStream)
			throws SyncOrgException {
		ArrayList retval = new ArrayList();
		try {
			// false turns off DTD validation; the three features below also keep the parser from
			// loading external general entities, parameter entities and external DTDs.
			SAXBuilder sb = new SAXBuilder(false);
			// 不解析外部实体
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// 该对象管理xml文档
			Document dom = sb.build(inStream);
			// Rewinds the caller's stream to its mark so it can be read again; a stream without
			// mark support throws IOException here, which the generic catch turns into
			// SyncOrgException.
			inStream.reset();
			Element root = dom.getRootElement();
			// Every direct child of the root is treated as one organization, whatever its tag
			// name.
			List nodes = root.getChildren();
			// 遍历所有组织节点，为每个节点创建组织实例并装入列表
			for (Iterator it = nodes.iterator(); it.hasNext();) {
				Element node = (Element) it.next();
				OrgInfo org = new OrgInfo();
				// 以下从节点中取出标签值
				org.setCnname(node.getChildText("OrgCnName"));
				org.setContact(node.getChildText("Contact"));
				org.setOrgprop(node.getChildText("OrgProp"));
				org.setOrguuid(node.getChildText("OrgUuid"));
				org.setParentorguuid(node.getChildText("ParentOrgUuid"));
				// Present numeric text must parse as an integer: <SequenceNo>12</SequenceNo> gives
				// 12, while an empty tag or "abc" throws NumberFormatException and aborts the
				// whole parse as SyncOrgException.
				if (node.getChildText("SequenceNo") == null) {
					org.setSequenceno(new Integer(0));
				} else {
					org.setSequenceno(new Integer(node
							.getChildText("SequenceNo")));
				}
				if (node.getChildText("SerialIndex") == null) {
					org.setSerialindex(new Integer(0));
				} else {
					org.setSerialindex(new Integer(node
							.getChildText("SerialIndex")));
				}
				org.setEnname(node.getChildText("EnName"));
				org.setMemo(node.getChildText("Memo"));
				org.setOrgcode(node.getChildText("OrgCode"));
				org.setDeltag(node.getChildText("DelFlag"));
				org.setOrggrade(node.getChildText("OrgGrade"));
				if (node.getChildText("OrgLevel") == null) {
					org.setOrglevel(null);
				} else {
					org.setOrglevel(new Integer(node.getChildText("OrgLevel")));
				}
				org.setOrglevelcode(node.getChildText("OrgLevelCode"));
				if (node.getChildText("Status") == null) {
					org.setStatus(new Integer(0));
				} else {
					org.setStatus(new Integer(node.getChildText("Status")));
				}
				// These two tag names are lowercase, matching what CreateTempData writes.
				org.setRelationOrguuid(node.getChildText("relationOrguuid"));
				org.setSysids(node.getChildText("sysids"));
				retval.add(org);
			}
		} catch (JDOMException jdex) {
			// Malformed XML ends here, and no partial list is returned.
			throw new SyncOrgException("解析xml文件错误："+jdex.getMessage());
		}catch(Exception ex){
			throw new SyncOrgException("从xml文件中读取属性值出错，非空属性值为空等"+ex.getMessage());
		}
		return retval;
	}

	/**
	 * 
	 * 根据OrgDAO中的数据产生xml内容，以InputStream形式返回之
	 * 
	 * @param orgvo
	 * @param type 为"update"时不输出层级、状态等字段
	 * @return 包含xml内容的InputStream
	 * @throws IOException
	 * 
	 */
	public static InputStream CreateTempData(OrgDAO orgvo, String type)
			throws IOException {
		// 创建一个jdom文档对象，在这个文档中将渲染处xml文档
		Element eltroot = new Element("allorg");
		Document docout = new Document(eltroot);

		Element eltOrg = new Element("org");
		// The org element also carries the Chinese name as a name attribute, which parseOrgInfo
		// does not read.
		eltOrg.setAttribute("name", orgvo.getCnname());

		Element subchild = new Element("OrgCnName");
		subchild.setText(orgvo.getCnname());
		eltOrg.addContent(subchild);

		subchild = new Element("Contact");
		subchild.setText(orgvo.getContact());
		eltOrg.addContent(subchild);

		subchild = new Element("EnName");
		subchild.setText(orgvo.getEnname());
		eltOrg.addContent(subchild);

		subchild = new Element("Memo");
		subchild.setText(orgvo.getMemo());
		eltOrg.addContent(subchild);

		subchild = new Element("OrgCode");
		subchild.setText(orgvo.getOrgcode());
		eltOrg.addContent(subchild);

		subchild = new Element("OrgProp");
		subchild.setText(orgvo.getOrgprop());
		eltOrg.addContent(subchild);

		subchild = new Element("ParentOrgUuid");
		subchild.setText(orgvo.getParentorguuid());
		eltOrg.addContent(subchild);

		subchild = new Element("SequenceNo");
		// sequenceno and serialindex must be non-null, since toString is called on them directly.
		subchild.setText(orgvo.getSequenceno().toString());
		eltOrg.addContent(subchild);

		subchild = new Element("SerialIndex");
		subchild.setText(orgvo.getSerialindex().toString
				());
		eltOrg.addContent(subchild);

		subchild = new Element("OrgUuid");
		subchild.setText(orgvo.getOrguuid());
		eltOrg.addContent(subchild);

		subchild = new Element("DelFlag");
		subchild.setText(orgvo.getDeltag());
		eltOrg.addContent(subchild);

		subchild = new Element("OrgGrade");
		subchild.setText(orgvo.getOrggrade());
		eltOrg.addContent(subchild);

		// type must be non-null. For "update", the level, level code, status, relationOrguuid and
		// sysids tags are left out, so parsing the result back gives OrgLevel null, Status 0 and
		// null for the other three.
		if (!type.equals("update")) {
			subchild = new Element("OrgLevel");
			subchild.setText(orgvo.getOrglevel().toString());
			eltOrg.addContent(subchild);

			subchild = new Element("OrgLevelCode");
			subchild.setText(orgvo.getOrglevelcode());
			eltOrg.addContent(subchild);

			subchild = new Element("Status");
			subchild.setText(orgvo.getStatus().toString());
			eltOrg.addContent(subchild);
			
			subchild = new Element("relationOrguuid");
			subchild.setText(orgvo.getRelationOrguuid());
			eltOrg.addContent(subchild);
			
			subchild = new Element("sysids");
			subchild.setText(orgvo.getSysids());
			eltOrg.addContent(subchild);
		}

		eltroot.addContent(eltOrg);
		// 然后，利用XMLOutputter将其转换为XML文档
		XMLOutputter outp = new XMLOutputter();
		outp.setIndent("  ");
		outp.setNewlines(true);
		
		// Makes sure a temp directory exists under Globals.resourceOneHome; mkdir creates only
		// that last level, and its result is not checked.
		String rootPath=Globals.resourceOneHome;
		File fl=new File(rootPath+"/temp");
		if(!fl.exists()){
			fl.mkdir();
		}
		// The XML is serialized into memory and wrapped in a ByteArrayInputStream, which supports
		// the mark and reset that parseOrgInfo needs.
		ByteArrayOutputStream ba=new ByteArrayOutputStream();
		outp.output(docout, ba);
		byte[] result=ba.toByteArray(); 
		 ByteArrayInputStream in=new ByteArrayInputStream(result);
		ba.flush();
		
		return in;
	}
}
