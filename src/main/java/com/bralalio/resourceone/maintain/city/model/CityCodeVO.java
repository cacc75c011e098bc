package com.bralalio.resourceone.maintain.city.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Value object class for table RO_CODE_CITY.
 */
public class CityCodeVO extends ValueObject {
    /**
     * Holds the same seven RO_CODE_CITY values as CityCodeDAO, but its setters fire no events.
     */
    private String cityId;
    private String provinceId;
    private String cName;
    private String ceName;
    private String code;
    private String abbreviate;
    private String cityCode;

    /**
     * Get field cityId.
     * @return cityId
     */
    public String getCityId() {
        return cityId;
    }

    /**
     * Get field provinceId.
     * @return provinceId
     */
    public String getProvinceId() {
        return provinceId;
    }

    /**
     * Get field cName.
     * @return cName
     */
    public String getCName() {
        return cName;
    }

    /**
     * Get field ceName.
     * @return ceName
     */
    public String getCeName() {
        return ceName;
    }

    /**
     * Get field code.
     * @return code
     */
    public String getCode() {
        return code;
    }

    /**
     * Get field abbreviate.
     * @return abbreviate
     */
    public String getAbbreviate() {
        return abbreviate;
    }
    
    /**
     * cityCode is the seventh value, kept alongside code and abbreviate.
     */
    public String getCityCode() {
    	return cityCode;
    }

    /**
     * Set value of field cityId.
     * @param cityId new value
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Set value of field provinceId.
     * @param provinceId new value
     */
    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    /**
     * Set value of field cName.
     * @param cName new value
     */
    public void setCName(String cName) {
        this.cName = cName;
    }

    /**
     * Set value of field ceName.
     * @param ceName new value
     */
    public void setCeName(String ceName) {
        this.ceName = ceName;
    }

    /**
     * Set value of field code.
     * @param code new value
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Set value of field abbreviate.
     * @param abbreviate new value
     */
    public void setAbbreviate(String abbreviate) {
        this.abbreviate = abbreviate;
    }
    
    public void setCityCode(String cityCode) {
    	this.cityCode = cityCode;
    }

    /**
     * Java serialization calls this. defaultWriteObject writes every non-static, non-transient
     * field, so all seven strings are written as they are.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    /**
     * Reads back exactly what writeObject wrote. If writeObject ever writes extra data, this
     * method has to read it in the same order.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }
}
