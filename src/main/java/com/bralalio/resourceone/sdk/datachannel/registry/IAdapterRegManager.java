package com.bralalio.resourceone.sdk.datachannel.registry;

import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;

import java.util.List;

/**
 * 描述:消息适配器注册表管理接口
 **/
public interface IAdapterRegManager {
    /**
     * 增加一个适配器参数到节点的目录
     * @param adapter 一个消息适配器
     * @param paramter 关联的参数
     * @param node 目录节点
     * @throws DirectoryException
     */
    public void addLocalParameter(MessageAdapterEntry adapter,Parameter paramter,DirectoryNode node) throws DirectoryException;

    /**
     * 更新一个适配器的参数到节点的目录 需要在AdapterRegistry中存在此适配器
     * @param adapter 一个消息适配器
     * @param paramter 关联的参数
     * @param node 目录节点
     * @throws DirectoryException
     */
    public void updateLocalParameter(MessageAdapterEntry adapter,Parameter paramter,DirectoryNode node) throws DirectoryException;


    /**
     * 删除一个适配器的参数到节点的目录 需要在AdapterRegistry中存在此适配器
     * @param adapter 一个消息适配器
     * @param paramter 关联的参数
     * @param node 目录节点
     * @throws DirectoryException
     */
    public void deleteLocalParameter(MessageAdapterEntry adapter,Parameter paramter,DirectoryNode node) throws DirectoryException;
    /**
     *
     * @param node 节点
     * @return 返回此节点目录下的所有适配器List of MessageAdapterEntry & List of Parameter
     * @throws DirectoryException
     */
    public List findLocalParameters(MessageAdapterEntry adapter,DirectoryNode node) throws DirectoryException;


    /**
     * 增加一个适配器到指定的目录节点
     * @param adapter 一个消息适配器
     * @param node 目录节点
     * @throws DirectoryException
     */
    public void addAdapterToNode(MessageAdapterEntry adapter,DirectoryNode node) throws DirectoryException;

    /**
     * 把一个适配器从指定的目录节点删除
     * @param adapter 一个消息适配器
     * @param node 目录节点
     * @throws DirectoryException
     */

    public void delAdapterFromNode(MessageAdapterEntry adapter,DirectoryNode node) throws DirectoryException;

    /**
     * 增加一个适配器
     * @param adapter 要注册的适配器
     * @throws DirectoryException
     */
    public void addAdapter(MessageAdapterEntry adapter) throws DirectoryException;
    /**
     * 更新一个适配器
     * @param adapter 要更新的适配器
     * @throws DirectoryException
     */
    public void updateAdapter(MessageAdapterEntry adapter) throws DirectoryException;
    /**
     * 删除一个适配器以及所有与此适配器相关的参数
     * @param adapter 要删除的适配器
     * @throws DirectoryException
     */
    public void deleteAdapter(MessageAdapterEntry adapter) throws DirectoryException;
    /**
     * 给一个已有的适配器增加一个参数
     * @param adapter 要修改的适配器
     * @param parameter 要增加的参数
     * @throws DirectoryException
     */
    public void updateParameter(MessageAdapterEntry adapter,Parameter parameter) throws DirectoryException;

    /**
     *
     * @param adapter
     * @return 找到注册了此适配器的所有节点的DirectoryNode 的List
     * @throws DirectoryException
     */
    public List findNodesByAdapter(MessageAdapterEntry adapter) throws DirectoryException;

    /**
     *
     * @param node （任意级别）节点，auto查找所有的适配器
     * @return 当前节点上注册的所有适配器的list of MessageAdapterEntry
     * @throws DirectoryException
     */
    public List findAdaptersByNode(DirectoryNode node) throws DirectoryException;

    /**
     *
     * @return 系统中存在的适配器的List of Message Adapter entry & 每个MAEntry的参数
     * @throws DirectoryException
     */
    public List findAllAdapters() throws DirectoryException;

    /**
     *
     * @param adapterName 适配器名称
     * @return 一个适配器的实体，包括参数信息
     * @throws DirectoryException
     */
     public MessageAdapterEntry findAdapterByName(String adapterName) throws DirectoryException;
    /**
     * 给增加一个参数list
     * @param adapter
     * @param parameters
     * @param node
     * @throws DirectoryException
     */
     public void addLocalParameters(MessageAdapterEntry adapter,List parameters,DirectoryNode node)throws DirectoryException;

     /**
     * 根据参数找到适配器
     * @param adapter
     * @throws DirectoryException
      */
     public List findAdapters(MessageAdapterEntry adapter) throws DirectoryException;
     /**
     * 根据参数找到在当前节点注册的适配器
     * @param adapter
     * @throws DirectoryException
     */
     public List findAdapters(MessageAdapterEntry adapter,DirectoryNode node) throws DirectoryException;
}
