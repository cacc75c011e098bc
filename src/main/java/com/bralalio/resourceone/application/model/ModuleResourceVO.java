/*
 * Holds one resource of a module, keyed by resuuid and linked to its module by muuid and to its
 * parent by resparentuuid. It also carries code, Chinese name, memo, creation time, version, URL,
 * status, ordering and two entry flags. The resourcelevelcode field shares its name with the
 * column whose length the handlers measure. All accessors pass values through without checks, and
 * the default serialization form is used.
 */
package com.bralalio.resourceone.application.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class ModuleResourceVO extends ValueObject {
    public ModuleResourceVO() {
    }

    private String resuuid;
    private String muuid;
    private String resourcecode;
    private String cnname;
    private String memo;
    /**
     * The getter returns this same Timestamp instance and the setter stores the caller's, so
     * mutating it with setTime on either side changes the value held here.
     */
    private Timestamp createtime;
    private String version;
    private String resurl;
    private String resparentuuid;
    /**
     * Held as a String with no format enforced here; any length or prefix rules on it live in the
     * SQL that uses the handlers' length fragment, not in this class.
     */
    private String resourcelevelcode;
    private String status;
    private Integer serialIndex;
    /**
     * Independent of resparentuuid: setting the parent uuid does not fill or clear this name, so
     * the caller must keep the two consistent.
     */
    private String resparentname;
    /**
     * Kept separate from functionEntryFlag; each has its own accessors and neither is derived from
     * the other.
     */
    private String entryflag;
    private String functionEntryFlag;

    public String getResuuid() {
        return resuuid;
    }

    public String getMuuid() {
        return muuid;
    }

    public String getResourcecode() {
        return resourcecode;
    }

    public String getCnname() {
        return cnname;
    }

    public String getMemo() {
        return memo;
    }

    public Timestamp getCreatetime() {
        return createtime;
    }

    public String getVersion() {
        return version;
    }

    public String getResurl() {
        return resurl;
    }

    public String getResparentuuid() {
        return resparentuuid;
    }

    public String getResourcelevelcode() {
        return resourcelevelcode;
    }

    public String getStatus() {
        return status;
    }

    public Integer getSerialIndex() {
        return serialIndex;
    }

    public String getFunctionEntryFlag() {
        return functionEntryFlag;
    }

    public void setFunctionEntryFlag(String functionEntryFlag) {
        this.functionEntryFlag = functionEntryFlag;
    }

    public void setResuuid(String resuuid) {
        this.resuuid = resuuid;
    }

    public void setMuuid(String muuid) {
        this.muuid = muuid;
    }

    public void setResourcecode(String resourcecode) {
        this.resourcecode = resourcecode;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setCreatetime(Timestamp createtime) {
        this.createtime = createtime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setResurl(String resurl) {
        this.resurl = resurl;
    }

    public void setResparentuuid(String resparentuuid) {
        this.resparentuuid = resparentuuid;
    }

    public void setResourcelevelcode(String resourcelevelcode) {
        this.resourcelevelcode = resourcelevelcode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSerialIndex(Integer serialIndex) {
        this.serialIndex = serialIndex;
    }

    /**
     * Writes every non-transient field, including the Timestamp, so a serialized copy carries its
     * own createtime after reading.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }

    public String getResparentname() {
        return resparentname;
    }

    public void setResparentname(String resparentname) {
        this.resparentname = resparentname;
    }

    public String getEntryflag() {
        return entryflag;
    }

    public void setEntryflag(String entryflag) {
        this.entryflag = entryflag;
    }
}
