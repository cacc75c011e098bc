/*
 * Holds one province code record with the same four properties as ProvinceCodeDAO, and is the
 * result type ProvinceCodeListServlet passes to find. Setters only assign and fire no change
 * events.
 */
package com.bralalio.resourceone.maintain.province.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ProvinceCodeVO extends ValueObject {
  
  private String provinceId;  //省份ID	
  private String pCnName;   //省份中文名称
  private String pEnName;   //省份英文名称
  private String pCode;
  
  public ProvinceCodeVO() {
  }

  public String getProvinceId() {
    return provinceId;
  }

  public String getPCnName() {
    return pCnName;
  }

  public String getPEnName() {
    return pEnName;
  }

  public String getPCode() {
    return pCode;
  }
  
  public void setProvinceId(String provinceId) {
    this.provinceId = provinceId;
  }

  public void setPCnName(String pCnName) {
    this.pCnName = pCnName;
  }

  public void setPEnName(String pEnName) {
    this.pEnName = pEnName;
  }

  public void setPCode(String pCode) {
    this.pCode = pCode;
  }

  /**
   * Both serialization hooks only call the default mechanism, so all four fields are written and
   * read as declared.
   */
  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.defaultWriteObject();
  }

  private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
    stream.defaultReadObject();
  }
}
