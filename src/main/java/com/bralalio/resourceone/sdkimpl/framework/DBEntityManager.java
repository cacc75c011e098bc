/*
 * Implements the EntityManager lookups against a relational database. People, organizations,
 * person groups, positions and position grades are read through DAO objects and turned into SDK
 * entities by FrameUtil. Each public finder checks or defaults its arguments, takes a connection
 * from the shared Context, points a DAOFactory at a configured DAO, and runs find or
 * findByPrimaryKey. It then copies the returned value objects into entities, in many cases adding
 * extended attributes read on the same connection. DAOException becomes EntityException with
 * EC_DAO and EntityDBException becomes EC_ILLEGAL_ARGUMENT, and every finally block hands the
 * connection to closeConnection. The group and leader lookups rely on getSystemsForPerson and the
 * recursive findParentOrgs, which work on the caller's connection without closing it.
 */
package com.bralalio.resourceone.sdkimpl.framework;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.locade.AgentI18nUtil;
import com.bralalio.resourceone.sdk.extension.ExtendedAttributeList;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityException;
import com.bralalio.resourceone.sdk.framework.EntityManager;
import com.bralalio.resourceone.sdk.framework.Organization;
import com.bralalio.resourceone.sdk.framework.Person;
import com.bralalio.resourceone.sdk.framework.PersonGroup;
import com.bralalio.resourceone.sdk.framework.Position;
import com.bralalio.resourceone.sdk.framework.PositionGrade;
import com.bralalio.resourceone.sdk.right.RightException;
import com.bralalio.ro.framework.org.org.dao.RoOrgDAO;
import com.bralalio.ro.framework.org.org.handler.OrgHandler;
import com.bralalio.ro.framework.org.org.model.RoOrgVO;
import com.bralalio.ro.framework.org.person.dao.SdkPersonSearchDAO;
import com.bralalio.ro.framework.org.person.model.SdkPersonSearchVO;
import com.bralalio.ro.framework.org.position.dao.PositionDAO;
import com.bralalio.ro.framework.org.position.model.PositionVO;
import com.bralalio.ro.framework.org.positiongrade.dao.PositiongradeDAO;
import com.bralalio.ro.framework.org.positiongrade.model.PositiongradeVO;
import com.bralalio.ro.framework.subsystem.dao.SubSystemDAO;
import com.bralalio.ro.framework.subsystem.model.SubSystemVO;
import com.bralalio.ro.framework.usergroup.dao.UsergroupDAO;
import com.bralalio.ro.framework.usergroup.model.UsergroupVO;
import com.bralalio.ro.framework.util.TableUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class DBEntityManager extends EntityManager {
	/**
	 * Holds the Class that names the logger. The initializer on the next line fills it lazily
	 * through classForName, so the logger is keyed by this class's fully qualified name.
	 */
	static Class dbEntityManagerClass;
	/**
	 * The class is resolved by name during static initialization. If it cannot be found,
	 * classForName throws NoClassDefFoundError and this class fails to initialize.
	 */
	private static Log logger= LogFactory.getFactory().getInstance(dbEntityManagerClass==null?(dbEntityManagerClass=classForName("com.bralalio.resourceone.sdkimpl.framework.DBEntityManager")):dbEntityManagerClass); 
	/**
	 * Prefix for the method labels passed to every log call. For example, module + ".findPersons"
	 * yields DBEntityManager.findPersons.
	 */
	private String module="DBEntityManager";
	/**
	 * 创建一个自然人的实例
	 * @throws EntityException
	 * @return Person
	 */
	public Person newPersonInstance() throws EntityException {
		// Returns a new, unpopulated entity on every call without touching the database. The three
		// factory methods that follow behave the same way for their own entity types.
		return new Person();
	}
	
	/**
	 * 创建一个组织机构的实例
	 * @throws EntityException
	 * @return Organization
	 */
	public Organization newOrgnizationInstance() throws EntityException{
		return new Organization();
	}
	
	/**
	 * 创建一个职级的实例
	 * @throws EntityException
	 * @return PositionGrade
	 */
	public PositionGrade newPositionGradeInstance() throws EntityException{
		
		return new PositionGrade();
	}
	
	
	public PersonGroup newPersonGroupInstance() throws EntityException{
		
		return new PersonGroup();
	}
	
	
	/**
	 * 根据人员ID查找人员的信息。
	 * @throws EntityException
	 * @return Person
	 */	
	public Person findPersonByUuid(String uuid) throws EntityException{
		// Label used in every log call of this finder. The other finders build theirs the same way
		// from module.
		String method=module + ".findPersonByUuid()";
		logger.debug("personuuid="+uuid,method);
		
		// A null uuid is rejected before any connection is taken, so nothing needs closing on this
		// path.
		if(uuid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		// The empty search VO only serves as the template for factory.find. The real criterion is
		// the person uuid set on the DAO below.
		SdkPersonSearchVO vosearch =new SdkPersonSearchVO();
		
		// The result is created up front, so when no row matches the caller gets an empty Person
		// rather than null.
		Person mperson = new Person();
		SdkPersonSearchDAO personDAO = null;
		List personList = null;
		Iterator plt;
		DAOFactory factory = null;
	       Connection conn = null;
	       try {
	       	// Context is a shared singleton. The connection it hands out is released only through
	       	// closeConnection in the finally block, under the conditions that method checks.
	       	Context ctx = Context.getInstance();
	         	conn = ctx.getDbConnection();

	         	factory = new DAOFactory(conn);
	         	
	         	personDAO =new SdkPersonSearchDAO();	         	
	         	personDAO.setPersonuuid(uuid);
	         	
		     factory.setDAO(personDAO);
		     personList = factory.find(vosearch);
		     
		     plt = personList.iterator();
			 // Every matching row is copied into the same Person, so with several rows the last
			 // one wins. Extended attributes are then reloaded for the uuid just copied, using the
			 // still-open connection.
			 while (plt.hasNext()) {
				   FrameUtil.setPersonByVO(mperson,(SdkPersonSearchVO)plt.next());
			       mperson.setExtendedAttributes(FrameUtil.getExtendedAttributes(FrameUtil.PERSON,mperson.getUuid(),conn));
			 }
	       } catch (DAOException e) {
	       		 Object args[] = {"select"};
	        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
	        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
	       } catch (EntityDBException e) {
	 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
		 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
	       } finally {
			// Runs on success and on every exception path, including the rethrows above, so the
			// connection is handed back in all cases.
			closeConnection(method,conn);
	    }
	    
	    return mperson;
	    
	}
	
	/**
	 * 根据登录帐号查找人员的信息。
	 * @throws EntityException
	 * @return Person
	 */
	public Person findPersonByUid(String uid) throws EntityException {
		String method=module + ".findPersonByUid()";
		logger.debug("userid="+uid,method);
		if(uid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}
		
		SdkPersonSearchVO vosearch =new SdkPersonSearchVO();
		
		Person mperson = new Person();
		SdkPersonSearchDAO personDAO = null;
		List personList = null;
		Iterator plist;
		DAOFactory factory = null;
	    Connection conn = null;
	       try {
	       		Context ctx = Context.getInstance();
	         	conn = ctx.getDbConnection();

		     	factory = new DAOFactory(conn);

				personDAO =new SdkPersonSearchDAO();
				// Only the login id is set as the criterion. Matching, copying and the
				// last-row-wins behaviour are the same as in findPersonByUuid, including the empty
				// Person returned when nothing matches.
				personDAO.setUserid(uid);
				
			    factory.setDAO(personDAO);
			    personList = factory.find(vosearch);
				plist=personList.iterator();
				while (plist.hasNext()){
						FrameUtil.setPersonByVO(mperson,(SdkPersonSearchVO)plist.next());
					    mperson.setExtendedAttributes(FrameUtil.getExtendedAttributes(FrameUtil.PERSON,mperson.getUuid(),conn));
				}
	      } catch (DAOException e) {
	       		 Object args[] = {"select"};
	        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
	        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
	      } catch (EntityDBException e) {
	 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
		 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
	      } finally {
			closeConnection(method,conn);
	      }
	    
	    return mperson;
	    
	}
    
	/**
	 * 根据人员的信息查找人员，此方法支持模糊查询。
	 * @param  person - 只设置需要条件查找的人员属性。
	 * @throws EntityException
	 * @return List - 符合条件的所有人员集合
	 */
	public List findPersons(Person person) throws EntityException {
		String method=module + ".findPersons";
		logger.debug("person="+person,method);
		// A null condition is replaced rather than rejected, so this finder never fails on a null
		// argument. What an empty condition matches is decided by fillDAOByPerson.
		if(person == null) person = new Person();		
		
		List personList =null, plist = new ArrayList();	    
	    Context ctx = Context.getInstance();
	    SdkPersonSearchDAO personDAO = null;
	    DAOFactory factory = null;
	    Connection conn = null;	       
	    Iterator personlt;	    
	    Person tmpPerson = null;
	       
		try {
	        conn = ctx.getDbConnection();
	        
	        personDAO =new SdkPersonSearchDAO();
	        
	        //逻辑扩展字段查询
	        ExtendedAttributeList exts = person.getExtendedAttributes();
	        // Extended-attribute conditions are resolved to person uuids first. A null list means
	        // no extended restriction. An empty list means nothing can match, so the method
	        // returns its empty result at once, and finally still closes the connection.
	        List limitPersonuuids = FrameUtil.getuuidsByExtendedAttributes(exts, FrameUtil.PERSON, conn);
	        if(limitPersonuuids != null){
	          if(limitPersonuuids.size() == 0)
	            return plist;
	          
	          // Builds an IN restriction from the uuids and hands it to the DAO as its suit
	          // clause. For example, the list [a, b] becomes RO_PERSON.PERSONUUID in ('a','b').
	          StringBuffer sb = new StringBuffer("RO_PERSON.PERSONUUID in (");
	          for(int i=0;i<limitPersonuuids.size();i++){
	            if(i!=0){
	              sb.append(",");
	            }
	            
	            sb.append("'").append(limitPersonuuids.get(i)).append("'");
	          }
	          sb.append(")");
	          personDAO.setSuitClause(sb);	    	      
	        } 
	        
	        factory=new DAOFactory(conn);
	        
			// The ordinary person criteria are filled onto the same DAO after the suit clause, so
			// both restrictions are in place before find runs.
			FrameUtil.fillDAOByPerson(personDAO,person);		
	       
	        factory.setDAO(personDAO);
	        
	        personList = factory.find(new SdkPersonSearchVO());
			
			personlt = personList.iterator();
			// Unlike the single-person finders, each row gets its own Person. Each one costs an
			// extra extended-attribute query on the open connection.
			while(personlt.hasNext()) {
			    tmpPerson = new Person();
			    FrameUtil.setPersonByVO(tmpPerson,(SdkPersonSearchVO)personlt.next());					
				tmpPerson.setExtendedAttributes(FrameUtil.getExtendedAttributes(FrameUtil.PERSON,tmpPerson.getUuid(),conn));
				
				plist.add(tmpPerson);
	    	    }
	    } catch (DAOException e) {
	       		 Object args[] = {"select"};
	        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
	        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
	    } catch (EntityDBException e) {
	 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
		 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
	    } finally {
			closeConnection(method,conn);
	    }
	    return plist;
	}
	
	/**
	 * Closes only when Context reports auto-close, the connection is still open and it is in
	 * auto-commit mode. A connection in a manual transaction is left open for whoever began it. A
	 * close failure is logged and swallowed, so it cannot replace the finder's own result or
	 * exception.
	 */
	private void closeConnection(String method,Connection conn){
		try {
        	if(Context.isAutoClose() && conn != null && !conn.isClosed() && conn.getAutoCommit())
        		conn.close();
        } catch (SQLException ex) {
        	logger.error(AgentI18nUtil.getMessage("common.database.connect.closefail"),method);
        }
	}
	
	/**
	 * 根据组织机构的UUID查找直属下级的人员。
	 * @param uuid - 组织机构的uuid
	 * @throws EntityException
	 * @return List - 机构直属下级人员
	 */
	public List findPersonsByOrgUuid(String uuid) throws EntityException {
		String method=module + ".findPersonsByOrgUuid";
		logger.debug("orgUuid="+uuid,method);
		
		if(uuid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List personList =null, plist = new ArrayList();
	    SdkPersonSearchDAO personDAO = null;
	    DAOFactory factory = null;		
	    Context ctx = Context.getInstance();	
	    Connection conn = null;
	    Iterator personlt;	    
	    Person tmpPerson = null;		
		try {
	        conn = ctx.getDbConnection();
	        
	        personDAO =new SdkPersonSearchDAO();
	        factory=new DAOFactory(conn);
	        // Search way 1 with an org uuid is the pairing this finder uses for direct members.
	        // findPersonsAssembled maps the same value to an org-uuid search.
	        personDAO.setSearchway(1);
	        personDAO.setOrguuid(uuid);
	        
	        factory.setDAO(personDAO);
			
			// The ordering by sequenceno is registered on the same DAO instance that was just
			// given to the factory, before find is called.
			personDAO.addOrderBy("sequenceno", true);
	        
	        personList = factory.find(new SdkPersonSearchVO());		    
			
			personlt= personList.iterator();		       
			while(personlt.hasNext()) {
	    	    tmpPerson=new Person();
	    	    FrameUtil.setPersonByVO(tmpPerson,(SdkPersonSearchVO)personlt.next());
				
				tmpPerson.setExtendedAttributes(FrameUtil.getExtendedAttributes(FrameUtil.PERSON,tmpPerson.getUuid(),conn));
				
				plist.add(tmpPerson);
	    	    }
	    } catch (DAOException e) {
       		 Object args[] = {"select"};
        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
       } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
       } finally {
			closeConnection(method,conn);
        }
	    return plist;
	}
	
	/**
	 * 根据组织机构的UUID递归查找所有下级的人员。
	 * @param uuid - 组织机构的uuid
	 * @throws EntityException
	 * @return List - 机构的所有人员
	 */
	public List findPersonsRecursivelyByOrgUuid(String uuid) throws EntityException {
		String method=module + ".findPersonsRecursivelyByOrgUuid()";
		logger.debug("orgUuid="+uuid,method);
		
		if(uuid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List personList =null, plist = new ArrayList();		
	    RoOrgDAO parentDAO= null;
	    SdkPersonSearchDAO personDAO = null;	    	
	    DAOFactory factory = null;		
	    Context ctx = Context.getInstance();
	    Connection conn = null;		       
	    Iterator personlt;	    
	    Person tmpPerson = null;		
		try {
	        conn = ctx.getDbConnection();

	        factory=new DAOFactory(conn);                  
            // The organization is read by primary key only to get its level code. The person
            // search that follows goes by level code, not by uuid.
            parentDAO= new RoOrgDAO();                  
            parentDAO.setOrguuid(uuid);           		            

            factory.setDAO(parentDAO);                 
            RoOrgVO parentVO = (RoOrgVO)factory.findByPrimaryKey(new RoOrgVO());
            
            // An unknown uuid raises EntityException directly. That type is not caught below, so
            // it leaves the method unchanged after finally has handled the connection.
            if(parentVO==null){
            	logger.error(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),module+".findNormalPersonsByOrgUuid()");
		    	throw new EntityException(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),EntityException.EC_DAO);
            }
            
            String levelCode = parentVO.getOrglevelcode();
            
            personDAO =new SdkPersonSearchDAO();
            // Search way 5 combined with a level code is the same pairing findPersonsAssembled
            // uses for its searchWay 5 branch.
            personDAO.setSearchway(5);
	        personDAO.setLevelcode(levelCode);
	       	        
	        factory.setDAO(personDAO);
	        
	        personList = factory.find(new SdkPersonSearchVO());		    
			
			personlt= personList.iterator();		       
			while(personlt.hasNext()) {
	    	    tmpPerson=new Person();
	    	    FrameUtil.setPersonByVO(tmpPerson,(SdkPersonSearchVO)personlt.next());
				tmpPerson.setExtendedAttributes(FrameUtil.getExtendedAttributes(FrameUtil.PERSON,tmpPerson.getUuid(),conn));
				
				plist.add(tmpPerson);
	    	    }
	    } catch (DAOException e) {
       		 Object args[] = {"select"};
        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
       } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);        		       
        }
	    return plist;
	}	

	
	/**
	 * 根据人员组的信息查找指定子系统下的人员组。
	 * @param personGrp - 需要条件查找的人员组(条件为组名)
	 * @param sysId - 子系统 ID  
	 * @throws EntityException
	 * @return List - 符合条件的所有人员组集合
	 */
	public List findPersonGroups(PersonGroup personGrp, Integer sysId) throws EntityException {		
		String method=module + ".findPersonGroups(PersonGroup,sysId)";
		logger.debug("PersonGroup="+personGrp,method);
		logger.debug("sysId="+sysId,method);
		
		// A null group condition is replaced with an empty one. A null subsystem id is an error,
		// because it decides which table is read.
		if(personGrp == null) personGrp = new PersonGroup();		
				
		if(sysId == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}			
		
		List pgList =null, pglist = new ArrayList();		
		UsergroupDAO ugDAO = null;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();	
	    Connection conn = null;		       
	    Iterator pglt;	    
	    PersonGroup tmpPG = null;		
		try {
	        conn = ctx.getDbConnection();
	        
	        factory=new DAOFactory(conn);
	        
			ugDAO=new UsergroupDAO();			
			FrameUtil.fillDAOByPersonGroup(ugDAO,personGrp);
			// The group table is chosen per subsystem. TableUtil maps the logical name
			// RO_USERGROUP and the sysId to a table name, using the open connection.
			ugDAO.setTableName(TableUtil.getTableName("RO_USERGROUP",sysId,conn));
			
			factory.setDAO(ugDAO);				       	    
			pgList = factory.find(new UsergroupVO());
			pglt= pgList.iterator();		       
			// Person groups are converted without extended attributes, in both overloads of this
			// finder.
			while(pglt.hasNext()) {
	    	    tmpPG=new PersonGroup();
	    	    FrameUtil.setPersonGroupByVO(tmpPG,(UsergroupVO)pglt.next());
				pglist.add(tmpPG);
	    	    }
	    } catch (DAOException e) {
       		 Object args[] = {"select"};
        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
       } finally {
			closeConnection(method,conn);
        }
       
	    return pglist;
	}
	
	
	/**
	 *  根据人员组的信息查找人员组, 返回所有的人员组
	 * @param personGrp - 需要条件查找的人员组(条件为组名)
	 * @throws EntityException
	 * @return List - 符合条件的所有人员组集合
	 */
	public List findPersonGroups(PersonGroup personGrp) throws EntityException {		
		String method=module + ".findPersonGroups()";
		logger.debug("PersonGroup="+personGrp,method);
		
		if(personGrp == null) personGrp = new PersonGroup();		
				
		List pgList =null, pglist = new ArrayList();		
		UsergroupDAO ugDAO = null;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();	
	    SubSystemDAO sysDAO=null;
	    Connection conn = null;		       
	    Iterator pglt;		    
	    PersonGroup tmpPG = null;
		List sysList=null;		
						
		try {
	        conn = ctx.getDbConnection();
	        
	        factory=new DAOFactory(conn);
			
			/*
			 * 获取系统清单
			 * 以便取得用户组
			 */
			sysDAO = new SubSystemDAO();
			factory.setDAO(sysDAO);
			// findAll returns every subsystem row, and that list drives which group tables are
			// scanned below.
			sysList=factory.findAll(new SubSystemVO());
			
			// Having no subsystems at all raises EntityException. That type is not among the
			// caught ones, so it propagates after finally has run.
			if(sysList==null||sysList.size()==0){
				Object args[] = {"sysList"};	
				logger.error(AgentI18nUtil.getMessage("sdk.null.error",args),method);
				throw new EntityException(AgentI18nUtil.getMessage("sdk.null.error",args),EntityException.EC_ILLEGAL_ARGUMENT);					
			}
			
			ugDAO=new UsergroupDAO();
	
			// The group conditions are filled once. Only the table name changes for each
			// subsystem, so every table is searched with the same conditions, and a table that
			// several subsystems share is read once.
			FrameUtil.fillDAOByPersonGroup(ugDAO,personGrp);
			
			List tables = new ArrayList();
			for (int i=0;i<sysList.size();i++){				
				// The table name is set on the DAO before the duplicate check, so getTableName
				// returns this subsystem's candidate. When a subsystem is skipped, the DAO simply
				// keeps a table that has already been read.
				ugDAO.setTableName(TableUtil.getTableName("RO_USERGROUP",((SubSystemVO)sysList.get(i)).getSysid(),conn));				
				if (tables.contains(ugDAO.getTableName())) continue;
				tables.add(ugDAO.getTableName());
				// setDAO is repeated on each pass with the same DAO instance whose table name just
				// changed.
				factory.setDAO(ugDAO);				       	    
				pgList = factory.find(new UsergroupVO());
				pglt= pgList.iterator();		       
				while(pglt.hasNext()) {
			    	    tmpPG=new PersonGroup();
			    	    FrameUtil.setPersonGroupByVO(tmpPG,(UsergroupVO)pglt.next());
					pglist.add(tmpPG);
			    	    }
			}
			
	    } catch (DAOException e) {
       		 Object args[] = {"select"};
        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
       } finally {
			closeConnection(method,conn);
        }
       
	    return pglist;
	}
	
	

	/**
	 * Releases JDBC resources in the order statement, result set, connection, skipping any that
	 * are null. closeConnection applies its own conditions to the connection. An SQLException
	 * while closing is logged under the module name and not rethrown.
	 */
	private void destroy(Statement stm, ResultSet rs, Connection conn, String method){
		try {
			if (stm != null)
				stm.close();
			if (rs != null)
				rs.close();
			closeConnection(method,conn);
		} catch (SQLException ex) {
			logger.error(AgentI18nUtil.getMessage("common.database.connect.closefail"), module);
		}
	}

	/**
	 * 查找一个人员所在的人员组。
	 * @param uuid - 人员的UUID
	 * @throws EntityException
	 * @return List - 人员所在的组
	 */

	public List findPersonGroupByPersonUuid(String uuid) throws EntityException {
		String method=module + ".findPersonGroupByPersonUuid()";
		logger.debug("personUuid="+uuid,method);
		
		if(uuid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List sysList =null, pglist = new ArrayList();
		UsergroupDAO pgDAO;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    try {
	        conn = ctx.getDbConnection();
	      
	        factory=new DAOFactory(conn);

	               
	        // The subsystem ids come from the person's organizations. getSystemsForPerson also
	        // appends one extra id after the rows it reads, so this loop has at least one pass.
	        sysList = getSystemsForPerson(conn, uuid, method);
	      	      
        // Initialised only so the variables exist outside the loop. Every pass assigns them before
        // they are used.
        String tblUserGroup = "";
        String tblUrpUser = "";
        String whereSql = "";

        pgDAO = new UsergroupDAO();
        // One query runs per subsystem table, and results are appended in subsystem order. A table
        // that several subsystems share is read once. The same DAO is reused, with its table
        // and where clause replaced on each pass.
        List tables = new ArrayList();
        for (int i = 0; i < sysList.size(); i++) {
          Integer sysID = (Integer) sysList.get(i);
          tblUserGroup = TableUtil.getTableName("RO_USERGROUP", sysID, conn);
          if (tables.contains(tblUserGroup)) continue;
          tables.add(tblUserGroup);
          // The membership table is resolved for the same subsystem id as the group table, so each
          // subquery reads the membership table that belongs to the group table being searched.
          tblUrpUser = TableUtil.getTableName("RO_GRPUSER", sysID, conn);

          // Single quotes in the uuid are doubled so it stays one literal inside the SQL; for
          // example, O'Hara becomes 'O''Hara'. The subquery keeps only the groups this person
          // belongs to in this table pair.
          whereSql =
            "GRPID in(select GRPID from " + tblUrpUser + " where PERSONUUID = '" + uuid.replace("'", "''") + "')";
          pgDAO.setTableName(tblUserGroup);
          pgDAO.setWhereClause(whereSql);
          factory.setDAO(pgDAO);
          
          List pgls = factory.find(new UsergroupVO());
          Iterator pglt=pgls.iterator();
          while (pglt.hasNext()) {
              PersonGroup pg= new PersonGroup();
              FrameUtil.setPersonGroupByVO(pg,(UsergroupVO)pglt.next());
              pglist.add(pg);
          }
        } 
      
        pgDAO = null;
      
      } catch (DAOException e) 
        {
          Object args[] = {"select"};
          logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
          throw new EntityException(e.getMessage(), EntityException.EC_DAO);
        } catch (EntityDBException e) 
        {
          logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
          throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
          
          sysList = null;	    
		  closeConnection(method,conn);
        }
	    return pglist;
	}
	
    /**
     * 根据组织机构的UUID查找组织机构的信息。
     * @param uuid - 组织机构的UUID
     * @throws EntityException
     * @return Organization - 组织机构的实例。
     */
    public Organization findOrganizationByUuid(String uuid) throws EntityException {
    	String method=module + ".findOrganizationByUuid()";
        logger.debug("orgUuid="+uuid,method);
        
        if(uuid == null){
        	logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
        
        // Created before the lookup and filled from the VO on success. A missing organization is
        // an error here, not an empty result.
        Organization org = new Organization();
        RoOrgDAO  orgDAO= null;            
        DAOFactory factory = null;		
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    try {
	       
	        conn = ctx.getDbConnection();
	        
	        factory=new DAOFactory(conn);
                  
            orgDAO= new RoOrgDAO();                  
            orgDAO.setOrguuid(uuid);           		            

            factory.setDAO(orgDAO);                 
            // findByPrimaryKey reads by the uuid set on the DAO. The RoOrgVO passed in is only the
            // result template.
            RoOrgVO orgVO = (RoOrgVO)factory.findByPrimaryKey(new RoOrgVO());
            
            if(orgVO==null){
            	logger.error(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),module+".findNormalPersonsByOrgUuid()");
		    	throw new EntityException(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),EntityException.EC_DAO);
            }
            
            FrameUtil.setOrgByVO(org, orgVO);
            // Throughout this class, organization extended attributes use the literal type code 2,
            // where person lookups pass FrameUtil.PERSON.
            org.setExtendedAttributes(FrameUtil.getExtendedAttributes(2,org.getOrgUuid(),conn));
                   
            
        }catch (DAOException e) {
        	 Object args[] = {"select"};
        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        }finally {    
	        	closeConnection(method,conn);
      	}
        return org;
    }
    

	/**
	 * 
	 * 查找一个人员所属的主机构，可能为空
	 * @param personuuid - 人员的UUID
	 * @throws EntityException
	 * @return Organization - 所属的主机构
	 */
	public Organization findPrimaryOrganization(String personuuid) throws EntityException {
		String method=module + ".findPrimaryOrganization()";
		logger.debug("personuuid="+personuuid,method);
		
		if(personuuid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		Organization org = new Organization();
		RoOrgDAO  orgDAO= null;        	    	
		DAOFactory factory = null;		
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    try {
	        
	        conn = ctx.getDbConnection();
	        
	        factory=new DAOFactory(conn);                  
            orgDAO= new RoOrgDAO();        
		
			// Selects the organizations linked to the person with ISBELONG='1' that are not marked
			// deleted (DELTAG='0'). DISTINCT lists each org uuid once in the subquery, and the
			// uuid is quoted with doubled single quotes.
			StringBuffer wheresql=new StringBuffer()
			.append(" ORGUUID IN(SELECT DISTINCT ORGUUID FROM RO_ORGPERSON WHERE ISBELONG='1' AND PERSONUUID ='")
			.append(personuuid.replace("'", "''"))
			.append("') AND DELTAG ='")
			.append("0")
			.append("'");
		
			orgDAO.setWhereClause(wheresql.toString());
						
            factory.setDAO(orgDAO);
                        
            List orglist=factory.find(new RoOrgVO());
            
            Iterator orglt=orglist.iterator();
            
            // Only the first returned row is used, and with several matches the database's row
            // order decides which. With no match, the blank Organization built above is returned
            // instead of null.
            if(orglt.hasNext()){
         	   RoOrgVO orgVO = (RoOrgVO)orglt.next();
         	   FrameUtil.setOrgByVO(org, orgVO);
         	   org.setExtendedAttributes(FrameUtil.getExtendedAttributes(2,org.getOrgUuid(),conn));
            }           
            
        }catch (DAOException e) {
        	 Object args[] = {"select"};
        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        }finally {
			closeConnection(method,conn);
        }
        return org;
    }
    
    
	/**
	 * 根据自然人的UUID查找该自然人的所属机构，可以是多个机构，也可能为空。
	 * @param uuid - 自然人Uuid
	 * @throws EntityException
	 * @return List - 自然人的所属机构
	 */
	public List findOrgsByPersonUuid(String uuid) throws EntityException {
		String method=module + ".findOrgsByPersonUuid()";
		logger.debug("personUuid="+uuid,method);
		
		if(uuid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List orgls=null, orglist = new ArrayList();
		DAOFactory factory = null;		
		RoOrgDAO orgDAO;
		String whereSql;
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    try {
	        conn = ctx.getDbConnection();

            orgDAO= new RoOrgDAO();           
           
			// Unlike findPrimaryOrganization, there is no ISBELONG filter. Every organization
			// linked to the person through RO_ORGPERSON is returned, still excluding deleted ones.
			whereSql = "ORGUUID IN(select ORGUUID from RO_ORGPERSON where PERSONUUID ='"
			+ uuid.replace("'", "''") 
			+ "') AND DELTAG ='"
			+ "0"
			+ "'";
            
            orgDAO.setWhereClause(whereSql);
            
            factory=new DAOFactory(conn);
            factory.setDAO(orgDAO);
            orgls=factory.find(new RoOrgVO());
            
            Iterator orglt=orgls.iterator();
            // Each organization is returned with its extended attributes. A person with no links
            // yields an empty list.
            while(orglt.hasNext()){
         	   Organization org=new Organization();
         	   
         	   FrameUtil.setOrgByVO(org,(RoOrgVO)orglt.next());
         	   org.setExtendedAttributes(FrameUtil.getExtendedAttributes(2,org.getOrgUuid(),conn));
         	   
         	   orglist.add(org);
         	   
            }            
            
        } catch (DAOException e) {
        	 Object args[] = {"select"};
        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        }finally {
			closeConnection(method,conn);
        }
        return orglist;
    }
    

    /**
	 * 根据组织机构的UUID查找所有的子组织机构，已删除的机构不显示
	 * @param orgUuid - 组织机构的UUID
	 * @throws EntityException
	 * @return List - 组织机构的下级组织机构
	 */
	public List findAllChildOrgs(String orgUuid) throws EntityException {
		String method=module + ".findAllChildOrgs()";
		logger.debug("orgUuid="+orgUuid,method);
		
		if(orgUuid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}				
		
		List childList = new ArrayList(), childls=null;
		DAOFactory factory = null;		
		RoOrgDAO childDAO, parentDAO;		    	
		String levelCode, sqlWhere;
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    Iterator childlt;
	    try {	       
	        
	        conn = ctx.getDbConnection();                  
            
	        parentDAO= new RoOrgDAO();     
	                   
	        factory=new DAOFactory(conn);            
	        parentDAO.setOrguuid(orgUuid);
	        
	        factory.setDAO(parentDAO);            
	        // The parent is read by primary key for its level code. A missing parent raises
	        // EntityException, which the handlers below do not catch.
	        RoOrgVO parentVO = (RoOrgVO)factory.findByPrimaryKey(new RoOrgVO());
	        
	        if(parentVO==null){
				logger.error(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),module+".findNormalPersonsByOrgUuid()");
			    throw new EntityException(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),EntityException.EC_DAO);
	        }
	        levelCode = parentVO.getOrglevelcode();
	           
	        childDAO= new RoOrgDAO();        	    	
	        
			// Descendants are found by prefix on the level code, excluding the org itself and
			// deleted rows. For level code 0102, the codes 010201 and 01020305 match, 0102 itself
			// is excluded, and 0103 does not match.
			sqlWhere = " ORGLEVELCODE LIKE '"
			+ levelCode
			+ "%' AND ORGLEVELCODE<>'"
			+ levelCode
			+ "' AND DELTAG='"
			+ "0"
			+ "'";
            
			childDAO.setWhereClause(sqlWhere);
			// Children are sorted by orglevel first, then by orgcode within each level.
			childDAO.addOrderBy("orglevel", true);
			childDAO.addOrderBy("orgcode", true);            
            			
            factory.setDAO(childDAO);
            childls=factory.find(new RoOrgVO());
                        
            childlt=childls.iterator();
            while(childlt.hasNext()){
         	   Organization org=new Organization();
         	   
         	   FrameUtil.setOrgByVO(org,(RoOrgVO)childlt.next());
         	   
         	   org.setExtendedAttributes(FrameUtil.getExtendedAttributes(2,org.getOrgUuid(),conn));
         	   
         	   childList.add(org);
            }
        } catch (DAOException e) {
        	 Object args[] = {"select"};
        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        }  finally {
			closeConnection(method,conn);           		            
	        }
        return childList;
    }

	/**
	 * 根据组织机构的UUID查找所有的上级组织机构。
	 * @param orgUuid - 组织机构的UUID
	 * @throws EntityException
	 * @return List - 组织机构的上级组织机构
	 */
	public List findAllParentOrgs(String orgUuid) throws EntityException {
		String method=module + ".findAllParentOrgs()";
		logger.debug("orgUuid="+orgUuid,method);
		
		if(orgUuid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List parentList = new ArrayList(), parentls=null;
		DAOFactory factory = null;		
		RoOrgDAO orgDAO,parentdDAO;		    	
		String sqlWhere, orgLevelCode;
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    Iterator parentlt, it;
	    Set parentlevelCodes;
	    StringBuffer plc;
	    
	    try {
	        conn = ctx.getDbConnection();
            
            orgDAO= new RoOrgDAO();           
            factory=new DAOFactory(conn);
            
            orgDAO.setOrguuid(orgUuid);
            
            factory.setDAO(orgDAO);
            RoOrgVO orgVO = (RoOrgVO)factory.findByPrimaryKey(new RoOrgVO());
            
            if(orgVO==null){
				logger.error(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),module+".findAllParentOrgs()");
			    throw new EntityException(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),EntityException.EC_DAO);
	        }

	        orgLevelCode = orgVO.getOrglevelcode();
            // OrgUtil derives the ancestor level codes from the org's own code. The set's
            // iteration order only affects how the IN list is written, because the query applies
            // its own ordering.
            parentlevelCodes = OrgUtil.getParentLevelCodes(orgLevelCode);
            
		    //生成LEVEL_CODE字符串
		    it = parentlevelCodes.iterator();
		    plc = new StringBuffer();
		    // Each code is wrapped in single quotes, with commas only between items; for example,
		    // the codes 01 and 0102 give '01','0102'.
		    while(it.hasNext()){
				String lc = it.next().toString();
				plc.append("'");
				plc.append(lc);
				plc.append("'");		    	
				if(it.hasNext()){
			    	plc.append(",");    		
				}
		    }      
		    
		    logger.debug("plc:"+plc.toString(), method);
		    // With no ancestor codes the IN list would be empty, so an empty result is used and no
		    // query runs.
		    if(plc.length() ==0){
		    	parentls = new ArrayList();
		    }else{
	            parentdDAO= new RoOrgDAO();        	    	
	            
		   		sqlWhere = " ORGLEVELCODE in ("+ plc.toString()
		   		+ ") ";
	              
				parentdDAO.setWhereClause(sqlWhere);
				// Ancestors come back ordered by orglevel. Unlike findAllChildOrgs, no DELTAG
				// filter is added.
				parentdDAO.addOrderBy("orglevel", true);
	              			              
	                           
	            factory.setDAO(parentdDAO);
	            parentls=factory.find(new RoOrgVO());
	            }
            	
            parentlt=parentls.iterator();
            while (parentlt.hasNext()){
         	   Organization org=new Organization();
         	   
         	   FrameUtil.setOrgByVO(org,(RoOrgVO)parentlt.next());
         	   org.setExtendedAttributes(FrameUtil.getExtendedAttributes(2,org.getOrgUuid(),conn));
         	   
         	   parentList.add(org);
            }
        }catch (DAOException e) {
        	 Object args[] = {"select"};
        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);        		            
		}
        return parentList;
    }

	    	    	
    
	/**
	 * 根据组织机构的相关信息查找机构。只需要设置需要查询的属性，其他属性不设。
	 * @param condition - 组织机构的查询条件实例
	 * @throws EntityException
	 * @return List - 符合条件的组织机构集合
	 */
    public List findOrganizations(Organization condition) throws EntityException {
    	String method=module + ".findOrganizations()";
        logger.debug("organization="+condition,method);
        if(condition == null) condition = new Organization();
        
        List orgls = null, orglist = new ArrayList();
        RoOrgDAO orgDAO =null;
	    DAOFactory factory =null;
        Context ctx = Context.getInstance();	
        Connection conn = null;
        Iterator orglt;
        Organization org;
        
	    try {
		        conn = ctx.getDbConnection();
		        
		        //逻辑扩展字段查询
			    ExtendedAttributeList exts = condition.getExtendedAttributes();	         	      
			    // Extended-attribute conditions are resolved to org uuids before the DAO is built.
			    // Null means unrestricted, and an empty list makes the method return no
			    // organizations.
			    List limitOrguuids = FrameUtil.getuuidsByExtendedAttributes(exts, 2, conn);
		        
		    	orgDAO=new RoOrgDAO();		    	
		    	// Deleted organizations are excluded by setting deltag before fillDAOByOrg copies
		    	// the caller's criteria onto the same DAO.
		    	orgDAO.setDeltag("0");
	            
	            factory=new DAOFactory(conn);
	            
	            FrameUtil.fillDAOByOrg(orgDAO,condition);
	            
	            if(limitOrguuids != null){
			          if(limitOrguuids.size() == 0)
			            return orglist;
			          
			          // The uuid list becomes a clause such as orguuid in ('a','b'), which is
			          // passed to setWhereClause with a second argument of true.
			          StringBuffer sb = new StringBuffer("orguuid in (");
			          for(int i=0;i<limitOrguuids.size();i++){
			            if(i!=0){
			              sb.append(",");
			            }
			            
			            sb.append("'").append(limitOrguuids.get(i)).append("'");
			          }
			          sb.append(")");	          
			          
			          orgDAO.setWhereClause(sb.toString(), true);	    	      
		        } 
	            
	            factory.setDAO(orgDAO);
	            orgls=factory.find(new RoOrgVO());
	                      
	            orglt=orgls.iterator();
	            while(orglt.hasNext()){
	         	   org =new Organization();
	         	   FrameUtil.setOrgByVO(org,(RoOrgVO)orglt.next());
	         	   org.setExtendedAttributes(FrameUtil.getExtendedAttributes(2,org.getOrgUuid(),conn));
	         	   orglist.add(org);
	            }        
          } catch (DAOException e) {
      		Object args[] = {"select"};
          logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
      	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
      } catch (EntityDBException e) {
			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
		 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
          } finally {
			closeConnection(method,conn);
          }
	    return orglist;
	}

    /**
	 * 组合查询人员，只需要设置需要查询的属性，其他属性不设。
	 * 组合查询的条件，包括人员信息和机构，职务，职级，人员组，子系统等。
	 * @param idStringValue - 按照searchWay传入ID
	 * @param searchWay - 查询方式定义因子
	 * @param person - 自然人的查询条件实例，只设置有值的属性
	 * @throws EntityException
	 * @return List - 符合条件的自然人集合
	 */
	public List findPersonsAssembled(String idStringValue, int searchWay, Person person) throws EntityException {
		String method=module + ".findPersonsAssembled()";
		logger.debug("idStringValue="+idStringValue,method);
		logger.debug("searchWay="+searchWay,method);
		logger.debug("person="+person,method);
		
		// The id is required for every search way, whereas a null person condition is defaulted to
		// an empty one.
		if(idStringValue == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		if(person == null) person = new Person();		
		
		List personList =null, plist = new ArrayList();		
		SdkPersonSearchDAO personDAO;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    try {	        
	        conn = ctx.getDbConnection();
            personDAO = new SdkPersonSearchDAO();
            
		    factory=new DAOFactory(conn);
		    
		    // The person criteria go on first. The branch below then adds the single id criterion
		    // that belongs to searchWay.
		    FrameUtil.fillDAOByPerson(personDAO,person);
        
	        // Ways 1 and 6 use the id as a string (org uuid, position code). Ways 2, 3 and 4 parse
	        // it with new Integer, so a non-numeric id throws NumberFormatException, which none of
	        // the catches handle. Way 5 first resolves the org's level code.
	        if(searchWay == 1)
	         	        
	        {
	        	personDAO.setOrguuid(idStringValue);
	        }
	        else if (searchWay == 2)
	        {
	          personDAO.setPersonGroupId(new Integer(idStringValue));
	        }else if(searchWay == 6) {
				personDAO.setPositionCode(idStringValue);
	        }else if(searchWay == 3){
	        	personDAO.setPositionGradeId(new Integer(idStringValue));
	        }else if(searchWay == 4){
				personDAO.setSystemId(new Integer(idStringValue));
	        }else if(searchWay == 5){
	        	RoOrgDAO  parentDAO= null;            
	        	parentDAO= new RoOrgDAO();                  
	            parentDAO.setOrguuid(idStringValue);
	            
	            // The factory is pointed at the org DAO only for this lookup. It is switched to
	            // the person DAO before the person search.
	            factory.setDAO(parentDAO);            
	            RoOrgVO parentVO = (RoOrgVO)factory.findByPrimaryKey(new RoOrgVO());
	            if(parentVO==null){
	            	logger.error(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),method);
			    	throw new EntityException(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),EntityException.EC_DAO);
	            }
		        String levelCode = parentVO.getOrglevelcode();
		        personDAO.setLevelcode(levelCode);
	        }else{
	        	// Any searchWay other than 1 to 6 is rejected as an illegal argument. The log
	        	// label here is only the module name.
	        	logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),module+"");
				throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
	        }

		    // The search way is recorded on the DAO after its criteria, just before the query
		    // runs.
		    personDAO.setSearchway(searchWay);
		    
		    factory.setDAO(personDAO);
		    personList = factory.find(new SdkPersonSearchVO());	
		    
		    Iterator personlt = personList.iterator();
			 // Persons from this finder carry no extended attributes, unlike those from
			 // findPersons.
			 while (personlt.hasNext()) {
				Person tmpPerson = new Person();
				FrameUtil.setPersonByVO(tmpPerson,(SdkPersonSearchVO)personlt.next());
				plist.add(tmpPerson);
			 }
            
        } catch (DAOException e) {
	       		 Object args[] = {"select"};
	        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
	        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
          }
        return plist;
	}
    
    /**
	 * 根据职级信息查找所有的职级。
	 * @param pg - 职级的查询条件实例，设置相应的条件参数。
	 * @param gradeOrder - 按职级排序的方式
	 * @throws EntityException
	 * @return List - 符合条件的职级集合
	 */
	public List findPositionGrades(PositionGrade pg, int gradeOrder) throws EntityException {
		String method=module + ".findPositionGrades()";
		logger.debug("PositionGrade="+pg,method);
		logger.debug("gradeOrder="+gradeOrder,method);
		
		// A null condition is logged and replaced by an empty PositionGrade, so all grades
		// matching an empty condition are returned.
		if(pg == null) {
		  logger.debug("PositionGrade="+null,method);
		  pg = new PositionGrade();
		}
		
		List pgList =null, pglist = new ArrayList();		
		PositiongradeDAO pgDAO;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    try {	        
	        conn = ctx.getDbConnection();
            
            pgDAO = new PositiongradeDAO();
		    factory=new DAOFactory(conn);
		    
		    FrameUtil.fillDAOByPositonGrade(pgDAO,pg);
		    
		    // A gradeOrder of 1 registers the grade ordering with false, and every other value
		    // with true; for example, 0 and 2 both give the true ordering.
		    if(gradeOrder == 1){
		    	pgDAO.addOrderBy("grade", false);
		    }
		    else{
		    	pgDAO.addOrderBy("grade", true);
		    }
		    
		    factory.setDAO(pgDAO);
		    pgList = factory.find(new PositiongradeVO());
		    
		    Iterator pglt = pgList.iterator();
			 while (pglt.hasNext()) {
				PositionGrade tmpPG = new PositionGrade();
			 	FrameUtil.setPositionGradeByVO(tmpPG,(PositiongradeVO)pglt.next());
				pglist.add(tmpPG);
			 }
            
        } catch (DAOException e) {
	       		 Object args[] = {"select"};
	        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
	        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
          }
        return pglist;
	  
	}
	
	/**
	 * 根据职级信息查找职级下所有的人员。 
	 * @param id - 职级的ID
	 * @throws EntityException
	 * @return List - 同一职级的人员集合
	 */
	public List findPersonsByPositionGradeId(Integer id) throws EntityException {
		String method=module + ".findPersonsByPositionGradeId()";
		logger.debug("positionGradeId="+id,method);
		
		if(id == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List personList =null, plist = new ArrayList();		
		SdkPersonSearchDAO personDAO;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    try {	        
	        conn = ctx.getDbConnection();
            personDAO = new SdkPersonSearchDAO();

		    factory=new DAOFactory(conn);
		    
		    // Search way 3 with a grade id, the same pairing findPersonsAssembled uses. The
		    // returned persons have no extended attributes.
		    personDAO.setSearchway(3);
		    personDAO.setPositionGradeId(id);
		    
		    factory.setDAO(personDAO);
		    personList = factory.find(new SdkPersonSearchVO());
		    
		    Iterator personlt = personList.iterator();
			 while (personlt.hasNext()) {
				Person tmpPerson = new Person();
				FrameUtil.setPersonByVO(tmpPerson,(SdkPersonSearchVO)personlt.next());
				plist.add(tmpPerson);
			 }
            
        } catch (DAOException e) {
       		 Object args[] = {"select"};
        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
          }
        return plist;
	}
	
	/**
	 * 根据人员组ID，查找人员组下所有的人员。
	 * @param id - 人员组的ID
	 * @throws EntityException
	 * @return List - 人员组的人员集合
	 */
	
	public List findPersonsByPersonGroupId(Integer id) throws EntityException {
		String method=module + ".findPersonsByPersonGroupId()";
		logger.debug("userGroupId="+id,method);
		
		if(id == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List personList =null, plist = new ArrayList();		
		SdkPersonSearchDAO personDAO;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    try {	        
	        conn = ctx.getDbConnection();
            personDAO = new SdkPersonSearchDAO();

		    factory=new DAOFactory(conn);
		    
		    // Search way 2 with a group id, the same pairing findPersonsAssembled uses. Extended
		    // attributes are not loaded.
		    personDAO.setSearchway(2);
		    personDAO.setPersonGroupId(id);
		    
		    factory.setDAO(personDAO);
		    personList = factory.find(new SdkPersonSearchVO());
		    
		    Iterator personlt = personList.iterator();
			 while (personlt.hasNext()) {
				Person tmpPerson = new Person();
				FrameUtil.setPersonByVO(tmpPerson,(SdkPersonSearchVO)personlt.next());
				plist.add(tmpPerson);
			 }
            
        } catch (DAOException e) {
       		 Object args[] = {"select"};
        	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
        	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
 			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	 		throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
        }
        return plist;

	}

	/**
	 * 查询一个子系统下所有的用户。
	 * @param id - 子系统的ID
	 * @throws EntityException
	 * @return List - 子系统的所有人员集合
	 */
	public List findPersonsBySubsystemId(Integer id) throws EntityException {
		String method=module + ".findPersonsBySubsystemId()";
		logger.debug("sysId="+id,method);
		
		if(id == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List personList =null, plist = new ArrayList();		
		SdkPersonSearchDAO personDAO;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    try {	        
	        conn = ctx.getDbConnection();
            personDAO = new SdkPersonSearchDAO();

		    factory=new DAOFactory(conn);
		    
		    // Search way 4 with a subsystem id. Unlike the grade and group finders, each person
		    // here also gets its extended attributes.
		    personDAO.setSearchway(4);
             
		    personDAO.setSystemId(id);
              
		    factory.setDAO(personDAO);
		    personList = factory.find(new SdkPersonSearchVO());
              
		    Iterator personlt = personList.iterator();
			 while (personlt.hasNext()) {
				Person tmpPerson = new Person();
				FrameUtil.setPersonByVO(tmpPerson,(SdkPersonSearchVO)personlt.next());
				 tmpPerson.setExtendedAttributes(FrameUtil.getExtendedAttributes(FrameUtil.PERSON,tmpPerson.getUuid(),conn));
				plist.add(tmpPerson);
			 }
        } catch (DAOException e) {
 			 Object args[] = {"select"};
	    	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
	    	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
        } catch (EntityDBException e) {
			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
 		    throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
        }
        return plist;
	}
	
	/**
	 * 查询使用子系统的所有机构
	 * 
	 * @param id - 子系统的ID
	 * @throws EntityException
	 * @return List - 子系统可用的所有组织集合
	 */
	public List findOrgBySubsystemId(Integer id) throws EntityException {
		String method=module + ".findOrgBySubsystemId()";
		logger.debug("sysId="+id,method);
		
		if(id == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),module+".findOrgBySubsystemId()");
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List orglist = new ArrayList();
		RoOrgDAO orgDAO;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	   try {	        
	        conn = ctx.getDbConnection();
            orgDAO = new RoOrgDAO();
              
		    factory=new DAOFactory(conn);
		    // The id is an Integer, so toString yields plain digits that need no quoting. There is
		    // no DELTAG filter, so deleted organizations linked to the subsystem are included.
		    String whereSql="ORGUUID in(select ORGUUID from RO_SYSORG where SYSID = "+id.toString()+")";
		    
		    orgDAO.setWhereClause(whereSql);
		    factory.setDAO(orgDAO);
		    List orgls=factory.find(new RoOrgVO());
		    Iterator orglt=orgls.iterator();
		    while(orglt.hasNext()){
		    	Organization org=new Organization();
		    	FrameUtil.setOrgByVO(org,(RoOrgVO)orglt.next());
		    	org.setExtendedAttributes(FrameUtil.getExtendedAttributes(2,org.getOrgUuid(),conn));
		    	
		    	orglist.add(org);
		    }
	    } catch (DAOException e) {
    		Object args[] = {"select"};
    		logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),module+".findOrgBySubsystemId()");
	    	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
	    } catch (EntityDBException e) {
			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),module+".findOrgBySubsystemId()");
		    throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
        }
        return orglist;
	}
	

	/**
	 * 根据组织机构的UUID查找属于该组织机构的所有职务，不包括机构负责人职务。
	 * 
	 * @param uuid - 组织机构的UUID。
	 * @throws EntityException
	 * @return List - 查找某一机构下的所有职务集合
	 */
	public List findPositionsByOrgUuid(String uuid) throws EntityException {
		String method=module + ".findPositionsByOrgUuid()";
		logger.debug("orgUuid="+uuid,method);
		
		if(uuid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),module+".findPositionsByOrgUuid()");
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List plist = new ArrayList();
		RoOrgVO roOrgVO;
		PositionDAO pDAO;
		DAOFactory factory=null;
	    Context ctx = Context.getInstance();
	    Connection conn = null;
	    PositionVO positionVO = new PositionVO();
	    OrgHandler orgHandler = null;
	    try {	        
	        conn = ctx.getDbConnection();
	        orgHandler = new OrgHandler(conn);
	        
	        // Holds the code of the organization's leader position, which the query below leaves
	        // out.
	        String pcode = "";
	        // 根机构没有负责人职务
	        if(!uuid.equals("0000000000000000000000000000000000000000000000000000000000000000"))
	        {
	        	// For any uuid other than the one compared above, the org is looked up and its
	        	// leader code is formed as cnname plus leader; an org named Sales gives
	        	// Salesleader. For that one uuid the lookup is skipped and pcode keeps its initial
	        	// value.
	        	positionVO.setOrguuid(uuid);
	        	roOrgVO = new RoOrgVO();
		        roOrgVO.setOrguuid(uuid);
		        roOrgVO = orgHandler.findByPrimaryKey(roOrgVO);
		        pcode = roOrgVO.getCnname()+"leader";
	        }

            pDAO = new PositionDAO();
		    factory=new DAOFactory(conn);
		    // Lists the org's positions except the one whose PCODE equals pcode. Both values are
		    // quoted with doubled single quotes.
		    pDAO.setWhereClause("PCODE<>'"+pcode.replace("'", "''")+"' AND ORGUUID='"+uuid.replace("'", "''")+"'");
		    factory.setDAO(pDAO);
		    List pList=factory.find(new PositionVO());
		    Iterator plt=pList.iterator();
		    // Positions are converted without extended attributes.
		    while(plt.hasNext()){
		    	Position tmpPosition = new Position();
		    	FrameUtil.setPositionByVO(tmpPosition,(PositionVO)plt.next());
		    	plist.add(tmpPosition);
		    }
	    } catch (DAOException e) {
    		Object args[] = {"select"};
    		logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),module+".findPositionsByOrgUuid()");
	    	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
	    } catch (EntityDBException e) {
			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),module+".findPositionsByOrgUuid()");
		    throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
        }

		return plist;
	}

	
	/**
	 * 根据职务的相关信息查找人员。
	 * @param code - 职务的CODE
	 * @throws EntityException
	 * @return List - 复合条件的所有人员集合
	 */
	public List findPersonsByPositionCode(String code) throws EntityException {
		String method=module + ".findPersonsByPositionCode()";
		logger.debug("positionCode="+code,method);
		
		if(code == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),module+".findPersonsByPositionCode()");
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List personList =null, plist = new ArrayList();
		SdkPersonSearchDAO personDAO;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();	
	    Connection conn = null;
	    try {	        
	        conn = ctx.getDbConnection();
	        
            personDAO = new SdkPersonSearchDAO();
		    factory=new DAOFactory(conn);
		    // Search way 6 with a position code. The persons found here do get their extended
		    // attributes.
		    personDAO.setSearchway(6);
		    personDAO.setPositionCode(code);

		    factory.setDAO(personDAO);
		    personList = factory.find(new SdkPersonSearchVO());			

			Iterator personlt = personList.iterator();
			while(personlt.hasNext()){
				Person tmpPerson = new Person();
				FrameUtil.setPersonByVO(tmpPerson,(SdkPersonSearchVO)personlt.next());
				tmpPerson.setExtendedAttributes(FrameUtil.getExtendedAttributes(FrameUtil.PERSON,tmpPerson.getUuid(),conn));
				plist.add(tmpPerson);
			}
	    } catch (DAOException e) {
     		 Object args[] = {"select"};
	    	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),module+".findPersonsByPositionCode()");
	    	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
	    } catch (EntityDBException e) {
			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),module+".findPersonsByPositionCode()");
		    throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
        }
		
		return plist;
	}
	
	/**
	 * 查询一个人员的职级信息。
	 * @param personuuid - 人员的UUID
	 * @throws EntityException
	 * @return PositionGrade - 一个人员的职级
	 */
	public PositionGrade findPositionGradeByPerson(String personuuid) throws EntityException {
		String method=module + ".findPositionGradeByPerson()";
		logger.debug("personUuid="+personuuid,method);
		
		if(personuuid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),module+".findPositionGradeByPerson()");
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		PositionGrade positionGrade = new PositionGrade();
		PositiongradeDAO positionGradeDAO;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();		    
	    Connection conn = null;
	    String whereSql;
	    try {	        
	        conn = ctx.getDbConnection();            
            
            positionGradeDAO = new PositiongradeDAO();
		    factory=new DAOFactory(conn);            
		   
		    // The grade is found through the person's rows in RO_PERSONPOSITIONGRADE. Only the
		    // first returned grade is copied, and a person without one gets the empty
		    // PositionGrade created above.
		    whereSql = "pgid in(select pgid from RO_PERSONPOSITIONGRADE where PERSONUUID = '"
				+ personuuid.replace("'", "''")
				+ "')";
		    
		    positionGradeDAO.setWhereClause(whereSql);
		    factory.setDAO(positionGradeDAO);
		    
		    List positionGradels=factory.find(new PositiongradeVO());
		    if(positionGradels != null && positionGradels.size()!=0)
		    	FrameUtil.setPositionGradeByVO(positionGrade,(PositiongradeVO)positionGradels.get(0));
	    	
	    }  catch (DAOException e) {
       		 Object args[] = {"select"};
	    	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),module+".findPositionGradeByPerson()");
	    	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
	    } catch (EntityDBException e) {
			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),module+".findPositionGradeByPerson()");
	    	throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
        }
        
        return positionGrade;
	}
	
	/**
	 * 查询一个人员的职务信息。
	 * @param personuuid - 人员的UUID
	 * @throws EntityException
	 * @return Position - 一个人员的职务
	 */
	public Position findPositionByPerson(String personuuid) throws EntityException {
		String method=module + ".findPositionByPerson()";
		logger.debug("personUuid="+personuuid,method);
		
		if(personuuid == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),module+".findPositionByPerson()");
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		Position position = new Position();
		PositionDAO positionDAO;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();		    
	    Connection conn = null;
	    String whereSql;
	    try {	        
	        conn = ctx.getDbConnection();            
            
            positionDAO = new PositionDAO();
		    factory=new DAOFactory(conn);            
		   
		    // RO_PERSON_POSITION links the person to position ids, and the join maps those ids to
		    // position codes. Positions with any such code are returned, and only the first is
		    // copied into the result.
		    whereSql="pcode in(select b.pcode from RO_PERSON_POSITION a,RO_POSITION b where a.PID = b.PID AND a.PERSONUUID = '"
				+ personuuid.replace("'", "''")
				+ "')";
		    
		    positionDAO.setWhereClause(whereSql);
		    factory.setDAO(positionDAO);
		    
		    List positionls=factory.find(new PositionVO());
		    // With no rows, the empty Position created above is returned rather than null.
		    if(positionls != null && positionls.size()!=0)
		    	FrameUtil.setPositionByVO(position,(PositionVO)positionls.get(0));
	    	
	    }  catch (DAOException e) {
        		 Object args[] = {"select"};
	    	logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),module+".findPositionByPerson()");
	    	throw new EntityException(e.getMessage(),EntityException.EC_DAO);
	    } catch (EntityDBException e) {
			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),module+".findPositionByPerson()");
	    	throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
        }
        
        return position;
	}

	/**
	 * 查询一个人的所有上级领导。逐步递归，查到根机构。
	 * @param person - 人员的信息
	 * @throws EntityException
	 * @return List - 人员的所有上级领导
	 */
	public List findLeadersOfPerson(Person person) throws EntityException {
	    String method=module + ".findLeadersOfPerson()";
	    logger.debug("person="+person,method);
	    // Both the person and its uuid are required, because the uuid drives the
	    // primary-organization query.
	    if(person == null){
	    	logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),module+".findLeadersOfPerson()");
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}
		
	    if(person.getUuid() == null){
			logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),module+".findLeadersOfPerson()");
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		RoOrgDAO orgDAO;
		Connection conn = null;	         	    	    	        
	    Context ctx = Context.getInstance();		    
	    DAOFactory factory = null;		             
	    SdkPersonSearchDAO  personDAO= null;
	    List personList = new Vector(),orgList = null, tempList = new Vector();
	    RoOrgVO tempVO = null;
	    RoOrgDAO roOrgDAO = null;            
	    Person tmpPerson;
	    try {
	        conn = ctx.getDbConnection();
	        orgDAO= new RoOrgDAO(); 
	        
	        factory=new DAOFactory(conn);		    
		    // The primary organization is the one flagged ISBELONG='1' in RO_ORGPERSON. No DELTAG
		    // filter is applied here.
		    String whereSql = " orguuid in(select orguuid from ro_orgperson where ISBELONG='1' AND PERSONUUID = '"
				+ person.getUuid().replace("'", "''")
				+ "')";
		    
		    orgDAO.setWhereClause(whereSql);
		    factory.setDAO(orgDAO);
		    orgList = factory.find(new RoOrgVO());
		    // A person without a primary organization gets an empty list. If several are flagged,
		    // only the first returned row is used.
		    if(orgList != null && orgList.size()!=0){
		    	
		    	tempVO = (RoOrgVO)orgList.get(0);//主机构

		    	//根据tempVO，递归产生所有的上级机构
    	        findParentOrgs(tempVO.getOrguuid(),tempList,conn);

	            
	            // findParentOrgs has filled tempList with RoOrgDAO objects for the ancestors only,
	            // nearest parent first. The primary organization itself is not in the list, so its
	            // own leader is not looked up.
	            personDAO= new SdkPersonSearchDAO();
	            factory.setDAO(personDAO);
	                    							
				// One query per ancestor reuses the same DAO, overwriting org name and uuid on
				// each pass. The first row of search way 7 is taken as that org's leader. Orgs
				// with no match are skipped, so the result can be shorter than the ancestor list.
				for(int i=0;i<tempList.size();i++){
				    roOrgDAO = (RoOrgDAO)tempList.get(i);
				    personDAO.setSearchway(7);
				    personDAO.setOrgName(roOrgDAO.getCnname());
				    personDAO.setOrguuid(roOrgDAO.getOrguuid());
				       
				    List pList = factory.find(new SdkPersonSearchVO());
				    if(pList != null && pList.size()!=0){
				    	tmpPerson = new Person();
					    FrameUtil.setPersonByVO(tmpPerson,(SdkPersonSearchVO)pList.get(0));
					    tmpPerson.setExtendedAttributes(FrameUtil.getExtendedAttributes(FrameUtil.PERSON,tmpPerson.getUuid(),conn));
					       
					    personList.add(tmpPerson);
					}
				}
		    }
	    } catch (DAOException e) {
         		 Object args[] = {"select"};
       		logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),module+".findLeadersOfPerson()");
       		throw new EntityException(e.getMessage(),EntityException.EC_DAO);
       } catch (EntityDBException e) {
  		logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),module+".findLeadersOfPerson()");
 	    	throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
        }
	    return personList;
	
	} 
	
	//产生从下至上的所有上级机构列表
	protected void findParentOrgs(String orgUuid, List tempList, Connection conn)throws EntityException
	{	    
	    String method=module + ".findParentOrgs()";
	    logger.debug("orgUuid"+orgUuid,method);
	    RoOrgDAO orgDAO = null;
	    String parentOrgUuid;
	    DAOFactory factory;
      	try {
	        orgDAO = new RoOrgDAO();        
	        factory=new DAOFactory(conn);
	       
            // The no-argument findByPrimaryKey returns a DAO loaded for the uuid set on it, and
            // the parent uuid is read from that DAO.
            orgDAO.setOrguuid(orgUuid);
            factory.setDAO(orgDAO);            
            orgDAO = (RoOrgDAO)factory.findByPrimaryKey();
            parentOrgUuid = orgDAO.getParentorguuid();
            // Recursion continues until the parent uuid equals the fixed constant compared here;
            // that parent is neither loaded nor added. Each level adds its parent before
            // recursing, so if C is under B, B is under A, and A's parent is the constant,
            // starting at C gives [B, A].
            if(!parentOrgUuid.equals("0000000000000000000000000000000000000000000000000000000000000000"))
            {
            	RoOrgDAO org = new RoOrgDAO();
            	org.setOrguuid(parentOrgUuid);
	            factory.setDAO(org);            
	            // The parent is loaded as a DAO too, so tempList holds RoOrgDAO objects, and
	            // findLeadersOfPerson casts them back to that type.
	            org = (RoOrgDAO)factory.findByPrimaryKey();
	            tempList.add(org);
	            // The caller's connection is passed down and never closed here. Closing it remains
	            // the job of the public finder that opened it.
	            findParentOrgs(parentOrgUuid, tempList, conn);
            }
      	}catch (DAOException e) {
           		 // Only DAOException is converted here. The resulting EntityException with EC_DAO
           		 // propagates out through every level of recursion.
           		 Object args[] = {"select"};
        		logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),module+".findParentOrgs()");
        		throw new EntityException(e.getMessage(),EntityException.EC_DAO);
            } 
	}

	/**
	 * 根据与指定职级的比较关系查找人员。
	 * @param relation - 与职级比较的关系
	 * @param pg - 职级的信息
	 * @throws EntityException
	 * @return List - 符合条件的人员集合
	 */
	public List findLeadersByPositionGrade(String relation, PositionGrade pg) throws EntityException {
	    String method=module + ".findLeadersByPositionGrade";
	    logger.debug("relation="+relation,method);
	    logger.debug("positionGrade="+pg,method);
	    
	    if(relation == null){
	    	logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}
		
	    if(pg == null){
	    	logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}
		
	    // The relation is concatenated straight into the grade condition, so only the operators
	    // accepted by isComparisonOperator are allowed. The null check above runs first because
	    // that helper calls trim.
	    if(!isComparisonOperator(relation)){
	    	logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}
		// Trimming after validation strips padding from the accepted operator; for example, " >= "
		// becomes ">=".
		relation = relation.trim();
		
		Connection conn = null;	         	    	    	        
	    Context ctx = Context.getInstance();		    
	    DAOFactory factory = null;		              
		SdkPersonSearchDAO  personDAO= null;               
        List personList, pList = new Vector();
        Person person;
        StringBuffer sql;
	    try {
	        conn = ctx.getDbConnection();
		    
		    personDAO= new SdkPersonSearchDAO();
		    
		    factory=new DAOFactory(conn);	
				
		    // Search way 8 is paired with the grade condition passed to setPGGrade below.
		    personDAO.setSearchway(8);
		    // An explicit grade is appended directly after the operator; for example, the relation
		    // >= with grade 5 gives >=5.
		    if(pg.getGrade()!=null)
		    {	
		      personDAO.setPGGrade(relation+pg.getGrade());
		    }else
		    {
		    	// Without a grade, a scalar subquery looks the grade up by the first identifier
		    	// present: id, then code, then name. For example, < with id 7 gives < (SELECT
		    	// GRADE FROM RO_POSITIONGRADE WHERE  PGID =7). Code and name are quoted with
		    	// doubled single quotes. When none is set, EntityException is raised and is not
		    	// caught below.
		    	sql = new StringBuffer();
		    	sql.append(" (SELECT GRADE FROM RO_POSITIONGRADE WHERE ");

		    	if(pg.getId() != null)
		    		sql.append(" PGID ="+pg.getId()+")");
		    	else if(pg.getPgcode() != null && !pg.getPgcode().equals(""))
		    		sql.append(" PGCODE ='"+pg.getPgcode().replace("'", "''")+"')");
		    	else if(pg.getName() != null && !pg.getName().equals(""))
		    		sql.append(" PGNAME='").append(pg.getName().replace("'", "''")).append("')");	
		    	else{
		    	    	logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),method);
	            	throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		    	}
		    	personDAO.setPGGrade(relation+sql);
		    }
			    factory.setDAO(personDAO);
			    personList = factory.find(new SdkPersonSearchVO());
	       		    // An empty result is only logged as a warning, and an empty list is returned.
	       		    // Each match is loaded with its extended attributes.
	       		    if(personList != null && personList.size()!=0){
	       		    	for(int i=0;i<personList.size();i++){
	       		    		person = new Person();
		    	   		FrameUtil.setPersonByVO(person,(SdkPersonSearchVO)personList.get(i));
		    	   		person.setExtendedAttributes(FrameUtil.getExtendedAttributes(FrameUtil.PERSON,person.getUuid(),conn));
	
		    	   		pList.add(person);
	       		    	}
	       		    }
	       		    else{
	       		    	logger.warn(AgentI18nUtil.getMessage("sdk.entitymager.positiongrade.null"),method);
	       		    }
	    }catch (DAOException e) {
        		 Object args[] = {"select"};
	    		logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),method);
	    		throw new EntityException(e.getMessage(),EntityException.EC_DAO);
	    } catch (EntityDBException e) {
			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),method);
	    	throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
        }
	
	    return pList;
	} 

	/**
	 * Trims its own copy, so callers may pass padded operators. The check compares exact strings,
	 * so only =, <, >, <=, >=, <> and != pass.
	 */
	private static boolean isComparisonOperator(String relation){
		String op = relation.trim();
		return op.equals("=") || op.equals("<") || op.equals(">")
			|| op.equals("<=") || op.equals(">=") || op.equals("<>") || op.equals("!=");
	}

	/**
	 * 查询一个机构的负责人。
	 * @param org - 机构的信息
	 * @throws EntityException
	 * @return Person - 机构的负责人
	 */
	public Person findOrgLeader(Organization org) throws EntityException {
	    String method=module + ".findOrgLeader()";
	    logger.debug("Organization="+org,method);
	    if(org == null){
	    	logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),module+".findOrgLeader()");
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
			
		Person person = new Person();					
		SdkPersonSearchDAO  personDAO= null;            	    	    	        
	    Context ctx = Context.getInstance();
	    DAOFactory factory = null;
	    Organization orgInfo;
	    List orgList,personList;
	    RoOrgDAO orgDAO;
	    Connection conn = null;
	    try {
	        conn = ctx.getDbConnection();

		    factory=new DAOFactory(conn);
		    orgInfo = new Organization();	                     
		    // If either the name or the uuid is null or empty, the org is first resolved from
		    // whatever fields it has. That lookup must match exactly one row; otherwise a
		    // DAOException is thrown, caught below and reported as EC_DAO.
		    if(org.getName() == null || org.getName().equals("")
			     || org.getOrgUuid() == null || org.getOrgUuid().equals("")){
				orgDAO=new RoOrgDAO();
				FrameUtil.fillDAOByOrg(orgDAO,org);
				
				factory.setDAO(orgDAO);
				orgList = factory.find(new RoOrgVO());				    
				if(orgList == null || orgList.size() != 1){
					logger.error(AgentI18nUtil.getMessage("sdk.entitymanager.orglist.error"),module+".findOrgLeader()");
					throw new DAOException(AgentI18nUtil.getMessage("sdk.entitymanager.orglist.error"));
				}	
				FrameUtil.setOrgByVO(orgInfo,(RoOrgVO)orgList.get(0));
				// From here on, the resolved organization supplies both the uuid and the name for
				// the leader search.
				org = orgInfo;
			}
			personDAO= new SdkPersonSearchDAO();
			
			// Search way 7 takes both uuid and name, the same pairing findLeadersOfPerson uses for
			// each ancestor. The first row becomes the leader, and with none an empty Person is
			// returned.
			personDAO.setSearchway(7);
		    personDAO.setOrguuid(org.getOrgUuid());
		    personDAO.setOrgName(org.getName());
		
			factory.setDAO(personDAO);
			personList = factory.find(new SdkPersonSearchVO());
		    if(personList != null && personList.size()!=0){
	    	   	FrameUtil.setPersonByVO(person,(SdkPersonSearchVO)personList.get(0));
	    	   	person.setExtendedAttributes(FrameUtil.getExtendedAttributes(FrameUtil.PERSON,person.getUuid(),conn));
			}
	    }catch (DAOException e) {
      		 Object args[] = {"select"};
    		logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),module+".findOrgLeader()");
    		throw new EntityException(e.getMessage(),EntityException.EC_DAO);
    } catch (EntityDBException e) {
			logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),module+".findOrgLeader()");
	    	throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
        }
	    return person;	
	} 

	/**
	 * 根据组织机构的UUID查找下级的一般用户。
	 * @param uuid - 组织机构的uuid
	 * @throws EntityException
	 * @return List - 机构下级的一般用户
	 */
	public List findNormalPersonsByOrgUuid(String uuid) throws EntityException {
	    String method=module + ".findNormalPersonsByOrgUuid()";
	    logger.debug("orgUuid="+uuid,method);
	    if(uuid == null){
	    	logger.error(AgentI18nUtil.getMessage("sdk.parameter.null"),module+".findNormalPersonsByOrgUuid()");
			throw new EntityException(AgentI18nUtil.getMessage("sdk.parameter.null"),EntityException.EC_ILLEGAL_ARGUMENT);
		}		
		
		List personList =null, plist = new ArrayList();		
		SdkPersonSearchDAO personDAO;
		DAOFactory factory = null;
	    Context ctx = Context.getInstance();
	    RoOrgDAO parentDAO= null;
	    String levelCode;
	    Connection conn = null;
	    Person tmpPerson;
	    RoOrgVO parentVO;
	    Iterator personlt;
	    try {	        
	        conn = ctx.getDbConnection();
            
		    factory=new DAOFactory(conn);                  
            parentDAO= new RoOrgDAO();                  
            parentDAO.setOrguuid(uuid);           		            

            factory.setDAO(parentDAO);                 
            parentVO = (RoOrgVO)factory.findByPrimaryKey(new RoOrgVO());
            
            if(parentVO==null){
				logger.error(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),module+".findNormalPersonsByOrgUuid()");
		    	throw new EntityException(AgentI18nUtil.getMessage("sdk.entitymanager.org.null"),EntityException.EC_DAO);
            }
            
            levelCode = parentVO.getOrglevelcode();
            
            personDAO =new SdkPersonSearchDAO();
            // Covers the same level-code scope as findPersonsRecursivelyByOrgUuid, but with search
            // way 9, the mode this finder uses for ordinary members.
            personDAO.setSearchway(9);
	        personDAO.setLevelcode(levelCode);
	       	        
	        factory.setDAO(personDAO);
	        
	        personList = factory.find(new SdkPersonSearchVO());		    
			
			personlt= personList.iterator();		       
			while(personlt.hasNext()) {
	    	    tmpPerson=new Person();
	    	    FrameUtil.setPersonByVO(tmpPerson,(SdkPersonSearchVO)personlt.next());
				
				tmpPerson.setExtendedAttributes(FrameUtil.getExtendedAttributes(FrameUtil.PERSON,tmpPerson.getUuid(),conn));
				
				plist.add(tmpPerson);
	    	    }
	    }catch (DAOException e) {
        		 Object args[] = {"select"};
        		logger.error(AgentI18nUtil.getMessage("common.database.dao.error",args),module+".findNormalPersonsByOrgUuid()");
        		throw new EntityException(e.getMessage(),EntityException.EC_DAO);
       } catch (EntityDBException e) {
				logger.error(AgentI18nUtil.getMessage("sdk.dataconverter.vo2entity.error"),module+".findNormalPersonsByOrgUuid()");
		    	throw new EntityException(e.getMessage(), EntityException.EC_ILLEGAL_ARGUMENT);
        } finally {
			closeConnection(method,conn);
        }
        return plist;
	}
	
	
	private List getSystemsForPerson(Connection conn, String personUUID, String method) throws EntityException 
	{
    	// Collects subsystem ids by joining the person's organizations with RO_SYSORGSHORTCUT,
    	// with the uuid bound as a parameter. A person whose organizations share a subsystem
    	// produces repeated ids, which the caller's table check then skips.
    	String sql = "SELECT SYSORG.SYSID FROM RO_SYSORGSHORTCUT SYSORG, RO_ORGPERSON ORGP WHERE SYSORG.ORGUUID=ORGP.ORGUUID AND ORGP.PERSONUUID=?";
    	PreparedStatement pstm = null;
      
        Object[] args = {personUUID};
      
      List sysList = new ArrayList();
      ResultSet rs = null;

    	
      try {
    		pstm = conn.prepareStatement(sql);
        pstm.setString(1, personUUID);
        
        rs = pstm.executeQuery();
        
        while (rs.next()) {
        	sysList.add(new Integer(rs.getInt(1)));
        }
        
        // An id of -1 is appended after the database rows on every call, so the caller also
        // resolves the group and membership tables for it.
        sysList.add(new Integer("-1"));
        if(sysList.isEmpty()){
        	logger.error(AgentI18nUtil.getMessage("sdk.person.orgsys.norelation",args),method);
	  			throw new EntityException(AgentI18nUtil.getMessage("sdk.person.orgsys.norelation",args),RightException.EC_ERROR);
        }        
      }
    	catch (Exception e) {
    		// Every failure in the try block, SQL errors and the EntityException above alike, is
    		// logged as a select error. It is rethrown as a new EntityException with
    		// RightException.EC_ERROR and the original message.
    		Object dbArgs[] = {"select"};
    		logger.error(AgentI18nUtil.getMessage("common.database.dao.error",dbArgs),method);
	  		throw new EntityException(e.getMessage(),RightException.EC_ERROR);
    	}
    	finally {
      	// Only the statement and result set are closed. Passing null for the connection leaves the
      	// caller's connection open for its further queries.
      	destroy(pstm,rs,null,method);
    	} 
    	return sysList;
  }
	
	/**
	 * Obtains the configured EntityManager and creates a Person as a quick check. Any exception is
	 * ignored without output.
	 */
	public static void main(String[] args){
		try{
			EntityManager dbe=EntityManager.getInstance();
			dbe.newPersonInstance();
		}catch(Exception e){
		}
	}
	
    /**
     * Resolves a class by name for the logger initializer. It turns the checked
     * ClassNotFoundException into the unchecked NoClassDefFoundError so the call can sit in a
     * static field initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

    }

}
