/*
 * Checks a parsed application export against the database and then writes it in, one application
 * per call. initApps parses the file at a path into a list of AppConfig nodes. Each check method
 * takes that list, an index and a DAOFactory, and looks up the stored application, modules,
 * resources, module groups, group-module relations or roles. It stamps a conflict type on each
 * node ("1" or "3" when a match is stored, "2" when none is) and returns whether any clash was
 * found. ImportToDB then reads those stamps and each node's self and child import modes, so the
 * checks must run on the same list first. It creates, updates or deletes rows in one transaction
 * on the given connection.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.appmove.dataexport.dao.AppModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApplicationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApproleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApprolerightDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleGroupDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleRelationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleResDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ResourceActDAO;
import com.bralalio.resourceone.appmove.dataexport.model.ModuleGroupVO;
import com.bralalio.resourceone.appmove.dataexport.model.ModuleResVO;
import com.bralalio.resourceone.appmove.dataexport.node.ActRightReg;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.AppRole;
import com.bralalio.resourceone.appmove.dataexport.node.AppRoleRight;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleGroupConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleRelationConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ResourceReg;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no state: every method works only on the list and the DAOFactory or connection passed in,
 * so one instance can serve many imports.
 */
public class ImportApplicationHandler
{
    public ImportApplicationHandler()
    {
    }

    /**
     * Returns the list of application nodes parsed from the file at path. Any exception while
     * parsing is logged to the "system" log and null is returned, so callers must check for null
     * before indexing into the result.
     */
    public List initApps(String path)
    {
        try
        {
        	InitImportNode nNode = new InitImportNode();
            // The path is set before doParse, and the list is read only after parsing has run.
            nNode.setPath(path);
            nNode.doParse();
            return nNode.getAppDAOs();
        }
        catch (Exception ex)
        {
            Log log = LogFactory.getFactory().getInstance("system");
            log.error("加载xml文件失败:"+ex.toString());
            return null;
        }
    }

    /**
     * Marks application i with conflict type "1" when a row with its UUID exists. It marks "3"
     * when no UUID match exists but some row has the same name and version, and "2" otherwise.
     * Returns true for "1" or "3"; any exception, such as an index out of range, is logged and
     * false is returned.
     */
    public boolean checkApp(List appList, int i, DAOFactory df)
    {
        boolean flag = false;
        try
        {
            AppConfig apDAO = (AppConfig) appList.get(i);
            String appuuid = apDAO.getAppUUID();
            String appname = apDAO.getAppName();
            String version = apDAO.getAppVersion();
            ApplicationDAO application = new ApplicationDAO();
            application.setAppuuid(appuuid);
            // The factory acts on whichever DAO was set last, so setDAO must come before each
            // lookup.
            df.setDAO(application);
            ApplicationDAO apuuid = (ApplicationDAO) df.findByPrimaryKey();
            // A new DAO holding only the name and version replaces the UUID one for the second
            // search.
            application = new ApplicationDAO();
            application.setAppname(appname);
            application.setVersion(version);
            df.setDAO(application);
            List aname = df.find();
            // Example: UUID absent but one stored row with the same name and version gives
            // aname.size() == 1, so the type is "3" and the method returns true.
            if (apuuid != null || aname.size() > 0)
            {
                flag = true;
                if (apuuid != null)
                    apDAO.setConflictType("1");
                else
                    apDAO.setConflictType("3");
            }
            else
            {
                apDAO.setConflictType("2");
            }
        }
        catch (Exception ex)
        {
            Log log = LogFactory.getFactory().getInstance("system");
            log.error("检查应用冲突失败:" + ex.toString());
        }
        return flag;
    }

    /**
     * Stamps each module node of application i with "1" when a module with its UUID is stored and
     * "2" when not, returning true if any got "1". An exception stops the loop, so later modules
     * keep whatever type they had; it is logged and the flag found so far is returned.
     */
    public boolean checkModule(List appList, int i, DAOFactory df)
    {
        boolean flag = false;
        try
        {
            AppConfig apDAO = (AppConfig) appList.get(i);
            List moduleConfig = apDAO.getModuleConfig();
            Iterator it = moduleConfig.iterator();
            while (it.hasNext())
            {
                ModuleConfig moDAO = (ModuleConfig) it.next();
                String muuid = moDAO.getMUUID();
                ModuleDAO module = new ModuleDAO();
                module.setMuuid(muuid);
                df.setDAO(module);
                ModuleDAO mod = (ModuleDAO) df.findByPrimaryKey();
                if (mod != null)
                {
                    flag = true;
                    moDAO.setConflictType("1");
                }
                else
                {
                    moDAO.setConflictType("2");
                }
            }
        }
        catch (Exception ex)
        {
            Log log = LogFactory.getFactory().getInstance("system");
            log.error("检查模块冲突失败:" + ex.toString());
        }
        return flag;
    }

    /**
     * Looks up every resource under every module of application i by its UUID. A missing resource
     * is marked "2". A stored resource is marked "1" and counted as a clash only when its module's
     * child import mode is "1".
     */
    public boolean checkRes(List appList, int i, DAOFactory df)
    {
        boolean flag = false;
        try
        {
            AppConfig apDAO = (AppConfig) appList.get(i);
            List moduleConfig = apDAO.getModuleConfig();
            Iterator it = moduleConfig.iterator();
            while (it.hasNext())
            {
                ModuleConfig moDAO = (ModuleConfig) it.next();
                String childMode = moDAO.getChildImportMode();
                List resReg = moDAO.getResourceReg();
                Iterator rs = resReg.iterator();
                while (rs.hasNext())
                {
                    ResourceReg ResDAO = (ResourceReg) rs.next();
                    String resuuid = ResDAO.getResUUID();

                    ModuleResDAO module = new ModuleResDAO();
                    module.setResuuid(resuuid);
                    df.setDAO(module);
                    ModuleResDAO mod = (ModuleResDAO) df.findByPrimaryKey();
                    // Example: child mode "2" with the resource stored matches neither branch, so
                    // the resource keeps its parsed conflict type and the flag is unchanged.
                    if (mod != null &&childMode!=null&&
                        childMode.equals("1"))
                    {
                        flag = true;
                        ResDAO.setConflictType("1");
                    }
                    else if (mod==null)
                    {
                        ResDAO.setConflictType("2");
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Log log = LogFactory.getFactory().getInstance("system");
            log.error("检查资源冲突失败:" + ex.toString());
        }
        return flag;
    }

    /**
     * Module groups are matched by cnname within the application, not by id. A group is marked "1"
     * when any stored group of the same appuuid has its cnname, else "2".
     */
    public boolean checkMGroup(List appList, int i, DAOFactory df)
    {
        boolean flag = false;
        try
        {
            AppConfig apDAO = (AppConfig) appList.get(i);
            String appuuid = apDAO.getAppUUID();
            List moduleGroupConfig = apDAO.getModuleGroupConfig();
            Iterator it = moduleGroupConfig.iterator();
            while (it.hasNext())
            {
                ModuleGroupConfig mgDAO = (ModuleGroupConfig) it.next();
                String cnname = mgDAO.getMGCnname();
                ModuleGroupDAO group = new ModuleGroupDAO();
                group.setCnname(cnname);
                group.setAppuuid(appuuid);
                df.setDAO(group);
                // Several stored groups with the same cnname still count as one clash here.
                List appName = df.find();
                if (appName.size() > 0)
                {
                    flag = true;
                    mgDAO.setConflictType("1");
                }
                else
                {
                    mgDAO.setConflictType("2");
                }
            }
        }
        catch (Exception ex)
        {
            Log log = LogFactory.getFactory().getInstance("system");
            log.error("检查模块组冲突失败:" + ex.toString());
        }
        return flag;
    }

    /**
     * For each module group of application i, checks whether each of its module relations is
     * already stored. The group id used is the stored one when exactly one stored group of this
     * application has the same cnname; otherwise it is the id from the file.
     */
    public boolean checkMGModule(List appList, int i, DAOFactory df)
    {
        boolean flag = false;
        try
        {
            AppConfig apDAO = (AppConfig) appList.get(i);
            List moduleGroupConfig = apDAO.getModuleGroupConfig();
            String appuuid = apDAO.getAppUUID();
            Iterator it = moduleGroupConfig.iterator();
            while (it.hasNext())
            {
                ModuleGroupConfig mgDAO = (ModuleGroupConfig) it.next();
                String childMode = mgDAO.getChildImportMode();
                String cnname = mgDAO.getMGCnname();
                Integer mgid = mgDAO.getMGID();
                ModuleGroupDAO group = new ModuleGroupDAO();
                group.setAppuuid(appuuid);
                group.setCnname(cnname);
                df.setDAO(group);
                List list = df.find();
                // Zero or several matches keep getMGID() from the file; for example, two stored
                // groups named alike leave the file's id in use.
                if (list.size() == 1)
                {
                    group = (ModuleGroupDAO) list.get(0);
                    mgid = group.getMgid();
                }
                List relationConfig = mgDAO.getModuleRelationConfig();
                Iterator rs = relationConfig.iterator();
                while (rs.hasNext())
                {
                    ModuleRelationConfig mrDAO = (ModuleRelationConfig) rs.
                                                 next();
                    String muuid = mrDAO.getModuleUUID();
                    ModuleRelationDAO relation = new ModuleRelationDAO();
                    relation.setMuuid(muuid);
                    relation.setMgid(mgid);
                    df.setDAO(relation);
                    List relations = df.find();
                    // A stored relation is marked "1" and counted only when the group's child mode
                    // is "1". A missing one is marked "2", and any other case leaves the
                    // relation's type as parsed.
                    if (relations.size() > 0&&childMode!=null&&childMode.equals("1"))
                    {
                        flag = true;
                        mrDAO.setConflictType("1");
                    }
                    else if (relations.size()==0)
                    {
                        mrDAO.setConflictType("2");
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Log log = LogFactory.getFactory().getInstance("system");
            log.error("检查模块组模块冲突失败:" + ex.toString());
        }
        return flag;
    }

    /**
     * Marks each role "1" when its role UUID is stored and "2" otherwise; returns true if any role
     * got "1".
     */
    public boolean checkAppRole(List appList, int i, DAOFactory df)
    {
        boolean flag = false;
        try
        {
            AppConfig apDAO = (AppConfig) appList.get(i);
            List applicationRole = apDAO.getApplicationRole();
            Iterator it = applicationRole.iterator();
            while (it.hasNext())
            {
                AppRole arDAO = (AppRole) it.next();
                String approle = arDAO.getApproleuuid();
                ApproleDAO role = new ApproleDAO();
                role.setApproleuuid(approle);
                df.setDAO(role);
                ApproleDAO mod = (ApproleDAO) df.findByPrimaryKey();
                if (mod != null)
                {
                    flag = true;
                    arDAO.setConflictType("1");
                }
                else
                {
                    arDAO.setConflictType("2");
                }
            }
        }
        catch (Exception ex)
        {
            Log log = LogFactory.getFactory().getInstance("system");
            log.error("检查应用角色冲突失败:" + ex.toString());
        }
        return flag;
    }

    /**
     * Writes application i in one transaction: the application row, then modules with their
     * resources and actions, then module groups with their relations, then roles with their
     * rights. It relies on the conflict types set by the check methods. appuuid may be swapped for
     * the stored one before any child is linked. Exceptions are logged and rolled back, never
     * thrown, so the caller cannot tell success from failure.
     */
    public void ImportToDB(List appList, int i, Connection conn)
    {
        TransformToDaoHandler tranform = new TransformToDaoHandler();
        try
        {
            // Auto-commit is turned off so every create, update and delete below commits together
            // at the end or rolls back together.
            conn.setAutoCommit(false);
            DAOFactory df = new DAOFactory(conn);
            AppConfig apDAO = (AppConfig) appList.get(i);
            // A null conflict, as when the check never ran or failed, takes the same branch as "2"
            // below and inserts the application.
            String conflict = apDAO.getConflictType();
            String selfmode = apDAO.getSelfImportMode();
            String childmode = apDAO.getChildImportMode();
            String appuuid = apDAO.getAppUUID();

            // The inner branch is taken only for a stored application, whose conflict is "1" or
            // "3". A null or "2" conflict goes to the else branch and creates a new row.
            if (conflict != null && !(conflict==null||conflict.equals("2")))
            {
                // Self import mode "2" overwrites the stored application; any other mode leaves
                // its row untouched.
                if (selfmode != null && selfmode.equals("2"))
                {
                    ApplicationDAO apdao = tranform.getApDAO(apDAO);
                    String version = apDAO.getAppVersion();
                    String name = apDAO.getAppName();
                    // For "3" the file's UUID is not in the database, so the row found by name and
                    // version is updated instead. Its UUID replaces appuuid for every later link.
                    // With zero or several matches nothing is updated and appuuid keeps the file's
                    // value.
                    if (conflict != null && conflict.equals("3"))
                    {
                        ApplicationDAO application = new ApplicationDAO();
                        application.setAppname(name);
                        application.setVersion(version);
                        df.setDAO(application);
                        List list = df.find();
                        if (list.size() == 1)
                        {
                            application = (ApplicationDAO) list.get(0);
                            appuuid = application.getAppuuid();
                            apdao.setAppuuid(appuuid);
                            apdao.setConnection(conn);
                            apdao.update(true);
                        }
                    }
                    else
                    {
                        apdao.setConnection(conn);
                        apdao.update(true);
                    }
                }
            }
            else
            {
                ApplicationDAO apdao = tranform.getApDAO(apDAO);
                apdao.setConnection(conn);
                apdao.create();
            }

            List moduleConfig = apDAO.getModuleConfig();
            Iterator it = moduleConfig.iterator();
            // Application child mode "2" replaces the module links: all app-module rows of appuuid
            // are removed here and re-created in the loop.
            if (childmode != null&&childmode.equals("2"))
            {
                AppModuleDAO module = new AppModuleDAO();
                module.setAppuuid(appuuid);
                df.setDAO(module);
                df.batchDelete();
            }

            while (it.hasNext())
            {
                ModuleConfig moDAO = (ModuleConfig) it.next();
                String mconflict = moDAO.getConflictType();
                String mselfmode = moDAO.getSelfImportMode();
                String mchildmode = moDAO.getChildImportMode();
                String MUUID = moDAO.getMUUID();
                List resourceReg = moDAO.getResourceReg();
                Iterator rit = resourceReg.iterator();

                // Under application mode "2" every module is overwritten from the file, whatever
                // its own conflict type.
                if (childmode != null&&childmode.equals("2"))
                {
                    ModuleDAO module = tranform.getMoDAO(moDAO);
                    module.setConnection(conn);
                    module.update(true);
                }
                // A new application, a new module or application mode "2" needs an
                // application-module link. The module row itself is inserted only when no module
                // with this UUID exists, so a stored module is reused.
                if ( (conflict != null &&conflict.equals("2"))||
                    (mconflict != null && mconflict.equals("2"))||
                    (childmode != null && childmode.equals("2")))
                {
                    ModuleDAO module = new ModuleDAO();
                    module.setMuuid(MUUID);
                    df.setDAO(module);
                    List mlist = df.find();
                    if (mlist.size()==0)
                    {
                        ModuleDAO moduledao = tranform.getMoDAO(moDAO);
                        moduledao.setConnection(conn);
                        moduledao.create();
                    }

                    AppModuleDAO appmodule = new AppModuleDAO();
                    appmodule.setAppuuid(appuuid);
                    appmodule.setMuuid(MUUID);
                    appmodule.setConnection(conn);
                    appmodule.create();

                }
                else if (mselfmode != null && mselfmode.equals("2"))
                {
                    // Reached for a stored module of a stored application when application mode is
                    // not "2"; the module's own self mode "2" overwrites it.
                    ModuleDAO moduledao = tranform.getMoDAO(moDAO);
                    moduledao.setConnection(conn);
                    moduledao.update(true);
                }
                //取出模块下已有的资源，供稍后删除多余资源
                ModuleResDAO restemp = new ModuleResDAO();
                restemp.setMuuid(MUUID);
                df.setDAO(restemp);
                List removeList = df.find(new ModuleResVO());
                // uuidmap collects the resources that the replace path below found stored and
                // kept; stored resources missing from it are removed after the loop. Resources
                // created in this pass are not added, but they are not in removeList either,
                // because that list was read before the loop.
                Map uuidmap = new HashMap();

                //循环资源模式数据库导入
                while (rit.hasNext())
                {
                    ResourceReg restab = (ResourceReg) rit.next();
                    String rchildmode = restab.getChildImportMode();
                    String rconflict = restab.getConflictType();
                    String ruuid = restab.getResUUID();

                    List actRightReg = restab.getActRightReg();
                    // Replace path, taken when the application or the module has child mode "2":
                    // each resource is created if missing or overwritten if present, and its
                    // actions are merged with the stored ones.
                    if ( (childmode != null && childmode.equals("2"))||
                        (mchildmode != null && mchildmode.equals("2")))
                    {
                        //资源单个导入的处理
                        ModuleResDAO moduleres = new ModuleResDAO();
                        moduleres.setResuuid(ruuid);
                        df.setDAO(moduleres);
                        // The lookup uses the resource UUID alone, so a resource stored under any
                        // module counts as present and takes the update branch.
                        List list_res = df.find(new ModuleResVO());
                        if (list_res.size() == 0)
                        {
                            //资源不存在
                            ModuleResDAO res = tranform.getRsDAO(restab,
                                MUUID);
                            res.setConnection(conn);
                            res.create();

                            //循环创建导入的资源行为文件
                            Iterator alit = actRightReg.iterator();
                            while (alit.hasNext())
                            {
                                ActRightReg RRDAO = (ActRightReg) alit.next();
                                ResourceActDAO ra = tranform.getRaDAO(RRDAO,
                                    ruuid);
                                ra.setConnection(conn);
                                ra.create();
                            }
                        }
                        else
                        {
                            //资源存在的处理
                            ModuleResDAO res = tranform.getRsDAO(restab,
                                MUUID);
                            res.setConnection(conn);
                            res.update(true);
                            // Marks this resource as kept so the cleanup after the loop does not
                            // delete it.
                            uuidmap.put(res.getResuuid(), MUUID);
                            //导入文件中行为循环
                            Iterator alit = actRightReg.iterator();
                            //取出该资源下的行为
                            ResourceActDAO temp = new ResourceActDAO();
                            temp.setResuuid(ruuid);
                            df.setDAO(temp);
                            List act = df.find();
                            // actmap keys join action code and resource UUID, so code "view" on
                            // resource "r1" gives "viewr1"; only actions updated below get an
                            // entry.
                            Map actmap = new HashMap();
                            //遍历导入文件的所有行为信息
                            while (alit.hasNext())
                            {
                                //获取导入文件中单行为信息
                                ActRightReg RRDAO = (ActRightReg) alit.next();
                                String rCode = RRDAO.getActRightCode();
                                //循环以判断行为在数据库中是否存在
                                ResourceActDAO rad = new ResourceActDAO();
                                rad.setActcode(rCode);
                                rad.setResuuid(ruuid);
                                df.setDAO(rad);
                                List actlist = df.find();
                                if (actlist.size() == 0)
                                {
                                    //不存在创建
                                    ResourceActDAO ra = tranform.getRaDAO(
                                        RRDAO,
                                        ruuid);
                                    ra.setConnection(conn);
                                    ra.create();
                                }
                                else if (actlist.size() == 1)
                                {
                                    //存在相同行为则更新
                                    ResourceActDAO readDB = (ResourceActDAO)actlist.get(0);
                                    // Exactly one stored match: its actid is copied onto the new
                                    // DAO so the update targets that row. Two or more stored rows
                                    // with the same code take neither branch.
                                    Integer actuuid = readDB.getActid();
                                    ResourceActDAO ra = tranform.getRaDAO(
                                        RRDAO,
                                        ruuid);
                                    actmap.put(rCode + ruuid, actuuid);
                                    ra.setActid(actuuid);
                                    ra.setConnection(conn);
                                    ra.update(true);
                                }
                            }
                            //遍历数据库中多于行为 不符合存在删除
                            for (int s = 0; s < act.size(); s++)
                            {
                                // A stored action with no actmap entry is deleted, which leaves
                                // the resource with only the file's actions. This includes codes
                                // that had two or more stored rows, since none of those was
                                // updated. Actions created just now are not in act, which was read
                                // before the loop.
                                ResourceActDAO readDB = (ResourceActDAO) act.get(s);
                                String code = readDB.getActcode();
                                if (!actmap.containsKey(code + ruuid))
                                {
                                    readDB.setConnection(conn);
                                    readDB.delete();
                                }
                            }
                        }
                    }

                    // Resource child mode "2" runs the same overwrite and action merge for this
                    // one resource, even when the application and module modes are not "2". When
                    // those modes are "2" as well, it runs in addition to the pass above.
                    if (rchildmode != null && rchildmode.equals("2"))
                    {
                        //资源导入方式为2时的处理
                        ModuleResDAO res_update = new ModuleResDAO();
                        res_update = tranform.getRsDAO(restab,
                            MUUID);
                        res_update.setConnection(conn);
                        res_update.update(true);
                        //导入文件中行为循环
                        Iterator alit = actRightReg.iterator();
                        //取出该资源下的行为
                        ResourceActDAO temp = new ResourceActDAO();
                        temp.setResuuid(ruuid);
                        df.setDAO(temp);
                        List act = df.find();
                        Map actmap = new HashMap();
                        //遍历导入文件的所有行为信息
                        while (alit.hasNext())
                        {
                            //获取导入文件中单行为信息
                            ActRightReg RRDAO = (ActRightReg) alit.next();
                            String rCode = RRDAO.getActRightCode();
                            //循环以判断行为在数据库中是否存在
                            ResourceActDAO rad = new ResourceActDAO();
                            rad.setActcode(rCode);
                            rad.setResuuid(ruuid);
                            df.setDAO(rad);
                            List actlist = df.find();
                            if (actlist.size() == 0)
                            {
                                //不存在创建
                                ResourceActDAO ra = tranform.getRaDAO(RRDAO,
                                    ruuid);
                                ra.setConnection(conn);
                                ra.create();
                            }
                            else if (actlist.size() == 1)
                            {
                                //存在相同行为则更新
                                ResourceActDAO readDB = (ResourceActDAO)actlist.get(0);
                                Integer actuuid = readDB.getActid();
                                ResourceActDAO ra = tranform.getRaDAO(
                                    RRDAO,
                                    ruuid);
                                actmap.put(rCode + ruuid, actuuid);
                                ra.setActid(actuuid);
                                ra.setConnection(conn);
                                ra.update(true);
                            }
                        }
                        //遍历数据库中多于行为 不符合存在删除
                        for (int s = 0; s < act.size(); s++)
                        {
                            // Same pruning as above: stored actions of this resource whose code
                            // was not matched and updated from the file are deleted.
                            ResourceActDAO readDB = (ResourceActDAO) act.get(s);
                            String code = readDB.getActcode();
                            if (!actmap.containsKey(code + ruuid))
                            {
                                readDB.setConnection(conn);
                                readDB.delete();
                            }
                        }
                    }

                    // Here the resource and all its actions are created from scratch. Unless the
                    // application or module mode is "2", that happens when the application is new
                    // and the module is not marked "1", when the module is new, or when the
                    // resource itself is new.
                    if ( ( (conflict != null && conflict.equals("2")&&
                        !(mconflict != null && mconflict.equals("1")))||
                        (mconflict != null && mconflict.equals("2"))||
                        (rconflict != null && rconflict.equals("2")))&&
                        !( (childmode != null && childmode.equals("2"))||
                        (mchildmode != null && mchildmode.equals("2"))))

                                          {
                        ModuleResDAO res = tranform.getRsDAO(restab,
                            MUUID);
                        res.setConnection(conn);
                        res.create();
                        //循环创建导入的资源行为文件
                        Iterator alit = actRightReg.iterator();
                        while (alit.hasNext())
                        {
                            ActRightReg RRDAO = (ActRightReg) alit.next();
                            ResourceActDAO ra = tranform.getRaDAO(RRDAO,
                                ruuid);
                            ra.setConnection(conn);
                            ra.create();
                        }
                    }

                }
                // After all resources of the module, the replace path removes each resource stored
                // before the loop that the file did not match: first its actions, then its row.
                // Example: r1 and r2 stored, file holds only r1, so uuidmap has r1 and r2 is
                // deleted.
                if ( (childmode != null && childmode.equals("2"))||
                    (mchildmode != null && mchildmode.equals("2")))
                {
                    for (int k = 0; k < removeList.size(); k++)
                    {
                        ModuleResVO vo = (ModuleResVO) removeList.get(k);
                        String resuuid = vo.getResuuid();
                        if (!uuidmap.containsKey(resuuid))
                        {
                            ResourceActDAO actdao = new ResourceActDAO();
                            actdao.setResuuid(resuuid);
                            df.setDAO(actdao);
                            df.batchDelete();
                            ModuleResDAO delres = new ModuleResDAO();
                            delres.setResuuid(resuuid);
                            delres.setConnection(conn);
                            delres.delete();

                        }
                    }
                }
            }

            List moduleGroupConfig = apDAO.getModuleGroupConfig();
            Iterator mgit = moduleGroupConfig.iterator();
            // Application mode "2" clears all module groups of the application: each group's
            // relations are batch-deleted first, then the groups, so the loop below rebuilds them.
            if (childmode != null && childmode.equals("2"))
            {
                ModuleGroupDAO group = new ModuleGroupDAO();
                group.setAppuuid(appuuid);
                df.setDAO(group);
                List list = df.find();
                for (int aa = 0; aa < list.size(); aa++)
                {
                    ModuleGroupDAO grou_mo = (ModuleGroupDAO) list.get(aa);
                    Integer mgid = grou_mo.getMgid();
                    ModuleRelationDAO rela = new ModuleRelationDAO();
                    rela.setMgid(mgid);
                    df.setDAO(rela);
                    df.batchDelete();
                }
                ModuleGroupDAO groups = new ModuleGroupDAO();
                groups.setAppuuid(appuuid);
                df.setDAO(groups);
                df.batchDelete();
            }

            while (mgit.hasNext())
            {
                // insernow holds the group ids stored before this group is inserted, so the new
                // group's id can be found afterwards by difference.
                Map insernow = new HashMap();
                ModuleGroupConfig mgDAO = (ModuleGroupConfig) mgit.next();
                String mgconflict = mgDAO.getConflictType();
                String mgselfmode = mgDAO.getSelfImportMode();
                String mgchildmode = mgDAO.getChildImportMode();
                String cnname = mgDAO.getMGCnname();
                ModuleGroupDAO group = new ModuleGroupDAO();
                group.setAppuuid(appuuid);
                group.setCnname(cnname);
                df.setDAO(group);
                List list = df.find();
                // If exactly one group of this application has the cnname, its stored mgid is
                // used; otherwise group stays the search DAO built above.
                if (list.size() == 1)
                {
                    group = (ModuleGroupDAO) list.get(0);
                }
                Integer mgid = group.getMgid();
                List moduleRelationConfig = mgDAO.getModuleRelationConfig();
                Iterator mrit = moduleRelationConfig.iterator();
                // Group child mode "2" drops every relation of the resolved mgid before the
                // relations below are written.
                if (mgchildmode != null && mgchildmode.equals("2"))
                {
                    ModuleRelationDAO relation = new ModuleRelationDAO();
                    relation.setMgid(mgid);
                    df.setDAO(relation);
                    df.batchDelete();
                }
                // A new group row is inserted when the application is new, or when the group is
                // new and no stored group has its cnname. It is also inserted under application
                // mode "2", where the groups were just deleted and list is empty.
                if ( (conflict != null && conflict.equals("2")) ||
                    (mgconflict != null && mgconflict.equals("2") && list.size() == 0)||
                    (childmode != null && childmode.equals("2")))
                {
                    ModuleGroupDAO delgroup = new ModuleGroupDAO();
                    delgroup.setAppuuid(appuuid);
                    df.setDAO(delgroup);
                    List fresh = df.find(new ModuleGroupVO());
                    for (int w = 0; w < fresh.size(); w++)
                    {
                        Integer mgi = ( (ModuleGroupVO) fresh.get(w)).getMgid();
                        insernow.put(mgi, appuuid);
                    }

                    ModuleGroupDAO modulegroupdao = tranform.getMgDAO(
                        mgDAO, appuuid);
                    modulegroupdao.setConnection(conn);
                    modulegroupdao.create();

                    //新建模块组的编号为创建前不存在的那一个
                    ModuleGroupDAO modu = new ModuleGroupDAO();
                    modu.setAppuuid(appuuid);
                    df.setDAO(modu);
                    List modugrouplist = df.find(new ModuleGroupVO());

                    // Example: ids 4 and 7 stored before the insert, 4, 7 and 9 after; 9 is not in
                    // insernow, so mgid becomes 9 and the relations below attach to the new group.
                    // If several ids are new, the last one listed wins.
                    for (int p = 0; p < modugrouplist.size(); p++)
                    {
                        ModuleGroupVO vo = (ModuleGroupVO) modugrouplist.get(p);
                        Integer movomgid = vo.getMgid();
                        if (!insernow.containsKey(movomgid))
                        {
                            mgid = movomgid;
                        }
                    }
                }
                else if (mgselfmode != null && mgselfmode.equals("2"))
                {
                    // A stored group whose self mode is "2" is overwritten in place, and mgid
                    // stays the stored id.
                    ModuleGroupDAO modudao = tranform.getMgDAO(mgDAO, appuuid);
                    modudao.setConnection(conn);
                    modudao.update(true);
                }
                //模块组下的模块创建关系
                while (mrit.hasNext())
                {
                    ModuleRelationConfig mrDAO = (ModuleRelationConfig) mrit.
                        next();
                    String microchildmode = mrDAO.getChildImportMode();
                    String microuuid = mrDAO.getModuleUUID();
                    String mrconflict = mrDAO.getConflictType();

                    // Relation child mode "2" deletes this module's link to the group so that the
                    // create below writes it afresh.
                    if (microchildmode != null && microchildmode.equals("2"))
                    {
                        ModuleRelationDAO rele = new ModuleRelationDAO();
                        rele.setMgid(mgid);
                        rele.setMuuid(microuuid);
                        df.setDAO(rele);
                        df.batchDelete();
                    }
                    // Import mode "3" on the application, the group or the relation skips creating
                    // the relation, as does a stored relation (marked "1") that no mode "2"
                    // removed above. The empty branch writes nothing.
                    if ( (childmode != null && childmode.equals("3"))||
                        (mgchildmode != null && mgchildmode.equals("3"))||
                        (microchildmode != null && microchildmode.equals("3"))||
                        (mrconflict != null && mrconflict.equals("1")&&
                        !(childmode != null && childmode.equals("2"))&&
                        !(microchildmode != null && microchildmode.equals("2"))))
                    {

                    }
                    else
                    {
                        // The relation uses the resolved mgid, which after an insert above is the
                        // new group's id.
                        ModuleRelationDAO mr = tranform.getMrDAO(mrDAO,
                            mgid);
                        mr.setConnection(conn);
                        mr.create();
                    }
                }
            }

            List applicationRole = apDAO.getApplicationRole();
            Iterator it1 = applicationRole.iterator();
            // Application mode "2" removes every role of the application, the rights of each role
            // first, and the loop below re-creates them from the file.
            if (childmode != null && childmode.equals("2"))
            {
                ApproleDAO approle = new ApproleDAO();
                approle.setAppuuid(appuuid);
                df.setDAO(approle);
                List list = df.find();
                for(int pp=0;pp<list.size();pp++)
                {
                    ApproleDAO arr = (ApproleDAO)list.get(pp);
                    String ar_uuid = arr.getApproleuuid();
                    ApprolerightDAO approleright = new ApprolerightDAO();
                    approleright.setApproleuuid(ar_uuid);
                    df.setDAO(approleright);
                    df.batchDelete();
                }
                ApproleDAO appr = new ApproleDAO();
                appr.setAppuuid(appuuid);
                df.setDAO(appr);
                df.batchDelete();
            }

            while (it1.hasNext())
            {
                AppRole arDAO = (AppRole) it1.next();
                String ar_childMode = arDAO.getChildImportMode();
                String ar_uuid = arDAO.getApproleuuid();
                String arconflict = arDAO.getConflictType();
                List rolerresrelation = arDAO.getRoleresrelation();
                Iterator roleit = rolerresrelation.iterator();

                // Role child mode "2" deletes this role's rights and then the role row, so the
                // create below rebuilds it.
                if (ar_childMode != null && ar_childMode.equals("2"))
                {
                    ApprolerightDAO approleright = new ApprolerightDAO();
                    approleright.setApproleuuid(ar_uuid);
                    df.setDAO(approleright);
                    df.batchDelete();
                    ApproleDAO approle = new ApproleDAO();
                    approle.setApproleuuid(ar_uuid);
                    approle.setConnection(conn);
                    approle.delete();
                }
                // Mode "3" on the application or the role skips creating the role and its rights,
                // as does a stored role (marked "1") that no mode "2" deleted above.
                if ( (childmode != null && childmode.equals("3"))||
                    (ar_childMode != null && ar_childMode.equals("3"))||
                    (arconflict != null && arconflict.equals("1")&&
                    !(childmode != null && childmode.equals("2"))&&
                    !(ar_childMode != null && ar_childMode.equals("2"))))
                {
                }
                else
                {
                    ApproleDAO arDAO1 = tranform.getRoDAO(arDAO);
                    arDAO1.setConnection(conn);
                    arDAO1.create();
                    // Each right is inserted after the role row it belongs to has been created.
                    while (roleit.hasNext())
                    {
                        AppRoleRight ARight = (AppRoleRight) roleit.next();
                        ApprolerightDAO aright = tranform.getArDAO(ARight);
                        aright.setConnection(conn);
                        aright.create();
                    }
                }
            }
            // One commit for the whole application; any earlier exception skips it and goes to the
            // rollback.
            conn.commit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log log = LogFactory.getFactory().getInstance("system");
            log.error("导入数据库失败" + ex.toString());
            try
            {
                // After logging, the work is rolled back and the exception is not rethrown; a
                // failed rollback is only logged.
                conn.rollback();
            }
            catch (SQLException ex1)
            {
                log.error("导入数据库失败" + ex1.toString());
            }
        }
        finally
        {
            try
            {
                // Auto-commit is still off here whether the work committed or failed. The rollback
                // covers anything left uncommitted, and auto-commit is switched back on before the
                // connection returns to the caller.
                if (! (conn.getAutoCommit()))
                {
                    conn.rollback();
                    conn.setAutoCommit(true);
                }
            }
            catch (SQLException ex)
            {
                Log log = LogFactory.getFactory().getInstance("system");
                log.error("导入数据库失败" + ex.toString());
            }
        }
    }
}
