/*
 * Flattens the organizations from DirectoryManager into a depth-first list of DirNode rows, where
 * each top-level organization is followed by all of its descendants, found by matching parent DNs.
 * An optional synthetic top node comes first. Ids come from a shared counter that is
 * pre-incremented and never reset, so a fresh instance numbers from 2 and later calls keep
 * counting up.
 */
package com.bralalio.resourceone.datachannel.admin.directory;

import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class DirOrgTree extends DirTree {
	/**
	 * getNodes clears and refills this list, and getV returns the same instance.
	 */
	private Vector v = new Vector(); //用来存放树的信息
	
	private String url = "";
	private String orgTopName = "所有组织结构";	
	private String ParentDN = "";
	private int id = 1;
	private boolean showTop = false;

	public DirOrgTree() {
	}
	
	/**
	 * 返回树中所有节点对应的组织
	 */
	public Collection getOrgs(){
		// Rebuilds the node list through getNodes on every call; when the top node is shown, it
		// contributes an empty DirectoryOrg.
		ArrayList al = new ArrayList();
		Vector nodes = this.getNodes();
		for(int i = 0;i < nodes.size(); i ++){
			al.add(((DirNode)nodes.get(i)).getOrg());
		}
		return al;
	}
	
	/**
	 * 获得所有的节点
	 */
	public Vector getNodes() {
		try{
			DirectoryManager lManager = DirectoryManager.getInstance();
			DirectoryOrg org = new DirectoryOrg();

			List allOrg = lManager.findOrgs(org);

			//先把根添加上
			DirNode node = new DirNode();
			v.clear();
			
			if(showTop){
				node.setId(++id);
				// The top node has DN "", which matches the parent DN given to top-level nodes, so
				// those nodes read as its children.
				node.setDN("");
				node.setParentDN("");
				node.setLevel(0);//根节点的深度是零
				System.out.println("orgTopName="+orgTopName);
				node.setName(this.orgTopName);
				node.setUrl(url);
				node.setToolTip(this.orgTopName);
				node.setOrg(new DirectoryOrg());
				v.addElement(node);
			}
			
			List allTopOrg = lManager.findTopLevelOrgs();


			//建立树所有节点的列表
			for (int i = 0; i < allTopOrg.size(); i ++) {
				org = (DirectoryOrg)allTopOrg.get(i);
	
				node = new DirNode();
				
				node.setId(++id);
				node.setParentDN("");
				node.setDN(org.getDN());
				node.setName(org.getName());
				if(org.getLevel()!=null){
					node.setLevel(org.getLevel());
				}
				
				// The parameters start with "&", so url is expected to already hold a query
				// string. DN and name use the single-argument URLEncoder, which uses the platform
				// default charset.
				node.setUrl(url+"&ParentDN="+URLEncoder.encode(org.getDN())+ "&ParentCnName="+URLEncoder.encode(org.getName())+"&ParentOrgLevel="+org.getLevel()+"&orgUuid="+org.getUuid());
				
				node.setToolTip(org.getName());
				node.setOrg(org);
				v.addElement(node);
				
				// getChild numbers descendants from this id and advances the field as it goes.
				getChild(id,org,allOrg);
				
			}
			
			return v;
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("archieveTree.getNodes() Error:"+e.toString());			
		}
		// Reached after any exception, and v may still hold the nodes added before the failure.
		return new Vector(0);
	}
	
	/**
	   * 获取下面的子节点 
	   */
	private void getChild(int id,DirectoryOrg inOrg,List allOrg)
	{
		try
		{
			String inOrgDN = inOrg.getDN();
			DirectoryOrg tempOrg = new DirectoryOrg();
			// Scans the whole list once per matched node, so cost grows with the square of the
			// count. Siblings keep their order in allOrg. Example: with A at top, B and D under A,
			// and C under B, the output is A, B, C, D with ids 2 to 5 on a fresh instance. A null
			// parent DN throws here, and the exception is printed and ends this level's scan.
			for(int j = 0;j < allOrg.size(); j ++)
			{
				//遍历组织表，将父DN是传入组织DN的节点（即子节点）建立并添加
				tempOrg = (DirectoryOrg)allOrg.get(j);
				if(tempOrg.getParentDN().equals(inOrgDN))
				{
					DirNode node = new DirNode();
					id = ++this.id;
					node.setId(id);
					node.setParentDN(tempOrg.getParentDN());
					node.setDN(tempOrg.getDN());
					node.setName(tempOrg.getName());
					if(tempOrg.getLevel()!=null){
						node.setLevel(tempOrg.getLevel());
					}
					node.setUrl(url+"&ParentDN="+URLEncoder.encode(tempOrg.getDN())+ "&ParentCnName="+URLEncoder.encode(tempOrg.getName())+"&ParentOrgLevel="+tempOrg.getLevel()+"&orgUuid="+tempOrg.getUuid());
					node.setToolTip(tempOrg.getName());
					node.setOrg(tempOrg);
					v.addElement(node);
					getChild(id,tempOrg,allOrg);
				}
			}
		}
		catch(Exception e)
		{
		   System.out.println("OrgTree.createThread occur exception ="+e.toString());
		}
	}

	public void setUrl(String url) {
		// Prefix for every node URL; it must be set before getNodes.
		this.url = url;
	}

	public void setOrgTopName(String orgTopName) {
		this.orgTopName = orgTopName;
	}

	public String getUrl() {
		return url;
	}

	public String getOrgTopName() {
		return orgTopName;
	}

	public void setV(Vector v) {
		this.v = v;
	}

	public Vector getV() {
		return v;
	}

	public void setParentDN(String ParentDN) {
		this.ParentDN = ParentDN;
	}

	public String getParentDN() {
		return ParentDN;
	}

	public void setShowTop(boolean showTop) {
		this.showTop = showTop;
	}

	public boolean getShowTop() {
		return showTop;
	}

}
