package com.bralalio.resourceone.actionrecord.handler;

import com.bralalio.resourceone.actionrecord.vo.RoActionRecord;

/**
 * A recorder of user actions; ActionRecordHandler hands each record to the configured ones.
 */
public interface IActionRecorder {
	void record(RoActionRecord record);
}
