package com.selrora.schedule.adapter.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrora.schedule.tx.biz.TX_CALENDAR_SHRN_USER_L101_RES_REC1;

import java.util.ArrayList;

import org.json.JSONException;

public class DetailViewKnockListItem implements Parcelable {
    private String code = "";
    private String name = "";
    private String startDate = "";
    private String endDate = "";
    private String startTime ="";
    private String endTime = "";
    private String allDay = "";
    private String memo = "";
    private String color = "";
    private String place = "";

    public DetailViewKnockListItem(){}

    public String getCode() {
        return code == null ? "" : code;
    }

    public ArrayList<DetailViewKnockListItem> fromRecords(TX_CALENDAR_SHRN_USER_L101_RES_REC1 rec) throws JSONException {

        ArrayList<DetailViewKnockListItem> items = new ArrayList<>();

        rec.moveFirst();

        while(!rec.isEOR()){

            DetailViewKnockListItem item = new DetailViewKnockListItem();

            item.setCode(rec.getShrnTrprId());
            item.setName(rec.getShrnTrprNm());
            item.setStartDate(rec.getShrnTrprCorpNm());
            item.setEndDate(rec.getShrnTrprDvsnNm());
            item.setStartTime(rec.getRcvStts());
            item.setEndTime(rec.getIdGb());
            item.setAllDay(rec.getPrflPhtg());
            item.setColor(rec.getClphNo());
            item.setPlace(rec.getExnmNo());
            item.setMemo(rec.getEml());

            items.add(item);

            rec.moveNext();

        }

        return items;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate == null ? "" : startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate == null ? "" : endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAllDay() {
        return allDay == null ? "" : allDay;
    }

    public void setAllDay(String allDay) {
        this.allDay = allDay;
    }

    public String getColor() {
        return color == null ? "" : color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setMemo(String memo){
        this.memo = memo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.allDay);
        dest.writeString(this.color);
        dest.writeString(this.place);
        dest.writeString(this.memo);
    }

    public static final Creator<DetailViewKnockListItem> CREATOR = new Creator<DetailViewKnockListItem>(){

        @Override
        public DetailViewKnockListItem createFromParcel(Parcel source) {
            return readItem(source);
        }

        public DetailViewKnockListItem readItem(Parcel source){
            DetailViewKnockListItem item = new DetailViewKnockListItem();
            item.setCode(source.readString());
            item.setName(source.readString());
            item.setStartDate(source.readString());
            item.setEndDate(source.readString());
            item.setStartTime(source.readString());
            item.setEndTime(source.readString());
            item.setAllDay(source.readString());
            item.setColor(source.readString());
            item.setPlace(source.readString());
            item.setMemo(source.readString());
            return item;
        }

        @Override
        public DetailViewKnockListItem[] newArray(int size) {
            return newItemArray(size);
        }

        public DetailViewKnockListItem[] newItemArray(int size){
            return new DetailViewKnockListItem[size];
        }
    };

}
