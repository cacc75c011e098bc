/*
 * Builds read-only queries over RO_MODULERES whose SQL depends on the mode string set through
 * setWay. The constructor picks a database-specific handler from the default connection type. The
 * length-filtered modes splice that handler's getLengthSql expression into their WHERE clauses.
 * Callers set the mode and its inputs (muuid, resuuid, resourcelevelcode, minlength, maxlength)
 * before getSearchSQL is called, and results map back through the same property-column pairs as
 * ModuleResourceDAO. Unlike that class, these setters assign directly without firing change
 * events.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;
import com.bralalio.j2ee.services.MutiDBSupportUtil;
import com.bralalio.resourceone.application.handler.DB2ModuleResSqlHandler;
import com.bralalio.resourceone.application.handler.IModuleResSqlHandler;
import com.bralalio.resourceone.application.handler.MSSQLModuleResSqlHandler;
import com.bralalio.resourceone.application.handler.OracleModuleResSqlHandler;

import java.sql.Timestamp;

public class ModuleResourceSearchDAO extends SearchDAO{
	
	private String resuuid;
	private String muuid;
	private String resourcecode;
	private String cnname;
	private String memo;
	private Timestamp createtime;
	private String version;
	private String resurl;
	private String resparentuuid;
	private String resourcelevelcode;
	private String status;
	private Integer serialIndex;
	/**
	 * Starts as the empty string so getSearchSQL can call equalsIgnoreCase without a null check;
	 * setWay(null) would make that call throw NullPointerException.
	 */
	private String way="";
	/**
	 * Both bounds default to 0, which makes the window 0 < expression <= 0; that selects nothing
	 * until the bounds are set.
	 */
	private int maxlength;
	private int minlength;
	private String entryflag;
	private String functionEntryFlag;
	/**
	 * Chosen once in the constructor, and left null when the connection type matches none of the
	 * three names; the levelcode, maxtoplevelcode, parentlevelcode and maxlevelcode modes all call
	 * it.
	 */
	private IModuleResSqlHandler sqlhandler; 
	
	
	public ModuleResourceSearchDAO(){
		// Compared with case-sensitive equals, so only the exact spellings IBMDB2, MSSQLSERVER and
		// ORACLE select a handler.
		String temptype=MutiDBSupportUtil.getDefaultConnDBType();
		if(temptype.equals("IBMDB2")){
			sqlhandler=new DB2ModuleResSqlHandler();
		}else if(temptype.equals("MSSQLSERVER")){
			sqlhandler=new MSSQLModuleResSqlHandler();
		}else if(temptype.equals("ORACLE")){
			sqlhandler=new OracleModuleResSqlHandler();
		}
	}
	
	// Doubles single quotes so the value can be embedded in a quoted SQL literal
	private static String escapeSql(String value) {
		// A null value stays null, and StringBuffer.append then writes the text null into the
		// literal, so an unset muuid produces muuid='null'. Example: a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}
	
	protected String getSearchSQL(){
		// The if blocks are independent, but way can equal at most one mode name, so at most one
		// block assigns sql; an unknown mode returns the empty string.
		String sql="";
		if(way.equalsIgnoreCase("notincludeself")){
			StringBuffer temp=new StringBuffer();
	        // Lists every resource of module muuid, ordered by level code and then serialindex
	        // within the same code.
	        temp.append("SELECT  RESUUID,MUUID,RESOURCECODE,CNNAME,MEMO,CREATETIME,VERSION,")
	        	.append("RESURL,RESPARENTUUID,RESOURCELEVELCODE,ENTRYFLAG,STATUS,SERIALINDEX,FENTRYFLAG  FROM  RO_MODULERES where muuid='").append(escapeSql(muuid))
	        	.append("' order by resourcelevelcode,serialindex ");
	        sql=temp.toString();     		
		}
		
		if (way.equalsIgnoreCase("levelcode")) {
			StringBuffer temp=new StringBuffer();
			// Keeps rows where minlength < expression <= maxlength, using the handler's
			// expression; with minlength 3 and maxlength 6, a row passes when it yields 4, 5 or 6.
			temp.append("SELECT  RESOURCELEVELCODE FROM  RO_MODULERES where ")
				.append(sqlhandler.getLengthSql()).append(" <=").append(maxlength)
				.append(" and ").append(sqlhandler.getLengthSql()).append(" > ").append(minlength);
	        sql=temp.toString();
		}
		
		if(way.equalsIgnoreCase("maxtoplevelcode")) {
			StringBuffer temp=new StringBuffer();
			// Same window reduced with MAX, and aliased back to RESOURCELEVELCODE so the single
			// result column matches the column mapped to the resourcelevelcode property.
			temp.append("SELECT  MAX(RESOURCELEVELCODE) AS RESOURCELEVELCODE FROM  RO_MODULERES where ")
				.append(sqlhandler.getLengthSql()).append(" <=").append(maxlength)
				.append(" and ").append(sqlhandler.getLengthSql()).append(" > ").append(minlength); 
	        sql=temp.toString();
		}
	
			
		if (way.equalsIgnoreCase("parentlevelcode")) {
			StringBuffer temp=new StringBuffer();
			// Prefix match: % follows the escaped resourcelevelcode, so code 01 keeps every code
			// that starts with 01 and whose length is in the window, including 01 itself when it
			// fits.
			temp.append("SELECT  RESOURCELEVELCODE FROM  RO_MODULERES where RESOURCELEVELCODE LIKE '")
				.append(escapeSql(resourcelevelcode))
				.append("%' AND ").append(sqlhandler.getLengthSql()).append(" <=").append(maxlength)
				.append(" and ").append(sqlhandler.getLengthSql()).append(" >").append(minlength);
	        sql=temp.toString();
		}

		if(way.equalsIgnoreCase("maxlevelcode")){
			StringBuffer temp=new StringBuffer();
			// Same prefix and window filter as parentlevelcode, reduced to the largest code and
			// aliased like maxtoplevelcode.
			temp.append("SELECT  MAX(RESOURCELEVELCODE) AS RESOURCELEVELCODE FROM  RO_MODULERES where RESOURCELEVELCODE LIKE '")
				.append(escapeSql(resourcelevelcode))
				.append("%' AND ").append(sqlhandler.getLengthSql()).append(" <=").append(maxlength)
				.append(" and ").append(sqlhandler.getLengthSql()).append(" >").append(minlength); 
	        sql=temp.toString();
		}
		
		if(way.equalsIgnoreCase("searchchild")){
			StringBuffer temp=new StringBuffer();
			// Returns only direct children, meaning rows whose RESPARENTUUID equals resuuid,
			// ordered by serialindex; deeper descendants are not included.
			temp.append("SELECT  RESUUID,MUUID,RESOURCECODE,CNNAME,MEMO,CREATETIME,VERSION,RESURL,")
				.append("RESPARENTUUID,RESOURCELEVELCODE,ENTRYFLAG,STATUS,SERIALINDEX,FENTRYFLAG FROM  RO_MODULERES where RESPARENTUUID='")
				.append(escapeSql(resuuid)).append("' order by serialindex ");	        
	        sql=temp.toString();
		}
		
		if(way.equalsIgnoreCase("childresource")){
		}
		
		return sql;
	}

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

	protected void setupFields() throws DAOException {
		addField("resuuid", "RESUUID"); //$NON-NLS-1$
        addField("muuid", "MUUID"); //$NON-NLS-1$
        addField("resourcecode", "RESOURCECODE"); //$NON-NLS-1$
        addField("cnname", "CNNAME"); //$NON-NLS-1$
        addField("memo", "MEMO"); //$NON-NLS-1$
        addField("createtime", "CREATETIME"); //$NON-NLS-1$
        addField("version", "VERSION"); //$NON-NLS-1$
        addField("resurl", "RESURL"); //$NON-NLS-1$
        addField("resparentuuid", "RESPARENTUUID"); //$NON-NLS-1$
        addField("resourcelevelcode", "RESOURCELEVELCODE"); //$NON-NLS-1$
        addField("status", "STATUS"); //$NON-NLS-1$
        addField("entryflag","ENTRYFLAG");
        addField("serialIndex", "SERIALINDEX");
        addField("functionEntryFlag","FENTRYFLAG");
        setTableName("RO_MODULERES"); //$NON-NLS-1$
        // The key is given in qualified table.column form, RO_MODULERES.resuuid, rather than the
        // bare RESUUID used by ModuleResourceDAO.
        this.addKey("RO_MODULERES.resuuid"); //$NON-NLS-1$
	}
	
	/**
	 * The mode is matched ignoring case, so NotIncludeSelf and notincludeself build the same
	 * query.
	 */
	public void setWay(String way) {
    this.way = way;
}

	public void setMaxlength(int maxlength) {
    this.maxlength = maxlength;
}

	public void setMinlength(int minlength) {
    this.minlength = minlength;
}

	public String getEntryflag() {
		return entryflag;
	}

	public void setEntryflag(String entryflag) {
		this.entryflag = entryflag;
	}
}
