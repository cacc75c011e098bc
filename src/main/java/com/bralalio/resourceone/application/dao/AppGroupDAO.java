/*
 * Maps one row of the RO_APPGROUP table to the bean properties id, gname, gechoname and gorder
 * through the DAO base class. setupFields registers each property against its column and makes id
 * the auto-incremented key. Each setter reports the change through firePropertyChange before it
 * stores the value.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class AppGroupDAO extends DAO {

	private Integer id;
	private String gname;
	private String gechoname;

	private Integer gorder;

	public AppGroupDAO() {

	}

	public Integer getId() {
		return this.id;
	}

	public String getGname() {
		return this.gname;
	}

	public String getGechoname() {
		return this.gechoname;
	}

	public Integer getGorder() {
		return this.gorder;
	}

	public void setId(Integer id) {
		// The old value is read from the field before it is overwritten, so the order must stay
		// notify first, then assign.
		this.firePropertyChange("id", this.id, id);
		this.id = id;
	}

	public void setGname(String gname) {
		this.firePropertyChange("gname", this.gname, gname);
		this.gname = gname;
	}

	public void setGechoname(String gechoname) {
		this.firePropertyChange("gechoname", this.gechoname, gechoname);
		this.gechoname = gechoname;
	}

	public void setGorder(Integer gorder) {
		this.firePropertyChange("gorder", this.gorder, gorder);
		this.gorder = gorder;
	}

	protected void setupFields() throws DAOException {
		this.addField("id", "ID");
		this.addField("gname", "GNAME");
		this.addField("gechoname", "GECHONAME");
		this.addField("gorder", "GORDER");
		this.setTableName("RO_APPGROUP");
		this.setAutoIncremented("id");
		this.addKey("id");
	}
}
