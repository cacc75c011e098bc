/*
 * Holds one province as four String properties with unchecked getters and setters. Its private
 * serialization hooks just delegate to the default stream behaviour.
 */
package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
* <p>Description: 省</p>
*/
public class CodeProvinceVO extends ValueObject{
	/**
	 * A field with the same name and type appears in CodeCityVO.
	 */
	private String provinceid;

	private String pcnname;

	private String penname;

	private String pcode;

	public String getProvinceid() {
		return provinceid;
	}

	public String getPcnname() {
		return pcnname;
	}

	public String getPenname() {
		return penname;
	}

	public String getPcode() {
		return pcode;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public void setPcnname(String pcnname) {
		this.pcnname = pcnname;
	}

	public void setPenname(String penname) {
		this.penname = penname;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	private void writeObject(ObjectOutputStream objectoutputstream) throws IOException{
		objectoutputstream.defaultWriteObject();
	}

	/**
	 * Reads the fields back with the default mechanism. No field is checked or rebuilt after
	 * reading.
	 */
	private void readObject(ObjectInputStream objectinputstream) throws ClassNotFoundException, IOException{
		objectinputstream.defaultReadObject();
	}

  public CodeProvinceVO() {
  }
}
