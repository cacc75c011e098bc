/*
 * Groups pending records by user id in a map of lists and keeps one total count across all users.
 * When a record is added, it fills in the durations of that user's earlier cached records, so
 * fewer database updates are needed later. The map is returned directly, so callers edit the lists
 * in place. It has no locking of its own; ActionRecorderDeftImpl synchronizes on it.
 */
package com.bralalio.resourceone.actionrecord.handler;

import com.bralalio.resourceone.actionrecord.vo.RoActionRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordCache {
	private Map recordCache = new HashMap();
	
	private int size = 0;
	
	public int getSize(){
		return this.size;
	}

	
	public Map getRecordCache(){
		return this.recordCache;
	}
	
	/**
	 * 向缓存里添加数据
	 * @param record
	 * @param userid
	 */
	public void addRecord(RoActionRecord record,String userid){
		//初始化updateFlag
		record.setUpdateFlag(RoActionRecord.UPDATE_FLAG_NEW);
		// A null userid is a valid HashMap key, so records without a user share one list.
		Object obj = recordCache.get(userid);
		//如果对象还不存在直接存入
		if(obj==null){
			List records = new ArrayList();
			records.add(record);
			recordCache.put(userid,records);
			size++;
		}else{
			//判断当前的操作与上次的操作的关系
			List records = (List)obj;
			// Only logout and access-app change earlier records; any other action type is simply
			// appended.
			switch(record.getActiontype().intValue()){
				//注销
				case RoActionRecord.ACTION_TYPE_LOGOUT :
					if(records.size() > 0){
						RoActionRecord lastOption = (RoActionRecord)records.get(records.size()-1);
						//上次的操作是访问应用
						if(lastOption.getActiontype().intValue() == RoActionRecord.ACTION_TYPE_ACCESS_APP){
							long segTime = (record.getRtime().getTime() - lastOption.getRtime().getTime()) / 1000;
							lastOption.setDuration(new Long(segTime));
							// The access-app is timed here, but the login may still be only in the
							// database, so this flag asks createRecord to time it there. A cached
							// login found below replaces this flag.
							record.setUpdateFlag(RoActionRecord.UPDATE_FLAG_UNDONE);
						}
					}
					
					// Every cached login since the previous logout is timed up to this logout, and
					// -2 tells the write that no updates remain.
					for(int i = records.size() - 1 ; i >= 0; i--){
						RoActionRecord lastOption = (RoActionRecord)records.get(i);
						if(lastOption.getActiontype().intValue() == RoActionRecord.ACTION_TYPE_LOGOUT){
							break;
						}
						//缓存中的登录操作，消耗时间都是跟当前时间的差
						if(lastOption.getActiontype().intValue() == RoActionRecord.ACTION_TYPE_LOGIN){
							long segTime = (record.getRtime().getTime() - lastOption.getRtime().getTime()) / 1000;
							lastOption.setDuration(new Long(segTime));
							record.setUpdateFlag(RoActionRecord.UPDATE_FLAG_DONE);
						}
					}
					
					break;
				//访问应用
				case RoActionRecord.ACTION_TYPE_ACCESS_APP :
					if(records.size() > 0){
						RoActionRecord lastOption = (RoActionRecord)records.get(records.size()-1);
						if(lastOption.getActiontype().intValue() == RoActionRecord.ACTION_TYPE_ACCESS_APP){
							long segTime = (record.getRtime().getTime() - lastOption.getRtime().getTime()) / 1000;
							lastOption.setDuration(new Long(segTime));
							record.setUpdateFlag(RoActionRecord.UPDATE_FLAG_DONE);
						}
					}
					break;
			}
			// Appending keeps each list in arrival order, which the backward scans above depend
			// on.
			records.add(records.size(),record);
			size++;
		}
	}
	
	/**
	 * 重新实例化recordCache对象
	 */
	public void reset(){
		recordCache = new HashMap();
		size = 0;
	}
}
