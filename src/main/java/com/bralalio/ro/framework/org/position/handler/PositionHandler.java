/*
 * Runs position create, update, delete and queries through helpers inherited from HandlerBase,
 * each call with a fresh PositionDAO over the constructor's connection. Plain find delegates to
 * sort ascending by pcode, and sort always excludes codes ending in "leader". Other methods find
 * positions through a person's org membership, delete by a list of numeric pids, and copy a source
 * org's positions into every other org.
 */
package com.bralalio.ro.framework.org.position.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.ro.framework.common.HandlerBase;
import com.bralalio.ro.framework.org.org.handler.OrgHandler;
import com.bralalio.ro.framework.org.org.model.RoOrgVO;
import com.bralalio.ro.framework.org.position.dao.PositionDAO;
import com.bralalio.ro.framework.org.position.model.PositionVO;
import com.bralalio.ro.framework.util.StringUtil;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

public class PositionHandler extends HandlerBase
{

    public PositionHandler(Connection conn)
    {
       super(conn);
       this.conn = conn;
       // The Class is loaded on the first construction and cached in positionHandlerClass, so
       // later constructions reuse it.
       log = LogFactory.getFactory().getInstance(
    		   positionHandlerClass == null ?
	                (positionHandlerClass = classForName("com.bralalio.ro.framework.org.position.handler.PositionHandler"))
	               : positionHandlerClass
    		   );
       module = "PositionHandler";
    }

    public Integer create(PositionVO positionVO) throws DAOException {
        PositionDAO positionDAO = new PositionDAO();
        create( positionDAO, positionVO );
        // Returns the auto-incremented key the DAO holds once the inherited create has finished.
        return positionDAO.getPid(); 
    }
    
    public void update(PositionVO positionVO,boolean updateByPrimaryKey) throws DAOException
    {
        update( new PositionDAO(), positionVO,updateByPrimaryKey);
    }

    public void delete(PositionVO positionVO) throws DAOException
    {
        delete( new PositionDAO(), positionVO );
    }

    public List find(PositionVO positionVO) throws DAOException
    {
        // Results therefore come ordered by pcode ascending and filtered by sort's where clause.
        return sort(positionVO,"pcode",true);
    }
    
    public List find(PositionVO positionVO,String whereClause) throws DAOException
    {
        return find( new PositionDAO(), positionVO,whereClause );
    }

    /**
     * 查找人员所在机构中的岗位
     * 
     * @param personuuid
     * @return
     * @throws DAOException
     */
    public List findPositionsByPersonId(String personuuid) throws DAOException {
        PositionDAO positionDAO = new PositionDAO();
        StringBuffer whereClause = new StringBuffer();
        // 转义单引号，防止SQL注入
        String escapedPersonuuid = personuuid == null ? null : personuuid.replaceAll("'", "''");
        whereClause.append(" ORGUUID in (select ORGUUID from ro_orgperson where PERSONUUID='").append(escapedPersonuuid);
        whereClause.append("')");
        positionDAO.setWhereClause(whereClause.toString());
        List result = null;
        factory = new DAOFactory(conn);
        factory.setDAO(positionDAO);
        result = factory.find(new PositionVO());
        return result;
    }
    
    public List sort(PositionVO positionVO, String columnName,boolean isASC)throws DAOException{
	    // LIKE '%leader' matches only codes ending in leader: "deptleader" is excluded, while
	    // "leader01" is kept.
	    String whereClause =  " pcode not like '%leader'";
		return sort( new PositionDAO(), positionVO,whereClause, columnName,isASC );
	}

    public PositionVO findByPrimaryKey(PositionVO positionVO) throws DAOException
    {
        return (PositionVO)findByPrimaryKey( new PositionDAO(), positionVO );
    }
    
    public void delete(String[] uuidArray) throws DAOException {
         int len = uuidArray.length;
           if ( len==0 )
               return ;
           String[] pidArray = new String[len];
           for ( int i=0; i<len; i++ ) {
               // Each entry is trimmed and re-rendered through int, so " 07 " becomes "7". Any
               // non-numeric entry throws NumberFormatException before anything is deleted.
               pidArray[i] = String.valueOf(Integer.parseInt(uuidArray[i].trim()));
           }
           String condition = StringUtil.array2Condition(pidArray,false);
           // The condition built by StringUtil is appended after "pid " to form the where clause
           // of one batch delete.
           batchDelete(new PositionDAO(), null, "pid "+condition);
    }
    
    /**
     * 
     * 将机构srcOrgName里的岗位复制到所有的机构中去
     * 
     * @param srcOrgName 要参考的机构，即从该机构中将岗位复制到所有机构
     * @return 返回操作的结果信息
     * @throws DAOException
     */
    public String copyPositionToAllOrgs(String srcOrgName) throws DAOException {
        String message = "";
        
            RoOrgVO orgVO = new RoOrgVO();
            orgVO.setCnname(srcOrgName);
            OrgHandler orgHandler = new OrgHandler(conn);
            List orgList = orgHandler.find(orgVO);
            if (orgList.isEmpty()) {
                message = new StringBuffer().append("Oranization:").append(
                        srcOrgName).append(" isn't exited").toString();
            } else {
                // When several orgs share the name, only the first match is used as the source.
                orgVO = (RoOrgVO) orgList.get(0);
                PositionVO positionVO = new PositionVO();
                positionVO.setOrguuid(orgVO.getOrguuid());
                // This goes through find, so the leader filter applies and positions with codes
                // ending in leader are not copied.
                List positionList = find(positionVO);
                if (positionList == null || positionList.isEmpty()) {
                    message = new StringBuffer().append("There isn't position exited in the org:").append(srcOrgName).toString();                    
                } else {            
                    orgList = orgHandler.find(new RoOrgVO());
                    for (Iterator iter = orgList.iterator(); iter.hasNext();) {
                        RoOrgVO roOrgVO = (RoOrgVO) iter.next();
                        // The source org is skipped, so its positions are not created a second
                        // time within it.
                        if (!orgVO.getOrguuid().equals(roOrgVO.getOrguuid())) {
                            addPosition(positionList, roOrgVO.getOrguuid());
                        }
                    }
                    message = new StringBuffer().append("Copy all postion in the org:").append(srcOrgName).append(" succeed").toString();
                }                                
            }
        return message;        
    }

    private void addPosition(List positionList,String orguuid) throws DAOException {
        for (Iterator iter = positionList.iterator(); iter.hasNext();) {
            PositionVO positionVO = (PositionVO) iter.next();
            // Each value object in the shared list is changed in place, so after the copy loop
            // every one carries the orguuid of the last org processed.
            positionVO.setOrguuid(orguuid);
            create(positionVO);
        }
    }
            
    /**
     * 缓存的PositionHandler类实例，用于获取日志
     */
     static Class positionHandlerClass;

     /**
     * 从类名获得相应的Class实例
     * @param className
     * @return
     */
     static Class classForName(String className)
     {
         try
         {
            // A missing class becomes the unchecked NoClassDefFoundError, so the constructor
            // declares no checked exception for it.
            return Class.forName(className);
       }
       catch (ClassNotFoundException e)
       {
          throw new NoClassDefFoundError(e.getMessage());
       }
     }


}
