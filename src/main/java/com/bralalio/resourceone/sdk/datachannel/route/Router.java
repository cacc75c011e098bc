/*
 * Splits a message's destination list into per-hop routes, as seen from this node. The constructor
 * parses the destinations once, and parseDestinations groups them into RouteInfo objects: one for
 * this node, one for the parent and one for each child that leads toward a destination. Each
 * RouteInfo carries the target inboxes and the names to deliver. Callers then read getRouteInfos,
 * ask containCurrentNode whether this node is a target, and may drop the local route with
 * removeCurrentInfo.
 */
package com.bralalio.resourceone.sdk.datachannel.route;

import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.log.logwriter.LogFileWriter;
import com.bralalio.resourceone.sdk.datachannel.util.MessageUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.regexp.RE;
import org.apache.regexp.REProgram;

/**
 * 描述:路由器
 **/
public class Router
{
	/**
	 * Looked up once when the class loads and shared by every Router; if the lookup fails it stays
	 * null, and every later construction fails.
	 */
	protected static DCDirectoryNode currentNode;
	protected boolean contained;       //这个message中有没有指向自己的dest
	protected RouteInfo[] routeInfos;
	protected Set routeSet;
	private RouteInfo currentInfo;
	private LogFileWriter log;

	static
	{
		try
		{
			currentNode = DCDirectoryManager.getCurrentDCNode();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Any failure inside parseDestinations, including an invalid name, reaches the caller as
	 * InvaildNodeName with the original message.
	 */
	public Router(String dest) throws InvaildNodeName{
		try {
			log = new LogFileWriter(DCConfigManager.getInstance().getLogPath(),"Router",this);
			routeSet = parseDestinations(dest);
		} catch (DirectoryException e) {
			log.error(e);
			e.printStackTrace();
			throw new InvaildNodeName(e.getMessage());
		}
	}

    /**
     * 根据目的地址得到一条basic路由信息
     * 此方法得到不跨当前与其他目录以及目的地为当前地址的路由信息
     * @param dest 目的地址
     * @return basic的路由信息
     */
    protected Set parseDestinations(String dest) throws InvaildNodeName, DirectoryException
    {
    	try {
        log.info("start to route:"+dest);
        Set destSet = MessageUtil.parseDest(dest);
        log.info("after parse:"+destSet);
        NodeName[] dests = new NodeName[destSet.size()];
        destSet.toArray(dests);
        Map childMap = new HashMap(currentNode.getChildNodeCount());
        //得到子域名
        for (int i = 0;i<currentNode.getChildNodeCount();i++)
        {
            // A child whose JMS name is not a valid node name is left out of the map after its
            // stack trace is printed, so no destination is routed through it.
            try
            {
            	DCDirectoryNode childNode = currentNode.getChildNode(i);
                childMap.put(new NodeName(childNode.getJmsNodename()),childNode);
            }
            catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();            }
            catch (InvaildNodeName e)
            {
                e.printStackTrace();
            }
        }

        //这是到各个子域名的路由
        Set routes = new HashSet();
        Map routeMap = new HashMap();
        //到上级的路由
        RouteInfo upRoute = null;
        // A root node gets no upward route, so a destination outside its subtree can only go to a
        // matching child.
        if (currentNode.getParentNode()!=null){
        	upRoute =new RouteInfo();
        	upRoute.setInbox(currentNode.getParentNode().getInboxs());
        }
        //到自己的路由
        NodeName current = null;
        current = new NodeName(currentNode.getJmsNodename());
        for (int i = 0; i < dests.length; i++)
        {
            NodeName aDest = dests[i];
            if(aDest.equals(current)){
            	//如果目的地是自己
            	contained = true;
            	currentInfo = new RouteInfo();
            	currentInfo.addDestination(aDest);
            	currentInfo.setInbox(currentNode.getInboxs());
            	routes.add(currentInfo);

            }else if(!current.isParentOf(aDest) && upRoute!=null){
            	//如果不是自己的下属,放到上级里面
            	upRoute.addDestination(aDest);
            }else{
                // Reached for descendants of this node, and for every non-local destination when
                // there is no parent; a destination that matches no child gets no route.
                for (Iterator mapIt = childMap.entrySet().iterator(); mapIt.hasNext();)
                {
                	DCDirectoryNode chNode = null;
                    Map.Entry entry = (Map.Entry) mapIt.next();
                    chNode = (DCDirectoryNode)entry.getValue();
                    NodeName child = (NodeName)entry.getKey();

                    if (child.equals(aDest) || child.isParentOf(aDest)||
                    		aDest.isWildCastMatch(child))
                    {
                    	// Keyed by child name, so all destinations through one child share one
                    	// RouteInfo.
                    	RouteInfo chRoute =  (RouteInfo) routeMap.get(child.getName());
                    	if(chRoute==null){
                    		chRoute = new RouteInfo();
                        	chRoute.setInbox(chNode.getInboxs());
                        	routeMap.put(child.getName(),chRoute);
                    	}
                        // Plain names and descendants are passed on unchanged. A matched "*.bj"
                        // becomes the child's own name, e.g. "hd.bj". A matched "**.bj" becomes
                        // "hd.bj" plus "**.hd.bj", so the child keeps forwarding to its own
                        // descendants.
                        if (!aDest.isWildCast() || !aDest.isWildCastMatch(child)){
                        	chRoute.addDestination(aDest);
                        }else if (aDest.isSimpleWildCast()){
                        	chRoute.addDestination(child);
                        }else{
                        	chRoute.addDestination(child);
                        	chRoute.addDestination(new NodeName("**."+child.getName()));
                        }

                    }
                }
            }
        }
        //加入上级路由
        if(upRoute != null && upRoute.getDestinations()!=null
        		&& upRoute.getDestinations().length()>0){

        	// The parent route is included only when at least one destination was assigned to it.
        	routes.add(upRoute);
        }
        //加入子级路由
        routes.addAll(routeMap.values());
        return routes;
    }  catch (Exception e) {
    	e.printStackTrace();
    	log.error(e);
        throw new DirectoryException(e.getMessage());
	}
    finally{
    	if (log!=null) log.close();
    }
    }

	public boolean containCurrentNode()
	{
	    return contained;
	}

	/**
	 * Rebuilds the array from routeSet on each call, in HashSet order; after a successful
	 * construction routeSet is set, so the next call replaces any value given to setRouteInfos.
	 */
	public RouteInfo[] getRouteInfos()
	{
		if (routeSet!=null){
			Object[] riList = routeSet.toArray();
			routeInfos = new RouteInfo[riList.length];
			System.arraycopy(riList,0,routeInfos,0,routeInfos.length);

		}
		return routeInfos;
	}

	public void setRouteInfos(RouteInfo[] routeInfos)
	{
		this.routeInfos = routeInfos;
	}

	/**
	 * Only the route object is removed; containCurrentNode still returns true afterwards.
	 */
	public void removeCurrentInfo(){
		if (currentInfo!=null)routeSet.remove(currentInfo);
	}
	// pre-compiled (jakarta-regexp recompile) regular expression ','
	private static char[] commaPatternInstructions = new char[] {
	    0x007c, 0x0000, 0x0007, 0x0041, 0x0001, 0x0004, 0x002c,
	    0x0045, 0x0000, 0x0000
	};

	/**
	 * Prints how many parts the comma pattern gives for a string with a trailing comma, which is
	 * the form of the lists the parseNodeBy lookups return.
	 */
	public static void main(String[] args) throws Exception
	{
		 String s = "11,";
		 RE commaPattern = new RE(new REProgram(commaPatternInstructions));
	        String[] ds = commaPattern.split(s);
	        System.out.println(ds.length);
	}
}
