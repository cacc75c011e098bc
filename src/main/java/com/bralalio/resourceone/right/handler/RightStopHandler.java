/*
 * Loads two lookup tables once from the database through the given DAO factory, so later calls
 * answer from memory. The constructor fills a role-id-to-system-id map and a
 * resource-uuid/system-id array, and the two getters only read them. Rows changed after
 * construction are not seen.
 */
package com.bralalio.resourceone.right.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.resourceone.right.dao.RoleDAO;
import com.bralalio.resourceone.right.dao.RoleRightSearchDAO;
import com.bralalio.resourceone.right.model.RoleVO;
import com.bralalio.resourceone.right.vo.RoleRightVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: 查询功能权限时使用的类
 * </p>
 * 
 * <p>
 * Description:功能权限,通过构造函数传入DAOFactory后,以后全部由该对象调用DAOFactory实例
 * </p>
 * 
 * 
 * 将Role表的roleid，sysid和ro_roleright表的resuuid，sysid按照索引存放在map和数组当中，减少访问数据库的次数
 * 
 */

public class RightStopHandler {

	private DAOFactory factory = null;

	/**
	 * Role id to system id; if a role id appears twice, the later row wins.
	 */
	private Map roleMap = new HashMap();

	/**
	 * One row per role-right record: index 0 holds the resuuid and index 1 holds the system id as
	 * a string.
	 */
	private String[][] array;

	public RightStopHandler(DAOFactory factory) throws DAOException {
		this.factory = factory;
		// Both queries run here, so building the object costs two full-table reads.
		init();
	}

	/**
	 * 缓存数据库数据
	 * 
	 * @throws DAOException
	 */
	private void init() throws DAOException {
		// 将Role表的roleid和sysid放到map当中
		RoleDAO roleDAO = new RoleDAO();
		this.factory.setDAO(roleDAO);
		List roleList = this.factory.find((new RoleVO()));
		for (Iterator iter = roleList.iterator(); iter.hasNext();) {
			RoleVO roleVO = (RoleVO) iter.next();
			Integer roleid = roleVO.getRoleid();
			Integer sysid = roleVO.getSysid();
			roleMap.put(roleid, sysid);
		}

		// 将ro_roleright中的sysid和resuuid放到数组当中
		RoleRightSearchDAO rightDAO = new RoleRightSearchDAO();
		this.factory.setDAO(rightDAO);
		List rightList = this.factory.find(new RoleRightVO());
		int j = 0;
		int size = rightList.size();
		// Sized from the list so that j always stays within the array.
		array = new String[size][2];
		for (Iterator iter = rightList.iterator(); iter.hasNext();) {
			RoleRightVO rightVO = (RoleRightVO) iter.next();
			Integer sysid = rightVO.getSysid();
			String resuuid = rightVO.getResuuid();
			array[j][0] = resuuid;
			array[j][1] = sysid.toString();
			j++;
		}
	}

	/**
	 * 根据roleid取得sysid
	 * 
	 * @param roleid
	 * @return
	 * @throws DAOException
	 */
	public Integer getSysidByRoleid(Integer roleid) throws DAOException {
		// Returns null for a role id that was not loaded.
		return (Integer) roleMap.get(roleid);
	}

	/**
	 * 根据resuuid取得sysid
	 * 
	 * @param resuuid
	 * @return
	 * @throws DAOException
	 */
	public Integer getSysidByResUUID(String resuuid) throws DAOException {
		Integer sysidint = null;
		// Linear scan that returns the first matching row, or null when none matches; a null
		// resuuid throws a NullPointerException if the array has any rows.
		for (int i = 0; i < array.length; i++) {
			String sysidstr = array[i][1];
			if (resuuid.equals(array[i][0])) {
				sysidint = new Integer(sysidstr);
				break;
			}
		}
		return sysidint;
	}

}
