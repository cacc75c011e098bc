/*
 * Holds one window cell: a sequence number, width and height strings, several uuid strings, a
 * resource name, a url and a state flag. Width and height are kept exactly as given, and their
 * setters also split each into a number and a unit. As a result, wpx/wMeasure and hpx/hMeasure are
 * derived values that follow the last setWidth or setHeight call. toString prints a short
 * multi-line summary.
 */
package com.bralalio.resourceone.windows.model;

import com.bralalio.j2ee.vo.ValueObject;

public class WindowsCell extends ValueObject {

    /**
     * 最大化
     */
    public static final String STATUS_MAX = "1";

    /*
     * 最小化
     */
    public static final String STATUS_MIN = "2";

    /*
     * 正常
     */
    public static final String STATUS_NORMAL = "3";

    private String celluuid;

    private Integer sequenceid;

    private String width;

    private String height;

    private String resuuid;

    private String resName;

    private String wuuid;

    private String wurl;

    /**
     * Numeric part of width, for example 50.0 for "50%". It stays 0.0 until a width with a "%" or
     * "px" ending is set.
     */
    private double wpx;

    private double hpx;

    private String wMeasure;

    private String hMeasure;

    private String tuuid;

    /**
     * 状态标志位。记录是否最大化或最小化。
     */
    private String flag;

    public String getCelluuid() {
        return celluuid;
    }

    public void setCelluuid(String celluuid) {
        this.celluuid = celluuid;
    }

    public Integer getSequenceid() {
        return sequenceid;
    }

    public void setSequenceid(Integer sequenceid) {
        this.sequenceid = sequenceid;
    }

    public String getWidth() {
        return width;
    }

    /**
     * width must not be null, since endsWith is called on it. "50%" gives wpx 50.0 and wMeasure
     * "%", and "120px" gives wpx 120.0 and wMeasure "px". Any other ending, such as "120", stores
     * the string but leaves wpx and wMeasure as they were. A bad number before the suffix, such as
     * "ab%", makes Double.parseDouble throw NumberFormatException after width has already been
     * assigned.
     */
    public void setWidth(String width) {
        this.width = width;
        if (width.endsWith("%")) {
            this.setWpx(Double.parseDouble(this.width.substring(0, this.width
                    .length() - 1)));
            this.setWMeasure("%");
        } else if (width.endsWith("px")) {
            // "px" is two characters long, so two are cut here, against one for "%".
            this.setWpx(Double.parseDouble(this.width.substring(0, this.width
                    .length()
                    - 2)));
            this.setWMeasure("px");
        }
    }

    public String getHeight() {
        return height;
    }

    /**
     * Follows the same rules as setWidth but fills hpx and hMeasure. For example, "30.5%" gives
     * hpx 30.5 and hMeasure "%".
     */
    public void setHeight(String height) {
        this.height = height;
        if (height.endsWith("%")) {
            this.setHpx(Double.parseDouble(height.substring(0, height.length() - 1)));
            this.setHMeasure("%");
        } else if (height.endsWith("px")) {
            this.setHpx(Double.parseDouble(height.substring(0, height.length() - 2)));
            this.setHMeasure("px");
        }
    }

    public String getResuuid() {
        return resuuid;
    }

    public void setResuuid(String resuuid) {
        this.resuuid = resuuid;
    }

    public String getWuuid() {
        return wuuid;
    }

    public void setWuuid(String wuuid) {
        this.wuuid = wuuid;
    }

    public double getHpx() {
        return hpx;
    }

    public void setHpx(double hpx) {
        this.hpx = hpx;
    }

    public double getWpx() {
        return wpx;
    }

    public void setWpx(double wpx) {
        this.wpx = wpx;
    }

    /**
     * Leaves out tuuid, flag, wurl and the derived size values.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("cell:\n").append("cellUuid:").append(celluuid).append("\n")
                .append("id:").append(sequenceid).append("\n").append("width:")
                .append(width).append("\n").append("height:").append(height)
                .append("\n").append("wuuid:").append(wuuid).append("\n")
                .append("resuuid:").append(this.getResuuid()).append("\n")
                .append("resname:").append(this.getResName());
        return sb.toString();
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getWurl() {
        return wurl;
    }

    public void setWurl(String wurl) {
        this.wurl = wurl;
    }

    public String getHMeasure() {
        return hMeasure;
    }

    /**
     * setHeight passes only "%" or "px" here, but direct callers may pass any string.
     */
    public void setHMeasure(String measure) {
        hMeasure = measure;
    }

    public String getWMeasure() {
        return wMeasure;
    }

    public void setWMeasure(String measure) {
        wMeasure = measure;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTuuid() {
        return tuuid;
    }

    public void setTuuid(String tuuid) {
        this.tuuid = tuuid;
    }

}
