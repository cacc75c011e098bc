-- Seed rows a first start needs, run on each new connection: each statement writes its rows only
-- where they are absent, so that the edits made at run time stand.
SET SCHEMA RO;

-- Login: the platform administrator (account type 3, the webmaster) "admin" with the
-- password "admin" (traditional crypt under the salt "RO"), in one org, entering one subsystem of
-- kind admin that holds the administration app with its channel, menu groups, menus and their
-- entry pages (one menu for each admin job).
INSERT INTO RO_ORG (ORGUUID, CNNAME, ENNAME, PARENTORGUUID, ORGLEVEL, ORGLEVELCODE, ORGCODE, SERIALINDEX, SEQUENCENO, DELTAG, STATUS)
  SELECT 'ro-org-root', '资源一号', 'ResourceOne', '0000000000000000000000000000000000000000000000000000000000000000', 0, '0001', '0001', 1, 1, '0', 0 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM RO_ORG WHERE ORGUUID = 'ro-org-root');
INSERT INTO RO_PERSON (PERSONUUID, CNNAME, ENNAME, PERSONCODE, SEQUENCENO)
  SELECT 'ro-person-admin', '平台管理员', 'Administrator', 'admin', 1 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM RO_PERSON WHERE PERSONUUID = 'ro-person-admin');
INSERT INTO RO_PERSONACCOUNT (PERSONUUID, USERID, PASSWORD, FLAG, ACCOUNTSTAT, LOGINFAILNUM, TTLFLAG, ACCOUNTTTL, CREATETIME, DELTAG)
  SELECT 'ro-person-admin', 'admin', 'ROYh9z.6TAp6k', 1, 0, 0, 3, 0, TIMESTAMP '2024-01-01 00:00:00', '0' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM RO_PERSONACCOUNT WHERE PERSONUUID = 'ro-person-admin');
INSERT INTO RO_ORGPERSON (ORGUUID, PERSONUUID, ISBELONG)
  SELECT 'ro-org-root', 'ro-person-admin', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM RO_ORGPERSON WHERE ORGUUID = 'ro-org-root' AND PERSONUUID = 'ro-person-admin');
INSERT INTO RO_SYSTEM (SYSID, SYSNAME, SYSDESC, CREATETIME, GUESTENABLE, SYSPROP)
  SELECT 1, '平台管理', '资源一号平台管理子系统', TIMESTAMP '2024-01-01 00:00:00', 0, 'admin' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM RO_SYSTEM WHERE SYSID = 1);
INSERT INTO RO_SYSORGSHORTCUT (ORGUUID, SYSID)
  SELECT 'ro-org-root', 1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM RO_SYSORGSHORTCUT WHERE ORGUUID = 'ro-org-root' AND SYSID = 1);
INSERT INTO RO_APPGROUP (ID, GNAME, GECHONAME, GORDER)
  SELECT 1, '系统管理', 'Administration', 1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM RO_APPGROUP WHERE ID = 1);
INSERT INTO RO_APPLICATION (APPUUID, APPNAME, DEVELOPER, VERSION, CREATETIME, HOMEPAGE, SERIALINDEX)
  SELECT 'ro-app-admin', '资源一号管理平台', 'bralalio', '1.0', TIMESTAMP '2024-01-01 00:00:00', '/servlet/LoginOkToPage', 1 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM RO_APPLICATION WHERE APPUUID = 'ro-app-admin');
INSERT INTO RO_SYSAPP (APPUUID, SYSID)
  SELECT 'ro-app-admin', 1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM RO_SYSAPP WHERE APPUUID = 'ro-app-admin' AND SYSID = 1);
INSERT INTO RO_APPGRPRES (ID, APPUUID)
  SELECT 1, 'ro-app-admin' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM RO_APPGRPRES WHERE ID = 1 AND APPUUID = 'ro-app-admin');
INSERT INTO RO_MODULEGROUP (APPUUID, MGID, CNNAME, ENNAME, FUNCURL, LEFTFRAMEENABLED, ENABLED, ADMINFLAG, SERIALINDEX, USEAPPRES)
  SELECT * FROM (VALUES
  ('ro-app-admin', 1, '组织与人员', 'Orgs and persons', '', 1, 1, 1, 1, 0),
  ('ro-app-admin', 2, '子系统与应用', 'Subsystems and apps', '', 1, 1, 1, 2, 0),
  ('ro-app-admin', 3, '安全审计', 'Audit', '', 1, 1, 1, 3, 0),
  ('ro-app-admin', 4, '角色与授权', 'Roles and grants', '', 1, 1, 1, 4, 0),
  ('ro-app-admin', 5, '系统设置', 'Settings', '', 1, 1, 1, 5, 0),
  ('ro-app-admin', 6, '代码维护', 'Code tables', '', 1, 1, 1, 6, 0),
  ('ro-app-admin', 7, '数据通道', 'Data channel', '', 1, 1, 1, 7, 0)
  ) V (APPUUID, MGID, CNNAME, ENNAME, FUNCURL, LEFTFRAMEENABLED, ENABLED, ADMINFLAG, SERIALINDEX, USEAPPRES)
  WHERE NOT EXISTS (SELECT 1 FROM RO_MODULEGROUP G WHERE G.MGID = V.MGID);
INSERT INTO RO_MODULE (MUUID, CNNAME, ENNAME, SERIALINDEX, LEFTFRAMEENABLED, ENABLED, NEEDRIGHT, ADMINFLAG, CREATETIME, DEVELOPER)
  SELECT * FROM (VALUES
  ('ro-mod-org', '机构管理', 'Orgs', 1, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-person', '人员管理', 'Persons', 2, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-positiongrade', '职级管理', 'Position grades', 3, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-usergroup', '用户组管理', 'User groups', 4, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-subsystem', '子系统管理', 'Subsystems', 5, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-app', '应用管理', 'Applications', 6, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-sysnav', '子系统导航链接', 'Subsystem navigation links', 7, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-windows', '窗口布局', 'Window layouts', 8, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-appexport', '应用导出', 'Application export', 9, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-appimport', '应用导入', 'Application import', 10, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-audit', '审计日志', 'Audit log', 11, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-log', '系统日志', 'System log', 12, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-logconsole', '日志控制台', 'Log console', 13, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-role', '角色管理', 'Roles', 14, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-grant-org', '按组织和人员授权', 'Grants by org and person', 15, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-grant-position', '按岗位授权', 'Grants by position', 16, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-grant-grade', '按岗位级别授权', 'Grants by position grade', 17, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-grant-usergroup', '按用户组授权', 'Grants by user group', 18, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-rightstop', '权限暂停', 'Role suspension', 19, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-policy', '安全策略', 'Security policies', 20, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-variable', '全局变量', 'Global variables', 21, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-customize', '个性化设置', 'User customisation', 22, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-domain', '信任域节点', 'Trusted domain nodes', 23, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-directory', '目录浏览', 'LDAP directory', 24, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-code-province', '省份与城市代码', 'Provinces and cities', 25, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-code-politics', '政治面貌代码', 'Politics codes', 26, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-code-marriage', '婚姻状况代码', 'Marriage states', 27, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-code-degree', '学位代码', 'Degrees', 28, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-code-edulevel', '学历代码', 'Education levels', 29, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-code-certificate', '证件类型代码', 'Certificate types', 30, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-dc-channel', '通道管理', 'Channels', 31, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-dc-queue', '队列管理', 'Queues', 32, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-dc-node', '本地节点', 'Local node', 33, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-dc-errormsg', '可恢复消息', 'Recoverable messages', 34, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-dc-forwardmsg', '待转发消息', 'Messages to forward', 35, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-dc-adapter', '适配器注册', 'Adapter registry', 36, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio'),
  ('ro-mod-dc-nodetree', '节点树', 'Node tree', 37, 1, 1, 1, 1, TIMESTAMP '2024-01-01 00:00:00', 'bralalio')
  ) V (MUUID, CNNAME, ENNAME, SERIALINDEX, LEFTFRAMEENABLED, ENABLED, NEEDRIGHT, ADMINFLAG, CREATETIME, DEVELOPER)
  WHERE NOT EXISTS (SELECT 1 FROM RO_MODULE M WHERE M.MUUID = V.MUUID);
INSERT INTO RO_MODULERELATION (MGID, MUUID, DISPLAYNAME, SERIALINDEX, ENABLED)
  SELECT * FROM (VALUES
  (1, 'ro-mod-org', '机构管理', 1, 1),
  (1, 'ro-mod-person', '人员管理', 2, 1),
  (1, 'ro-mod-positiongrade', '职级管理', 3, 1),
  (1, 'ro-mod-usergroup', '用户组管理', 4, 1),
  (2, 'ro-mod-subsystem', '子系统管理', 1, 1),
  (2, 'ro-mod-app', '应用管理', 2, 1),
  (2, 'ro-mod-sysnav', '子系统导航链接', 3, 1),
  (2, 'ro-mod-windows', '窗口布局', 4, 1),
  (2, 'ro-mod-appexport', '应用导出', 5, 1),
  (2, 'ro-mod-appimport', '应用导入', 6, 1),
  (3, 'ro-mod-audit', '审计日志', 1, 1),
  (3, 'ro-mod-log', '系统日志', 2, 1),
  (3, 'ro-mod-logconsole', '日志控制台', 3, 1),
  (4, 'ro-mod-role', '角色管理', 1, 1),
  (4, 'ro-mod-grant-org', '按组织和人员授权', 2, 1),
  (4, 'ro-mod-grant-position', '按岗位授权', 3, 1),
  (4, 'ro-mod-grant-grade', '按岗位级别授权', 4, 1),
  (4, 'ro-mod-grant-usergroup', '按用户组授权', 5, 1),
  (4, 'ro-mod-rightstop', '权限暂停', 6, 1),
  (5, 'ro-mod-policy', '安全策略', 1, 1),
  (5, 'ro-mod-variable', '全局变量', 2, 1),
  (5, 'ro-mod-customize', '个性化设置', 3, 1),
  (5, 'ro-mod-domain', '信任域节点', 4, 1),
  (5, 'ro-mod-directory', '目录浏览', 5, 1),
  (6, 'ro-mod-code-province', '省份与城市代码', 1, 1),
  (6, 'ro-mod-code-politics', '政治面貌代码', 2, 1),
  (6, 'ro-mod-code-marriage', '婚姻状况代码', 3, 1),
  (6, 'ro-mod-code-degree', '学位代码', 4, 1),
  (6, 'ro-mod-code-edulevel', '学历代码', 5, 1),
  (6, 'ro-mod-code-certificate', '证件类型代码', 6, 1),
  (7, 'ro-mod-dc-channel', '通道管理', 1, 1),
  (7, 'ro-mod-dc-queue', '队列管理', 2, 1),
  (7, 'ro-mod-dc-node', '本地节点', 3, 1),
  (7, 'ro-mod-dc-errormsg', '可恢复消息', 4, 1),
  (7, 'ro-mod-dc-forwardmsg', '待转发消息', 5, 1),
  (7, 'ro-mod-dc-adapter', '适配器注册', 6, 1),
  (7, 'ro-mod-dc-nodetree', '节点树', 7, 1)
  ) V (MGID, MUUID, DISPLAYNAME, SERIALINDEX, ENABLED)
  WHERE NOT EXISTS (SELECT 1 FROM RO_MODULERELATION R WHERE R.MGID = V.MGID AND R.MUUID = V.MUUID);
INSERT INTO RO_MODULERES (RESUUID, MUUID, RESOURCECODE, CNNAME, RESURL, RESOURCELEVELCODE, STATUS, ENTRYFLAG, SERIALINDEX, FENTRYFLAG)
  SELECT * FROM (VALUES
  ('ro-res-org', 'ro-mod-org', 'org', '机构管理', '/servlet/OrgListTreeServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-person', 'ro-mod-person', 'person', '人员管理', '/servlet/PersonListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-positiongrade', 'ro-mod-positiongrade', 'positiongrade', '职级管理', '/servlet/PositionGradeInfoServlet?way=list', '0001', '1', '1', 1, '1'),
  ('ro-res-usergroup', 'ro-mod-usergroup', 'usergroup', '用户组管理', '/servlet/UserGroupListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-subsystem', 'ro-mod-subsystem', 'subsystem', '子系统管理', '/servlet/SubSystemListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-app', 'ro-mod-app', 'app', '应用管理', '/servlet/ApplicationListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-sysnav', 'ro-mod-sysnav', 'sysnav', '子系统导航链接', '/servlet/SystemGuideListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-windows', 'ro-mod-windows', 'windows', '窗口布局', '/servlet/WinsTemplateListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-appexport', 'ro-mod-appexport', 'appexport', '应用导出', '/resourceone/appmove/dataExport.jsp', '0001', '1', '1', 1, '1'),
  ('ro-res-appimport', 'ro-mod-appimport', 'appimport', '应用导入', '/resourceone/appmove/dataImport.jsp', '0001', '1', '1', 1, '1'),
  ('ro-res-audit', 'ro-mod-audit', 'audit', '审计日志', '/servlet/AuditListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-log', 'ro-mod-log', 'log', '系统日志', '/servlet/LogListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-logconsole', 'ro-mod-logconsole', 'logconsole', '日志控制台', '/servlet/LogConfigServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-role', 'ro-mod-role', 'role', '角色管理', '/servlet/RoleLimitedListServlet?sysId=1&FlagView=0', '0001', '1', '1', 1, '1'),
  ('ro-res-grant-org', 'ro-mod-grant-org', 'grant-org', '按组织和人员授权', '/servlet/OrgTreeServlet?sysId=1', '0001', '1', '1', 1, '1'),
  ('ro-res-grant-position', 'ro-mod-grant-position', 'grant-position', '按岗位授权', '/servlet/OrgTreeServlet?sysId=1&nodeUrl=/servlet/PositionListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-grant-grade', 'ro-mod-grant-grade', 'grant-grade', '按岗位级别授权', '/servlet/PositionGradeListServlet?sysId=1', '0001', '1', '1', 1, '1'),
  ('ro-res-grant-usergroup', 'ro-mod-grant-usergroup', 'grant-usergroup', '按用户组授权', '/servlet/right/admin/UserGroupListServlet?sysId=1', '0001', '1', '1', 1, '1'),
  ('ro-res-rightstop', 'ro-mod-rightstop', 'rightstop', '权限暂停', '/servlet/OrgTreeServlet?stop=1&sysId=1', '0001', '1', '1', 1, '1'),
  ('ro-res-policy', 'ro-mod-policy', 'policy', '安全策略', '/servlet/MainInitServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-variable', 'ro-mod-variable', 'variable', '全局变量', '/servlet/VariableListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-customize', 'ro-mod-customize', 'customize', '个性化设置', '/servlet/CustomizeListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-domain', 'ro-mod-domain', 'domain', '信任域节点', '/servlet/DomainNodeListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-directory', 'ro-mod-directory', 'directory', '目录浏览', '/servlet/DirOrgListTreeServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-code-province', 'ro-mod-code-province', 'code-province', '省份与城市代码', '/servlet/ProvinceCodeListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-code-politics', 'ro-mod-code-politics', 'code-politics', '政治面貌代码', '/servlet/PoliticsCodeListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-code-marriage', 'ro-mod-code-marriage', 'code-marriage', '婚姻状况代码', '/servlet/MarriageStateListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-code-degree', 'ro-mod-code-degree', 'code-degree', '学位代码', '/servlet/DegreeCodeListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-code-edulevel', 'ro-mod-code-edulevel', 'code-edulevel', '学历代码', '/servlet/EduLevelListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-code-certificate', 'ro-mod-code-certificate', 'code-certificate', '证件类型代码', '/servlet/CertificateCodeListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-dc-channel', 'ro-mod-dc-channel', 'dc-channel', '通道管理', '/channel/ChannelListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-dc-queue', 'ro-mod-dc-queue', 'dc-queue', '队列管理', '/queue/QueueListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-dc-node', 'ro-mod-dc-node', 'dc-node', '本地节点', '/node/ShowNodeInfoServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-dc-errormsg', 'ro-mod-dc-errormsg', 'dc-errormsg', '可恢复消息', '/message/ErrorMessageListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-dc-forwardmsg', 'ro-mod-dc-forwardmsg', 'dc-forwardmsg', '待转发消息', '/servlet/ForwardMessageListServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-dc-adapter', 'ro-mod-dc-adapter', 'dc-adapter', '适配器注册', '/servlet/AdapterRegShowServlet', '0001', '1', '1', 1, '1'),
  ('ro-res-dc-nodetree', 'ro-mod-dc-nodetree', 'dc-nodetree', '节点树', '/servlet/DirJmsNodeServlet', '0001', '1', '1', 1, '1')
  ) V (RESUUID, MUUID, RESOURCECODE, CNNAME, RESURL, RESOURCELEVELCODE, STATUS, ENTRYFLAG, SERIALINDEX, FENTRYFLAG)
  WHERE NOT EXISTS (SELECT 1 FROM RO_MODULERES S WHERE S.RESUUID = V.RESUUID);

-- Policies: the one password-policy row that AccountOperateServlet updates (update
-- without a key), and the R1CONTEXT variable (context root "/" stored as "") that window
-- resources' URLs start with.
INSERT INTO RO_ACCOUNT_POLICY (ID, MINLENGTH, MAXTIME, MINTIME, MIXLEVEL)
  SELECT 1, 6, 90, 0, '1' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM RO_ACCOUNT_POLICY);
INSERT INTO RO_VARIABLE (VUUID, VNAME, VTYPE, VVALUE, VREMARK)
  SELECT 'ro-var-r1context', 'R1CONTEXT', 1, '', '平台应用上下文根，修改慎重，切勿删除，否则将导致平台无法正常工作' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM RO_VARIABLE WHERE VNAME = 'R1CONTEXT');

-- LDAP directory: the backup of the administrator's password ("admin", Base64) that
-- ModifyPasswordhandle keeps for each account and the export to the directory (DBToLdap) reads.
INSERT INTO RO_SYSACCOUNT (UUID, UUCODE)
  SELECT 'ro-person-admin', 'YWRtaW4=' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM RO_SYSACCOUNT WHERE UUID = 'ro-person-admin');
