/*
 * Declares the contract for fetching the configuration objects that an export writes out, and
 * picks the implementation. Both factory methods return an ObjectFromDAO, with or without the
 * ApplicationConfig describing the export. Lookups are keyed by uuid strings or Integer ids, and
 * the list methods return raw Lists, so callers cast each element themselves. FormConfigFile
 * obtains a producer, asks it for one AppConfig per selected application, then calls destroy once
 * the document is built.
 */
package com.bralalio.resourceone.appmove.dataexport;

import com.bralalio.resourceone.appmove.dataexport.admin.ObjectFromDAO;
import com.bralalio.resourceone.appmove.dataexport.node.ActRightReg;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ApplicationConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleGroupConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ResourceReg;

import java.util.List;

public abstract class ObjectProducer {
    /**
     * Passes the export header (name, version, publish date and so on) to the implementation;
     * FormConfigFile uses this overload.
     */
    public static ObjectProducer getInstance(ApplicationConfig applicationConfig){
        return new ObjectFromDAO(applicationConfig);
    }

    public static ObjectProducer getInstance() {
        return new ObjectFromDAO();
    }

    public abstract ApplicationConfig getApplicationConfig();
    /**
     * Raw List: the element type is not declared here, so callers must cast each element to the
     * matching node class.
     */
    public abstract List getAppConfigs();
    public abstract AppConfig getAppConfig(String application_uuid);
    public abstract List getModuleConfigs(String application_uuid);
    public abstract ModuleConfig getModuleConfig(String module_uuid);
    public abstract List getModuleGroupConfigs(String application_uuid);
    public abstract List getAllModuleConfigs();
    public abstract List getAllResourceConfigs();
    public abstract ModuleGroupConfig getModuleGroupConfig(Integer module_group_id);
    public abstract List getResourceRegs(String module_uuid);
    public abstract ResourceReg getResourceReg(String resource_uuid);
    public abstract List getActRights(String resource_uuid);
    public abstract ActRightReg getActRight(Integer act_right_id);
    public abstract List getModuleRelations(Integer module_group_id);
    public abstract List getAppRoles(String application_uuid);
    public abstract List getAppRoleRes(String role_uuid);
    /**
     * Releases whatever the implementation holds; FormConfigFile calls it once, after the whole
     * tree has been assembled and before the file is written.
     */
    public abstract void destroy();
}
