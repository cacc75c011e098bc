/*
 * Turns WindowsCell values into DAO calls over one JDBC Connection given at construction. create,
 * update and delete copy the cell's fields into a new WinsCellDAO and run it directly on that
 * connection. The finders and batch methods instead hand a DAO to one shared DAOFactory built on
 * the same connection. The factory acts on whichever DAO was last passed to setDAO, so each of
 * those methods sets the DAO and calls the factory straight after.
 */
package com.bralalio.resourceone.windows.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.resourceone.windows.dao.RoModuleresWinsCellSearchDAO;
import com.bralalio.resourceone.windows.dao.WinsCellDAO;
import com.bralalio.resourceone.windows.model.WindowsCell;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class WinsCellHandler {

    /**
     * Kept so that the DAOs built in create, update and delete get the same connection the factory
     * uses.
     */
    Connection conn = null;

    DAOFactory daoFactory = null;

    public WinsCellHandler(Connection conn) {
        this.conn = conn;
        daoFactory = new DAOFactory(conn);
    }

    public void create(WindowsCell cell) throws DAOException {
        WinsCellDAO dao = new WinsCellDAO();
        dao.setConnection(conn);
        dao.setCelluuid(cell.getCelluuid());
        dao.setHeight(cell.getHeight());
        dao.setResuuid(cell.getResuuid());
        dao.setSequenceid(cell.getSequenceid());
        dao.setWidth(cell.getWidth());
        dao.setWuuid(cell.getWuuid());
        dao.setFlag(cell.getFlag());
        dao.setTuuid(cell.getTuuid());
        dao.create();
    }

    public void update(WindowsCell cell) throws DAOException {
        WinsCellDAO dao = new WinsCellDAO();
        dao.setConnection(conn);
        dao.setCelluuid(cell.getCelluuid());
        dao.setHeight(cell.getHeight());
        dao.setResuuid(cell.getResuuid());
        dao.setSequenceid(cell.getSequenceid());
        dao.setWidth(cell.getWidth());
        dao.setWuuid(cell.getWuuid());
        dao.setFlag(cell.getFlag());
        dao.setTuuid(cell.getTuuid());
        dao.update();
    }

    /**
     * Unlike create and update, this method does not copy flag or tuuid onto the DAO.
     */
    public void delete(WindowsCell cell) throws DAOException {
        WinsCellDAO dao = new WinsCellDAO();
        dao.setConnection(conn);
        dao.setCelluuid(cell.getCelluuid());
        dao.setHeight(cell.getHeight());
        dao.setResuuid(cell.getResuuid());
        dao.setSequenceid(cell.getSequenceid());
        dao.setWidth(cell.getWidth());
        dao.setWuuid(cell.getWuuid());
        dao.delete();
    }

    /**
     * Returns an empty list without touching the database when the cell, its wuuid or its
     * sequenceid is null. Otherwise only those two fields are set as search criteria.
     */
    public List find(WindowsCell cell) throws DAOException {
        if (cell == null || cell.getWuuid() == null
                || cell.getSequenceid() == null) return new ArrayList();
        RoModuleresWinsCellSearchDAO dao = new RoModuleresWinsCellSearchDAO();
        dao.setWuuid(cell.getWuuid());
        dao.setSequenceid(cell.getSequenceid());
        daoFactory.setDAO(dao);
        return daoFactory.find(new WindowsCell());
    }

    /**
     * A null or empty wuuid gives an empty list. tuuid and flag are passed on as given, null
     * included, and results are ordered on sequenceid.
     */
    public List find(String wuuid, String tuuid, String flag)
            throws DAOException {
        if (wuuid == null || wuuid.equals("")) return new ArrayList();
        RoModuleresWinsCellSearchDAO dao = new RoModuleresWinsCellSearchDAO();
        dao.setWuuid(wuuid);
        dao.setTuuid(tuuid);
        dao.setFlag(flag);
        dao.addOrderBy("sequenceid", true);
        daoFactory.setDAO(dao);
        return daoFactory.find(new WindowsCell());
    }

    /**
     * The caller prepares the DAO with its key. A null from the factory comes back as null, since
     * casting null does not throw.
     */
    public WinsCellDAO findByPrimaryKey(WinsCellDAO dao) throws DAOException {
        daoFactory.setDAO(dao);
        return (WinsCellDAO) this.daoFactory.findByPrimaryKey();
    }

    public void batchUpdate(WinsCellDAO dao) throws DAOException {
        daoFactory.setDAO(dao);
        daoFactory.batchUpdate();
    }

    /**
     * Only wuuid, flag and tuuid are set on this DAO. It gets no connection of its own and relies
     * on the factory's.
     */
    public void batchDelete(WindowsCell cell) throws DAOException {
        WinsCellDAO dao = new WinsCellDAO();
        dao.setWuuid(cell.getWuuid());
        dao.setFlag(cell.getFlag());
        dao.setTuuid(cell.getTuuid());
        daoFactory.setDAO(dao);
        daoFactory.batchDelete();
    }
}
