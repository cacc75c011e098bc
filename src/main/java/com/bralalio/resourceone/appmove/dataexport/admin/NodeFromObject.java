/*
 * Turns each exported record object (application, module, module group, resource, action, module
 * relation, role, role-resource link) into a detached JDOM element tree, one method per record
 * type. Every method follows the same three steps: read the getters, turn nullable Integer and
 * Timestamp values into text (empty when null), then build a root element with one child per field
 * and add the children in a fixed order. URL-bearing fields pass through base64Encode first, so
 * their text is Base64 rather than raw URL characters. The class keeps no state, so the methods
 * can be called in any order and on one shared instance.
 */
package com.bralalio.resourceone.appmove.dataexport.admin;

import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.appmove.dataexport.node.ActRightReg;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.AppRole;
import com.bralalio.resourceone.appmove.dataexport.node.AppRoleRight;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleGroupConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleRelationConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ResourceReg;

import java.sql.Timestamp;

import org.jdom.Element;

/**
 * Stateless builder; each call returns a fresh root element with no parent, which the caller can
 * attach to any document or parent element.
 */
public class NodeFromObject{
	/**
	 * 
	 * @param object - AppConfig应用注册中心
	 * @return
	 */
	public Element formAppNode(AppConfig object){
		// String fields are copied as read; only the Integer and Timestamp fields below get
		// explicit null handling.
		String t_appUUID = object.getAppUUID();
		String t_appName = object.getAppName();
		String t_appDeveloper = object.getAppDeveloper();
		String t_appVersion = object.getAppVersion();
		Timestamp t_appCreateTime = object.getAppCreateTime();
		// The home page goes through base64Encode, so a null value becomes "" and any other value
		// becomes its Base64 text via StringUtil.
		String t_homePage = base64Encode(object.getHomePage());
		Integer t_appSerialIndex = object.getAppSerialIndex();
		String t_appRemark = object.getAppRemark();
		
		// Timestamp.toString yields the JDBC escape form, date then time with fractional seconds;
		// a null create time is written as an empty element instead.
		String t_appCreateTime_Str = "";
		if(t_appCreateTime != null){
			t_appCreateTime_Str = t_appCreateTime.toString();
		}
		String t_appSerialIndex_Str = "";
		if(t_appSerialIndex != null){
			t_appSerialIndex_Str = t_appSerialIndex.toString();
		}
		
		// Child element names are fixed literals that a reader of the export must match exactly,
		// independent of the getter names.
		Element outElement = new Element("AppConfig");
		Element varE0 = new Element("AppUUID");
		Element varE1 = new Element("AppName");
		Element varE2 = new Element("AppDeveloper");
		Element varE3 = new Element("AppVersion");
		Element varE4 = new Element("AppCreateTime");
		Element varE5 = new Element("HomePage");
		Element varE6 = new Element("AppSerialIndex");
		Element varE7 = new Element("AppRemark");
		
		// Each child gets its value as a single text node, so the field value becomes the
		// element's entire text.
		varE0.addContent(t_appUUID);
		varE1.addContent(t_appName);
		varE2.addContent(t_appDeveloper);
		varE3.addContent(t_appVersion);
		varE4.addContent(t_appCreateTime_Str);
		varE5.addContent(t_homePage);
		varE6.addContent(t_appSerialIndex_Str);
		varE7.addContent(t_appRemark);
		
		// Children are appended in this order, so the serialized XML lists AppUUID first and
		// AppRemark last; changing the call order changes the output layout.
		outElement.addContent(varE0);
		outElement.addContent(varE1);
		outElement.addContent(varE2);
		outElement.addContent(varE3);
		outElement.addContent(varE4);
		outElement.addContent(varE5);
		outElement.addContent(varE6);
		outElement.addContent(varE7);
		
		return outElement;
	}
	
	/**
	 * 
	 * @param object - ModuleConfig应用导航
	 * @return
	 */
	public Element formModuleNode(ModuleConfig object){
		// The getters return the Chinese and English module names separately, and each goes to its
		// own child element.
		String t_muuid = object.getMUUID();
		String t_moduleCnName = object.getModuleCnname();
		String t_moduleEnname = object.getModuleEnname();
		// Only the navigation URL is Base64-encoded here; descriptive text such as ModuleDesc and
		// LeftFirst is written as is.
		String t_moduleNavUrl = base64Encode(object.getModuleNavUrl());
		Integer t_MSerialIndex = object.getMSerialIndex();
		Integer t_MLeftFrameEnabled = object.getMLeftFrameEnabled();
		Integer t_MEnabled = object.getMEnabled();
		Integer t_needRight = object.getNeedRight();
		Integer t_MAdminFlag = object.getMAdminFlag();
		String t_moduleDesc = object.getModuleDesc();
		String t_leftFirst = object.getLeftFirst();
		Timestamp t_MCreateTime = object.getMCreateTime();
		String t_MDeveloper = object.getMDeveloper();
		
		// Each nullable Integer flag or index is turned into text the same way: for example 3
		// becomes "3", and null becomes "" so the element is still present but empty.
		String t_MSerialIndex_Str = "";
		if(t_MSerialIndex != null){
			t_MSerialIndex_Str = t_MSerialIndex.toString();
		}
		String t_MLeftFrameEnabled_Str = "";
		if(t_MLeftFrameEnabled != null){
			t_MLeftFrameEnabled_Str = t_MLeftFrameEnabled.toString();
		}
		String t_MEnabled_Str = "";
		if(t_MEnabled != null){
			t_MEnabled_Str = t_MEnabled.toString();
		}
		String t_needRight_Str = "";
		if(t_needRight != null){
			t_needRight_Str = t_needRight.toString();
		}
		String t_MAdminFlag_Str = "";
		if(t_MAdminFlag != null){
			t_MAdminFlag_Str = t_MAdminFlag.toString();
		}
		String t_MCreateTime_Str = "";
		if(t_MCreateTime != null){
			t_MCreateTime_Str = t_MCreateTime.toString();
		}
		
		// Thirteen children are created and later added in the same order as declared, MUUID
		// through MDeveloper.
		Element outElement = new Element("ModuleConfig");
		Element varE0 = new Element("MUUID");
		Element varE1 = new Element("ModuleCnname");
		Element varE2 = new Element("ModuleEnname");
		Element varE3 = new Element("ModuleNavUrl");
		Element varE4 = new Element("MSerialIndex");
		Element varE5 = new Element("MLeftFrameEnabled");
		Element varE6 = new Element("MEnabled");
		Element varE7 = new Element("NeedRight");
		Element varE8 = new Element("MAdminFlag");
		Element varE9 = new Element("ModuleDesc");
		Element varE10 = new Element("LeftFirst");
		Element varE11 = new Element("MCreateTime");
		Element varE12 = new Element("MDeveloper");
		
		varE0.addContent(t_muuid);
		varE1.addContent(t_moduleCnName);
		varE2.addContent(t_moduleEnname);
		varE3.addContent(t_moduleNavUrl);
		varE4.addContent(t_MSerialIndex_Str);
		varE5.addContent(t_MLeftFrameEnabled_Str);
		varE6.addContent(t_MEnabled_Str);
		varE7.addContent(t_needRight_Str);
		varE8.addContent(t_MAdminFlag_Str);
		varE9.addContent(t_moduleDesc);
		varE10.addContent(t_leftFirst);
		varE11.addContent(t_MCreateTime_Str);
		varE12.addContent(t_MDeveloper);
		
		outElement.addContent(varE0);
		outElement.addContent(varE1);
		outElement.addContent(varE2);
		outElement.addContent(varE3);
		outElement.addContent(varE4);
		outElement.addContent(varE5);
		outElement.addContent(varE6);
		outElement.addContent(varE7);
		outElement.addContent(varE8);
		outElement.addContent(varE9);
		outElement.addContent(varE10);
		outElement.addContent(varE11);
		outElement.addContent(varE12);
		
		return outElement;
	}
	
	/**
	 * 
	 * @param object - ModuleGroupConfig模块组
	 * @return
	 */
	public Element formModuleGroupNode(ModuleGroupConfig object){
		// Unlike the other records, the group identifier MGID is an Integer, so it goes through
		// the same null-to-empty conversion as the flags.
		Integer t_MGID = object.getMGID();
		String t_MGCnname = object.getMGCnname();
		String t_MGEnname = object.getMGEnname();
		// Both the function URL and the navigation URL are encoded, each independently through
		// base64Encode.
		String t_MGFuncUrl = base64Encode(object.getMGFuncUrl());
		String t_MGNavUrl = base64Encode(object.getMGNavUrl());
		Integer t_MGLeftFrameEnabled = object.getMGLeftFrameEnabled();
		Integer t_MGEnable = object.getMGEnable();
		Integer t_MGAdminFlag = object.getMGAdminFlag();
		Integer t_MGSerialIndex = object.getMGSerialIndex();
		String t_Memo = object.getMemo();
		
		// MGID null yields an empty MGID element rather than omitting it, so every
		// ModuleGroupConfig element always has ten children.
		String t_MGID_Str = "";
		if(t_MGID != null){
			t_MGID_Str = t_MGID.toString();
		}
		String t_MGLeftFrameEnabled_Str = "";
		if(t_MGLeftFrameEnabled != null){
			t_MGLeftFrameEnabled_Str = t_MGLeftFrameEnabled.toString();
		}
		String t_MGEnable_Str = "";
		if(t_MGEnable != null){
			t_MGEnable_Str = t_MGEnable.toString();
		}
		String t_MGAdminFlag_Str = "";
		if(t_MGAdminFlag != null){
			t_MGAdminFlag_Str = t_MGAdminFlag.toString();
		}
		String t_MGSerialIndex_Str = "";
		if(t_MGSerialIndex != null){
			t_MGSerialIndex_Str = t_MGSerialIndex.toString();
		}
		
		// The root name matches the record type name, and child names mirror the getter names,
		// with the single exception of Memo.
		Element outElement = new Element("ModuleGroupConfig");
		Element varE0 = new Element("MGID");
		Element varE1 = new Element("MGCnname");
		Element varE2 = new Element("MGEnname");
		Element varE3 = new Element("MGFuncUrl");
		Element varE4 = new Element("MGNavUrl");
		Element varE5 = new Element("MGLeftFrameEnabled");
		Element varE6 = new Element("MGEnable");
		Element varE7 = new Element("MGAdminFlag");
		Element varE8 = new Element("MGSerialIndex");
		Element varE9 = new Element("Memo");
		
		varE0.addContent(t_MGID_Str);
		varE1.addContent(t_MGCnname);
		varE2.addContent(t_MGEnname);
		varE3.addContent(t_MGFuncUrl);
		varE4.addContent(t_MGNavUrl);
		varE5.addContent(t_MGLeftFrameEnabled_Str);
		varE6.addContent(t_MGEnable_Str);
		varE7.addContent(t_MGAdminFlag_Str);
		varE8.addContent(t_MGSerialIndex_Str);
		varE9.addContent(t_Memo);
		
		outElement.addContent(varE0);
		outElement.addContent(varE1);
		outElement.addContent(varE2);
		outElement.addContent(varE3);
		outElement.addContent(varE4);
		outElement.addContent(varE5);
		outElement.addContent(varE6);
		outElement.addContent(varE7);
		outElement.addContent(varE8);
		outElement.addContent(varE9);
		
		return outElement;
	}
	
	/**
	 * 
	 * @param object - ResourceReg资源
	 * @return
	 */
	public Element formResourceNode(ResourceReg object){
		// ResParentUUID is written as plain text, so a reader can use it to rebuild the resource
		// tree from the flat list of ResourceReg elements.
		String t_resUUID = object.getResUUID();
		String t_resCode = object.getResCode();
		String t_resCnname = object.getResCnname();
		Timestamp t_resCreateTime = object.getResCreateTime();
		// Only the resource URL is Base64-encoded; codes, level code and flags keep their raw
		// text.
		String t_resUrl = base64Encode(object.getResUrl());
		String t_resParentUUID = object.getResParentUUID();
		String t_resVersion = object.getResVersion();
		String t_status = object.getStatus();
		String t_resLevelCode = object.getResLevelCode();
		String t_entryFlag = object.getEntryFlag();
		String t_fentryFlag = object.getFentryFlag();
		String t_resDesc = object.getResDesc();
		Integer t_resSerialIndex = object.getResSerialIndex();
		
		// Create time and serial index are the only non-string fields; both become "" when null
		// and their toString text otherwise.
		String t_resCreateTime_Str = "";
		if(t_resCreateTime != null){
			t_resCreateTime_Str = t_resCreateTime.toString();
		}
		String t_resSerialIndex_Str = "";
		if(t_resSerialIndex != null){
			t_resSerialIndex_Str = t_resSerialIndex.toString();
		}
		
		// The thirteen children follow the getter order above, with ResSerialIndex appended last.
		Element outElement = new Element("ResourceReg");
		Element varE0 = new Element("ResUUID");
		Element varE1 = new Element("ResCode");
		Element varE2 = new Element("ResCnname");
		Element varE3 = new Element("ResCreateTime");
		Element varE4 = new Element("ResUrl");
		Element varE5 = new Element("ResParentUUID");
		Element varE6 = new Element("ResVersion");
		Element varE7 = new Element("Status");
		Element varE8 = new Element("ResLevelCode");
		Element varE9 = new Element("EntryFlag");
		Element varE10 = new Element("FentryFlag");
		Element varE11 = new Element("ResDesc");
		Element varE12 = new Element("ResSerialIndex");
		
		varE0.addContent(t_resUUID);
		varE1.addContent(t_resCode);
		varE2.addContent(t_resCnname);
		varE3.addContent(t_resCreateTime_Str);
		varE4.addContent(t_resUrl);
		varE5.addContent(t_resParentUUID);
		varE6.addContent(t_resVersion);
		varE7.addContent(t_status);
		varE8.addContent(t_resLevelCode);
		varE9.addContent(t_entryFlag);
		varE10.addContent(t_fentryFlag);
		varE11.addContent(t_resDesc);
		varE12.addContent(t_resSerialIndex_Str);
		
		outElement.addContent(varE0);
		outElement.addContent(varE1);
		outElement.addContent(varE2);
		outElement.addContent(varE3);
		outElement.addContent(varE4);
		outElement.addContent(varE5);
		outElement.addContent(varE6);
		outElement.addContent(varE7);
		outElement.addContent(varE8);
		outElement.addContent(varE9);
		outElement.addContent(varE10);
		outElement.addContent(varE11);
		outElement.addContent(varE12);
		
		return outElement;
	}
	
	/**
	 * 
	 * @param object - ActRightReg资源行为
	 * @return
	 */
	public Element formActNode(ActRightReg object){
		// The action record has a numeric ID and a single URL; all other fields are plain strings.
		Integer t_actID = object.getActID();
		String t_actName = object.getActName();
		String t_actRightCode = object.getActRightCode();
		// The action URL is Base64-encoded the same way as the other URL fields, so a null URL
		// becomes an empty ActURL element.
		String t_actURL = base64Encode(object.getActURL());
		String t_remark = object.getRemark();
		
		// For example an ActID of 12 becomes "12", and a null ID becomes "".
		String t_actID_Str = "";
		if(t_actID != null){
			t_actID_Str = t_actID.toString();
		}
		
		// Five children are built, in the order ActID, ActName, ActRightCode, ActURL, Remark.
		Element outElement = new Element("ActRightReg");
		Element varE0 = new Element("ActID");
		Element varE1 = new Element("ActName");
		Element varE2 = new Element("ActRightCode");
		Element varE3 = new Element("ActURL");
		Element varE4 = new Element("Remark");
		
		varE0.addContent(t_actID_Str);
		varE1.addContent(t_actName);
		varE2.addContent(t_actRightCode);
		varE3.addContent(t_actURL);
		varE4.addContent(t_remark);
		
		outElement.addContent(varE0);
		outElement.addContent(varE1);
		outElement.addContent(varE2);
		outElement.addContent(varE3);
		outElement.addContent(varE4);
		
		return outElement;
	}
	
	/**
	 * 
	 * @param object - ModuleRelationConfig导航和资源的关系
	 * @return
	 */
	public Element formModuleRelationNode(ModuleRelationConfig object){
		// The relation is written as the module UUID plus its display name, position and enabled
		// flag.
		String t_moduleUUID = object.getModuleUUID();
		String t_displayName = object.getDisplayName();
		Integer t_MRSerialIndex = object.getMRSerialIndex();
		Integer t_MREnabled = object.getMREnabled();
		
		// Both the serial index and the enabled flag are nullable Integers, each written as ""
		// when absent.
		String t_MRSerialIndex_Str = "";
		if(t_MRSerialIndex != null){
			t_MRSerialIndex_Str = t_MRSerialIndex.toString();
		}
		String t_MREnabled_Str = "";
		if(t_MREnabled != null){
			t_MREnabled_Str = t_MREnabled.toString();
		}
		
		// The root and child names mirror the ModuleRelationConfig getters, giving four children.
		Element outElement = new Element("ModuleRelationConfig");
		Element varE0 = new Element("ModuleUUID");
		Element varE1 = new Element("DisplayName");
		Element varE2 = new Element("MRSerialIndex");
		Element varE3 = new Element("MREnabled");
		
		varE0.addContent(t_moduleUUID);
		varE1.addContent(t_displayName);
		varE2.addContent(t_MRSerialIndex_Str);
		varE3.addContent(t_MREnabled_Str);
		
		outElement.addContent(varE0);
		outElement.addContent(varE1);
		outElement.addContent(varE2);
		outElement.addContent(varE3);
		
		return outElement;
	}
	
	/**
	 * The role is written under the root name ApplicationRoleConfig, and its child names carry a
	 * Role prefix that differs from the lowercase getter names on AppRole.
	 */
	public Element formAppRoleNode(AppRole object){
		String t_roleUUID = object.getApproleuuid();
		String t_appUUID = object.getAppuuid();
		String t_appName = object.getAppname();
		String t_roleName = object.getRolename();
		String t_roleCode = object.getRolecode();
		Timestamp t_roleCreateTime = object.getCreatetime();
		Integer t_roleSequenceno = object.getSequenceno();
		String t_roleCreateby = object.getCreateby();
		String t_roleDesc = object.getRoledesc();
		
		// Create time and sequence number get the same null-to-empty text conversion used
		// throughout this class.
		String t_roleCreateTime_Str = "";
		if(t_roleCreateTime != null){
			t_roleCreateTime_Str = t_roleCreateTime.toString();
		}
		String t_roleSequenceno_Str = "";
		if(t_roleSequenceno != null){
			t_roleSequenceno_Str = t_roleSequenceno.toString();
		}
		
		// Seven children are built; their names, not the getter names, define the exported layout.
		Element outElement = new Element("ApplicationRoleConfig");
		Element roleUUIDElement = new Element("RoleUUID");
		Element roleNameElement = new Element("RoleName");
		Element roleCodeElement = new Element("RoleCode");
		Element roleCreateTimeElement = new Element("RoleCreateTime");
		Element roleSequencenoElement = new Element("RoleSequenceno");
		Element roleCreatebyElement = new Element("RoleCreateby");
		Element roleDescElement = new Element("RoleDesc");
		
		// No field of the role passes through base64Encode, so every value is written as plain
		// text.
		roleUUIDElement.addContent(t_roleUUID);
		roleNameElement.addContent(t_roleName);
		roleCodeElement.addContent(t_roleCode);
		roleCreateTimeElement.addContent(t_roleCreateTime_Str);
		roleSequencenoElement.addContent(t_roleSequenceno_Str);
		roleCreatebyElement.addContent(t_roleCreateby);
		roleDescElement.addContent(t_roleDesc);
		
		outElement.addContent(roleUUIDElement);
		outElement.addContent(roleNameElement);
		outElement.addContent(roleCodeElement);
		outElement.addContent(roleCreateTimeElement);
		outElement.addContent(roleSequencenoElement);
		outElement.addContent(roleCreatebyElement);
		outElement.addContent(roleDescElement);
		
		return outElement;		
	}
	
	/**
	 * Builds a RoleResRelationConfig element that holds only the linked resource UUID and the
	 * link's creation time.
	 */
	public Element formAppRoleRelationNode(AppRoleRight object){
		String t_roleUUID = object.getApproleuuid();
		String t_resUUID = object.getResuuid();
		Timestamp t_createTime = object.getCreatetime();
		
		// A null creation time becomes an empty RelationCreateTime element.
		String t_createTime_Str = "";
		if(t_createTime != null){
			t_createTime_Str = t_createTime.toString();
		}
		
		// The two children are appended resource UUID first, then creation time.
		Element outElement = new Element("RoleResRelationConfig");
		Element relationResUUIDElement = new Element("RelationResUUID");
		Element relationCreateTimeElement = new Element("RelationCreateTime");
		
		relationResUUIDElement.addContent(t_resUUID);
		relationCreateTimeElement.addContent(t_createTime_Str);
		
		outElement.addContent(relationResUUIDElement);
		outElement.addContent(relationCreateTimeElement);
		
		return outElement;
	}
	
	/**
	 * Shared helper for every URL field above; it is public, so callers outside this class can
	 * encode values the same way.
	 */
	public String base64Encode(String str){
		// Null input returns "" instead of reaching StringUtil, so callers always get a non-null
		// string to place in an element.
		if(str == null){
			return "";
		}
		// Non-null input, including the empty string, is handed to StringUtil.encodeBase64, and
		// its result is returned unchanged.
		return StringUtil.encodeBase64(str);
	}
}
