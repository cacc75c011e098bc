/*
 * Lists the roles of one system, each joined with its system's row and sorted by the role's
 * Chinese name, as a paged search built on SearchDAO. setupFields maps bean properties to columns
 * of RO_SYSTEM and RO_ROLE, and getSearchSQL builds the join query from the system id held in
 * condition. needPageScroll lets a caller turn paging off. Set the condition to a numeric system
 * id, and optionally the paging flag, before the search runs.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

import java.sql.Timestamp;

/**
 * <p>Description:封装esprit后台操作，支持分页</p>
 * 查询某一系统下的角色及其所属系统信息，按角色中文名称排序。
 */


public class RoleSystemSearchDAO extends SearchDAO{

    /** Role ID。*/
    private Long roleid;
    private String rolecode;
    /**
     * setupFields registers the name sysid against both RO_SYSTEM.SYSID and RO_ROLE.SYSID; the
     * join condition makes those two columns equal in every returned row.
     */
    private Long sysid;
    /** 系统名称*/
    private String sysname;

    /** Role中文名称。*/
    private String cnname;
    /** Role描述。*/
    private String roledesc;
    /**
     * Registered against both RO_SYSTEM.CREATETIME and RO_ROLE.CREATETIME; unlike sysid, the join
     * does not force these two columns to match.
     */
    private Timestamp createtime;
    private String status;
    private Long sequenceno;
    private Long guestenable;
    private String sysiconurl;
    private String sysprop;
    private String sysdesc;
    /** Role创建者。*/
    private String createby;
    private int accoutType = -1;
    /** 拼接在 RO_SYSTEM.SYSID= 之后的查询条件。*/
    private String condition = "";

    private boolean isNeedPageScroll;
    /**
     * Tells an explicit false apart from the default false of isNeedPageScroll, so until
     * setNeedPageScroll is called, needPageScroll defers entirely to SearchDAO.
     */
    private boolean isNeedPageScrollSetted = false;
    public RoleSystemSearchDAO() {

    }
    /**
     * 获取系统名称。
     *
     * @return 系统名称。
     */
    public String getSysname() {
        return sysname;
    }

    /**
     * 获取系统描述。
     *
     * @return 系统描述。
     */
    public String getSysdesc() {
        return sysdesc;
    }

    /**
     * 获取访问否1/0。
     *
     * @return 访问否。
     */
    public Long getGuestenable() {
        return guestenable;
    }

    /**
     * 获取系统图标URL。
     *
     * @return 系统图标URL。
     */
    public String getSysiconurl() {
        return sysiconurl;
    }

    /**
    * 获取系统属性9、4、11。
    *
    * @return 系统属性
    */
    public String getSysprop() {
        return sysprop;
    }

    /**
     * 获取Role ID。
     *
     * @return Role ID。
     */
    public Long getRoleid() {
        return roleid;
    }

    public Long getSysid() {
        return sysid;
    }

    /**
     * 获取Role中文名称。
     *
     * @return Role中文名称。
     */
    public String getCnname() {
        return cnname;
    }

    /**
     * 获取Role描述。
     *
     * @return Role描述。
     */
    public String getRoledesc() {
        return roledesc;
    }

    /**
     * 获取Role状态。
     *
     * @return Role状态。
     */
    public String getStatus() {
        return status;
    }

    /**
     * 获取Role创建时间。
     *
     * @return Role创建时间。
     */
    public Timestamp getCreatetime() {
        return createtime;
    }

    /**
     * 获取Role顺序号。
     *
     * @return Role顺序号。
     */
    public Long getSequenceno() {
        return sequenceno;
    }

    /**
     * 获取Role创建者。
     *
     * @return Role创建者。
     */
    public String getCreateby() {
        return createby;
    }

    /**
     * 设置系统名称。
     *
     * @param sysname 系统名称。
     */
    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    /**
     * 设置系统描述。
     *
     * @param sysdesc 系统描述。
     */
    public void setSysdesc(String sysdesc) {
        this.sysdesc = sysdesc;
    }

    /**
     * 设置访问否1/0。
     *
     * @param guestenable 访问否1/0。
     */
    public void setGuestenable(Long guestenable) {
        this.guestenable = guestenable;
    }

    /**
     * 设置系统图标URL。
     *
     * @param sysiconurl 系统图标URL。
     */
    public void setSysiconurl(String sysiconurl) {
        this.sysiconurl = sysiconurl;
    }

    /**
     * 设置系统属性9、4、11。
     *
     * @param sysprop 系统属性。
     */
    public void setSysprop(String sysprop) {
        this.sysprop = sysprop;
    }

    /**
     * 设置Role ID。
     *
     * @param roleid Role ID。
     */
    public void setRoleid(Long roleid) {
        this.roleid = roleid;
    }

    public void setSysid(Long sysid) {
        this.sysid = sysid;
    }

    /**
     * 设置Role中文名称。
     *
     * @param cnname Role中文名称。
     */
    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    /**
     * 设置Role描述。
     *
     * @param roledesc Role描述。
     */
    public void setRoledesc(String roledesc) {
        this.roledesc = roledesc;
    }

    /**
     * 设置Role状态。
     *
     * @param status Role状态。
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 设置Role创建时间。
     *
     * @param createtime Role创建时间。
     */
    public void setCreatetime(Timestamp createtime) {
        this.createtime = createtime;
    }

    /**
     * 设置Role顺序号。
     *
     * @param sequenceno Role顺序号。
     */
    public void setSequenceno(Long sequenceno) {
        this.sequenceno = sequenceno;
    }

    /**
     * 设置Role创建者。
     *
     * @param createby Role创建者。
     */
    public void setCreateby(String createby) {
        this.createby = createby;
    }

    /**
     * Registers each property name with its column, then the key columns; the sixteen columns
     * registered here are exactly the sixteen in the select list of getSearchSQL.
     */
    protected void setupFields() throws DAOException
    {
        addField("sysid", "RO_SYSTEM.SYSID");
        addField("sysname", "RO_SYSTEM.SYSNAME");
        addField("sysdesc", "RO_SYSTEM.SYSDESC");

        addField("createtime", "RO_SYSTEM.CREATETIME");
        addField("guestenable", "RO_SYSTEM.GUESTENABLE");
        addField("sysiconurl", "RO_SYSTEM.SYSICONURL");
        addField("sysprop", "RO_SYSTEM.SYSPROP");

        addField("roleid", "RO_ROLE.ROLEID");
        addField("sysid", "RO_ROLE.SYSID");
        addField("cnname", "RO_ROLE.CNNAME");
        addField("roledesc", "RO_ROLE.ROLEDESC");
        addField("rolecode", "RO_ROLE.ROLECODE");
        addField("status", "RO_ROLE.STATUS");
        addField("createtime", "RO_ROLE.CREATETIME");
        addField("sequenceno", "RO_ROLE.SEQUENCENO");
        addField("createby", "RO_ROLE.CREATEBY");


        addKey("RO_SYSTEM.sysid");
        addKey("RO_ROLE.roleid");
    }

    /**
     * Stored without checks, so a bad value only fails later in getSearchSQL: text that is not a
     * decimal long after trimming makes Long.parseLong throw NumberFormatException, and null fails
     * on trim with NullPointerException.
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }
    /**
     * Joins RO_ROLE to RO_SYSTEM on SYSID, narrows the result to one system and orders it by role
     * name; for example, a condition of " 12 " gives ...where RO_ROLE.SYSID=RO_SYSTEM.SYSID and
     * RO_SYSTEM.SYSID= 12 order by RO_ROLE.CNNAME.
     */
    protected String getSearchSQL() {

        java.lang.StringBuffer sbTemp = null;
        sbTemp = (new StringBuffer("select RO_ROLE.CNNAME,RO_ROLE.ROLECODE, ")).append(
                "RO_ROLE.CREATETIME, " +
                "RO_ROLE.ROLEDESC, " +
                "RO_ROLE.ROLEID, " +
                "RO_ROLE.SEQUENCENO, " +
                "RO_ROLE.STATUS, " +
                "RO_ROLE.SYSID," +
                "RO_ROLE.CREATEBY, " +
                "RO_SYSTEM.CREATETIME, " +
                "RO_SYSTEM.GUESTENABLE, " +
                "RO_SYSTEM.SYSDESC, " +
                "RO_SYSTEM.SYSICONURL, " +
                "RO_SYSTEM.SYSID, " +
                "RO_SYSTEM.SYSNAME, " +
                "RO_SYSTEM.SYSPROP " +
                "from RO_ROLE, RO_SYSTEM " +
                "where RO_ROLE.SYSID=RO_SYSTEM.SYSID "
        );

        sbTemp.append("and RO_SYSTEM.SYSID= ");
        // The parsed number is appended, not the raw text, so text such as "12a" throws here and
        // no SQL string is returned.
        sbTemp.append(Long.parseLong(condition.trim()));
        sbTemp.append(" order by RO_ROLE.CNNAME");
        return sbTemp.toString();

    }
    /**
     * Never set: SearchDAO decides. Set to false: false whatever SearchDAO says. Set to true:
     * SearchDAO's answer. So the flag can switch paging off but never force it on.
     */
    protected boolean needPageScroll()
    {
        if (isNeedPageScrollSetted)
        {
            if (!isNeedPageScroll)
                return false;
            if (isNeedPageScroll && super.needPageScroll())
                return true;
            else
                return false;
        }
        else
        {
            return super.needPageScroll();
        }
    }

    /**
     * Once called, the flag stays marked as set for the life of this object, so needPageScroll
     * never returns to the branch that defers to SearchDAO alone.
     */
    public void setNeedPageScroll(boolean isNeedScroll)
    {
        isNeedPageScroll = isNeedScroll;
        isNeedPageScrollSetted = true;
    }
    public String getRolecode() {
        return rolecode;
    }
    public void setRolecode(String rolecode) {
        this.rolecode = rolecode;
    }
}
