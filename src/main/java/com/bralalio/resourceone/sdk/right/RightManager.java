package com.bralalio.resourceone.sdk.right;

import com.bralalio.resourceone.sdk.SdkInitException;
import com.bralalio.resourceone.sdk.framework.Person;
import com.bralalio.resourceone.sdk.init.InitConstants;
import com.bralalio.resourceone.sdk.init.InitR1ClientHandler;
import com.bralalio.resourceone.sdkimpl.right.DBRightManager;

import java.util.List;

/**
 * 处理权限相关操作的管理器类
 */
public abstract class RightManager{
	/**
	 * 获取一个RightManager对象实例的方法。
	 * @return 返回RightManager类的一个实例
	 * @throws RightException
	 */
	public static RightManager getInstance() throws RightException{
		if(!InitConstants.isInitialized){
			//尝试其余初始化
			try {
				InitR1ClientHandler.initLocalContext();
			} catch (SdkInitException e) {
				throw new RightException(e);
			}
		}
		return new DBRightManager();
	}
	/**
	 * 该方法用于判断登录用户的是否有资源的操作权限
	 * @param resourceCode 资源编码
	 * @return 如果有操作权限则返回true，否则返回false
	 * @throws RightException
	 */
	public abstract boolean hasRight(String resourceCode)throws RightException;
	/**
	 * 该方法用于判断用户是否有资源的操作权限
	 * @param resourceUuid 资源的url
	 * @param sysId 系统标识
	 * @param personUuid 用户标识
	 * @return 如果有操作权限则返回true，否则返回false
	 * @throws RightException
	 */
	public abstract boolean hasRight(String resourceUuid,Integer sysId,String personUuid)throws RightException;
	/**
	 * 该方法用于判断用户是否有应用下的某种角色权限
	 * @param roleCode 角色编码
	 * @param type 角色类型
	 * @param personUuid 用户标识
	 * @param sysId 系统标识
	 * @return 如果有操作权限则返回true，否则返回false
	 * @throws RightException
	 */
	public abstract boolean hasAppRight(String roleCode,int type,String personUuid,Integer sysId)throws RightException;
	/**
	 * 判断用户是否有应用权限，即是否有该应用某级别版本的权限
	 * @param roleCode 应用编码
	 * @param type 权限类型
	 * @param personUuid 用户标识
	 * @return 如果有该应用权限则返回true，否则返回false
	 * @throws RightException
	 */
	public abstract boolean hasAppRight(String roleCode,int type,String personUuid)throws RightException;
	/**
	 * 判断登陆用户是否具备该资源的操作的权限(需要登录)
	 * @param resurl
	 * @param actcode
	 * @return 是否具备操作权限的boolean值
	 * @throws RightException
	 */
	public abstract boolean hasActRight(String resurl,String actcode)throws RightException;
	/**
	 * 判断登陆用户是否具备该资源的操作的权限(需要登录)
	 * @param resourcecode
	 * @param actcode
	 * @return 是否具备操作权限的boolean值
	 * @throws RightException
	 */
	public abstract boolean hasActRightByCode(String resourcecode,String actcode)throws RightException;
	/**
	 * 获取登陆用户在资源下的活动列表
	 * @param resurl
	 * @return
	 * @throws RightException
	 */
	public abstract List getActRightsByResource(String resurl)throws RightException;
	/**
	 * 获取登陆用户所有资源下的活动列表
	 * @return
	 * @throws RightException
	 */
	public abstract List getActRights(String resurl)throws RightException;
	/**
	 * 判断登录用户有没有某个资源或其下面的子资源的权限
	 * @param urlExp
	 * @param personuuid
	 * @return
	 * @throws RightException
	 */
	public abstract boolean hasRight(String urlExp,String personuuid)throws RightException;
	/**
	 * 获取属于当前系统的角色对象
	 * @param sysid 
	 * @return List（Role）
	 * @throws RightException
	 */
	public abstract List getSysRoles(Integer sysid)throws RightException;
	/**
	 * 获取人员personuuid属于系统sysid的角色对象
	 * @param user
	 * @param sysid 
	 * @return List（Role）
	 * @throws RightException
	 */
	public abstract List getSysRolesByPerson(Person user, Integer sysid)throws RightException;
	/**
	 * 获取与Person关联的所有应用级角色
	 * @param user
	 * @return List（AppRole）
	 * @throws RightException
	 */
	public abstract List getRoleByPerson(Person user)throws RightException;
	/**
	 * 查找与Person关联的所有角色(Role与AppRole的并集)
	 * @param	user	Person
	 * @return	List(AppRole)
	 * @throws RightException
	 */
	public abstract List findAppRolesByPerson(Person user)throws RightException;
	
	/**
	 * 查找与应用code关联的所有角色(Role与AppRole的并集)
	 * @param	roleCode	String
	 * @return	List(AppRole)
	 * @throws RightException
	 */
	public abstract List findAppRolesByRoleCode(String roleCode,int sysid)throws RightException;

	/**
	 * 在指定的系统sysid下判断person是否具有role中所指定的角色
	 * @param	user	Person
	 * @param	role	AppRole
	 * @param	sysid	Integer
	 * @return	boolean
	 * @throws RightException
	 */
    public abstract boolean hasRoleRight(Person user, AppRole role,Integer sysid)throws RightException;
    
	/**
	 * 查找具备角色role的人员
	 * @param	role	AppRole
	 * @return	List
	 * @throws RightException
	 */
    
	public abstract List findPrivilegedPersons(AppRole role)throws RightException;

	public abstract List findPrivilegedPersons(AppRole role,Integer sysid)throws RightException;
	/**
	 * 赋予某人应用角色
	 * @param user
	 * @param role
	 * @throws RightException
	 */
	public abstract void assignRoleToPerson(Role role,Person user) throws RightException;
	
	/**
	 * 删除某人应用角色
	 * @param user
	 * @param role
	 * @throws RightException
	 */
	public abstract void removeRoleFromPerson(Role role,Person user) throws RightException;
	
    public abstract AppRole findAppRoleByKey(AppRole role)throws RightException;
    public abstract Role findSysRoleByKey(Role role)throws RightException;

    /*
     * 角色操作
     */
    public abstract void assignModuleResToRole(ModuleResource module,Role role) throws RightException;

    public abstract void removeModuleResFromRole(ModuleResource module,Role role) throws RightException;
    
    public abstract Integer createRole(Role role) throws RightException;

    public abstract void updateRole(Role role) throws RightException;

    public abstract void deleteRole(Role role) throws RightException;

    public abstract List findModuleResources(Role role) throws RightException;

    public abstract List findPrivilegedPersons(Role role) throws RightException;
	public abstract List findModuleResourcesHasRight(ModuleResource args,boolean isAdmin) throws RightException;
	public abstract List findModuleHasRight(Module param,boolean isAdmin) throws RightException;

}
