/*
 * Plain holder for the CALENDAR_R101 values that editing and deleting need: registrant ID,
 * schedule serial number, kind, all-day flag and repeat flag. Values are stored as given, with no
 * checks, and stay null until set.
 */
package com.selrora.schedule.detail;

/**
 * 일정 상세 (CALENDAR_R101)에서 수정/삭제에 쓰는 값.
 */
public class ScheduleDetail_Info {
    private String rgsrId;
    private String schdSrno;
    private String schdDsnc;
    private String specDayYn;
    /**
     * EditSchedule treats only "N" in this flag as no repeat.
     */
    private String itrtYn;

    public String getRgsrId() {
        return rgsrId;
    }

    public void setRgsrId(String rgsrId) {
        this.rgsrId = rgsrId;
    }

    public String getSchdSrno() {
        return schdSrno;
    }

    public void setSchdSrno(String schdSrno) {
        this.schdSrno = schdSrno;
    }

    public String getSchdDsnc() {
        return schdDsnc;
    }

    public void setSchdDsnc(String schdDsnc) {
        this.schdDsnc = schdDsnc;
    }

    public String getSpecDayYn() {
        return specDayYn;
    }

    public void setSpecDayYn(String specDayYn) {
        this.specDayYn = specDayYn;
    }

    public String getItrtYn() {
        return itrtYn;
    }

    public void setItrtYn(String itrtYn) {
        this.itrtYn = itrtYn;
    }
}
