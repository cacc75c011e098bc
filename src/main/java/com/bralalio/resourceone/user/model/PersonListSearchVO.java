/*
 * Gathers in one row fields whose names also appear on PersonAccountVO (userid, flag, accountstat,
 * ttlflag, accountttl, deltag, createtime) and on PersonOrgVO (isBelong). It adds cnname, enname,
 * idnum, cardcode and sequenceno. All are plain properties with no checks, and the numeric fields
 * are boxed Integers that stay null when unset. The private serialization hooks only call the
 * stream defaults.
 */
package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

/**
 * <p>Description: 用户列表信息视图</p>
 */

public class PersonListSearchVO extends ValueObject {

	private String personuuid;

	private String cnname;

	private Integer ttlflag;

	private Integer accountstat;

	private String userid;

	private Integer flag;

	private String idnum;

	private String enname;

	private String cardcode;

	private Integer accountttl;

	private String deltag;

	/**
	 * A String here, as in PersonOrgVO, rather than a Boolean, so its value is whatever text the
	 * setter received.
	 */
	private String isBelong;

	/**
	 * A boxed Integer, so any sorting or comparing of rows on it must handle null.
	 */
	private Integer sequenceno;

  private Timestamp createtime;

  /**
   * Returns the stored Timestamp itself rather than a copy, so edits made through it change this
   * row.
   */
  public Timestamp getCreatetime() {
    return createtime;
  }

  public void setCreatetime(Timestamp createtime) {
    this.createtime = createtime;
  }

	public String getPersonuuid() {
		return personuuid;
	}

	public String getCnname() {
		return cnname;
	}

	public Integer getTtlflag() {
		return ttlflag;
	}

	public Integer getAccountstat() {
		return accountstat;
	}

	public String getUserid() {
		return userid;
	}

	public Integer getFlag() {
		return flag;
	}

	public String getIdnum() {
		return idnum;
	}

	public String getEnname() {
		return enname;
	}

	public String getCardcode() {
		return cardcode;
	}

	public Integer getAccountttl() {
		return accountttl;
	}

	public String getDeltag() {
		return deltag;
	}

	public String getIsBelong() {
		return isBelong;
	}

	public Integer getSequenceno() {
		return sequenceno;
	}

	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setTtlflag(Integer ttlflag) {
		this.ttlflag = ttlflag;
	}

	public void setAccountstat(Integer accountstat) {
		this.accountstat = accountstat;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public void setCardcode(String cardcode) {
		this.cardcode = cardcode;
	}

	public void setAccountttl(Integer accountttl) {
		this.accountttl = accountttl;
	}

	public void setDeltag(String deltag) {
		this.deltag = deltag;
	}

	public void setIsBelong(String isBelong) {
		this.isBelong = isBelong;
	}

	public void setSequenceno(Integer sequenceno) {
		this.sequenceno = sequenceno;
	}

	private void writeObject(ObjectOutputStream objectoutputstream) throws IOException {
		objectoutputstream.defaultWriteObject();
	}

	private void readObject(ObjectInputStream objectinputstream) throws ClassNotFoundException,
			IOException {
		objectinputstream.defaultReadObject();
	}

  public PersonListSearchVO() {
  }
}
