/*
 * Carries one account record: String identifiers and texts, boxed Integer counters and flags, and
 * two Timestamp values, all settable without checks. The boxed numbers stay null when unset, so a
 * caller that unboxes one into an int must handle null first. Serialization goes through private
 * hooks that only call the stream defaults, so every field is written exactly as stored.
 */
package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

/**
 * <p>Description: 用户帐号 </p>
 */
public class PersonAccountVO extends ValueObject {

	/**
	 * An Integer rather than an int, so an unset flag is null, and auto-unboxing it throws a
	 * NullPointerException.
	 */
	private Integer flag;

	private String userid;

	private String password;

	private Integer accountstat;

	private Integer loginfailnum;

	private String lastloginip;

	/**
	 * Timestamp is mutable, and the getter returns the stored object itself. Changing the returned
	 * value therefore changes this account.
	 */
	private Timestamp lastlogindate;

	private String passquestion;

	private String passanswer;

	private Integer ttlflag;

	private Integer accountttl;

	/**
	 * The same sharing rule as for lastlogindate applies to this Timestamp.
	 */
	private Timestamp createtime;

	/**
	 * A String field with this name also appears in PersonOrgVO, PersonRoleVO and
	 * PersonListSearchVO. UserExtensionManager.deleteUsersExtended takes a value of the same name.
	 */
	private String personuuid;

	private String deltag;

	public Integer getFlag() {
		return flag;
	}

	public String getUserid() {
		return userid;
	}

	public String getPassword() {
		return password;
	}

	public Integer getAccountstat() {
		return accountstat;
	}

	public Integer getLoginfailnum() {
		return loginfailnum;
	}

	public String getLastloginip() {
		return lastloginip;
	}

	public Timestamp getLastlogindate() {
		return lastlogindate;
	}

	public String getPassquestion() {
		return passquestion;
	}

	public String getPassanswer() {
		return passanswer;
	}

	public Integer getTtlflag() {
		return ttlflag;
	}

	public Integer getAccountttl() {
		return accountttl;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public String getPersonuuid() {
		return personuuid;
	}

	public String getDeltag() {
		return deltag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAccountstat(Integer accountstat) {
		this.accountstat = accountstat;
	}

	public void setLoginfailnum(Integer loginfailnum) {
		this.loginfailnum = loginfailnum;
	}

	public void setLastloginip(String lastloginip) {
		this.lastloginip = lastloginip;
	}

	public void setLastlogindate(Timestamp lastlogindate) {
		this.lastlogindate = lastlogindate;
	}

	public void setPassquestion(String passquestion) {
		this.passquestion = passquestion;
	}

	public void setPassanswer(String passanswer) {
		this.passanswer = passanswer;
	}

	public void setTtlflag(Integer ttlflag) {
		this.ttlflag = ttlflag;
	}

	public void setAccountttl(Integer accountttl) {
		this.accountttl = accountttl;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	public void setDeltag(String deltag) {
		this.deltag = deltag;
	}

	/**
	 * Only delegates to defaultWriteObject. Any extra data written here must be read back in
	 * matching order by readObject.
	 */
	private void writeObject(ObjectOutputStream objectoutputstream) throws IOException{
		objectoutputstream.defaultWriteObject();
	}

	private void readObject(ObjectInputStream objectinputstream) throws ClassNotFoundException, IOException{
		objectinputstream.defaultReadObject();
	}

  public PersonAccountVO() {
  }
}
