/*
 * Builds a flat list of tree nodes that shows organisations under parentId. Each Node carries a
 * numeric id, its parent node's id, a level, a link made from url plus orgid, and its OrgVO.
 * getNodes opens a connection, lists the direct children and calls createThread on each;
 * createThread recurses depth first, so every organisation is followed by its whole subtree before
 * its next sibling. The vector v, the id counter and conn are shared by the two methods. getOrgs
 * reruns getNodes and returns only the OrgVOs, in the same order.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.model.OrgVO;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.Node;
import com.bralalio.resourceone.util.Tree;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *
 * 显示组织
 * 
 */
public class OrgTree extends Tree
{

    /*
     * 记录组织结构拼装后的节点
     */
    private Vector v = new Vector();

    /*
     * 需要的url
     */
    private String url = "";

    /*
     * 所有组织的名称，放在树的头部
     */
    private String orgTopName = "所有组织结构";

    /*
     * 上级组织ID
     */
    private String parentorgid = "0000000000000000000000000000000000000000000000000000000000000000";

    /**
     * parentorgid is the default starting point, and getNodes also falls back to it when parentId
     * is blank.
     */
    private String parentId = parentorgid;

    /**
     * The counter is never reset, so a second getNodes call on the same instance continues
     * numbering where the first one stopped.
     */
    private int id = 1;

    /**
     * getNodes replaces this with a new connection from the data source and closes it when done;
     * createThread reads it during that same call.
     */
    Connection conn = null;

    private boolean showTop = false;

    /**
     * 根据上级组织取出各各组织列表
     * 
     * @return List
     */
    public Collection getOrgs()
    {
        Object obj;
        Vector ob = null;
        ArrayList r_ob = new ArrayList();

        ob = getNodes();
        for (int i = 0; i < ob.size(); i++)
        {
            obj = ob.get(i);

            // 组织节点
            r_ob.add(((Node) obj).getOrgvo());

        }
        return r_ob;

    }

    /**
     * 根据组织取出组织树
     * 
     * @return Vector
     */
    public Vector getNodes()
    {
        DAOFactory daoFactory = null;

        try 
        {
        		conn = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
                daoFactory = new DAOFactory(conn);

                if(parentId.trim().equals("")) parentId=parentorgid;
                // Only organisations with status 0 and deltag "0" are listed, ordered by
                // sequenceno; createThread applies the same filter at each level.
                OrgDAO o_dao = new OrgDAO(parentId);
                o_dao.setStatus(new Integer(0));
                o_dao.setDeltag("0");
                o_dao.addOrderBy("sequenceno", true);
                daoFactory.setDAO(o_dao);
    
                Iterator it = daoFactory.find(new OrgVO()).iterator();
                OrgVO vo;
                Node obj;
                
                
                Node pnode = new Node();
                OrgVO orgvo = new OrgVO();
    
                int parent = id; // 记录当前父组织
                // Clearing v lets the same instance be rebuilt. getNodes returns v itself, so a
                // vector returned by an earlier call is emptied and refilled here too.
                v.clear();
                // 显示根节点
                /**
                 * 所有组织结构
                 */
                if (this.showTop)
                {
                    // With showTop, the top entry gets the next id, parent 0 and level 0. For the
                    // default parent it shows orgTopName with an empty OrgVO; otherwise it shows
                    // the parent organisation, loaded by its uuid.
                    pnode.setId(++id);
                    pnode.setParentid(0);
                    pnode.setLevel(0);
                    System.out.println("orgTopName=" + orgTopName);
                    System.out.println("parentId=" + parentId.toString());
                    // 需要显示根节点
                    if (parentId.equals(parentorgid))
                    {
    
                        pnode.setName(orgTopName);
                        pnode.setUrl(url + "?orgid=" + parentorgid);
                        pnode.setToolTip(orgTopName);
                        orgvo = new OrgVO();
                        pnode.setOrgvo(orgvo);
                    }
    
                    else
                    {
                        o_dao = new OrgDAO();
                        o_dao.setStatus(new Integer(0));
                        o_dao.setDeltag("0");
                        o_dao.setOrguuid(parentId);
                        daoFactory.setDAO(o_dao);
                        orgvo = new OrgVO();
                        daoFactory.findByPrimaryKey(orgvo);
                        pnode.setName(orgvo.getCnname());
                        pnode.setUrl(url + "?orgid=" + orgvo.getOrguuid());
                        pnode.setToolTip(orgvo.getCnname());
                        pnode.setOrgvo(orgvo);
    
                    }
                    v.addElement(pnode);
                }
    
                // 父组织
                parent = id;
                // First-level entries point at the current id. With id at 1 and showTop on, the
                // top entry is 2, the first child is 3, and the children point at 2. With showTop
                // off they point at 1, which no entry in v has.
                while (it.hasNext())
                {
                    vo = (OrgVO) it.next();
    
                    // 某一个组织
                    obj = new Node();
                    obj.setId(++id);
                    obj.setParentid(parent);
                    obj.setName(vo.getCnname());
                    // Levels come from orglevel, shifted down by one when the top entry takes
                    // level 0.
                    obj.setLevel(showTop ? vo.getOrglevel().intValue() + 1 : vo.getOrglevel().intValue());
                    obj.setUrl(url + "?orgid=" + vo.getOrguuid());
                    obj.setToolTip(vo.getCnname());
                    obj.setOrgvo(vo);
                    v.addElement(obj);
    
                    // Recursing before the next sibling keeps each subtree directly after its
                    // organisation in v.
                    createThread(id, vo);
                }
            
        }

        catch (Exception e)
        {
            // On any failure a new empty Vector is returned instead of v, and the finally block
            // still closes the connection.
            System.out.println(e.toString());
            return new Vector(0);
        }
        
        finally
        {
        	CommonUtils.closeConnection(conn);
        	CommonUtils.finalHandle();
        }
        return v;
    }

    /**
     * 设置URL地址
     * 
     * @param url
     *            设置url的值
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     *设置所有组织名称
     * 
     * @param orgTopName
     *            设置OrgTopName属性的值
     */
    public void setOrgTopName(String orgTopName)
    {
        this.orgTopName = orgTopName;
    }

    /**
     *取出Url的值
     * 
     * @return String
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * 递归查询节点
     */
    private void createThread(int id, OrgVO vo)
    {
        // Lists the children of vo and appends one Node for each, with the given id as its parent,
        // then recurses into each child with the id just given to it. A failure at one level is
        // printed and ends only that branch; entries already added stay in v.
        DAOFactory _daoFactory;
        OrgDAO o_dao;
        List<OrgVO> l_orgs;
        Node obj;

        int parentId;

        try
        {
            _daoFactory = new DAOFactory(conn);

            o_dao = new OrgDAO(vo.getOrguuid());
            o_dao.setStatus(new Integer(0));
            o_dao.setDeltag("0");
            o_dao.addOrderBy("sequenceno", true);
            _daoFactory.setDAO(o_dao);
            l_orgs = _daoFactory.find(new OrgVO());

            // 当前节点ID
            parentId = id;

            for (OrgVO orgvo : l_orgs)
            {
                obj = new Node();
                obj.setId(++this.id);
                obj.setParentid(parentId);
                obj.setName(orgvo.getCnname());
                obj.setLevel(showTop ? orgvo.getOrglevel().intValue() + 1 : orgvo.getOrglevel().intValue());
                obj.setUrl(url + "?orgid=" + orgvo.getOrguuid());
                obj.setToolTip(orgvo.getCnname());
                obj.setOrgvo(orgvo);
                v.addElement(obj);
                createThread(this.id, orgvo);
            
            }

        }

        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    public String getOrgTopName()
    {
        return orgTopName;
    }

    /**
     * Replaces the vector that getNodes clears, fills and returns.
     */
    public void setV(Vector v)
    {
        this.v = v;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public Vector getV()
    {
        return v;
    }

    public String getParentId()
    {
        return parentId;
    }

    /**
     * Has no lasting effect on getNodes, which assigns its own connection to conn.
     */
    public void setConnection(Connection conn)
    {
        this.conn = conn;
    }

    
    public void setShowTop(boolean showTop)
    {
        this.showTop = showTop;
    }

    public boolean getShowTop() {
		return showTop;
	}
    
}
