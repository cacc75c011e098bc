/*
 * Holds one window template: its key tuuid, a name, an arrangement type and array string, a code,
 * a memo, a wuuid and a flag. Apart from the constants and toString, the class is plain getters
 * and setters.
 */
package com.bralalio.resourceone.windows.model;

import com.bralalio.j2ee.vo.ValueObject;

public class WindowsTemplate extends ValueObject {

	/*
	 * 纵向
	 */
	public static final String ARRAYTYPE_COL = "1";
	/*
	 * 横向
	 */
	public static final String ARRAYTYPE_ROW = "2";
    /**
     * 模板
     */
    public static final String FLAG_TEMP = "1";
    /**
     * 引用
     */
    public static final String FLAG_APPLY = "2";

    private String tuuid;

	private String cnname;

	private String arrtype;

	private String array;

	private String tcode;

	private String memo;

    private String wuuid;

    private String flag;

	public String getTuuid() {
		return tuuid;
	}

	public void setTuuid(String tuuid) {
		this.tuuid = tuuid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getArrtype() {
		return arrtype;
	}

	public void setArrtype(String arrtype) {
		this.arrtype = arrtype;
	}

	public String getArray() {
		return array;
	}

	public void setArray(String array) {
		this.array = array;
	}

	public String getTcode() {
		return tcode;
	}

	public void setTcode(String tcode) {
		this.tcode = tcode;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * cnname and memo are left out of this summary.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("windowstemplate:\nuuid:").append(this.getTuuid()).append(
				"\n").append("code:").append(this.getTcode()).append("\n")
				.append("arrtype:").append(this.getArrtype()).append("\n")
				.append("array:").append(this.getArray()).append("\nflag:")
                .append(this.flag).append("\nwuuid:").append(this.wuuid);
		return sb.toString();
	}

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getWuuid() {
        return wuuid;
    }

    public void setWuuid(String wuuid) {
        this.wuuid = wuuid;
    }

}
