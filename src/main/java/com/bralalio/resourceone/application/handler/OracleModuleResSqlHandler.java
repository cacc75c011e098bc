/*
 * Oracle form of the column-length fragment, whose text is identical to the one the DB2 handler
 * returns.
 */
package com.bralalio.resourceone.application.handler;

public class OracleModuleResSqlHandler implements IModuleResSqlHandler {
    public OracleModuleResSqlHandler() {
        super();
    }

    /**
     * 获得取Resourcelevelcode字段的长度的sql
     */
    public String getLengthSql(){
        return "LENGTH(Resourcelevelcode)";
    }

}
