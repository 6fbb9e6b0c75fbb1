/*
 * Holds one schedule time slot: an id and start and end times, all text. Nothing here parses the
 * times or checks that the start comes before the end, so callers that sort or compare slots must
 * parse them first.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 排班：时段
 */
public class KybbJmOpenNumsourceDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String startTime;
	private String endTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}
