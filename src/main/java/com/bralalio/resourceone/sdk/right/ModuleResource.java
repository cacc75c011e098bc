package com.bralalio.resourceone.sdk.right;

import com.bralalio.resourceone.sdk.framework.Entity;

import java.sql.Timestamp;
import java.util.List;

/**
 * 模块资源实体
 */
public class ModuleResource implements Entity{

	private static final long serialVersionUID = -2269150865116645562L;
	private String resuuid;
	private String muuid;
	private String resourcecode;
	private String cnname;
	private String memo;
	private Timestamp createtime;
	private String version;
	private String resurl;
	private String resparentuuid;
	private String resourcelevelcode;
	private String status;
	private Integer serialIndex;

	private String entryflag;
	private String functionEntryFlag;
	private ModuleResource parentModuleResource;
	
	private List subModuleResources;
	
	public List getSubModuleResources() {
		return subModuleResources;
	}
	public void setSubModuleResources(List subModuleResources) {
		this.subModuleResources = subModuleResources;
	}
	public ModuleResource(){
		
	}
	
	public ModuleResource(String _resuuid){
		resuuid = _resuuid;
	}
	
	/**
	 * @return Returns the cnname.
	 */
	public String getCnname() {
		return cnname;
	}
	/**
	 * @param cnname The cnname to set.
	 */
	public void setCnname(String cnname) {
		this.cnname = cnname;
	}
	/**
	 * @return Returns the createtime.
	 */
	public Timestamp getCreatetime() {
		return createtime;
	}
	/**
	 * @param createtime The createtime to set.
	 */
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}
	/**
	 * @return Returns the entryflag.
	 */
	public String getEntryflag() {
		return entryflag;
	}
	/**
	 * @param entryflag The entryflag to set.
	 */
	public void setEntryflag(String entryflag) {
		this.entryflag = entryflag;
	}
	/**
	 * @return Returns the functionEntryFlag.
	 */
	public String getFunctionEntryFlag() {
		return functionEntryFlag;
	}
	/**
	 * @param functionEntryFlag The functionEntryFlag to set.
	 */
	public void setFunctionEntryFlag(String functionEntryFlag) {
		this.functionEntryFlag = functionEntryFlag;
	}
	/**
	 * @return Returns the memo.
	 */
	public String getMemo() {
		return memo;
	}
	/**
	 * @param memo The memo to set.
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/**
	 * @return Returns the muuid.
	 */
	public String getMuuid() {
		return muuid;
	}
	/**
	 * @param muuid The muuid to set.
	 */
	public void setMuuid(String muuid) {
		this.muuid = muuid;
	}
	/**
	 * @return Returns the resourcecode.
	 */
	public String getResourcecode() {
		return resourcecode;
	}
	/**
	 * @param resourcecode The resourcecode to set.
	 */
	public void setResourcecode(String resourcecode) {
		this.resourcecode = resourcecode;
	}
	/**
	 * @return Returns the resourcelevelcode.
	 */
	public String getResourcelevelcode() {
		return resourcelevelcode;
	}
	/**
	 * @param resourcelevelcode The resourcelevelcode to set.
	 */
	public void setResourcelevelcode(String resourcelevelcode) {
		this.resourcelevelcode = resourcelevelcode;
	}
	/**
	 * @return Returns the resparentuuid.
	 */
	public String getResparentuuid() {
		return resparentuuid;
	}
	/**
	 * @param resparentuuid The resparentuuid to set.
	 */
	public void setResparentuuid(String resparentuuid) {
		this.resparentuuid = resparentuuid;
	}
	/**
	 * @return Returns the resurl.
	 */
	public String getResurl() {
		return resurl;
	}
	/**
	 * @param resurl The resurl to set.
	 */
	public void setResurl(String resurl) {
		this.resurl = resurl;
	}
	/**
	 * @return Returns the resuuid.
	 */
	public String getResuuid() {
		return resuuid;
	}
	/**
	 * @param resuuid The resuuid to set.
	 */
	public void setResuuid(String resuuid) {
		this.resuuid = resuuid;
	}
	/**
	 * @return Returns the serialIndex.
	 */
	public Integer getSerialIndex() {
		return serialIndex;
	}
	/**
	 * @param serialIndex The serialIndex to set.
	 */
	public void setSerialIndex(Integer serialIndex) {
		this.serialIndex = serialIndex;
	}
	/**
	 * @return Returns the status.
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status The status to set.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return Returns the version.
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param version The version to set.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	public String toString(){
		StringBuffer tempstr = new StringBuffer("");
		tempstr.append("resuuid=").append(this.resuuid).append(",");
		tempstr.append("rescode=").append(this.resourcecode).append(",");
		tempstr.append("cnname=").append(this.cnname).append(",");
		tempstr.append("levelcode=").append(this.resourcelevelcode).append(",");
		tempstr.append("resurl=").append(this.resurl).append(",");
		tempstr.append("resuuid=").append(this.resuuid).append(",");
		return tempstr.toString();
	}
	/**
	 * @return the parentModuleResource
	 */
	public ModuleResource getParentModuleResource() {
		return parentModuleResource;
	}
	/**
	 * @param parentModuleResource the parentModuleResource to set
	 */
	public void setParentModuleResource(ModuleResource parentModuleResource) {
		this.parentModuleResource = parentModuleResource;
	}
	
	
}
