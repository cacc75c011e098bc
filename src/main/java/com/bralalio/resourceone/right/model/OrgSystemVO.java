/*
 * Holds one pairing of an organization uuid with a system id plus a flag, as a mutable bean whose
 * setters store each value as given, including null.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class OrgSystemVO extends ValueObject {
	public OrgSystemVO() {
		super();
	}

	private String orguuid;// org uuid
	private Integer sysid;// system id
	private Integer flag;

	public String getOrguuid() {
		return orguuid;
	}

	public Integer getSysid() {
		return sysid;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}

	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	/**
	 * Both serialization hooks only delegate to the default mechanism, so every non-transient
	 * field here is written and read back as declared.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
	}
	
}
