/*
 * Builds the SQL that lists, for login, the menu modules a person may open, and maps its ten
 * columns onto bean properties for the search base class. getSearchSQL picks one of five filters
 * from searchWay. For the filters that check grants, it splices in either the role list given
 * through set_cachedRoleStr or a correlated subquery over RO_RIGHTSHORTCUT. setupFields pairs each
 * property with the column text used in that SELECT, so the two must change together.
 */
package com.bralalio.resourceone.common.login.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 * The modules a person may open in a subsystem (set sysid, personUuid and searchWay), each with
 * the menu group it hangs in.
 */
public class ModuleSearchDAO extends SearchDAO {
    private Integer mgid;
    private String muuid;
    private String cnname;
    private String enname;
    private String navurl;
    private Integer serialindex;
    private Integer needright;
    private Integer adminflag;
    private Integer sysid;
    private String personUuid;
    private Integer searchWay;
    private String _cachedRoleStr = "";

    public Integer getMgid() {
        return mgid;
    }

    /**
     * Raises the change with the current value as the old one, so it runs before the field is
     * overwritten; every mapped setter here keeps this order.
     */
    public void setMgid(Integer mgid) {
        firePropertyChange("mgid", this.mgid, mgid);
        this.mgid = mgid;
    }

    public String getMuuid() {
        return muuid;
    }

    public void setMuuid(String muuid) {
        firePropertyChange("muuid", this.muuid, muuid);
        this.muuid = muuid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        firePropertyChange("cnname", this.cnname, cnname);
        this.cnname = cnname;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        firePropertyChange("enname", this.enname, enname);
        this.enname = enname;
    }

    public String getNavurl() {
        return navurl;
    }

    public void setNavurl(String navurl) {
        firePropertyChange("navurl", this.navurl, navurl);
        this.navurl = navurl;
    }

    public Integer getSerialindex() {
        return serialindex;
    }

    public void setSerialindex(Integer serialindex) {
        firePropertyChange("serialindex", this.serialindex, serialindex);
        this.serialindex = serialindex;
    }

    public Integer getNeedright() {
        return needright;
    }

    public void setNeedright(Integer needright) {
        firePropertyChange("needright", this.needright, needright);
        this.needright = needright;
    }

    public Integer getAdminflag() {
        return adminflag;
    }

    public void setAdminflag(Integer adminflag) {
        firePropertyChange("adminflag", this.adminflag, adminflag);
        this.adminflag = adminflag;
    }

    public Integer getSysid() {
        return sysid;
    }

    public void setSysid(Integer sysid) {
        firePropertyChange("sysid", this.sysid, sysid);
        this.sysid = sysid;
    }

    public String getPersonUuid() {
        return personUuid;
    }

    public void setPersonUuid(String personUuid) {
        firePropertyChange("personUuid", this.personUuid, personUuid);
        this.personUuid = personUuid;
    }

    public Integer getSearchWay() {
        return searchWay;
    }

    /** The account type of the person (RO_PERSONACCOUNT.TTLFLAG), which decides the modules. */
    public void setSearchWay(Integer searchWay) {
        // Stores only, with no change event; searchWay is not a mapped column and is read only
        // when getSearchSQL builds the statement, so it must be set before that call.
        this.searchWay = searchWay;
    }

    public String get_cachedRoleStr() {
        return _cachedRoleStr;
    }

    /** The person's roles as LoginHelper.getUserRoles lists them; "" reads RO_RIGHTSHORTCUT. */
    public void set_cachedRoleStr(String _cachedRoleStr) {
        // The text is pasted verbatim inside IN( ), so it must be a valid SQL list there; for
        // example, 3,7 gives ROLEID IN(3,7).
        this._cachedRoleStr = _cachedRoleStr;
    }

    /**
     * The enabled modules of the enabled menu groups of the subsystem's apps that the person may
     * open, by account type as LoginHelper.hasAppRight decides: a module needing no right, or one
     * whose entry resource a role of the person grants.
     */
    protected String getSearchSQL() {
        String roles;
        // Null is treated like empty. The fallback subquery names RO_PERSONACCOUNT and RO_SYSAPP
        // from the outer FROM, so it is only valid inside the full statement built below.
        if (_cachedRoleStr != null && !_cachedRoleStr.equals("")) {
            roles = _cachedRoleStr;
        } else {
            roles = "SELECT RO_RIGHTSHORTCUT.ROLEID FROM RO_RIGHTSHORTCUT, RO_ROLE"
                + " WHERE RO_RIGHTSHORTCUT.PERSONUUID = RO_PERSONACCOUNT.PERSONUUID"
                + " AND RO_RIGHTSHORTCUT.ROLEID = RO_ROLE.ROLEID AND RO_ROLE.SYSID = RO_SYSAPP.SYSID";
        }
        // A module counts as granted when any of its resources flagged ENTRYFLAG '1' is held in
        // RO_ROLERIGHT by one of the roles.
        String granted = "RO_MODULE.MUUID IN(SELECT RO_MODULERES.MUUID FROM RO_MODULERES"
            + " WHERE RO_MODULERES.ENTRYFLAG = '1' AND RO_MODULERES.RESUUID IN("
            + "SELECT RO_ROLERIGHT.RESUUID FROM RO_ROLERIGHT WHERE RO_ROLERIGHT.ROLEID IN(" + roles + ")))";
        // A null searchWay behaves as 0.
        int way = searchWay == null ? 0 : searchWay.intValue();
        String cond;
        // Ways 0 and 1 give free modules, or non-admin modules that are granted, only from groups
        // with ADMINFLAG 0.
        if (way == 0 || way == 1) {
            cond = "(RO_MODULE.NEEDRIGHT = 0 OR (RO_MODULE.ADMINFLAG = 0 AND RO_MODULE.NEEDRIGHT = 1 AND "
                + granted + ")) AND RO_MODULEGROUP.ADMINFLAG = 0";
        } else if (way == 2) {
            // Way 2 gives free modules, or admin modules (ADMINFLAG not 0) that are granted, from
            // groups with ADMINFLAG 2.
            cond = "(RO_MODULE.NEEDRIGHT = 0 OR (RO_MODULE.ADMINFLAG <> 0 AND RO_MODULE.NEEDRIGHT = 1 AND "
                + granted + ")) AND RO_MODULEGROUP.ADMINFLAG = 2";
        } else if (way == 3) {
            // Way 3 checks no roles: it gives modules needing a right in groups with ADMINFLAG 1,
            // plus free modules from any group.
            cond = "((RO_MODULEGROUP.ADMINFLAG = 1 AND RO_MODULE.NEEDRIGHT = 1) OR RO_MODULE.NEEDRIGHT = 0)";
        } else if (way == 4) {
            // Way 4 checks no roles and drops free modules, giving only admin modules needing a
            // right in groups with ADMINFLAG 3.
            cond = "RO_MODULE.ADMINFLAG <> 0 AND RO_MODULE.NEEDRIGHT = 1 AND RO_MODULEGROUP.ADMINFLAG = 3";
        } else {
            // Any other value, for example 5, ignores both ADMINFLAG columns and gives free
            // modules plus granted ones from any group.
            cond = "(RO_MODULE.NEEDRIGHT = 0 OR (RO_MODULE.NEEDRIGHT = 1 AND " + granted + "))";
        }
        // The filter follows an AND, so a new branch using OR must be parenthesised as ways 0 to 3
        // are. Ordering by MGID and then SERIALINDEX keeps each group's modules together in
        // display order.
        return "SELECT RO_MODULERELATION.MGID, RO_MODULE.MUUID, RO_MODULE.CNNAME, RO_MODULE.ENNAME,"
            + " RO_MODULE.NAVURL, RO_MODULE.SERIALINDEX, RO_MODULE.NEEDRIGHT, RO_MODULE.ADMINFLAG,"
            + " RO_SYSAPP.SYSID, RO_PERSONACCOUNT.PERSONUUID"
            + " FROM RO_MODULE, RO_MODULERELATION, RO_MODULEGROUP, RO_SYSAPP, RO_PERSONACCOUNT"
            + " WHERE RO_MODULERELATION.MUUID = RO_MODULE.MUUID AND RO_MODULEGROUP.MGID = RO_MODULERELATION.MGID"
            + " AND RO_SYSAPP.APPUUID = RO_MODULEGROUP.APPUUID AND RO_MODULEGROUP.ENABLED = 1"
            + " AND RO_MODULERELATION.ENABLED = 1 AND RO_MODULE.ENABLED = 1 AND " + cond
            + " ORDER BY RO_MODULERELATION.MGID, RO_MODULE.SERIALINDEX";
    }

    protected boolean needPageScroll() {
        return false;
    }

    /**
     * Each column text must equal its expression in the SELECT of getSearchSQL, for example
     * RO_MODULERELATION.MGID.
     */
    protected void setupFields() throws DAOException {
        addField("mgid", "RO_MODULERELATION.MGID");
        addField("muuid", "RO_MODULE.MUUID");
        addField("cnname", "RO_MODULE.CNNAME");
        addField("enname", "RO_MODULE.ENNAME");
        addField("navurl", "RO_MODULE.NAVURL");
        addField("serialindex", "RO_MODULE.SERIALINDEX");
        addField("needright", "RO_MODULE.NEEDRIGHT");
        addField("adminflag", "RO_MODULE.ADMINFLAG");
        addField("sysid", "RO_SYSAPP.SYSID");
        addField("personUuid", "RO_PERSONACCOUNT.PERSONUUID");
    }
}
