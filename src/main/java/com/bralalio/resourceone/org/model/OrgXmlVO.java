package com.bralalio.resourceone.org.model;

/**
 * One RO_ORG row as OrgXmlDAO reads it for the org trees: the fields of OrgVO.
 */
public class OrgXmlVO extends OrgVO {
}
