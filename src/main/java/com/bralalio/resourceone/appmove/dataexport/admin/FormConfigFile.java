/*
 * Builds an XML export of application configuration and writes it to disk. The constructor takes
 * the header data and a list of application uuids and obtains an ObjectProducer for them. doForm
 * creates a root ApplicationConfig element with six header children. For each uuid it appends an
 * application element nested as modules → resources → action rights, then module groups → module
 * relations, then roles → role-resource relations, using NodeFromObject to turn each object into
 * an element. After destroying the producer it writes the tree as GBK-encoded XML to
 * resourceone/appmove/configfile/<name>[<publishDate>].xml under the given root, rejecting any
 * path that resolves outside that folder.
 */
package com.bralalio.resourceone.appmove.dataexport.admin;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.appmove.dataexport.ObjectProducer;
import com.bralalio.resourceone.appmove.dataexport.node.ActRightReg;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.AppRole;
import com.bralalio.resourceone.appmove.dataexport.node.AppRoleRight;
import com.bralalio.resourceone.appmove.dataexport.node.ApplicationConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleGroupConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleRelationConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ResourceReg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class FormConfigFile {

    /**
     * Supplies both the header element values and the output file name, so the same name and
     * publish date appear inside the file and in its path.
     */
    private ApplicationConfig applicationConfig;
    /**
     * Created in the constructor from the header; doForm calls destroy on it after the loops, so
     * its use spans a single doForm call.
     */
    private ObjectProducer op;
    /**
     * Converts each node object into its JDOM element; doForm only attaches the children those
     * elements receive.
     */
    private NodeFromObject nfo;
    /**
     * Uuid strings, cast from Object when iterated; null means no application elements are
     * produced.
     */
    private List appuuids;

    public FormConfigFile(ApplicationConfig applicationConfig,List appuuids) {
        this.applicationConfig = applicationConfig;
        this.appuuids = appuuids;
        // The producer is acquired here rather than in doForm, so it exists from construction
        // until doForm reaches destroy.
        this.op = ObjectProducer.getInstance(applicationConfig);
        this.nfo = new NodeFromObject();
    }

    /**
     * realPath is the web application root; the XML tree is built first and only written if
     * realPath, the name and the publish date are all non-null.
     */
    public void doForm(String realPath) {
        //生成main标签
        Element mainElement = new Element("ApplicationConfig");



        Element nameElement = new Element("Name");
        Element descElement = new Element("Description");
        Element createByElement = new Element("CreateBy");
        Element companyElement = new Element("Company");
        Element versionElement = new Element("Version");
        Element publishDateElement = new Element("PublishDate");

        nameElement.addContent(applicationConfig.getApplicationName());
        descElement.addContent(applicationConfig.getApplicationDescription());
        createByElement.addContent(applicationConfig.getApplicationCreateBy());
        companyElement.addContent(applicationConfig.getApplicationCompany());
        versionElement.addContent(applicationConfig.getApplicationVersion());
        publishDateElement.addContent(applicationConfig.getApplicationPublishDate());



        // Children are attached in this order, which fixes the order of the header elements in the
        // written XML.
        mainElement.addContent(nameElement);
        mainElement.addContent(descElement);
        mainElement.addContent(createByElement);
        mainElement.addContent(companyElement);
        mainElement.addContent(versionElement);
        mainElement.addContent(publishDateElement);
        //应用循环
        if (appuuids != null){
            for (Iterator appit = appuuids.iterator(); appit.hasNext(); ) {
                // Only this one producer call is made per application; everything nested below is
                // read through getters on the returned AppConfig, so the producer must fill in the
                // full object graph.
                AppConfig appConfig = op.getAppConfig((String)appit.next());

                Element appNode = nfo.formAppNode(appConfig);

                List moduleConfig = appConfig.getModuleConfig();
                if (moduleConfig != null) {
                    //模块循环
                    for (Iterator mcit = moduleConfig.iterator(); mcit.hasNext(); ) {
                        ModuleConfig mc = (ModuleConfig) mcit.next();
                        Element moduleNode = nfo.formModuleNode(mc);
                        List resourceReg = mc.getResourceReg();
                        if (resourceReg != null) {
                            //资源循环
                            for (Iterator rrit = resourceReg.iterator(); rrit.hasNext(); ) {
                                ResourceReg rr = (ResourceReg) rrit.next();
                                Element resourceNode = nfo.formResourceNode(rr);
                                List actRightReg = rr.getActRightReg();
                                if (actRightReg != null) {
                                    //权限操作循环
                                    for (Iterator arrit = actRightReg.iterator(); arrit.hasNext(); ) {
                                        ActRightReg arr = (ActRightReg) arrit.next();
                                        Element actNode = nfo.formActNode(arr);
                                        resourceNode.addContent(actNode);
                                    }
                                }
                                moduleNode.addContent(resourceNode);
                            }
                        }
                        // Within each application element, all module elements come first, then
                        // module groups, then roles, following the order of the three loops.
                        appNode.addContent(moduleNode);
                    }
                }
                List moduleGroupCongfig = appConfig.getModuleGroupConfig();
                if (moduleGroupCongfig != null) {
                    //模块群组循环
                    for (Iterator mcgit = moduleGroupCongfig.iterator(); mcgit.hasNext(); ) {
                        ModuleGroupConfig mgc = (ModuleGroupConfig) mcgit.next();
                        Element moduleGroupNode = nfo.formModuleGroupNode(mgc);
                        List moduleRelationConfig = mgc.getModuleRelationConfig();
                        if (moduleRelationConfig != null) {
                            //模块关系循环
                            for (Iterator mrcit = moduleRelationConfig.iterator(); mrcit.hasNext(); ) {
                                ModuleRelationConfig mrc = (ModuleRelationConfig) mrcit.next();
                                Element moduleRelationNode = nfo.formModuleRelationNode(mrc);
                                moduleGroupNode.addContent(moduleRelationNode);
                            }
                        }
                        appNode.addContent(moduleGroupNode);
                    }
                }

                List applicationRole = appConfig.getApplicationRole();
                if (applicationRole != null) {
                    //应用角色循环
                    for (Iterator arit = applicationRole.iterator(); arit.hasNext(); ) {
                        AppRole appRole = (AppRole) arit.next();
                        Element appRoleNode = nfo.formAppRoleNode(appRole);
                        List roleresrelation = appRole.getRoleresrelation();
                        if (roleresrelation != null) {

                            //角色资源关系循环
                            for (Iterator arrit = roleresrelation.iterator(); arrit.hasNext(); ) {
                                AppRoleRight appRoleRight = (AppRoleRight) arrit.next();
                                Element appRoleRightNode = nfo.formAppRoleRelationNode(appRoleRight);
                                appRoleNode.addContent(appRoleRightNode);
                            }
                        }
                        appNode.addContent(appRoleNode);
                    }
                }

                // The application element is attached to the root only after all of its nested
                // children have been added.
                mainElement.addContent(appNode);
            }
        }

        // Called whether or not any applications were exported, and before the file is written,
        // since writing no longer needs the producer.
        op.destroy();

        String filePath = null;
        String appname = applicationConfig.getApplicationName();
        String publishDate = applicationConfig.getApplicationPublishDate();
        // If any of the three values is null, the method returns without writing a file and
        // without reporting anything.
        if (realPath != null && appname != null && publishDate != null) {
            String configDir = new StringBuffer().append(realPath).append(java.io.File.
                    separator).append("resourceone").append(java.io.File.
                    separator).append("appmove").append(java.io.File.separator).
                    append("configfile").toString();
            // With name " Demo " and publish date "P1", trim gives the file name Demo[P1].xml
            // inside the configfile folder; realPath may already end with a separator, which
            // canonical resolution later collapses.
            filePath = new StringBuffer().append(configDir).append(java.io.File.separator).append(
                    appname.trim()).append("[").append(publishDate.trim()).append("]").
                    append(".xml").toString();
            try{
                // A name containing, for example, "../" would resolve outside configfile; throwing
                // IOException sends it to the catch below, so the file is never opened.
                if (!isInsideFolder(configDir, filePath)) {
                    throw new IOException("Invalid config file name: " + filePath);
                }
                // Indents with two spaces, puts each element on a new line and declares GBK in the
                // XML header, matching the GBK encoding of the writer below.
                XMLOutputter xmlOut=new XMLOutputter("  ",true,"GBK");
                Document doc=new Document(mainElement);
                // FileOutputStream does not create directories, so a missing configfile folder
                // fails here with an IOException; an existing file is overwritten.
                Writer fw=new OutputStreamWriter(new FileOutputStream(filePath),"GBK");//创建写入文件的Writer对象
                try{
                    xmlOut.output(doc,fw);//使用指定的属性将xml文档写入到指向文件的流中
                }finally{
                    // Closing in finally flushes the GBK writer and releases the file handle even
                    // if output fails.
                    fw.close();
                }
            }catch (IOException ex) {
                // Write failures are printed and logged to the "system" log, not rethrown, so the
                // caller cannot tell whether the file was produced.
                ex.printStackTrace();
                LogFactory.getFactory().getInstance("system").error(
                        new StringBuffer().append("FormConfigFile|Line:154|IOException|").
                                 append(ex.toString()).toString());
            }
        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. Requiring base plus a
     * separator as the prefix rejects a sibling such as configfile2, and also rejects a target
     * equal to the folder itself. For example, base /w/configfile with target
     * /w/configfile/../x.xml resolves to /w/x.xml and returns false.
     */
    private static boolean isInsideFolder(String baseDir, String filePath) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

}
