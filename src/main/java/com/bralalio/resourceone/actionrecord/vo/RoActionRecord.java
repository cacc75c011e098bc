/*
 * Holds one row of the action log: who acted (user, person, current and enrolled organisations,
 * login id and mode, IP), what they did (an action type and, for menu visits, the clicked object
 * and its kind), when, and for how long. setUserInfo is the main way to fill the identity side,
 * copying fields out of a UserInfo in one call. The other setters fill in the action details.
 * updateFlag carries one of the UPDATE_FLAG_* values so later code can tell whether this row still
 * needs updating. toString prints only the id, type, user id, module, menu group, app, time and
 * duration fields.
 */
package com.bralalio.resourceone.actionrecord.vo;

import com.bralalio.j2ee.vo.ValueObject;
import com.bralalio.resourceone.common.logininfo.UserInfo;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

/**
 * Value Object：ro_action，动作记录表
 */
public class RoActionRecord extends ValueObject{
	private static final long serialVersionUID = -5282575867108002195L;
	/**
	 * Codes stored in actiontype. The VISITED_MENU_TYPE_* codes below go into acceesMenuType and
	 * are numbered separately, so 1 means login here but an app page there.
	 */
	public  static final int ACTION_TYPE_LOGIN = 1;//登录
	public  static final int ACTION_TYPE_LOGOUT = 2;//注销
	public  static final int ACTION_TYPE_ACCESS_APP = 3;//进入应用
	public  static final int ACTION_TYPE_LEAVE_APP = 4;//点击左侧导航
	
	/**
	 * Values for acceesMenuType, matching its field comment: 1 app, 2 menu group, 3 menu, 4
	 * function item. menuObjId then holds the id of the object of that kind.
	 */
	public  static final int VISITED_MENU_TYPE_APP = 1;//进入免登陆应用页面
	public  static final int VISITED_MENU_TYPE_MENUGROUP = 2;//进点击菜单面板
	public  static final int VISITED_MENU_TYPE_MENU = 3;//点击菜单项
	public  static final int VISITED_MENU_TYPE_FUNMENU = 4;//点击功能项
	
	/*不更新此条记录*/
	public static final int UPDATE_FLAG_NEW=0;
	/*    更新未完成（退出应用后、登录失败后）*/
	public static final int UPDATE_FLAG_UNDONE=-1;
	/*   更新操作已完成   */
	public static final int UPDATE_FLAG_DONE=-2;
	private Long rid;//id
	private String userid;//用户uuid
	private String userName;//用户名
	private HttpServletRequest request;//用户请求
	private String personuuid;//用户员工uuid
	private String ip;//用户ip
	private String orgName;//归属单位名称
	private String orguuid;//归属单位uuid
	private String enrolledOrgName;//登录单位名称
	private String enrolledOrguuid;//登录单位uuid
	private String menuObjId;//点击对象：（应用uuid/组id/菜单id/功能id）
	private Integer idType;//用户类别
	private Integer sysId;//用户接入系统
	private String sysName;//用户接入系统name
	private UserInfo userInfo;//用户信息
	private Timestamp rtime;//操作时间
	private Integer actiontype;//操作类型，见ACTION_TYPE_*常量
	private String appmoduleuuid;//应用模块uuid
	private String appmodulename;//应用模块名
	private String appuuid;//应用uuid
	private int acceesMenuType;//	访问菜单的类别，1：app，2：groupmenu,3:menu,4:funmenu
	private Long loginid;//登录时，系统生成的登录编号，注销时为空----其实存的是userInfo对象的loginTime属性
	private String loginMode;//登录的认证方式---userInfo对象的authenmode属性，如password
	private String appname;//应用名
	private String mgrpid;//菜单组id
	private String mgrpname;//菜单组name
	private Long duration;//持续时间，以毫秒为单位
	/**
	 * Starts at 0, which equals UPDATE_FLAG_NEW; the defined flags are 0, -1 and -2.
	 */
	private int updateFlag =0; //在update的时候用此标识见程序

	public Long getRid() {
		return rid;
	}

	public void setRid(Long _rid) {
		this.rid = _rid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String _useruuid) {
		this.userid = _useruuid;
	}

	public Timestamp getRtime() {
		return rtime;
	}

	public void setRtime(Timestamp _rtime) {
		this.rtime = _rtime;
	}

	public Integer getActiontype() {
		return actiontype;
	}

	public void setActiontype(Integer _actiontype) {
		this.actiontype = _actiontype;
	}

	public String getAppmoduleuuid() {
		return appmoduleuuid;
	}

	public void setAppmoduleuuid(String _appmoduleuuid) {
		this.appmoduleuuid = _appmoduleuuid;
	}

	public String getAppmodulename() {
		return appmodulename;
	}

	public void setAppmodulename(String _appmodulename) {
		this.appmodulename = _appmodulename;
	}

	public String getAppuuid() {
		return appuuid;
	}

	public void setAppuuid(String _appuuid) {
		this.appuuid = _appuuid;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String _appname) {
		this.appname = _appname;
	}

	public String getMgrpid() {
		return mgrpid;
	}

	public void setMgrpid(String _appgrpuuid) {
		this.mgrpid = _appgrpuuid;
	}

	public String getMgrpname() {
		return mgrpname;
	}

	public void setMgrpname(String _appgrpname) {
		this.mgrpname = _appgrpname;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long _duration) {
		this.duration = _duration;
	}

	public Long getLoginid() {
		return loginid;
	}

	public void setLoginid(Long _loginid) {
		this.loginid = _loginid;
	}

	public String getLoginMode() {
		return loginMode;
	}

	public void setLoginMode(String _loginMode) {
		this.loginMode = _loginMode;
	}
	/**
	 * Each listed field goes on its own line, and unset fields print as "null". User name,
	 * organisation, IP and menu-type fields are not included.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("action record:{")
		.append("\nid=").append(rid)
		.append("\ntype=").append(actiontype)
		.append("\nuserid=").append(userid)
		.append("\nmuuid=").append(appmoduleuuid)
		.append("\nmname=").append(appmodulename)
		.append("\nmguuid=").append(mgrpid)
		.append("\nmgname=").append(mgrpname)
		.append("\nappuuid=").append(appuuid)
		.append("\nappname=").append(appname)
		.append("\nrtime=").append(rtime)
		.append("\nduration=").append(duration)
		.append("\n}");
		return sb.toString();
	}

	/**
	 * @return 返回 updateFlag。
	 */
	public int getUpdateFlag() {
		return updateFlag;
	}
	/**
	 * @param updateFlag 要设置的 updateFlag。
	 */
	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPersonuuid() {
		return personuuid;
	}

	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	public String getEnrolledOrgName() {
		return enrolledOrgName;
	}

	public void setEnrolledOrgName(String enrolledOrgName) {
		this.enrolledOrgName = enrolledOrgName;
	}

	public String getEnrolledOrguuid() {
		return enrolledOrguuid;
	}

	public void setEnrolledOrguuid(String enrolledOrguuid) {
		this.enrolledOrguuid = enrolledOrguuid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrguuid() {
		return orguuid;
	}

	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}

	public String getMenuObjId() {
		return menuObjId;
	}

	public void setMenuObjId(String menuObjId) {
		this.menuObjId = menuObjId;
	}

	public Integer getIdType() {
		return idType;
	}

	public void setIdType(Integer idType) {
		this.idType = idType;
	}

	public Integer getSysId() {
		return sysId;
	}

	public void setSysId(Integer sysId) {
		this.sysId = sysId;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}
	/**
	 * Overwrites user name, user id, id type, person uuid, login mode and IP with the values in
	 * userInfo. It keeps a non-blank appuuid or appname, so set those first when the record should
	 * name a different app than the one UserInfo holds.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// A missing current or enrolled org becomes an empty string. Any exception while reading
		// the orgs is swallowed, leaving all four org fields as they were before this call.
		try{
			String orgName = userInfo.getCurrentOrg()!=null?userInfo.getCurrentOrg().getName():"";
			String orguuid = userInfo.getCurrentOrg()!=null?userInfo.getCurrentOrg().getUuid():"";
			String orgLoginName = userInfo.getEnrolledOrg()!=null?userInfo.getEnrolledOrg().getName():"";
			String orgLoginUuid = userInfo.getEnrolledOrg()!=null?userInfo.getEnrolledOrg().getUuid():"";
			this.setOrgName(orgName);
			this.setOrguuid(orguuid);
			this.setEnrolledOrgName(orgLoginName);
			this.setEnrolledOrguuid(orgLoginUuid);
		}catch(Exception e){
			
		}
		// These steps sit outside the try, so they run even when the org block failed.
		this.setUserName(userInfo.getCnName());
		this.setUserid(userInfo.getUserID());
		this.setIdType(userInfo.getIdType());
		this.setPersonuuid(userInfo.getPersonUuid());
		// With no login time, loginid keeps its previous value. Otherwise the time in epoch
		// milliseconds becomes the login id; for example, a login time of 1000 ms gives loginid
		// 1000.
		if(userInfo.getLoginTime()!=null){
			this.setLoginid(new Long(userInfo.getLoginTime().getTime()));
		}	
		this.setLoginMode(userInfo.getAuthenmode());
		this.setIp(userInfo.getLastLoginIP());
		// Blank means null or only whitespace, so an appuuid of "  " is replaced by the one from
		// userInfo.
		if(this.appuuid==null||this.appuuid.trim().equals("")){
			this.setAppuuid(userInfo.getAccessappuuid());
		}
		if(this.appname==null||this.appname.trim().equals("")){
			this.setAppname(userInfo.getAccessappname());
		}
	}

	public int getAcceesMenuType() {
		return acceesMenuType;
	}

	public void setAcceesMenuType(int acceesMenuType) {
		this.acceesMenuType = acceesMenuType;
	}
	/**
	 * Returns the same ip field as getIp; there is no separate login IP.
	 */
	public String getLoginip(){
		return ip;
	}
	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
}//~ end RoActionRecord
