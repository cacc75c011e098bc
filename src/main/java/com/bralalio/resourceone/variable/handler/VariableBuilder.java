package com.bralalio.resourceone.variable.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.common.login.LoginConstants;
import com.bralalio.resourceone.variable.dao.VariableDAO;
import com.bralalio.resourceone.variable.model.VariableVO;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the global variables (RO_VARIABLE) into LoginConstants.globalVariables, where
 * LoginHelper.getParsedUrl reads them.
 */
public class VariableBuilder {

    /**
     * Replaces the cached variables with the rows of the table, ordered by name, a null value read
     * as "". On a database error the cache keeps its old content and the error is logged.
     */
    public static void buildVariables(Connection conn) {
        try {
            VariableDAO dao = new VariableDAO();
            dao.addOrderBy("vname", true);
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(dao);
            List variables = factory.find(new VariableVO());
            // The database keeps an empty value (R1CONTEXT of the root context) as null.
            for (Iterator it = variables.iterator(); it.hasNext();) {
                VariableVO variable = (VariableVO) it.next();
                if (variable.getVvalue() == null) {
                    variable.setVvalue("");
                }
            }
            synchronized (LoginConstants.globalVariables) {
                LoginConstants.globalVariables.clear();
                LoginConstants.globalVariables.addAll(variables);
            }
        } catch (DAOException e) {
            Log log = LogFactory.getFactory().getInstance("system");
            log.error("The global variables are not loaded: " + e.getMessage());
        }
    }
}
