package com.bralalio.resourceone.appmove.dataexport.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

/**
 * entryflag, fentryflag and status are Strings here while serialindex is Integer, so compare the
 * flags as text, not numbers.
 */
public class ModuleResVO extends ValueObject {

	// 资源UUID
	private String resuuid;

	// 模块UUID
	private String muuid;

	// 资源代码
	private String resourcecode;

	// 中文名称
	private String cnname;

	// 备注
	private String memo;

	// 创建时间
	private Timestamp createtime;

	// 版本
	private String version;

	// 资源URL
	private String resurl;

	// 父资源
	private String resparentuuid;

	// 资源级别
	private String resourcelevelcode;

	// 状态
	private String status;

	// 延迟发布标志
	private String entryflag;

	// 显示序号
	private Integer serialindex;

	// 精细授权延迟发布标志
	private String fentryflag;

	/**
	 * Java serialization calls this private hook; it adds nothing to the default layout, so the
	 * stream form depends only on the fields declared above.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	/**
	 * Reads back the default layout only; if writeObject ever writes extra data, read it here in
	 * the same order.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		in.defaultReadObject();
	}

	/**
	 * 返回 资源UUID
	 * 
	 * @return 资源UUID
	 */
	public String getResuuid() {
		return this.resuuid;
	}

	/**
	 * 返回 模块UUID
	 * 
	 * @return 模块UUID
	 */
	public String getMuuid() {
		return this.muuid;
	}

	/**
	 * 返回 资源代码
	 * 
	 * @return 资源代码
	 */
	public String getResourcecode() {
		return this.resourcecode;
	}

	/**
	 * 返回 中文名称
	 * 
	 * @return 中文名称
	 */
	public String getCnname() {
		return this.cnname;
	}

	/**
	 * 返回 备注
	 * 
	 * @return 备注
	 */
	public String getMemo() {
		return this.memo;
	}

	/**
	 * 返回 创建时间
	 * 
	 * @return 创建时间
	 */
	public Timestamp getCreatetime() {
		// Returns the stored Timestamp itself, so a caller that changes it changes this object
		// too.
		return this.createtime;
	}

	/**
	 * 返回 版本
	 * 
	 * @return 版本
	 */
	public String getVersion() {
		return this.version;
	}

	/**
	 * 返回 资源URL
	 * 
	 * @return 资源URL
	 */
	public String getResurl() {
		return this.resurl;
	}

	/**
	 * 返回 父资源
	 * 
	 * @return 父资源
	 */
	public String getResparentuuid() {
		return this.resparentuuid;
	}

	/**
	 * 返回 资源级别
	 * 
	 * @return 资源级别
	 */
	public String getResourcelevelcode() {
		return this.resourcelevelcode;
	}

	/**
	 * 返回 状态
	 * 
	 * @return 状态
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * 返回 延迟发布标志
	 * 
	 * @return 延迟发布标志
	 */
	public String getEntryflag() {
		return this.entryflag;
	}

	/**
	 * 返回 显示序号
	 * 
	 * @return 显示序号
	 */
	public Integer getSerialindex() {
		return this.serialindex;
	}

	/**
	 * 返回 精细授权延迟发布标志
	 * 
	 * @return 精细授权延迟发布标志
	 */
	public String getFentryflag() {
		return this.fentryflag;
	}

	public void setResuuid(String resuuid) {
		this.resuuid = resuuid;
	}

	public void setMuuid(String muuid) {
		this.muuid = muuid;
	}

	public void setResourcecode(String resourcecode) {
		this.resourcecode = resourcecode;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * No copy is made; the caller keeps a reference to the stored Timestamp.
	 */
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setResurl(String resurl) {
		this.resurl = resurl;
	}

	/**
	 * Any string is kept; nothing checks it against resuuid or any other resource.
	 */
	public void setResparentuuid(String resparentuuid) {
		this.resparentuuid = resparentuuid;
	}

	public void setResourcelevelcode(String resourcelevelcode) {
		this.resourcelevelcode = resourcelevelcode;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setEntryflag(String entryflag) {
		this.entryflag = entryflag;
	}

	public void setSerialindex(Integer serialindex) {
		this.serialindex = serialindex;
	}

	public void setFentryflag(String fentryflag) {
		this.fentryflag = fentryflag;
	}

}
