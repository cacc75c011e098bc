/*
 * Implements the length lookup for DB2 by returning a fixed SQL fragment that names the column and
 * takes no parameters.
 */
package com.bralalio.resourceone.application.handler;

public class DB2ModuleResSqlHandler implements IModuleResSqlHandler {
    public DB2ModuleResSqlHandler() {
        super();
    }

    /**
     * 获得取Resourcelevelcode字段的长度的sql
     */
    public String getLengthSql(){
        return "LENGTH(Resourcelevelcode)";
    }
}
