/*
 * Walks the export tables through the DAO classes and copies each row into the node classes,
 * building a tree of applications, their modules with resources and action rights, their module
 * groups with relations, and their roles with role rights. Each list method runs its own find on a
 * DAOFactory wrapped around the one connection in conn, then calls the next level down for each
 * row, so a single getAppConfigs call fans out into many nested queries on that connection.
 * Filtered lookups set a where clause or a key on DAO objects held in fields, so that filter state
 * is shared by every call on the instance. Each query method handles DAOException the same way: it
 * logs, closes conn and returns null. The single-item getters scan the rows that find returns and
 * match the key in Java instead of passing it to the query.
 */
package com.bralalio.resourceone.appmove.dataexport.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.resourceone.appmove.dataexport.ObjectProducer;
import com.bralalio.resourceone.appmove.dataexport.dao.AppModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApplicationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApproleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApprolerightDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleGroupDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleRelationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleResDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ResourceActDAO;
import com.bralalio.resourceone.appmove.dataexport.model.AppModuleVO;
import com.bralalio.resourceone.appmove.dataexport.model.ApplicationVO;
import com.bralalio.resourceone.appmove.dataexport.model.ApproleVO;
import com.bralalio.resourceone.appmove.dataexport.model.ApprolerightVO;
import com.bralalio.resourceone.appmove.dataexport.model.ModuleGroupVO;
import com.bralalio.resourceone.appmove.dataexport.model.ModuleRelationVO;
import com.bralalio.resourceone.appmove.dataexport.model.ModuleResVO;
import com.bralalio.resourceone.appmove.dataexport.model.ModuleVO;
import com.bralalio.resourceone.appmove.dataexport.model.ResourceActVO;
import com.bralalio.resourceone.appmove.dataexport.node.ActRightReg;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.AppRole;
import com.bralalio.resourceone.appmove.dataexport.node.AppRoleRight;
import com.bralalio.resourceone.appmove.dataexport.node.ApplicationConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleGroupConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleRelationConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ResourceReg;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the application export tree from the database through the instance's own JDBC connection.
 */
public class ObjectFromDAO extends ObjectProducer {

    /**
     * Set by the constructor that takes a config and read by this instance's
     * getApplicationConfig(). The no-argument constructor leaves it null.
     */
    public ApplicationConfig applicationConfig;

    /**
     * Opened by the constructor for this instance only. destroy() or any failed query closes it.
     */
    public Connection conn;

    /**
     * Each DAO below lives as long as the instance and is reused across calls. The methods that
     * filter set a where clause or a key on the field's object just before their find, and nothing
     * in this class clears it afterward.
     */
    ApplicationDAO appDAO = new ApplicationDAO();

    /**
     * Read without a where clause by getModuleConfigs, getModuleConfig and getAllModuleConfigs.
     */
    ModuleDAO mduleDAO = new ModuleDAO();

    /**
     * Given an APPUUID clause in getModuleGroupConfigs. getModuleGroupConfig builds its own
     * ModuleGroupDAO instead of using this one.
     */
    ModuleGroupDAO mdulegroupDAO = new ModuleGroupDAO();

    /**
     * Given an MGID clause in getModuleRelations.
     */
    ModuleRelationDAO mdulerelationDAO = new ModuleRelationDAO();

    /**
     * Given an MUUID clause in getResourceRegs, and also used by getResourceReg, which sets no
     * clause of its own.
     */
    ModuleResDAO moduleresDAO = new ModuleResDAO();

    /**
     * Given a RESUUID clause in getActRights. getActRight uses a fresh ResourceActDAO instead.
     */
    ResourceActDAO resactDAO = new ResourceActDAO();

    /**
     * Given an APPUUID clause in getModuleConfigs to pick the module links of one application.
     */
    AppModuleDAO amDAO = new AppModuleDAO();

    /**
     * Given the application key through setAppuuid in getAppRoles rather than through a where
     * clause.
     */
    ApproleDAO approleDAO = new ApproleDAO();

    /**
     * Given the role key through setApproleuuid in getAppRoleRes.
     */
    ApprolerightDAO approlerightDAO = new ApprolerightDAO();

    /**
     * constructor
     */
    public ObjectFromDAO(ApplicationConfig applicationConfig) {
        // Stores the config for this instance only.
        this.applicationConfig = applicationConfig;
        // The java:comp/env prefix is the standard Java EE component environment namespace, so the
        // name is resolved in the calling component's naming context.
        try {
            // If the lookup fails, the error is only logged and conn stays null.
            conn = DBConnectionLocator.getInstance().getConnection(
                        "java:comp/env/ResourceOne/DataSource");
        } catch (Exception e) {
            // The stack trace goes to standard error and a one-line message goes to the system
            // log. The constructor still returns normally, so a caller can detect a failed lookup
            // only by checking whether the public conn field is null.
            e.printStackTrace();
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:53|Exception|" +
                                 e.toString());
        }
    }
    
    /**
     * Opens the connection but leaves applicationConfig unset.
     */
    public ObjectFromDAO() {
       
        // Failures are handled exactly as in the other constructor: they are logged, and conn is
        // left null.
        try {
            conn = DBConnectionLocator.getInstance().getConnection(
                        "java:comp/env/ResourceOne/DataSource");
        } catch (Exception e) {
            e.printStackTrace();
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:66|Exception|" +
                                 e.toString());
        }
    }

    /**
     * Escapes single quotes so a value can be embedded in a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // Doubling each single quote is the SQL-standard escape inside a quoted literal: abc'd
        // becomes abc''d, which the database reads back as abc'd. A null input comes back as null,
        // and the callers' string concatenation then turns it into the text null inside the
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds a new root. The application list comes from the database, and the descriptive fields
     * are copied from this instance's applicationConfig. With the no-argument constructor, the
     * copying throws NullPointerException.
     */
    public ApplicationConfig getApplicationConfig() {
        // A fresh root is built on each call, so the config passed to the constructor is only read
        // from, never changed.
        ApplicationConfig root = new ApplicationConfig();
        // The whole database fan-out runs before any field is copied. If getAppConfigs hits a
        // DAOException, it returns null, that null is stored here, and the copying below still
        // runs.
        root.setAppConfigs(getAppConfigs());
        // The descriptive fields come straight from the held config with no database lookup.
        root.setApplicationCompany(applicationConfig.getApplicationCompany());
        root.setApplicationCreateBy(applicationConfig.getApplicationCreateBy());
        root.setApplicationDescription(applicationConfig.getApplicationDescription());
        root.setApplicationName(applicationConfig.getApplicationName());
        root.setApplicationPublishDate(applicationConfig.getApplicationPublishDate());
        root.setApplicationVersion(applicationConfig.getApplicationVersion());

        return root;
    }

    /**
     * Reads every application row with no filter, so the export covers the whole table. For each
     * application it runs two finds in getModuleConfigs, one in getModuleGroupConfigs and one in
     * getAppRoles, plus their nested per-module, per-group and per-role queries. With 2
     * applications that is 1 + 2 × 4 = 9 finds at this level alone. An empty table gives an empty
     * list; null comes back only after a DAOException.
     */
    public List getAppConfigs() {
        List appConfigs = new ArrayList();

        try {
            // A new factory wraps the shared conn on every call, and setDAO chooses which table
            // the following find reads.
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(appDAO);
            // Rows are used in the order find returns them, and that order becomes the order of
            // the exported applications.
            List allApps = factory.find(new ApplicationVO());

            Iterator it = allApps.iterator();
            while (it.hasNext()) {
                ApplicationVO app = (ApplicationVO) it.next();
                AppConfig appConfig = new AppConfig();
                appConfig.setAppCreateTime(app.getCreatetime());
                appConfig.setAppDeveloper(app.getDeveloper());
                appConfig.setAppName(app.getAppname());
                appConfig.setAppRemark(app.getRemark());
                appConfig.setAppSerialIndex(app.getSerialindex());
                appConfig.setAppUUID(app.getAppuuid());
                appConfig.setAppVersion(app.getVersion());
                appConfig.setHomePage(app.getHomepage());
                // All three subtrees are keyed by the same appuuid. Each call finishes its own
                // queries on conn before the next one starts.
                appConfig.setModuleConfig(getModuleConfigs(app.getAppuuid()));
                appConfig.setModuleGroupConfig(getModuleGroupConfigs(app.getAppuuid()));
                appConfig.setApplicationRole(getAppRoles(app.getAppuuid()));
                appConfigs.add(appConfig);
            }

            return appConfigs;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:115|DAOException|" +
                                 e.toString());
            // On any DAOException this instance's connection is closed here and null is returned. A
            // caller higher in the tree, such as getAppConfigs building module lists, stores that
            // null and keeps querying on the closed connection.
            try {
                conn.close();
            } catch (SQLException e1) {
            
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Scans every application row and fills the result only from rows whose appuuid equals
     * appUUID. With no match, the method returns an AppConfig with every field unset rather than
     * null. If two rows share the key, both are built and the second overwrites the first,
     * subtrees included. Nested queries run only for matching rows.
     */
    public AppConfig getAppConfig(String appUUID) {
        AppConfig appConfig = new AppConfig();
        try {
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(appDAO);
            List allApps = factory.find(new ApplicationVO());
            Iterator it = allApps.iterator();
            while (it.hasNext()) {
                ApplicationVO app = (ApplicationVO) it.next();
                // The row's appuuid is the receiver of equals, so a null appUUID argument simply
                // matches nothing.
                if (app.getAppuuid().equals(appUUID)) {
                    appConfig.setAppCreateTime(app.getCreatetime());
                    appConfig.setAppDeveloper(app.getDeveloper());
                    appConfig.setAppName(app.getAppname());
                    appConfig.setAppRemark(app.getRemark());
                    appConfig.setAppSerialIndex(app.getSerialindex());
                    appConfig.setAppUUID(app.getAppuuid());
                    appConfig.setAppVersion(app.getVersion());
                    appConfig.setHomePage(app.getHomepage());
                    appConfig.setModuleConfig(getModuleConfigs(app.getAppuuid()));
                    appConfig.setModuleGroupConfig(getModuleGroupConfigs(app.getAppuuid()));
                    appConfig.setApplicationRole(getAppRoles(app.getAppuuid()));

                }
            }
            // Returned whether or not any row matched.
            return appConfig;

        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:159|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the modules of one application by joining two result sets in Java: all module rows,
     * and the app-module link rows for appUUID. For each link row, in link order, every module row
     * is scanned, and each module with the same muuid becomes a ModuleConfig. With 3 link rows and
     * 50 modules that is 150 comparisons. A module linked twice appears twice, and a link to a
     * module that isn't in the table adds nothing.
     */
    public List getModuleConfigs(String appUUID) {
        List moduleConfigs = new ArrayList();
        try {
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(mduleDAO);
            // The full module table is loaded once per application, before the link query, and
            // kept in memory for the nested scan.
            List allmodules = factory.find(new ModuleVO());

            // The where clause is built as text. escapeSql keeps a quote inside appUUID from
            // ending the literal early.
            amDAO.setWhereClause(" APPUUID='" +
                                 escapeSql(appUUID) + "'");
            factory.setDAO(amDAO);
            List allAppModules = factory.find(new AppModuleVO());

            Iterator it = allAppModules.iterator();

            while (it.hasNext()) {
                AppModuleVO appModule = (AppModuleVO) it.next();
                String tmpModuleUUID = appModule.getMuuid();
                Iterator mit = allmodules.iterator();

                while (mit.hasNext()) {
                    ModuleVO module = (ModuleVO) mit.next();
                    String moduleUUID = module.getMuuid();

                    // moduleUUID is the receiver of equals, so a link row whose muuid is null
                    // matches nothing.
                    if (moduleUUID.equals(tmpModuleUUID)) {

                        ModuleConfig moduleConfig = new ModuleConfig();

                        moduleConfig.setLeftFirst(module.getLeftfirst());
                        moduleConfig.setMAdminFlag(module.getAdminflag());
                        moduleConfig.setMCreateTime(module.getCreatetime());
                        moduleConfig.setMDeveloper(module.getDeveloper());
                        moduleConfig.setMEnabled(module.getEnabled());
                        moduleConfig.setMLeftFrameEnabled(module.getLeftframeenabled());
                        moduleConfig.setModuleCnname(module.getCnname());
                        moduleConfig.setModuleDesc(module.getMemo());
                        moduleConfig.setModuleEnname(module.getEnname());
                        moduleConfig.setModuleNavUrl(module.getNavurl());
                        moduleConfig.setMSerialIndex(module.getSerialindex());
                        moduleConfig.setMUUID(module.getMuuid());
                        moduleConfig.setNeedRight(module.getNeedright());
                        // The resource query runs once for each matched module while both
                        // iterators are still open. Both lists were fully fetched earlier, so the
                        // nested queries don't change them.
                        moduleConfig.setResourceReg(getResourceRegs(moduleUUID));
                        moduleConfigs.add(moduleConfig);
                    }
                }

            }

            return moduleConfigs;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:214|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads every module row and copies the one whose muuid equals muuidParam. With no match it
     * returns an empty ModuleConfig. With duplicate keys, the last match's values stay, and
     * resources are queried once for each match.
     */
    public ModuleConfig getModuleConfig(String muuidParam) {
        ModuleConfig moduleConfig = new ModuleConfig();
        try {
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(mduleDAO);
            List allmodules = factory.find(new ModuleVO());

            Iterator it = allmodules.iterator();

            while (it.hasNext()) {
                ModuleVO module = (ModuleVO) it.next();
                String muuid = module.getMuuid();

                if (muuid.equals(muuidParam)) {

                    moduleConfig.setLeftFirst(module.getLeftfirst());
                    moduleConfig.setMAdminFlag(module.getAdminflag());
                    moduleConfig.setMCreateTime(module.getCreatetime());
                    moduleConfig.setMDeveloper(module.getDeveloper());
                    moduleConfig.setMEnabled(module.getEnabled());
                    moduleConfig.setMLeftFrameEnabled(module.getLeftframeenabled());
                    moduleConfig.setModuleCnname(module.getCnname());
                    moduleConfig.setModuleDesc(module.getMemo());
                    moduleConfig.setModuleEnname(module.getEnname());
                    moduleConfig.setModuleNavUrl(module.getNavurl());
                    moduleConfig.setMSerialIndex(module.getSerialindex());
                    moduleConfig.setMUUID(module.getMuuid());
                    moduleConfig.setNeedRight(module.getNeedright());
                    moduleConfig.setResourceReg(getResourceRegs(muuid));
                }
            }
            return moduleConfig;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:259|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists the module groups of one application, each with the relations that getModuleRelations
     * returns for the group's mgid. The APPUUID clause is set on the shared mdulegroupDAO just
     * before find and is escaped the same way as in getModuleConfigs.
     */
    public List getModuleGroupConfigs(String appUUID) {
        List mgc = new ArrayList();
        try {
            DAOFactory factory = new DAOFactory(conn);
            mdulegroupDAO.setWhereClause(" APPUUID='" +
                                         escapeSql(appUUID) + "'");
            factory.setDAO(mdulegroupDAO);
            // Groups keep the order find returns. An application with no groups gets an empty
            // list, not null.
            List allMGConfigs = factory.find(new ModuleGroupVO());
            Iterator it = allMGConfigs.iterator();

            while (it.hasNext()) {
                ModuleGroupVO mg = (ModuleGroupVO) it.next();

                ModuleGroupConfig mgconfig = new ModuleGroupConfig();
                mgconfig.setMemo(mg.getMemo());
                mgconfig.setMGAdminFlag(mg.getAdminflag());
                mgconfig.setMGCnname(mg.getCnname());
                mgconfig.setMGEnable(mg.getEnabled());
                mgconfig.setMGEnname(mg.getEnname());
                mgconfig.setMGFuncUrl(mg.getFuncurl());
                mgconfig.setMGID(mg.getMgid());
                mgconfig.setMGLeftFrameEnabled(mg.getLeftframeenabled());
                mgconfig.setMGNavUrl(mg.getNavurl());
                mgconfig.setMGSerialIndex(mg.getSerialindex());
                // Adds one extra query per group. The group list was already fetched, so setting
                // mdulerelationDAO's clause inside this loop does not affect it.
                mgconfig.setModuleRelationConfig(getModuleRelations(mg.getMgid()));
                mgc.add(mgconfig);
            }
            return mgc;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:302|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scans every group row for the given mgid. It uses a fresh ModuleGroupDAO rather than the
     * mdulegroupDAO field, so a clause set on that field is not carried into this find. With no
     * match it returns an empty ModuleGroupConfig.
     */
    public ModuleGroupConfig getModuleGroupConfig(Integer mgid) {
        ModuleGroupConfig mgconfig = new ModuleGroupConfig();
        try {
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(new ModuleGroupDAO());
            List allMGConfigs = factory.find(new ModuleGroupVO());
            Iterator it = allMGConfigs.iterator();

            while (it.hasNext()) {
                ModuleGroupVO mg = (ModuleGroupVO) it.next();
                // equals compares the key by value rather than by reference. A later row with the
                // same mgid overwrites earlier matches.
                if (mg.getMgid().equals(mgid)) {
                    mgconfig.setMemo(mg.getMemo());
                    mgconfig.setMGAdminFlag(mg.getAdminflag());
                    mgconfig.setMGCnname(mg.getCnname());
                    mgconfig.setMGEnable(mg.getEnabled());
                    mgconfig.setMGEnname(mg.getEnname());
                    mgconfig.setMGFuncUrl(mg.getFuncurl());
                    mgconfig.setMGID(mg.getMgid());
                    mgconfig.setMGLeftFrameEnabled(mg.getLeftframeenabled());
                    mgconfig.setMGNavUrl(mg.getNavurl());
                    mgconfig.setMGSerialIndex(mg.getSerialindex());
                    mgconfig.setModuleRelationConfig(getModuleRelations(mg.getMgid()));
                }
            }
            return mgconfig;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:344|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists the resources registered to one module, each with its action rights. It is called once
     * per module from getModuleConfigs, getModuleConfig and getAllModuleConfigs, so a tree with
     * many modules issues one resource query per module and then one action-right query per
     * resource.
     */
    public List getResourceRegs(String muuid) {
        List resourceRegs = new ArrayList();

        try {
            DAOFactory factory = new DAOFactory(conn);

            // The MUUID clause is set on the shared moduleresDAO and stays on that object after
            // this call returns.
            moduleresDAO.setWhereClause(" MUUID='" +
                                        escapeSql(muuid) + "'");
            factory.setDAO(moduleresDAO);
            List allRES = factory.find(new ModuleResVO());

            Iterator it = allRES.iterator();

            while (it.hasNext()) {
                ModuleResVO modres = (ModuleResVO) it.next();
                ResourceReg resourceReg = new ResourceReg();
                resourceReg.setEntryFlag(modres.getEntryflag());
                resourceReg.setFentryFlag(modres.getFentryflag());
                resourceReg.setResCnname(modres.getCnname());
                resourceReg.setResCode(modres.getResourcecode());
                resourceReg.setResCreateTime(modres.getCreatetime());
                resourceReg.setResDesc(modres.getMemo());
                resourceReg.setResLevelCode(modres.getResourcelevelcode());
                resourceReg.setResParentUUID(modres.getResparentuuid());
                resourceReg.setResSerialIndex(modres.getSerialindex());
                resourceReg.setResUrl(modres.getResurl());
                resourceReg.setResUUID(modres.getResuuid());
                resourceReg.setResVersion(modres.getVersion());
                resourceReg.setStatus(modres.getStatus());
                // Action rights are fetched for each resource by its resuuid, one query each.
                resourceReg.setActRightReg(getActRights(modres.getResuuid()));

                resourceRegs.add(resourceReg);
            }

            return resourceRegs;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:388|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {

                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Finds one resource by resuuid by scanning the rows find returns. It reuses the moduleresDAO
     * field without setting a clause; this is the same object that getResourceRegs gives an MUUID
     * clause. With no match it returns an empty ResourceReg, and with duplicate keys the last
     * row's values stay.
     */
    public ResourceReg getResourceReg(String resUUID) {
        ResourceReg rr = new ResourceReg();
        try {
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(moduleresDAO);
            List allRES = factory.find(new ModuleResVO());
            Iterator it = allRES.iterator();

            while (it.hasNext()) {
                ModuleResVO modres = (ModuleResVO) it.next();
                if (modres.getResuuid().equals(resUUID)) {
                    rr.setEntryFlag(modres.getEntryflag());
                    rr.setFentryFlag(modres.getFentryflag());
                    rr.setResCnname(modres.getCnname());
                    rr.setResCode(modres.getResourcecode());
                    rr.setResCreateTime(modres.getCreatetime());
                    rr.setResDesc(modres.getMemo());
                    rr.setResLevelCode(modres.getResourcelevelcode());
                    rr.setResParentUUID(modres.getResparentuuid());
                    rr.setResSerialIndex(modres.getSerialindex());
                    rr.setResUrl(modres.getResurl());
                    rr.setResUUID(modres.getResuuid());
                    rr.setResVersion(modres.getVersion());
                    rr.setStatus(modres.getStatus());
                    rr.setActRightReg(getActRights(modres.getResuuid()));
                }
            }

            return rr;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:433|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {

                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Lists the action rights of one resource. The resuuid goes into a quoted, escaped RESUUID
     * clause on the shared resactDAO. This is the leaf of the module branch, so it makes no
     * further calls.
     */
    public List getActRights(String resUUID) {
        List actRights = new ArrayList();
        try {
            DAOFactory factory = new DAOFactory(conn);
            resactDAO.setWhereClause(" RESUUID='" +
                                     escapeSql(resUUID) + "'");
            factory.setDAO(resactDAO);
            List allAR = factory.find(new ResourceActVO());

            Iterator it = allAR.iterator();

            while (it.hasNext()) {
                ResourceActVO acts = (ResourceActVO) it.next();
                ActRightReg actRightReg = new ActRightReg();
                // Only five fields are copied, and the row's act code goes into ActRightReg's
                // right-code slot.
                actRightReg.setActID(acts.getActid());
                actRightReg.setActName(acts.getActname());
                actRightReg.setActRightCode(acts.getActcode());
                actRightReg.setActURL(acts.getActurl());
                actRightReg.setRemark(acts.getRemark());

                actRights.add(actRightReg);
            }

            return actRights;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:469|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Scans every action row for actId using a fresh ResourceActDAO, so no RESUUID clause from
     * getActRights applies. With no match it returns an ActRightReg with nothing set, which a
     * caller can't tell apart from a row whose fields are all null.
     */
    public ActRightReg getActRight(Integer actId) {
        ActRightReg actRightReg = new ActRightReg();
        try {
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(new ResourceActDAO());
            List allAR = factory.find(new ResourceActVO());

            Iterator it = allAR.iterator();

            while (it.hasNext()) {
                ResourceActVO acts = (ResourceActVO) it.next();
                if (acts.getActid().equals(actId)) {
                    actRightReg.setActID(acts.getActid());
                    actRightReg.setActName(acts.getActname());
                    actRightReg.setActRightCode(acts.getActcode());
                    actRightReg.setActURL(acts.getActurl());
                    actRightReg.setRemark(acts.getRemark());
                }
            }

            return actRightReg;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:505|DAOException|" +
                                 e.toString());
            try {
                conn.close();

            } catch (SQLException e1) {

                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists the relations of one module group and is the leaf of the group branch. mgid is an
     * Integer and is concatenated without quotes: 7 gives " MGID=7", and a null mgid gives "
     * MGID=null". No escaping is applied, because an Integer's text holds only digits and a sign.
     */
    public List getModuleRelations(Integer mgid) {
        List moduleRelations = new ArrayList();
        try {
            DAOFactory factory = new DAOFactory(conn);
            mdulerelationDAO.setWhereClause(" MGID=" +
                                            mgid);
            factory.setDAO(mdulerelationDAO);
            List re = factory.find(new ModuleRelationVO());
            Iterator it = re.iterator();

            while (it.hasNext()) {

                ModuleRelationVO mrv = (ModuleRelationVO) it.next();
                ModuleRelationConfig mrc = new ModuleRelationConfig();
                mrc.setDisplayName(mrv.getDisplayname());
                // Relations keep only the module's muuid; no module lookup is made here.
                mrc.setModuleUUID(mrv.getMuuid());
                mrc.setMREnabled(mrv.getEnabled());
                mrc.setMRSerialIndex(mrv.getSerialindex());
                moduleRelations.add(mrc);
            }

            return moduleRelations;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:541|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a ModuleConfig for every module row regardless of application, unlike
     * getModuleConfigs, which keeps only the modules linked to one appUUID. Each module still
     * triggers getResourceRegs and its nested action-right queries.
     */
    public List getAllModuleConfigs() {
        List moduleConfigs = new ArrayList();
        try {
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(mduleDAO);
            List allmodules = factory.find(new ModuleVO());

            Iterator it = allmodules.iterator();

            while (it.hasNext()) {
                ModuleVO module = (ModuleVO) it.next();
                String moduleUUID = module.getMuuid();
                ModuleConfig moduleConfig = new ModuleConfig();

                moduleConfig.setLeftFirst(module.getLeftfirst());
                moduleConfig.setMAdminFlag(module.getAdminflag());
                moduleConfig.setMCreateTime(module.getCreatetime());
                moduleConfig.setMDeveloper(module.getDeveloper());
                moduleConfig.setMEnabled(module.getEnabled());
                moduleConfig.setMLeftFrameEnabled(module.getLeftframeenabled());
                moduleConfig.setModuleCnname(module.getCnname());
                moduleConfig.setModuleDesc(module.getMemo());
                moduleConfig.setModuleEnname(module.getEnname());
                moduleConfig.setModuleNavUrl(module.getNavurl());
                moduleConfig.setMSerialIndex(module.getSerialindex());
                moduleConfig.setMUUID(module.getMuuid());
                moduleConfig.setNeedRight(module.getNeedright());
                moduleConfig.setResourceReg(getResourceRegs(moduleUUID));
                moduleConfigs.add(moduleConfig);

            }

            return moduleConfigs;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:583|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds every resource row regardless of module, using a fresh ModuleResDAO, so no MUUID
     * clause from getResourceRegs narrows it. Each resource still gets its own action-right query.
     */
    public List getAllResourceConfigs() {
        List resourceRegs = new ArrayList();
        try {
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(new ModuleResDAO());
            List allAR = factory.find(new ModuleResVO());

            Iterator it = allAR.iterator();
            while (it.hasNext()) {

                ModuleResVO mrv = (ModuleResVO) it.next();

                ResourceReg resourceReg = new ResourceReg();
                resourceReg.setEntryFlag(mrv.getEntryflag());
                resourceReg.setFentryFlag(mrv.getFentryflag());
                resourceReg.setResCnname(mrv.getCnname());
                resourceReg.setResCode(mrv.getResourcecode());
                resourceReg.setResCreateTime(mrv.getCreatetime());
                resourceReg.setResDesc(mrv.getMemo());
                resourceReg.setResLevelCode(mrv.getResourcelevelcode());
                resourceReg.setResParentUUID(mrv.getResparentuuid());
                resourceReg.setResSerialIndex(mrv.getSerialindex());
                resourceReg.setResUrl(mrv.getResurl());
                resourceReg.setResUUID(mrv.getResuuid());
                resourceReg.setResVersion(mrv.getVersion());
                resourceReg.setStatus(mrv.getStatus());
                resourceReg.setActRightReg(getActRights(mrv.getResuuid()));

                resourceRegs.add(resourceReg);
            }

            return resourceRegs;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:625|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Lists the roles of one application with their rights. The key is set with setAppuuid on the
     * shared approleDAO before find rather than through a where clause, and it stays on that field
     * after the call.
     */
    public List getAppRoles(String appUUID) {
        List appRoles = new ArrayList();
        try {
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(approleDAO);
            approleDAO.setAppuuid(appUUID);

            List roles = factory.find(new ApproleVO());

            Iterator it = roles.iterator();
            while (it.hasNext()) {
                ApproleVO role = (ApproleVO) it.next();
                AppRole appRole = new AppRole();

                appRole.setAppname(role.getAppname());
                appRole.setApproleuuid(role.getApproleuuid());
                appRole.setAppuuid(role.getAppuuid());
                appRole.setCreateby(role.getCreateby());
                appRole.setCreatetime(role.getCreatetime());
                appRole.setRolecode(role.getRolecode());
                appRole.setRoledesc(role.getRoledesc());
                appRole.setRolename(role.getRolename());
                appRole.setSequenceno(role.getSequenceno());
                // Runs one rights query per role, keyed by the role's approleuuid.
                appRole.setRoleresrelation(getAppRoleRes(role.getApproleuuid()));
                appRoles.add(appRole);
            }
            return appRoles;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:663|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Lists the rights of one role, keyed through setApproleuuid on the shared approlerightDAO.
     * Each record keeps only the role key, the resource key and the creation time, linking a role
     * to a resource by resuuid. This is the leaf of the role branch.
     */
    public List getAppRoleRes(String approleUUID) {
        List rolerights = new ArrayList();
        try {
            DAOFactory factory = new DAOFactory(conn);
            factory.setDAO(approlerightDAO);
            approlerightDAO.setApproleuuid(approleUUID);

            List ar = factory.find(new ApprolerightVO());

            Iterator it = ar.iterator();
            while (it.hasNext()) {
                ApprolerightVO apv = (ApprolerightVO) it.next();
                AppRoleRight record = new AppRoleRight();
                record.setApproleuuid(apv.getApproleuuid());
                record.setCreatetime(apv.getCreatetime());
                record.setResuuid(apv.getResuuid());
                rolerights.add(record);
            }

            return rolerights;
        } catch (DAOException e) {
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:694|DAOException|" +
                                 e.toString());
            try {
                conn.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Closes this instance's connection.
     */
    public void destroy() {
        // Under the JDBC contract, closing an already closed connection is a no-op, so calling
        // this after a failed query has closed conn does not fail. Call it once the tree is built,
        // because nothing in this class reopens conn.
        try {
            conn.close();
        } catch (SQLException e) {
            // A close failure is only logged, and the method returns normally.
            LogFactory.getFactory().getInstance("system").error("ObjectFromDAO|Line:711|SQLException|" +
                                 e.toString());
            e.printStackTrace();
        }
    }

}
