/*
 * Maps WindowsTemplate values onto DAO calls over one JDBC Connection. create, update and delete
 * copy the template's six stored fields into a new WinsTemplateDAO and run it on that connection.
 * find and findByPrimaryKey go through a shared DAOFactory, setting its DAO right before each
 * factory call because the factory works on whichever DAO was set last. findByPrimaryKey then
 * copies the DAO it gets back into a new WindowsTemplate.
 */
package com.bralalio.resourceone.windows.handler;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.resourceone.windows.dao.RoWinsCellTemplateSearchDAO;
import com.bralalio.resourceone.windows.dao.WinsTemplateDAO;
import com.bralalio.resourceone.windows.model.WindowsTemplate;

import java.sql.Connection;
import java.util.List;

public class WinsTemplateHandler {
    Connection conn = null;

    DAOFactory daoFactory = null;

    public WinsTemplateHandler(Connection conn) {
        this.conn = conn;
        daoFactory = new DAOFactory(conn);
    }

    /**
     * Here the connection is set after the fields, but create still runs only once both are in
     * place.
     */
    public void create(WindowsTemplate template) throws DAOException {
        WinsTemplateDAO dao = new WinsTemplateDAO();
        dao.setArray(template.getArray());
        dao.setArrtype(template.getArrtype());
        dao.setCnname(template.getCnname());
        dao.setMemo(template.getMemo());
        dao.setTcode(template.getTcode());
        dao.setTuuid(template.getTuuid());
        dao.setConnection(conn);
        dao.create();
    }

    /**
     * updateByPrimaryKey is handed unchanged to the DAO's update.
     */
    public void update(WindowsTemplate template, boolean updateByPrimaryKey)
            throws DAOException {
        WinsTemplateDAO dao = new WinsTemplateDAO();
        dao.setConnection(conn);
        dao.setArray(template.getArray());
        dao.setArrtype(template.getArrtype());
        dao.setCnname(template.getCnname());
        dao.setMemo(template.getMemo());
        dao.setTcode(template.getTcode());
        dao.setTuuid(template.getTuuid());
        dao.update(updateByPrimaryKey);
    }

    /**
     * All six stored fields are copied, not only the key tuuid.
     */
    public void delete(WindowsTemplate template) throws DAOException {
        WinsTemplateDAO dao = new WinsTemplateDAO();
        dao.setConnection(conn);
        dao.setArray(template.getArray());
        dao.setArrtype(template.getArrtype());
        dao.setCnname(template.getCnname());
        dao.setMemo(template.getMemo());
        dao.setTcode(template.getTcode());
        dao.setTuuid(template.getTuuid());
        dao.delete();
    }

    /**
     * The template must not be null, because its getters are called without a check. The search
     * DAO also receives wuuid, while flag is not passed on.
     */
    public List find(WindowsTemplate template) throws DAOException {
        RoWinsCellTemplateSearchDAO dao = new RoWinsCellTemplateSearchDAO();
        dao.setConnection(conn);
        dao.setArray(template.getArray());
        dao.setArrtype(template.getArrtype());
        dao.setCnname(template.getCnname());
        dao.setMemo(template.getMemo());
        dao.setTcode(template.getTcode());
        dao.setTuuid(template.getTuuid());
        dao.setWuuid(template.getWuuid());
        daoFactory.setDAO(dao);
        return daoFactory.find(new WindowsTemplate());
    }

    /**
     * Only tuuid is read from the argument. The method returns null when the factory returns
     * nothing, so callers must check the result before using it.
     */
    public WindowsTemplate findByPrimaryKey(WindowsTemplate template)
            throws DAOException {
        WinsTemplateDAO dao = new WinsTemplateDAO();
        dao.setConnection(conn);
        dao.setTuuid(template.getTuuid());
        daoFactory.setDAO(dao);
        DAO resDAO = daoFactory.findByPrimaryKey();
        // Stays null unless the factory returned a DAO.
        WindowsTemplate result = null;
        if (resDAO != null) {
            WinsTemplateDAO dao2 = (WinsTemplateDAO) resDAO;
            result = new WindowsTemplate();
            // Only array, arrtype, cnname, memo, tcode and tuuid are copied back; wuuid and flag
            // stay null in the result.
            result.setArray(dao2.getArray());
            result.setArrtype(dao2.getArrtype());
            result.setCnname(dao2.getCnname());
            result.setMemo(dao2.getMemo());
            result.setTcode(dao2.getTcode());
            result.setTuuid(dao2.getTuuid());
        }
        return result;
    }

}
