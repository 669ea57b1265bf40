/*
 * One row of a CALENDAR_SRCH_R001 search result, filled field by field through setters. Every
 * field is a raw String and stays null until its setter runs. Only a few fields can be read back,
 * and some getters use different names from their fields: getScheduleName returns title,
 * getAllDayYn returns specDayYn, getColorKey returns clsfSrno and getScheduleType returns
 * schdDsnc. The remaining fields can be set but not read from this class.
 */
package com.selrora.schedule.main;

/**
 * 일정 검색 결과 한 건 (CALENDAR_SRCH_R001).
 */
public class Items {
	private String ptlId;
	private String chnlId;
	private String useInttId;
	private String userId;
	private String schdSrno;
	private String title;
	private String content;
	private String place;
	/**
	 * Kept as text; nothing here parses it as a number.
	 */
	private String sharedCount;
	private String userIdntSrno;
	/**
	 * Dates and times are kept exactly as received, with no parsing or formatting.
	 */
	private String startDate;
	private String startTime;
	private String endDate;
	private String endTime;
	private String notifyTime;
	private String notifyUseYn;
	private String schdDsnc;
	private String registrantName;
	private String registrantCorpName;
	private String registrantDivisionName;
	private String registrationDate;
	private String editorId;
	private String editTime;
	private String receiveStatus;
	private String editorAuthYn;
	private String rgtk;
	private String specDayYn;
	private String oppbYn;
	private String jnowInfm;
	private String itrtSrno;
	private String googleCpldYn;
	private String clsfSrno;

	public void setPtlId(String ptlId) {
		this.ptlId = ptlId;
	}

	public void setChnlId(String chnlId) {
		this.chnlId = chnlId;
	}

	public void setUseInttId(String useInttId) {
		this.useInttId = useInttId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSchdSrno(String schdSrno) {
		this.schdSrno = schdSrno;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setSharedCount(String sharedCount) {
		this.sharedCount = sharedCount;
	}

	public void setUserIdntSrno(String userIdntSrno) {
		this.userIdntSrno = userIdntSrno;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setNotifyTime(String notifyTime) {
		this.notifyTime = notifyTime;
	}

	public void setNotifyUseYn(String notifyUseYn) {
		this.notifyUseYn = notifyUseYn;
	}

	public void setSchdDsnc(String schdDsnc) {
		this.schdDsnc = schdDsnc;
	}

	public void setRegistrantName(String registrantName) {
		this.registrantName = registrantName;
	}

	public void setRegistrantCorpName(String registrantCorpName) {
		this.registrantCorpName = registrantCorpName;
	}

	public void setRegistrantDivisionName(String registrantDivisionName) {
		this.registrantDivisionName = registrantDivisionName;
	}

	public void setRegistrationDate(String registrationDate) {
		this.registrationDate = registrationDate;
	}

	public void setEditorId(String editorId) {
		this.editorId = editorId;
	}

	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}

	public void setReceiveStatus(String receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public void setEditorAuthYn(String editorAuthYn) {
		this.editorAuthYn = editorAuthYn;
	}

	public void setRgtk(String rgtk) {
		this.rgtk = rgtk;
	}

	public void setSpecDayYn(String specDayYn) {
		this.specDayYn = specDayYn;
	}

	public void setOppbYn(String oppbYn) {
		this.oppbYn = oppbYn;
	}

	public void setJnowInfm(String jnowInfm) {
		this.jnowInfm = jnowInfm;
	}

	public void setItrtSrno(String itrtSrno) {
		this.itrtSrno = itrtSrno;
	}

	public void setGoogleCpldYn(String googleCpldYn) {
		this.googleCpldYn = googleCpldYn;
	}

	public void setClsfSrno(String clsfSrno) {
		this.clsfSrno = clsfSrno;
	}

	/**
	 * The readable fields are the serial number, start date and time, end time, and the four
	 * renamed values below. There is no getter for the end date.
	 */
	public String getSchdSrno() {
		return schdSrno;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * Same value as the title field.
	 */
	public String getScheduleName() {
		return title;
	}

	/**
	 * Reads specDayYn, the same flag EditSchedule treats as all-day.
	 */
	public String getAllDayYn() {
		return specDayYn;
	}

	/**
	 * The colour key is the clsfSrno value, unchanged.
	 */
	public String getColorKey() {
		return clsfSrno;
	}

	/**
	 * Returns schdDsnc.
	 */
	public String getScheduleType() {
		return schdDsnc;
	}
}
