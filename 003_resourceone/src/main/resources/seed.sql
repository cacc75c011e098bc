-- Seed rows a first start needs; each statement is idempotent (MERGE), run on each new connection.
SET SCHEMA RO;

-- Login (issue 5): the platform administrator (account type 3, the webmaster) "admin" with the
-- password "admin" (UnixPwdCrypt.crypt("RO", "admin")), in one org, entering one subsystem of
-- kind admin that holds the administration app with its channel, menu groups, menus and their
-- entry pages.
MERGE INTO RO_ORG (ORGUUID, CNNAME, ENNAME, PARENTORGUUID, ORGLEVEL, ORGLEVELCODE, ORGCODE, SERIALINDEX, SEQUENCENO, DELTAG) KEY (ORGUUID)
  VALUES ('ro-org-root', '资源一号', 'ResourceOne', '0000000000000000000000000000000000000000000000000000000000000000', 0, '0001', '0001', 1, 1, '0');
MERGE INTO RO_PERSON (PERSONUUID, CNNAME, ENNAME, PERSONCODE, SEQUENCENO) KEY (PERSONUUID)
  VALUES ('ro-person-admin', '平台管理员', 'Administrator', 'admin', 1);
MERGE INTO RO_PERSONACCOUNT (PERSONUUID, USERID, PASSWORD, FLAG, ACCOUNTSTAT, LOGINFAILNUM, TTLFLAG, ACCOUNTTTL, CREATETIME, DELTAG) KEY (PERSONUUID)
  VALUES ('ro-person-admin', 'admin', 'ROYh9z.6TAp6k', 1, 0, 0, 3, 0, TIMESTAMP '2024-01-01 00:00:00', '0');
MERGE INTO RO_ORGPERSON (ORGUUID, PERSONUUID, ISBELONG) KEY (ORGUUID, PERSONUUID)
  VALUES ('ro-org-root', 'ro-person-admin', '1');
MERGE INTO RO_SYSTEM (SYSID, SYSNAME, SYSDESC, CREATETIME, GUESTENABLE, SYSPROP) KEY (SYSID)
  VALUES (1, '平台管理', '资源一号平台管理子系统', TIMESTAMP '2024-01-01 00:00:00', 0, 'admin');
MERGE INTO RO_SYSORGSHORTCUT (ORGUUID, SYSID) KEY (ORGUUID, SYSID) VALUES ('ro-org-root', 1);
MERGE INTO RO_APPGROUP (ID, GNAME, GECHONAME, GORDER) KEY (ID) VALUES (1, '系统管理', 'Administration', 1);
MERGE INTO RO_APPLICATION (APPUUID, APPNAME, DEVELOPER, VERSION, CREATETIME, HOMEPAGE, SERIALINDEX) KEY (APPUUID)
  VALUES ('ro-app-admin', '资源一号管理平台', 'bralalio', '1.0', TIMESTAMP '2024-01-01 00:00:00', '/servlet/LoginOkToPage', 1);
MERGE INTO RO_SYSAPP (APPUUID, SYSID) KEY (APPUUID, SYSID) VALUES ('ro-app-admin', 1);
MERGE INTO RO_APPGRPRES (ID, APPUUID) KEY (ID, APPUUID) VALUES (1, 'ro-app-admin');
MERGE INTO RO_MODULEGROUP (APPUUID, MGID, CNNAME, ENNAME, FUNCURL, LEFTFRAMEENABLED, ENABLED, ADMINFLAG, SERIALINDEX, USEAPPRES) KEY (MGID) VALUES
  ('ro-app-admin', 1, '组织与人员', 'Orgs and persons', '', 1, 1, 1, 1, 0),
  ('ro-app-admin', 2, '子系统与应用', 'Subsystems and apps', '', 1, 1, 1, 2, 0),
  ('ro-app-admin', 3, '安全审计', 'Audit', '', 1, 1, 1, 3, 0);
MERGE INTO RO_MODULE (MUUID, CNNAME, ENNAME, SERIALINDEX, LEFTFRAMEENABLED, ENABLED, NEEDRIGHT, ADMINFLAG, CREATETIME, DEVELOPER) KEY (MUUID) VALUES
  ('ro-mod-org', '机构管理', 'Orgs', 1, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-person', '人员管理', 'Persons', 2, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-subsystem', '子系统管理', 'Subsystems', 3, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-app', '应用管理', 'Applications', 4, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-audit', '审计日志', 'Audit log', 5, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio');
MERGE INTO RO_MODULERELATION (MGID, MUUID, DISPLAYNAME, SERIALINDEX, ENABLED) KEY (MGID, MUUID) VALUES
  (1, 'ro-mod-org', '机构管理', 1, 1),
  (1, 'ro-mod-person', '人员管理', 2, 1),
  (2, 'ro-mod-subsystem', '子系统管理', 1, 1),
  (2, 'ro-mod-app', '应用管理', 2, 1),
  (3, 'ro-mod-audit', '审计日志', 1, 1);
MERGE INTO RO_MODULERES (RESUUID, MUUID, RESOURCECODE, CNNAME, RESURL, RESOURCELEVELCODE, STATUS, ENTRYFLAG, SERIALINDEX, FENTRYFLAG) KEY (RESUUID) VALUES
  ('ro-res-org', 'ro-mod-org', 'org', '机构管理', '/servlet/OrgListTreeServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-person', 'ro-mod-person', 'person', '人员管理', '/servlet/PersonListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-subsystem', 'ro-mod-subsystem', 'subsystem', '子系统管理', '/servlet/SubSystemListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-app', 'ro-mod-app', 'app', '应用管理', '/servlet/ApplicationListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-audit', 'ro-mod-audit', 'audit', '审计日志', '/servlet/AuditListServlet', '0001', '1', '1', 1, '1');

-- Policies (issue 12): the one password-policy row that AccountOperateServlet updates (update
-- without a key), and the R1CONTEXT variable (context root "/" stored as "") that window
-- resources' URLs start with. Inserted only when absent, since both are edited at run time.
INSERT INTO RO_ACCOUNT_POLICY (ID, MINLENGTH, MAXTIME, MINTIME, MIXLEVEL)
  SELECT 1, 6, 90, 0, '1' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM RO_ACCOUNT_POLICY);
INSERT INTO RO_VARIABLE (VUUID, VNAME, VTYPE, VVALUE, VREMARK)
  SELECT 'ro-var-r1context', 'R1CONTEXT', 1, '', '平台应用上下文根，修改慎重，切勿删除，否则将导致平台无法正常工作' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM RO_VARIABLE WHERE VNAME = 'R1CONTEXT');

-- LDAP directory (issue 17): the backup of the administrator's password ("admin", Base64) that
-- ModifyPasswordhandle keeps for each account and the export to the directory (DBToLdap) reads.
MERGE INTO RO_SYSACCOUNT (UUID, UUCODE) KEY (UUID) VALUES ('ro-person-admin', 'YWRtaW4=');
