package com.bralalio.ro.framework.application.resource.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 * The module resources (RO_MODULERES) behind a requested URL, for the right filter. The URL set with
 * setResurl is compared with each resource's RESURL without its query ("/servlet/X?a=1" counts for
 * "/servlet/X"). The method chooses the resources:
 * <ul>
 * <li>filter: those of modules that need rights (RO_MODULE.NEEDRIGHT 1), i.e. the URL is controlled;</li>
 * <li>adminblur: the same (a platform administrator may use all of them);</li>
 * <li>sysadminblur: those of the applications of subsystem sysid (RO_SYSAPP, RO_APPMODULE);</li>
 * <li>normalblur: those granted to person personuuid through a role of subsystem sysid
 * (RO_RIGHTSHORTCUT, RO_ROLERIGHT, RO_ROLE).</li>
 * </ul>
 * Rows carry the resource's full RESURL. All values are bound parameters.
 */
public class SdkModuleResSearchDAO extends SearchDAO {
	private static final long serialVersionUID = 1L;

	/** RESURL up to its query part. */
	private static final String HEAD_URL =
		"SUBSTR(RO_MODULERES.RESURL || '?', 1, INSTR(RO_MODULERES.RESURL || '?', '?') - 1)";

	private String resurl;
	private String personuuid;
	private Integer sysid;
	private String method = "filter";

	public String getResurl() {
		return resurl;
	}

	public void setResurl(String resurl) {
		firePropertyChange("resurl", this.resurl, resurl);
		this.resurl = resurl;
	}

	public String getPersonuuid() {
		return personuuid;
	}

	/** The person of normalblur. */
	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	public Integer getSysid() {
		return sysid;
	}

	/** The subsystem of sysadminblur and normalblur. */
	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}

	public String getMethod() {
		return method;
	}

	/** filter, adminblur, sysadminblur or normalblur; the last two make their criteria apply. */
	public void setMethod(String method) {
		this.method = method;
		if ("sysadminblur".equals(method) || "normalblur".equals(method)) {
			firePropertyChange("sysid", null, sysid);
		}
		if ("normalblur".equals(method)) {
			firePropertyChange("personuuid", null, personuuid);
		}
	}

	protected String getSearchSQL() {
		StringBuffer sql = new StringBuffer(
			"SELECT DISTINCT RO_MODULERES.RESURL, CAST(NULL AS VARCHAR(255)), CAST(NULL AS INTEGER) FROM RO_MODULERES");
		if ("sysadminblur".equals(method)) {
			sql.append(", RO_APPMODULE, RO_SYSAPP S WHERE RO_APPMODULE.MUUID = RO_MODULERES.MUUID")
				.append(" AND S.APPUUID = RO_APPMODULE.APPUUID");
		} else if ("normalblur".equals(method)) {
			sql.append(", RO_ROLERIGHT, RO_RIGHTSHORTCUT, RO_ROLE S WHERE RO_ROLERIGHT.RESUUID = RO_MODULERES.RESUUID")
				.append(" AND RO_RIGHTSHORTCUT.ROLEID = RO_ROLERIGHT.ROLEID AND S.ROLEID = RO_ROLERIGHT.ROLEID");
		} else {
			sql.append(", RO_MODULE WHERE RO_MODULE.MUUID = RO_MODULERES.MUUID AND RO_MODULE.NEEDRIGHT = 1");
		}
		return sql.toString();
	}

	protected void setupFields() throws DAOException {
		// in the order of the SELECT
		addField("resurl", HEAD_URL);
		addField("personuuid", "RO_RIGHTSHORTCUT.PERSONUUID");
		addField("sysid", "S.SYSID");
	}
}
