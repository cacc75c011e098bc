/*
 * Decides whether a user may log in from the request's remote address by reading rows of
 * RO_IP_POLICY_SHORTCUT, newest first. excute first finds the newest global rule (userid '*')
 * whose IP or range matches the login address. It then walks the user's own rules to settle an
 * access state and to collect the allowed or denied addresses for the refusal message. When both
 * kinds of rule match, the newer one decides; when only one matches it decides alone; with neither
 * the login is allowed. isInRange and strToLong support "start~end" entries by turning dotted
 * addresses into comparable numbers.
 */
package com.bralalio.resourceone.policy.ip;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.policy.AbstractSecurityPolicy;
import com.bralalio.resourceone.policy.ip.vo.RoIpPolicyShortcutVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class IPSecurityPloicy extends AbstractSecurityPolicy {
    //定义访问控制的状态
    private final static int ACCESS_TYPE_ALLOW = 1;
    /**
     * NOT_ALLOW: the newest user rule is not a deny rule and does not cover the login address, so
     * only a later allow row in the leading run can still permit the login.
     */
    private final static int ACCESS_TYPE_NOT_ALLOW = 4;
    /**
     * DENY_OTHER: the newest user rules are deny rules that do not cover the login address, which
     * still permits this login.
     */
    private final static int ACCESS_TYPE_DENY_OTHER = 2;
    /**
     * DENY_CUR: a deny rule in the leading run of deny rows covers the login address, so the user
     * is refused here.
     */
    private final static int ACCESS_TYPE_DENY_CUR = 3;

    /**
     * Expects the map to hold the servlet request under "request" and the user id under "userID",
     * and puts a message under "MSG" on refusal. Any exception during the checks is printed, and
     * the method then returns EXCUTE_RESULT_FAIL.
     */
    public int excute(Map map) {
        Log log = LogFactory.getFactory().getInstance("system");


        log.debug("IPSecurityPloicy start.");
        HttpServletRequest request = (HttpServletRequest) map.get("request");
        String userID = (String) map.get("userID");

        // The webmaster account skips every IP check and never opens a connection.
        if (userID.equals("webmaster")) {
            // 1: 允许登录
            return EXCUTE_RESULT_SUCCESS;
        }

        String loginIP = request.getRemoteAddr();
        log.debug("验证" + userID + "在" + loginIP + "登录");

        Connection ds = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ds = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
            String sql = "";

            // 检查是否有服务器的IP对当前登录IP有控制
            sql = "select IP, TYPE, TIME from RO_IP_POLICY_SHORTCUT where userid='*' order by time desc";
            // Global rules are sorted newest first, so the first matching row is the newest one
            // that applies to this address.
            ps = ds.prepareStatement(sql);

            rs = ps.executeQuery();

            RoIpPolicyShortcutVO superIP = null;
            String curIP = null;
            boolean inIP = false;

            while (rs.next()) {
                curIP = rs.getString("IP");

                // An entry with "~" after its first character is a "start~end" range; any other
                // entry must equal the login address exactly.
                if (curIP.indexOf("~") > 0) {
                    String[] ips = StringUtil.split(curIP, "~");

                    if (isInRange(ips, loginIP)) {
                        inIP = true;
                    }
                } else {
                    if (curIP.equals(loginIP)) {
                        inIP = true;
                    }
                }

                // inIP is never reset in this loop, but the break right after it becomes true
                // means no later row is examined.
                if (inIP) {
                    superIP = new RoIpPolicyShortcutVO();
                    superIP.setType(rs.getString("type"));
                    superIP.setTime(rs.getTimestamp("time"));

                    break;
                }
            }

            // 检查是否有用户登录的IP对当前登录IP有控制

            rs.close();
            ps.close();

            // The first statement and result set were closed above because the finally block only
            // closes the last pair assigned to these variables.
            sql = "select IP, TYPE, TIME from RO_IP_POLICY_SHORTCUT where userid=? order by time desc";
            ps = ds.prepareStatement(sql);
            ps.setString(1, userID);

            rs = ps.executeQuery();

            String type;
            String IP;
            RoIpPolicyShortcutVO userIP = null;
            List allowIPList = null;
            List deniedIPList = null;
            // accessType stays 0 when the user has no rows, which leaves userIP null so that the
            // global rule or the default decides.
            int accessType = 0;
            boolean isAllow = false;

            while (rs.next()) {
                inIP = false;
                IP = rs.getString("IP");
                type = rs.getString("type");

                // A "*" entry covers every address, and its text is swapped for a readable label
                // so the message does not show an asterisk.
                if (IP.equals("*")) {
                    inIP = true;
                    IP = "所有IP";
                } else {
                    if (IP.indexOf("~") > 0) {
                        String[] ips = StringUtil.split(IP, "~");

                        if (isInRange(ips, loginIP)) {
                            inIP = true;
                        }
                    } else {
                        if (IP.equals(loginIP)) {
                            inIP = true;
                        }
                    }
                }

                // accessType由一个事先控制语句控制，故如果accessType
                // 已确定只取第一段控制语句即可
                if (userIP == null) {
                    //第一次判断只允许，不允许与禁止的最新控制语句
                    if (type.equals(IPSecurityPloicyConstants.IP_POLICY_NO)) {
                        // Only the newest row reaches here, while userIP is still null. A covering
                        // deny row records its address directly, because the blocks below skip
                        // DENY_CUR. A non-covering deny row becomes DENY_OTHER, and the block
                        // below records its address on this same pass.
                        if (inIP) {
                            userIP = new RoIpPolicyShortcutVO();
                            userIP.setType(type);
                            userIP.setIp(IP);
                            userIP.setUserid(userID);
                            userIP.setTime(rs.getTimestamp("time"));
                            accessType = ACCESS_TYPE_DENY_CUR; //历史的即是最新的，且不允许在当前IP上登录

                            if (deniedIPList == null) {
                                deniedIPList = new ArrayList();
                            }

                            deniedIPList.add(IP);
                        } else {
                            userIP = new RoIpPolicyShortcutVO();
                            userIP.setType(type);
                            userIP.setIp(IP);
                            userIP.setUserid(userID);
                            userIP.setTime(rs.getTimestamp("time"));
                            accessType = ACCESS_TYPE_DENY_OTHER;
                        }
                    } else { //这里是要么允许，要么即不允许又不禁止的
                        // A newest row that is not a deny rule and covers the login address
                        // settles ALLOW at once. One that does not cover it gives NOT_ALLOW, and
                        // later allow rows may still match.
                        if (inIP) {
                            userIP = new RoIpPolicyShortcutVO();
                            userIP.setType(type);
                            userIP.setIp(IP);
                            userIP.setUserid(userID);
                            userIP.setTime(rs.getTimestamp("time"));
                            accessType = ACCESS_TYPE_ALLOW;
                        } else {
                            userIP = new RoIpPolicyShortcutVO();
                            userIP.setType(type);
                            userIP.setIp(IP);
                            userIP.setUserid(userID);
                            userIP.setTime(rs.getTimestamp("time"));
                            accessType = ACCESS_TYPE_NOT_ALLOW;
                        }
                    }
                }

                // 如果已判断过有只允许的例外控制
                if (accessType == ACCESS_TYPE_NOT_ALLOW) {
                    // 如果该控制类型还是只允许的，则记录下该IP
                    if (type.equals(IPSecurityPloicyConstants.IP_POLICY_YES)) {
                        // While the state is NOT_ALLOW, each allow row is collected for the
                        // message, and a covering one switches the state to ALLOW. The first row
                        // of another type ends the loop. If the newest row is neither allow nor
                        // deny, the loop breaks on that same row and allowIPList stays null.
                        if (allowIPList == null) {
                            allowIPList = new ArrayList();
                        }

                        // 判断当前IP是否在该范围中
                        if (inIP) {
                            userIP = new RoIpPolicyShortcutVO();
                            userIP.setType(type);
                            userIP.setIp(IP);
                            userIP.setUserid(userID);
                            userIP.setTime(rs.getTimestamp("time"));
                            accessType = ACCESS_TYPE_ALLOW;
                        }

                        allowIPList.add(IP);
                    } else {
                        // 如果该控制类型不是只允许，终止record，不再记录
                        break;
                    }
                } else if (accessType == ACCESS_TYPE_DENY_OTHER) {
                    // 如果已判断过有禁止的控制

                    // 如果该控制类型还是禁止的，则记录下该IP
                    if (type.equals(IPSecurityPloicyConstants.IP_POLICY_NO)) {
                        // 判断当前IP是否在该范围中
                        if (inIP) {
                            // A covering deny row in the leading run turns DENY_OTHER into
                            // DENY_CUR; after that neither block matches, so later rows change
                            // nothing.
                            userIP = new RoIpPolicyShortcutVO();
                            userIP.setType(type);
                            userIP.setIp(IP);
                            userIP.setUserid(userID);
                            userIP.setTime(rs.getTimestamp("time"));
                            accessType = ACCESS_TYPE_DENY_CUR;
                        }

                        if (deniedIPList == null) {
                            deniedIPList = new ArrayList();
                        }

                        deniedIPList.add(IP);
                    } else {
                        // 如果该控制类型不是禁止，终止record，不再记录
                        break;
                    }
                }
            }

            //将控制语句用log进行显示
            log.debug("userIP=" + userIP);
            log.debug("superIP=" + superIP);
            log.debug("deniedIP=" + deniedIPList);
            log.debug("accessType=" + accessType);

            // When both a global and a user rule apply, only a strictly newer user rule wins; on
            // equal timestamps the global rule decides.
            if ((userIP != null) && (superIP != null)) {
                // 如果两者都有控制，则按最新的控制为准
                if (userIP.getTime().getTime() > superIP.getTime().getTime()) {
                    isAllow = (accessType == ACCESS_TYPE_DENY_OTHER) ||
                        (accessType == ACCESS_TYPE_ALLOW);
                } else {
                    isAllow = superIP.getType().equals(IPSecurityPloicyConstants.IP_POLICY_YES);
                }
            } else if ((userIP != null) && (superIP == null)) {
                // 只禁止其他IP或者允许当前IP时此次操作允许
                if ((accessType == ACCESS_TYPE_DENY_OTHER) ||
                        (accessType == ACCESS_TYPE_ALLOW)) {
                    isAllow = true;
                } else {
                    isAllow = false;
                }
            } else if ((userIP == null) && (superIP != null)) {
                // 如果userIP为空而superIP不为空，则取superIP的控制
                isAllow = superIP.getType().equals(IPSecurityPloicyConstants.IP_POLICY_YES);
            } else {
                // 如果控制信息都为null
                isAllow = true;
            }

            if (!isAllow) {
                StringBuffer remindMsg = new StringBuffer();
                remindMsg.append("您不允许在" + loginIP + "登录");

                log.error(userID + "不允许在" + loginIP + "登录");

                // Only NOT_ALLOW and DENY_CUR add an address hint. A refusal decided by a global
                // rule keeps whatever accessType the user scan left, so it may carry such a hint
                // or none.
                switch (accessType) {
                    case ACCESS_TYPE_NOT_ALLOW:
                        String nAILStr = null;

                        if (allowIPList != null) {
                            nAILStr = allowIPList.toString();

                            remindMsg.append(",您应该在" + nAILStr + "登录");
                        }

                        break;

                    case ACCESS_TYPE_DENY_CUR:
                        if (deniedIPList != null) {
                            remindMsg.append(",您应该在" + deniedIPList.toString() +
                                             "之外的IP上" + "登录");
                        }

                        break;

                    default:
                        break;
                }

                map.put("MSG", remindMsg.toString());

                // The message is already in the map; a state of "1" returns EXCUTE_RESULT_FAIL and
                // any other state returns EXCUTE_RESULT_WARN.
                if (getState().equals("1")) {
                    // 2: 不允许登录，仅警告
                    return EXCUTE_RESULT_FAIL;
                } else {
                    // 3: 不允许登录
                    return EXCUTE_RESULT_WARN;
                }
            } else {
                log.debug(userID + "允许在" + loginIP + "登录");

                return EXCUTE_RESULT_SUCCESS;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBConnectionLocatorException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(rs, ps, ds);
        }

        // Reached only after a caught exception has been printed.
        return EXCUTE_RESULT_FAIL;
    }

    //关闭数据库资源
    private static void closeQuietly(ResultSet rs, PreparedStatement ps, Connection conn) {
        // Closes the resources in reverse order of opening, each in its own try, so a failure on
        // one still lets the others close; close errors are dropped.
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
        }

        try {
            if (ps != null) {
                ps.close();
            }
        } catch (SQLException e) {
        }

        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
        }
    }

    //判断IP是否在"起始IP~结束IP"范围内，无法解析的IP视为不在范围内
    private static boolean isInRange(String[] ips, String strIP) {
        // Both bounds are inclusive. A missing bound, a null address or any part that fails to
        // parse yields false instead of an exception.
        if ((ips == null) || (ips.length < 2) || (strIP == null)) {
            return false;
        }

        try {
            long loLongIP = strToLong(ips[0]);
            long hiLongIP = strToLong(ips[1]);
            long curLongIP = strToLong(strIP);

            return (curLongIP <= hiLongIP) && (curLongIP >= loLongIP);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    //将IP串转换成Long
    private static long strToLong(String strIP) {
        String[] ip = StringUtil.split(strIP, ".");
        StringBuffer longIP = new StringBuffer();

        // 每段前补0以保持前后段比较大小的一致性
        for (int i = 0; i < ip.length; i++) {
            for (int j = 3 - ip[i].length(); j-- > 0;) {
                longIP.append("0");
            }

            longIP.append(ip[i]);
        }

        return Long.parseLong(longIP.toString());
    }

    public static void main(String[] args) {
        System.out.println((int) strToLong("192.9.100.12"));
    }
}
