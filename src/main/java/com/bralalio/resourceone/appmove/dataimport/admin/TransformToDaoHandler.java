/*
 * Converts the node objects built while reading the XML into DAO objects, one method per kind,
 * copying field by field without validating or converting values. Where a row needs a parent key
 * that the node does not carry, the caller passes it in. That key is the module UUID for
 * resources, the resource UUID for actions, the application UUID for module groups and the group
 * id for module relations. Roles and role rights already hold their parent UUIDs from parsing. The
 * class keeps no state, so one instance can serve every call.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.resourceone.appmove.dataexport.dao.AppModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApplicationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApproleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApprolerightDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleGroupDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleRelationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleResDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ResourceActDAO;
import com.bralalio.resourceone.appmove.dataexport.node.ActRightReg;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.AppRole;
import com.bralalio.resourceone.appmove.dataexport.node.AppRoleRight;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleGroupConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleRelationConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ResourceReg;

/**
 * Each method returns a new object and only reads its source node. Whatever the node holds,
 * including fields never set during parsing, is copied over unchanged.
 */
public class TransformToDaoHandler {
    public ModuleResDAO getRsDAO(ResourceReg thisResource, String Muuid) {
        ModuleResDAO moduleResDAO = new ModuleResDAO();
        // Muuid comes from the caller because ResourceReg has no module field. The resource
        // description is stored under memo.
        moduleResDAO.setMuuid(Muuid);
        moduleResDAO.setResuuid(thisResource.getResUUID());
        moduleResDAO.setResourcecode(thisResource.getResCode());
        moduleResDAO.setCnname(thisResource.getResCnname());
        moduleResDAO.setMemo(thisResource.getResDesc());
        moduleResDAO.setCreatetime(thisResource.getResCreateTime());
        moduleResDAO.setVersion(thisResource.getResVersion());
        moduleResDAO.setResurl(thisResource.getResUrl());
        moduleResDAO.setResparentuuid(thisResource.getResParentUUID());
        moduleResDAO.setResourcelevelcode(thisResource.getResLevelCode());
        moduleResDAO.setStatus(thisResource.getStatus());
        moduleResDAO.setEntryflag(thisResource.getEntryFlag());
        moduleResDAO.setSerialindex(thisResource.getResSerialIndex());
        moduleResDAO.setFentryflag(thisResource.getFentryFlag());
        return moduleResDAO;
    }

    public ResourceActDAO getRaDAO(ActRightReg thisAction, String resuuid) {

        ResourceActDAO resourceActDAO = new ResourceActDAO();
        // resuuid is the parent resource's UUID. ActRightCode is stored as actcode, and the URL
        // arrives already Base64-decoded by the parser.
        resourceActDAO.setResuuid(resuuid);
        resourceActDAO.setActid(thisAction.getActID());
        resourceActDAO.setActname(thisAction.getActName());
        resourceActDAO.setActurl(thisAction.getActURL());
        resourceActDAO.setRemark(thisAction.getRemark());
        resourceActDAO.setActcode(thisAction.getActRightCode());
        return resourceActDAO;
    }

    /**
     * The child lists held by AppConfig (modules, groups, roles) are not carried over. Each child
     * has to be converted through its own method.
     */
    public ApplicationDAO getApDAO(AppConfig applicationDAO) {
        ApplicationDAO thisapDAO = new ApplicationDAO();
        thisapDAO.setAppuuid(applicationDAO.getAppUUID());
        thisapDAO.setAppname(applicationDAO.getAppName());
        thisapDAO.setDeveloper(applicationDAO.getAppDeveloper());
        thisapDAO.setVersion(applicationDAO.getAppVersion());
        thisapDAO.setRemark(applicationDAO.getAppRemark());
        thisapDAO.setCreatetime(applicationDAO.getAppCreateTime());
        thisapDAO.setHomepage(applicationDAO.getHomePage());
        thisapDAO.setSerialindex(applicationDAO.getAppSerialIndex());
        return thisapDAO;
    }

    public ModuleDAO getMoDAO(ModuleConfig moduleDAO) {
        ModuleDAO thismDAO = new ModuleDAO();
        // The module description maps to memo. The module's link to its application is not set
        // here; getAmDAO builds it separately.
        thismDAO.setMuuid(moduleDAO.getMUUID());
        thismDAO.setCnname(moduleDAO.getModuleCnname());
        thismDAO.setEnname(moduleDAO.getModuleEnname());
        thismDAO.setNavurl(moduleDAO.getModuleNavUrl());
        thismDAO.setSerialindex(moduleDAO.getMSerialIndex());
        thismDAO.setLeftframeenabled(moduleDAO.getMLeftFrameEnabled());
        thismDAO.setEnabled(moduleDAO.getMEnabled());
        thismDAO.setNeedright(moduleDAO.getNeedRight());
        thismDAO.setAdminflag(moduleDAO.getMAdminFlag());
        thismDAO.setMemo(moduleDAO.getModuleDesc());
        thismDAO.setCreatetime(moduleDAO.getMCreateTime());
        thismDAO.setDeveloper(moduleDAO.getMDeveloper());
        thismDAO.setLeftfirst(moduleDAO.getLeftFirst());
        return thismDAO;
    }

    public ModuleGroupDAO getMgDAO(ModuleGroupConfig moduleGroupDAO,
                                   String Appuuid) {
        ModuleGroupDAO moduleGroup = new ModuleGroupDAO();
        // Appuuid ties the group to its application, since ModuleGroupConfig has no application
        // field of its own.
        moduleGroup.setAppuuid(Appuuid);
        moduleGroup.setMgid(moduleGroupDAO.getMGID());
        moduleGroup.setCnname(moduleGroupDAO.getMGCnname());
        moduleGroup.setEnname(moduleGroupDAO.getMGEnname());
        moduleGroup.setFuncurl(moduleGroupDAO.getMGFuncUrl());
        moduleGroup.setNavurl(moduleGroupDAO.getMGNavUrl());
        moduleGroup.setLeftframeenabled(moduleGroupDAO.getMGLeftFrameEnabled());
        moduleGroup.setEnabled(moduleGroupDAO.getMGEnable());
        moduleGroup.setAdminflag(moduleGroupDAO.getMGAdminFlag());
        moduleGroup.setSerialindex(moduleGroupDAO.getMGSerialIndex());
        moduleGroup.setMemo(moduleGroupDAO.getMemo());
        return moduleGroup;
    }

    public ModuleRelationDAO getMrDAO(ModuleRelationConfig moduleRelationDAO,
                                      Integer mgid) {
        ModuleRelationDAO moduleRelation = new ModuleRelationDAO();
        // mgid links the relation to its group. The module itself is referenced only by the UUID
        // string read from ModuleUUID.
        moduleRelation.setMgid(mgid);
        moduleRelation.setMuuid(moduleRelationDAO.getModuleUUID());
        moduleRelation.setDisplayname(moduleRelationDAO.getDisplayName());
        moduleRelation.setSerialindex(moduleRelationDAO.getMRSerialIndex());
        moduleRelation.setEnabled(moduleRelationDAO.getMREnabled());
        return moduleRelation;
    }

    public ApproleDAO getRoDAO(AppRole appRole) {
        ApproleDAO approleDAO = new ApproleDAO();
        // The application UUID and name come from the role node itself; the parser filled them
        // from the enclosing AppConfig.
        approleDAO.setApproleuuid(appRole.getApproleuuid());
        approleDAO.setAppuuid(appRole.getAppuuid());
        approleDAO.setAppname(appRole.getAppname());
        approleDAO.setRolename(appRole.getRolename());
        approleDAO.setRolecode(appRole.getRolecode());
        approleDAO.setCreatetime(appRole.getCreatetime());
        approleDAO.setSequenceno(appRole.getSequenceno());
        approleDAO.setCreateby(appRole.getCreateby());
        approleDAO.setRoledesc(appRole.getRoledesc());
        return approleDAO;
    }

    public ApprolerightDAO getArDAO(AppRoleRight appRight) {
        ApprolerightDAO approlerightDAO = new ApprolerightDAO();
        // Only three fields exist to copy. The role UUID on the node was taken during parsing from
        // the role read just before it.
        approlerightDAO.setApproleuuid(appRight.getApproleuuid());
        approlerightDAO.setResuuid(appRight.getResuuid());
        approlerightDAO.setCreatetime(appRight.getCreatetime());
        return approlerightDAO;
    }

    public AppModuleDAO getAmDAO(String appuuid, String muuid) {
        AppModuleDAO appModuleDAO = new AppModuleDAO();
        // Builds the same two-UUID link that InitImportNode fills from MUUID and the current
        // AppUUID, here from plain strings supplied by the caller.
        appModuleDAO.setAppuuid(appuuid);
        appModuleDAO.setMuuid(muuid);

        return appModuleDAO;
    }

}
