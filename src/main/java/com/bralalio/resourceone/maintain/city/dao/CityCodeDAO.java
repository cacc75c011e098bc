package com.bralalio.resourceone.maintain.city.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * DAO for table RO_CODE_CITY.
 */
public class CityCodeDAO extends DAO {
    /**
     * Each field holds one column of RO_CODE_CITY, mapped by name in setupFields.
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
     * cityCode has no Javadoc but maps to column CITYCODE like the other fields.
     */
    public String getCityCode() {
    	return cityCode;
    }

    /**
     * Set value of field cityId.
     * @param cityId new value
     */
    public void setCityId(String cityId) {
        // The event fires before the field is assigned, so listeners get the stored value as old
        // and the argument as new. Swapping the two lines would report the new value twice.
        firePropertyChange("cityId", this.cityId, cityId);
        this.cityId = cityId;
    }

    /**
     * Set value of field provinceId.
     * @param provinceId new value
     */
    public void setProvinceId(String provinceId) {
        firePropertyChange("provinceId", this.provinceId, provinceId);
        this.provinceId = provinceId;
    }

    /**
     * Set value of field cName.
     * @param cName new value
     */
    public void setCName(String cName) {
        firePropertyChange("cName", this.cName, cName);
        this.cName = cName;
    }

    /**
     * Set value of field ceName.
     * @param ceName new value
     */
    public void setCeName(String ceName) {
        firePropertyChange("ceName", this.ceName, ceName);
        this.ceName = ceName;
    }

    /**
     * Set value of field code.
     * @param code new value
     */
    public void setCode(String code) {
        firePropertyChange("code", this.code, code);
        this.code = code;
    }

    /**
     * Set value of field abbreviate.
     * @param abbreviate new value
     */
    public void setAbbreviate(String abbreviate) {
        firePropertyChange("abbreviate", this.abbreviate, abbreviate);
        this.abbreviate = abbreviate;
    }
    
    /**
     * Same fire-then-assign order as the other setters.
     */
    public void setCityCode(String cityCode) {
        firePropertyChange("cityCode", this.cityCode, cityCode);
        this.cityCode = cityCode;
    }

    /**
     * @see com.bralalio.j2ee.dao.DAO#setupFields()
     */
    protected void setupFields() throws DAOException {
        // Each property name here is the same string its setter passes to firePropertyChange, and
        // each is paired with one RO_CODE_CITY column.
        addField("cityId", "CITYID");
        addField("provinceId", "PROVINCEID");
        addField("cName", "CNAME");
        addField("ceName", "CENAME");
        addField("code", "CODE");
        addField("abbreviate", "ABBREVIATE");
        addField("cityCode", "CITYCODE");
        setTableName("RO_CODE_CITY");
        addKey("cityid");
    }
}
