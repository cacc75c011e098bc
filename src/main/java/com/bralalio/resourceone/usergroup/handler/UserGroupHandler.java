/*
 * Reads and changes user groups through UserGroupDAO on a connection supplied by the caller,
 * wrapping DAO, SQL and synchronizer exceptions in HandlerException. Each query builds a fresh
 * DAOFactory and sets the state, system id or group id on the DAO before calling find. Deletes and
 * state-changing updates run RightSynchronizer in the same transaction as the DAO write, so the
 * two commit or roll back together. Afterwards the auto-commit setting is restored.
 */
package com.bralalio.resourceone.usergroup.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.resourceone.right.exceptions.SynchronizerException;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.usergroup.dao.UserGroupDAO;
import com.bralalio.resourceone.usergroup.vo.UserGroupVO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class UserGroupHandler {

    /**
     * State values. updateUserGroup compares the new state with ENABLESTATUS to decide which right
     * synchronization to run.
     */
    public static final String ENABLESTATUS = "1";
    public static final String DISABLESTATUS = "2";
    public static final String ADMINCREATEDFLAG = "0";
    public static final String TEMPFLAG = "1";

    /**
     * Owned by the caller; this class changes its auto-commit mode and commits or rolls back on
     * it, but never closes it.
     */
    private Connection conn;

    public UserGroupHandler(Connection conn) {
        this.conn = conn;
    }

    /**
     * Each query builds its own factory and DAO, so calls share no state beyond the connection.
     */
    public List getUserGroups(String state) throws HandlerException {
        DAOFactory factory = new DAOFactory(conn);

        UserGroupDAO userGroupDAO = new UserGroupDAO();
        userGroupDAO.setState(state);
        factory.setDAO(userGroupDAO);

        try {
            return factory.find();
        } catch (DAOException e) {
            throw new HandlerException(e);
        }
    }

   public List getUserGroups(Integer sysId) throws HandlerException {
       DAOFactory factory = new DAOFactory(conn);
       UserGroupDAO userGroupDAO = new UserGroupDAO();
       userGroupDAO.setSysId(sysId);
       factory.setDAO(userGroupDAO);
       try {
           return factory.find();
       } catch (DAOException e) {
           throw new HandlerException(e);
       }
   }

   public List getUserGroups(Integer sysId,String state) throws HandlerException {
       DAOFactory factory = new DAOFactory(conn);
       UserGroupDAO userGroupDAO = new UserGroupDAO();
       userGroupDAO.setSysId(sysId);
       userGroupDAO.setState(state);
       factory.setDAO(userGroupDAO);
       try {
           return factory.find();
       } catch (DAOException e) {
           throw new HandlerException(e);
       }
   }

    public List getUserGroups() throws HandlerException {
        DAOFactory factory = new DAOFactory(conn);

        UserGroupDAO userGroupDAO = new UserGroupDAO();
        factory.setDAO(userGroupDAO);

        try {
            return factory.find();
        } catch (DAOException e) {
            throw new HandlerException(e);
        }
    }

    /**
     * The id is set on the DAO, not on the empty UserGroupVO passed to findByPrimaryKey; the
     * result is cast back to UserGroupVO.
     */
    public UserGroupVO getUserGroup(Integer id) throws HandlerException {
        UserGroupVO userGroup = new UserGroupVO();

        DAOFactory factory = new DAOFactory(conn);

        UserGroupDAO userGroupDAO = new UserGroupDAO();
        userGroupDAO.setGroupId(id);
        factory.setDAO(userGroupDAO);

        try {
            return (UserGroupVO) factory.findByPrimaryKey(userGroup);
        } catch (DAOException e) {
            throw new HandlerException(e);
        }
    }

    /**
     * Calls the DAO directly instead of going through DAOFactory, and runs in whatever commit mode
     * the connection already has.
     */
    public void addUserGroup(UserGroupVO userGroup) throws HandlerException {
        UserGroupDAO userGroupDAO = new UserGroupDAO();
        userGroupDAO.setValueObject(userGroup);
        userGroupDAO.setConnection(conn);

        try {
            userGroupDAO.create();
        } catch (DAOException e) {
            throw new HandlerException(e);
        }

    }

    /**
     * Removes the group's rights and then the group in one transaction. Auto-commit is switched
     * off only if it was on, and the finally block switches it back on only in that case. The
     * commit also covers any work the caller had pending when auto-commit was already off.
     */
    public void deleteUserGroupById(Integer id) throws HandlerException {
        boolean autocommit =false;
        UserGroupDAO userGroupDAO = new UserGroupDAO();
        userGroupDAO.setConnection(conn);
        userGroupDAO.setGroupId(id);
        try
        {
            autocommit = conn.getAutoCommit();
            if(autocommit) conn.setAutoCommit(false);
            // The synchronizer runs before the DAO delete, inside the same transaction, so both
            // are committed or rolled back together.
            RightSynchronizer.beforeDeleteUserGroup(conn, id);
            userGroupDAO.delete();
            conn.commit();
        }
        catch (SQLException sqle)
        {
            // A failed rollback is ignored, so the original cause is what gets thrown.
            try {
                conn.rollback();
            } catch (SQLException err) {
            }
            throw new HandlerException(sqle);
        }
        catch (DAOException dao)
        {
            try {
                conn.rollback();
            } catch (SQLException err) {
            }
            throw new HandlerException(dao);
        }
        catch (SynchronizerException sye){
            try {
                conn.rollback();
            } catch (SQLException ess) {
            }
            throw new HandlerException(sye);
        }
        finally
        {
            try {
                if(autocommit) conn.setAutoCommit(true);
            } catch (SQLException err) {
                throw new HandlerException(err);
            }
        }
    }

    public void updateUserGroup(UserGroupVO userGroup) throws HandlerException {
        UserGroupDAO userGroupDAO = new UserGroupDAO();
        userGroupDAO.setConnection(conn);
        userGroupDAO.setValueObject(userGroup);
        // The stored state is read before any transaction starts, and it decides whether rights
        // need resynchronising.
        String oldState = getUserGroup(userGroup.getGroupId()).getState();
        try
        {
            if( oldState.equals(userGroup.getState()))
            {
                // The state is unchanged, so this is a plain update in auto-commit mode with no
                // right synchronisation.
                conn.setAutoCommit(true);
                userGroupDAO.update();
            }
            else
            {
                boolean autocommit = conn.getAutoCommit();
                if (autocommit) conn.setAutoCommit(false);

                userGroupDAO.update();
                // Only "1" counts as enabled. A change from "1" to "2" takes the else branch and
                // strips the group's rights as a delete would, while a change from "2" to "1"
                // calls afterUpdateUserGroup.
                if(userGroup.getState().equals(ENABLESTATUS))
                {
                    RightSynchronizer.afterUpdateUserGroup(conn, userGroup.getGroupId());
                }
                else
                {
                    RightSynchronizer.beforeDeleteUserGroup(conn, userGroup.getGroupId());
                }
                conn.commit();
                // Runs after the commit, so a failure here cannot undo the committed update and
                // synchronisation.
                RightSynchronizer.doFinalRightWork(conn);
            }
        }
        catch (SQLException sqle)
        {
            try {
                conn.rollback();
            } catch (SQLException err) {
            }
            throw new HandlerException(sqle);
        }
        catch (DAOException dao)
        {
            try {
                conn.rollback();
            } catch (SQLException err) {
            }
            throw new HandlerException(dao);
        }
        catch (SynchronizerException sye){
            try {
                conn.rollback();
            } catch (SQLException ess) {
            }
            throw new HandlerException(sye);
        }
        finally
        {
            try {
                // Unlike deleteUserGroupById, this leaves the connection in auto-commit mode
                // whatever its mode was on entry.
                if (!conn.getAutoCommit()) conn.setAutoCommit(true);
            } catch (SQLException err) {
                throw new HandlerException(err);
            }
        }
    }
}
