/*
 * Holds one city record as seven String properties with plain getters and setters and no
 * validation, so any field may be null or empty. The private writeObject and readObject hooks only
 * call the stream defaults, so the serialized form is the same as it would be without them.
 */
package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>Description: 城市</p>
 */
public class CodeCityVO extends ValueObject {

  private String cityid;

  private String provinceid;

  private String cname;

  private String cename;

  private String code;

  private String abbreviate;

  private String citycode;

  public String getCityid() {
    return cityid;
  }

  /**
   * A field with the same name and type appears in CodeProvinceVO. Nothing here checks that the
   * value matches an existing province.
   */
  public String getProvinceid() {
    return provinceid;
  }

  public String getCname() {
    return cname;
  }

  public String getCename() {
    return cename;
  }

  public String getCode() {
    return code;
  }

  public String getAbbreviate() {
    return abbreviate;
  }

  public String getCitycode() {
    return citycode;
  }

  public void setCityid(String cityid) {
    this.cityid = cityid;
  }

  public void setProvinceid(String provinceid) {
    this.provinceid = provinceid;
  }

  public void setCname(String cname) {
    this.cname = cname;
  }

  public void setCename(String cename) {
    this.cename = cename;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setAbbreviate(String abbreviate) {
    this.abbreviate = abbreviate;
  }

  public void setCitycode(String citycode) {
    this.citycode = citycode;
  }

  /**
   * Java serialization calls this private hook by reflection. Anything extra written here would
   * have to be read back in the same order in readObject.
   */
  private void writeObject(ObjectOutputStream objectoutputstream) throws IOException{
    objectoutputstream.defaultWriteObject();
  }

  private void readObject(ObjectInputStream objectinputstream) throws ClassNotFoundException, IOException{
    objectinputstream.defaultReadObject();
  }

  public CodeCityVO() {
  }
}
