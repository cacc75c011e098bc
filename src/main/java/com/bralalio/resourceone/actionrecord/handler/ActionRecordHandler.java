/*
 * Creates one instance of every recorder class named in RecordConf, then passes each record to
 * those recorders in the list's order.
 */
package com.bralalio.resourceone.actionrecord.handler;

import com.bralalio.resourceone.actionrecord.conf.RecordConf;
import com.bralalio.resourceone.actionrecord.vo.RoActionRecord;
import com.bralalio.resourceone.configuration.BadConfigException;

import java.util.ArrayList;
import java.util.List;

public class ActionRecordHandler {
	private List recorders = new ArrayList();

	/**
	 * 实例化IActionRecorder的实现类
	 * @throws BadConfigException
	 */
	public ActionRecordHandler() throws BadConfigException {
		List list = RecordConf.getImplClasses();
		try {
			// A null list from RecordConf throws NullPointerException, which the catch below turns
			// into BadConfigException just like a class that fails to load.
			for (int i = 0; i < list.size(); i++) {
				Object recorderImpl = Class
						.forName(list.get(i).toString()).newInstance();
				recorders.add(recorderImpl);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new BadConfigException("活动记录实现类配置错误");
		}
	}

	public void record(RoActionRecord record) {
		if (recorders != null) {
			// Each element is cast to IActionRecorder only here, so a configured class that does
			// not implement it fails with ClassCastException when a record is sent, not at
			// construction.
			for (int i = 0; i < recorders.size(); i++) {
				((IActionRecorder) recorders.get(i)).record(record);
			}
		}
	}
}
