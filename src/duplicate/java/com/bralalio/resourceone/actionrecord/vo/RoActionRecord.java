package com.bralalio.resourceone.actionrecord.vo;

import com.bralalio.j2ee.vo.ValueObject;

import java.sql.Timestamp;

/**
 * 操作记录的VO类
 */
public class RoActionRecord extends ValueObject {
    /**
     * Action type codes stored in actiontype: 1 login, 2 logout, 3 application access.
     */
    public final static int ACTION_TYPE_LOGIN = 1;
    public final static int ACTION_TYPE_LOGOUT = 2;
    public final static int ACTION_TYPE_ACCESS_APP = 3;

    /**
     * Update flags are 0, -1 and -2, kept distinct so a record's persistence state can be told
     * apart; they are separate from the action type codes.
     */
    public final static int UPDATE_FLAG_NEW = 0; //待向数据库插入的记录
    public final static int UPDATE_FLAG_UNDONE = -1; //待更新的记录
    public final static int UPDATE_FLAG_DONE = -2; //已更新的记录

    /**
     * 记录ID
     */
    private Long rid;

    /**
     * 用户ID
     */
    private String userid;

    /**
     * 记录时间
     */
    private Timestamp rtime;

    /**
     * 操作类型
     */
    private Integer actiontype;

    /**
     * 业务模块UUID
     */
    private String appmoduleuuid;

    /**
     * 业务模块名称
     */
    private String appmodulename;

    /**
     * 应用UUID
     */
    private String appuuid;

    /**
     * 应用名称
     */
    private String appname;

    /**
     * 业务分组ID
     */
    private String mgrpid;

    /**
     * 业务分组名称
     */
    private String mgrpname;

    /**
     * 操作持续时间
     */
    private Long duration;

    /**
     * @return Returns the rid.
     */
    public Long getRid()
    {
        return rid;
    }

    /**
     * @param rid The rid to set.
     */
    public void setRid(Long rid)
    {
        this.rid = rid;
    }

    /**
     * @return Returns the userid.
     */
    public String getUserid()
    {
        return userid;
    }

    /**
     * @param userid The userid to set.
     */
    public void setUserid(String userid)
    {
        this.userid = userid;
    }


    /**
     * @return Returns the rtime.
     */
    public Timestamp getRtime()
    {
        return rtime;
    }

    /**
     * @param rtime The rtime to set.
     */
    public void setRtime(Timestamp rtime)
    {
        this.rtime = rtime;
    }

    /**
     * @return Returns the actiontype.
     */
    public Integer getActiontype()
    {
        return actiontype;
    }

    /**
     * @param actiontype The actiontype to set.
     */
    public void setActiontype(Integer actiontype)
    {
        this.actiontype = actiontype;
    }

    /**
     * @return Returns the appmoduleuuid.
     */
    public String getAppmoduleuuid()
    {
        return appmoduleuuid;
    }

    /**
     * @param appmoduleuuid The appmoduleuuid to set.
     */
    public void setAppmoduleuuid(String appmoduleuuid)
    {
        this.appmoduleuuid = appmoduleuuid;
    }

    /**
     * @return Returns the appmodulename.
     */
    public String getAppmodulename()
    {
        return appmodulename;
    }

    /**
     * @param appmodulename The appmodulename to set.
     */
    public void setAppmodulename(String appmodulename)
    {
        this.appmodulename = appmodulename;
    }

    /**
     * @return Returns the appuuid.
     */
    public String getAppuuid()
    {
        return appuuid;
    }

    /**
     * @param appuuid The appuuid to set.
     */
    public void setAppuuid(String appuuid)
    {
        this.appuuid = appuuid;
    }

    /**
     * @return Returns the appname.
     */
    public String getAppname()
    {
        return appname;
    }

    /**
     * @param appname The appname to set.
     */
    public void setAppname(String appname)
    {
        this.appname = appname;
    }

    /**
     * @return Returns the mgrpid.
     */
    public String getMgrpid()
    {
        return mgrpid;
    }

    /**
     * @param mgrpid The mgrpid to set.
     */
    public void setMgrpid(String mgrpid)
    {
        this.mgrpid = mgrpid;
    }

    /**
     * @return Returns the mgrpname.
     */
    public String getMgrpname()
    {
        return mgrpname;
    }

    /**
     * @param mgrpname The mgrpname to set.
     */
    public void setMgrpname(String mgrpname)
    {
        this.mgrpname = mgrpname;
    }

    /**
     * @return Returns the duration.
     */
    public Long getDuration()
    {
        return duration;
    }

    /**
     * @param duration The duration to set.
     */
    public void setDuration(Long duration)
    {
        this.duration = duration;
    }

    /**
     * Multi-line dump for logging. Null fields print as "null", because StringBuffer.append writes
     * that text for a null reference.
     */
    public String toString()
    {
        StringBuffer olog = new StringBuffer();
        // Labels differ from field names: appmoduleuuid prints as muuid, mgrpid as mguuid,
        // mgrpname as mgname. updateFlag is not included.
        olog.append("action record:{\n").append("id=").append(rid)
        .append("\ntype=").append(actiontype).append("\nuserid=").append(userid)
        .append("\nmuuid=").append(appmoduleuuid).append("\nmname=").append(appmodulename)
        .append("\nmguuid=").append(mgrpid).append("\nmgname=").append(mgrpname)
        .append("\nappuuid=").append(appuuid).append("\nappname=").append(appname)
        .append("\nrtime=").append(rtime).append("\nduration=").append(duration).append("\n}");
        return olog.toString();
    }
    
    /**
     * Every new record starts as UPDATE_FLAG_NEW, so it counts as one to insert until a caller
     * sets another flag.
     */
    private int updateFlag = UPDATE_FLAG_NEW;

    /**
     * @return the updateFlag
     */
    public int getUpdateFlag() {
        return updateFlag;
    }

    /**
     * @param updateFlag the updateFlag to set
     */
    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }
}
