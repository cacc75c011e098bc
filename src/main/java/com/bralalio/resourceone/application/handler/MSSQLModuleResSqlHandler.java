/*
 * Gives the SQL Server form, which uses LEN rather than LENGTH; SQL Server's LEN does not count
 * trailing spaces.
 */
package com.bralalio.resourceone.application.handler;

public class MSSQLModuleResSqlHandler implements IModuleResSqlHandler {
    public MSSQLModuleResSqlHandler() {
        super();
    }

        /**
         * 获得取Resourcelevelcode字段的长度的sql
         */
        public String getLengthSql(){
            return "LEN(Resourcelevelcode)";
        }

}
