package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;

/**
 * Person value object
 */
public class PersonVO extends ValueObject {
	/**
	 * <e>cnname</e>
	 */
	private String cnname;
	/**
	 * <e>enname</e>
	 */
	private String enname;
	/**
	 * <e>idnum</e>
	 */
	private String idnum;
	/**
	 * <e>sex</e>
	 */
	private Integer sex;
	/**
	 * <e>hometel</e>
	 */
	private String hometel;
	/**
	 * <e>officetel</e>
	 */
	private String officetel;
	/**
	 * <e>homefax</e>
	 */
	private String homefax;
	/**
	 * <e>officefax</e>
	 */
	private String officefax;
	/**
	 * <e>mobile</e>
	 */
	private String mobile;
	/**
	 * <e>pager</e>
	 */
	private String pager;
	/**
	 * <e>email1</e>
	 */
	private String email1;
	/**
	 * <e>email2</e>
	 */
	private String email2;
	/**
	 * <e>country</e>
	 */
	private String country;
	/**
	 * <e>connectaddr</e>
	 */
	private String connectaddr;
	/**
	 * <e>zip</e>
	 */
	private String zip;
	/**
	 * <e>otherinfo</e>
	 */
	private String otherinfo;
	/**
	 * <e>personuuid</e>
	 */
	private String personuuid;
	/**
	 * <e>firstname</e>
	 */
	private String firstname;
	/**
	 * <e>lastname</e>
	 */
	private String lastname;
	/**
	 * <e>cardcode</e>
	 */
	private String cardcode;
	/**
	 * <e>marrycode</e>
	 */
	private String marrycode;
	/**
	 * <e>pcode</e>
	 */
	private String pcode;
	/**
	 * <e>provinceid</e>
	 */
	private String provinceid;
	/**
	 * <e>cityid</e>
	 */
	private String cityid;
	/**
	 * <e>educode</e>
	 */
	private String educode;
	/**
	 * <e>degreecode</e>
	 */
	private String degreecode;
	/**
	 * <e>sequenceno</e>
	 */
	private Integer sequenceno;
	/**
	 * <e>signature</e>
	 */
	private java.sql.Blob signature;
	
	/**
	 * These three fields have no <e> tags but are serialized by writeObject and exposed by getters
	 * and setters just like the fields above.
	 */
	private String job;	//职务
	
	private String personcode; //人员code
	
	private String aliasname;

	/**
	 * Getter method for <e>cnname</e>.
	 * 
	 * @return Returns the cnname.
	 */
	public String getCnname() {
		// Every getter returns the stored reference as is, with no default; a field that was never
		// set reads as null.
		return cnname;
	}

	/**
	 * Getter method for <e>enname</e>.
	 * 
	 * @return Returns the enname.
	 */
	public String getEnname() {
		return enname;
	}

	/**
	 * Getter method for <e>idnum</e>.
	 * 
	 * @return Returns the idnum.
	 */
	public String getIdnum() {
		return idnum;
	}

	/**
	 * Getter method for <e>sex</e>.
	 * 
	 * @return Returns the sex.
	 */
	public Integer getSex() {
		// sex is an Integer, so null means no value; unboxing a null into an int throws
		// NullPointerException.
		return sex;
	}

	/**
	 * Getter method for <e>hometel</e>.
	 * 
	 * @return Returns the hometel.
	 */
	public String getHometel() {
		return hometel;
	}

	/**
	 * Getter method for <e>officetel</e>.
	 * 
	 * @return Returns the officetel.
	 */
	public String getOfficetel() {
		return officetel;
	}

	/**
	 * Getter method for <e>homefax</e>.
	 * 
	 * @return Returns the homefax.
	 */
	public String getHomefax() {
		return homefax;
	}

	/**
	 * Getter method for <e>officefax</e>.
	 * 
	 * @return Returns the officefax.
	 */
	public String getOfficefax() {
		return officefax;
	}

	/**
	 * Getter method for <e>mobile</e>.
	 * 
	 * @return Returns the mobile.
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * Getter method for <e>pager</e>.
	 * 
	 * @return Returns the pager.
	 */
	public String getPager() {
		return pager;
	}

	/**
	 * Getter method for <e>email1</e>.
	 * 
	 * @return Returns the email1.
	 */
	public String getEmail1() {
		return email1;
	}

	/**
	 * Getter method for <e>email2</e>.
	 * 
	 * @return Returns the email2.
	 */
	public String getEmail2() {
		return email2;
	}

	/**
	 * Getter method for <e>country</e>.
	 * 
	 * @return Returns the country.
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * Getter method for <e>connectaddr</e>.
	 * 
	 * @return Returns the connectaddr.
	 */
	public String getConnectaddr() {
		return connectaddr;
	}

	/**
	 * Getter method for <e>zip</e>.
	 * 
	 * @return Returns the zip.
	 */
	public String getZip() {
		return zip;
	}

	/**
	 * Getter method for <e>otherinfo</e>.
	 * 
	 * @return Returns the otherinfo.
	 */
	public String getOtherinfo() {
		return otherinfo;
	}

	/**
	 * Getter method for <e>personuuid</e>.
	 * 
	 * @return Returns the personuuid.
	 */
	public String getPersonuuid() {
		return personuuid;
	}

	/**
	 * Getter method for <e>firstname</e>.
	 * 
	 * @return Returns the firstname.
	 */
	public String getFirstname() {
		return firstname;
	}

	/**
	 * Getter method for <e>lastname</e>.
	 * 
	 * @return Returns the lastname.
	 */
	public String getLastname() {
		return lastname;
	}

	/**
	 * Getter method for <e>cardcode</e>.
	 * 
	 * @return Returns the cardcode.
	 */
	public String getCardcode() {
		return cardcode;
	}

	/**
	 * Getter method for <e>marrycode</e>.
	 * 
	 * @return Returns the marrycode.
	 */
	public String getMarrycode() {
		return marrycode;
	}

	/**
	 * Getter method for <e>pcode</e>.
	 * 
	 * @return Returns the pcode.
	 */
	public String getPcode() {
		return pcode;
	}

	/**
	 * Getter method for <e>provinceid</e>.
	 * 
	 * @return Returns the provinceid.
	 */
	public String getProvinceid() {
		return provinceid;
	}

	/**
	 * Getter method for <e>cityid</e>.
	 * 
	 * @return Returns the cityid.
	 */
	public String getCityid() {
		return cityid;
	}

	/**
	 * Getter method for <e>educode</e>.
	 * 
	 * @return Returns the educode.
	 */
	public String getEducode() {
		return educode;
	}

	/**
	 * Getter method for <e>degreecode</e>.
	 * 
	 * @return Returns the degreecode.
	 */
	public String getDegreecode() {
		return degreecode;
	}

	/**
	 * Getter method for <e>sequenceno</e>.
	 * 
	 * @return Returns the sequenceno.
	 */
	public Integer getSequenceno() {
		// sequenceno is nullable for the same reason as sex; check for null before using it as an
		// int.
		return sequenceno;
	}

	/**
	 * Getter method for <e>signature</e>.
	 * 
	 * @return Returns the signature.
	 */
	public java.sql.Blob getSignature() {
		// This returns the held Blob itself, so reads through it act on the same object this value
		// object keeps. Under JDBC a Blob is only guaranteed valid within the transaction that
		// produced it.
		return signature;
	}

	/**
	 * Setter method for <e>cnname</e>.
	 * 
	 * @param cnname
	 *            The cnname to set.
	 */
	public void setCnname(String cnname) {
		// Setters store the argument unchanged: no trimming, validation or null check, so null and
		// an empty string remain distinct values.
		this.cnname = cnname;
	}

	/**
	 * Setter method for <e>enname</e>.
	 * 
	 * @param enname
	 *            The enname to set.
	 */
	public void setEnname(String enname) {
		this.enname = enname;
	}

	/**
	 * Setter method for <e>idnum</e>.
	 * 
	 * @param idnum
	 *            The idnum to set.
	 */
	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}

	/**
	 * Setter method for <e>sex</e>.
	 * 
	 * @param sex
	 *            The sex to set.
	 */
	public void setSex(Integer sex) {
		// Any Integer is accepted, including null and values outside whatever code set callers
		// expect; no range is enforced here.
		this.sex = sex;
	}

	/**
	 * Setter method for <e>hometel</e>.
	 * 
	 * @param hometel
	 *            The hometel to set.
	 */
	public void setHometel(String hometel) {
		this.hometel = hometel;
	}

	/**
	 * Setter method for <e>officetel</e>.
	 * 
	 * @param officetel
	 *            The officetel to set.
	 */
	public void setOfficetel(String officetel) {
		this.officetel = officetel;
	}

	/**
	 * Setter method for <e>homefax</e>.
	 * 
	 * @param homefax
	 *            The homefax to set.
	 */
	public void setHomefax(String homefax) {
		this.homefax = homefax;
	}

	/**
	 * Setter method for <e>officefax</e>.
	 * 
	 * @param officefax
	 *            The officefax to set.
	 */
	public void setOfficefax(String officefax) {
		this.officefax = officefax;
	}

	/**
	 * Setter method for <e>mobile</e>.
	 * 
	 * @param mobile
	 *            The mobile to set.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Setter method for <e>pager</e>.
	 * 
	 * @param pager
	 *            The pager to set.
	 */
	public void setPager(String pager) {
		this.pager = pager;
	}

	/**
	 * Setter method for <e>email1</e>.
	 * 
	 * @param email1
	 *            The email1 to set.
	 */
	public void setEmail1(String email1) {
		this.email1 = email1;
	}

	/**
	 * Setter method for <e>email2</e>.
	 * 
	 * @param email2
	 *            The email2 to set.
	 */
	public void setEmail2(String email2) {
		this.email2 = email2;
	}

	/**
	 * Setter method for <e>country</e>.
	 * 
	 * @param country
	 *            The country to set.
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Setter method for <e>connectaddr</e>.
	 * 
	 * @param connectaddr
	 *            The connectaddr to set.
	 */
	public void setConnectaddr(String connectaddr) {
		this.connectaddr = connectaddr;
	}

	/**
	 * Setter method for <e>zip</e>.
	 * 
	 * @param zip
	 *            The zip to set.
	 */
	public void setZip(String zip) {
		this.zip = zip;
	}

	/**
	 * Setter method for <e>otherinfo</e>.
	 * 
	 * @param otherinfo
	 *            The otherinfo to set.
	 */
	public void setOtherinfo(String otherinfo) {
		this.otherinfo = otherinfo;
	}

	/**
	 * Setter method for <e>personuuid</e>.
	 * 
	 * @param personuuid
	 *            The personuuid to set.
	 */
	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	/**
	 * Setter method for <e>firstname</e>.
	 * 
	 * @param firstname
	 *            The firstname to set.
	 */
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	/**
	 * Setter method for <e>lastname</e>.
	 * 
	 * @param lastname
	 *            The lastname to set.
	 */
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	/**
	 * Setter method for <e>cardcode</e>.
	 * 
	 * @param cardcode
	 *            The cardcode to set.
	 */
	public void setCardcode(String cardcode) {
		this.cardcode = cardcode;
	}

	/**
	 * Setter method for <e>marrycode</e>.
	 * 
	 * @param marrycode
	 *            The marrycode to set.
	 */
	public void setMarrycode(String marrycode) {
		this.marrycode = marrycode;
	}

	/**
	 * Setter method for <e>pcode</e>.
	 * 
	 * @param pcode
	 *            The pcode to set.
	 */
	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	/**
	 * Setter method for <e>provinceid</e>.
	 * 
	 * @param provinceid
	 *            The provinceid to set.
	 */
	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	/**
	 * Setter method for <e>cityid</e>.
	 * 
	 * @param cityid
	 *            The cityid to set.
	 */
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	/**
	 * Setter method for <e>educode</e>.
	 * 
	 * @param educode
	 *            The educode to set.
	 */
	public void setEducode(String educode) {
		this.educode = educode;
	}

	/**
	 * Setter method for <e>degreecode</e>.
	 * 
	 * @param degreecode
	 *            The degreecode to set.
	 */
	public void setDegreecode(String degreecode) {
		this.degreecode = degreecode;
	}

	/**
	 * Setter method for <e>sequenceno</e>.
	 * 
	 * @param sequenceno
	 *            The sequenceno to set.
	 */
	public void setSequenceno(Integer sequenceno) {
		// The value is stored as given; null is allowed and nothing keeps sequence numbers unique.
		this.sequenceno = sequenceno;
	}

	/**
	 * Setter method for <e>signature</e>.
	 * 
	 * @param signature
	 *            The signature to set.
	 */
	public void setSignature(java.sql.Blob signature) {
		// The Blob reference is kept, not its bytes, and it is written along with the object by
		// writeObject.
		this.signature = signature;
	}

	/**
	 * Custom serialization hook; uses default serialization
	 * 
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		// defaultWriteObject writes every non-transient field, signature included. If the Blob
		// implementation is not Serializable, this throws NotSerializableException.
		out.defaultWriteObject();
	}

	/**
	 * Custom deserialization hook; uses default deserialization
	 * 
	 * @param in
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	private void readObject(java.io.ObjectInputStream in)
			throws ClassNotFoundException, java.io.IOException {
		// This must mirror writeObject. Any extra data written there after defaultWriteObject has
		// to be read here, in the same order.
		in.defaultReadObject();
	}

	/**
	 * @return Returns the job.
	 */
	public String getJob() {
		// Like the other getters, job, personcode and aliasname return null until set.
		return job;
	}
	/**
	 * @param job The job to set.
	 */
	public void setJob(String job) {
		this.job = job;
	}
	/**
	 * @return Returns the personcode.
	 */
	public String getPersoncode() {
		return personcode;
	}
	/**
	 * @param personcode The personcode to set.
	 */
	public void setPersoncode(String personcode) {
		this.personcode = personcode;
	}

	/**
	 * @return Returns the aliasname.
	 */
	public String getAliasname() {
		return aliasname;
	}

	/**
	 * @param aliasname The aliasname to set.
	 */
	public void setAliasname(String aliasname) {
		// No null or length check, same as the other setters.
		this.aliasname = aliasname;
	}
}
