/*
 * Holds one position row as plain properties, with no checks or change events. Callers fill and
 * read it, and every unset property, including the Integer pid, stays null.
 */
package com.bralalio.ro.framework.org.position.model;

import com.bralalio.j2ee.vo.ValueObject;
import java.sql.Timestamp;

/**
 * Value object of PositionDAO (RO_POSITION).
 */
public class PositionVO extends ValueObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The person-position tables refer to a position through this PID, as the search DAO's join
	 * RO_PERSON_POSITION.PID = RO_POSITION.PID shows.
	 */
	private Integer pid;
	private String pcode;
	private String orguuid;
	private String pname;
	private String remark;
	/**
	 * java.sql.Timestamp keeps fractions of a second. The setter stores the given object itself,
	 * so a caller that later changes that Timestamp changes this value too.
	 */
	private Timestamp updatetime;
	private String updateuser;
	private Timestamp createtime;
	private String createuser;

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getOrguuid() {
		return orguuid;
	}

	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Timestamp getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(Timestamp updatetime) {
		this.updatetime = updatetime;
	}

	public String getUpdateuser() {
		return updateuser;
	}

	public void setUpdateuser(String updateuser) {
		this.updateuser = updateuser;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

}
