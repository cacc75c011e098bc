/*
 * Defines the node store operations the domain admin servlets call and hands out one shared
 * implementation. getInstance loads DomainManagerImpl by reflection on first use, under the class
 * lock, so every caller gets the same object. A load failure becomes a RuntimeException carrying
 * only the cause's message.
 */
package com.bralalio.resourceone.domain.manager;

import com.bralalio.resourceone.domain.model.RoNode;

import java.util.List;

public abstract class RoDomainManager {
	private static final String module = RoDomainManager.class.getName();
	
	private static RoDomainManager instance;
	
	public static synchronized RoDomainManager getInstance(){
		if (instance != null) {
			return instance;
		}
		try {
			instance = (RoDomainManager) Class.forName("com.bralalio.resourceone.domain.manager.impl.DomainManagerImpl").newInstance();
			return instance;
		} catch (Exception e) {			
			throw new RuntimeException(e.getMessage());			
		}
	}
	
	public abstract void add(RoNode node);
	
	public abstract void update(RoNode node);
	
	public abstract void delete(RoNode node);
	
	public abstract RoNode findByUuid(String uuid);
	
	public abstract List findAllNodes();
	
	public abstract RoNode findByHost(String host,String host2);
	
    public abstract RoNode findByNode(String nodeName);
}
