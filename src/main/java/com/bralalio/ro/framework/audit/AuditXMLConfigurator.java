/*
 * Reads audit.xml with JDOM and registers a DBAudit under each Audit element's name attribute,
 * built from its DataSource and Table texts. Elements are handled in document order. The first one
 * missing a value stops the walk, so audits before it stay registered and those after it are not.
 */
package com.bralalio.ro.framework.audit;

import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.DBAudit;

import java.io.File;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Registers the audits that audit.xml names with the AuditFactory:
 * {@code <AuditConfig><Audit name="system"><DataSource>jndi</DataSource><Table>RO_AUDIT</Table></Audit></AuditConfig>}.
 */
public class AuditXMLConfigurator {
    public void configure(String path) {
        Element root;
        try {
            // Non-validating parse; any read or parse failure is rethrown as
            // AuditConfigurationException carrying only the message.
            root = new SAXBuilder(false).build(new File(path)).getRootElement();
        } catch (Exception e) {
            throw new AuditConfigurationException("Cannot read the audit settings " + path + ": " + e.getMessage());
        }
        List audits = root.getChildren("Audit");
        for (int i = 0; i < audits.size(); i++) {
            Element audit = (Element) audits.get(i);
            String name = audit.getAttributeValue("name");
            // getChildTextTrim yields null when the child element is absent, and the check below
            // reports that.
            String jndi = audit.getChildTextTrim("DataSource");
            String table = audit.getChildTextTrim("Table");
            if (name == null || jndi == null || table == null) {
                throw new AuditConfigurationException("Audit " + name + " in " + path + " needs a name, DataSource and Table");
            }
            AuditFactory.getFactory().register(name, new DBAudit(jndi, table));
        }
    }
}
