/*
 * Carries one person's entry read from a TX_CALENDAR_SHRN_USER_L101_RES_REC1 record and passes it
 * between Android components as a Parcelable. fromRecords turns a whole record set into a list,
 * and writeToParcel with CREATOR move the ten string fields in one fixed order. Getters return ""
 * when a field holds null, which can happen because the setters and Parcel.readString both pass
 * null through.
 */
package com.selrora.schedule.adapter.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrora.schedule.tx.biz.TX_CALENDAR_SHRN_USER_L101_RES_REC1;

import java.util.ArrayList;

import org.json.JSONException;

public class DetailViewKnockListItem implements Parcelable {
    /**
     * Fields start as "", but setters store whatever they receive, including null.
     */
    private String code = "";
    private String name = "";
    private String companyName = "";
    private String departmentName = "";
    private String receiveStatus ="";
    private String idType = "";
    private String profilePhoto = "";
    private String email = "";
    private String phoneNumber = "";
    private String extensionNumber = "";

    public DetailViewKnockListItem(){}

    /**
     * A null field reads as "", so callers need no null check.
     */
    public String getCode() {
        return code == null ? "" : code;
    }

    /**
     * Does not use this instance's fields. It rewinds rec with moveFirst so earlier cursor moves
     * skip no rows, then builds one new item per record until isEOR; an empty record set yields an
     * empty list, and a JSONException from a field read propagates.
     */
    public ArrayList<DetailViewKnockListItem> fromRecords(TX_CALENDAR_SHRN_USER_L101_RES_REC1 rec) throws JSONException {

        ArrayList<DetailViewKnockListItem> items = new ArrayList<>();

        rec.moveFirst();

        while(!rec.isEOR()){

            DetailViewKnockListItem item = new DetailViewKnockListItem();

            item.setCode(rec.getShrnTrprId());
            item.setName(rec.getShrnTrprNm());
            item.setCompanyName(rec.getShrnTrprCorpNm());
            item.setDepartmentName(rec.getShrnTrprDvsnNm());
            item.setReceiveStatus(rec.getRcvStts());
            item.setIdType(rec.getIdGb());
            item.setProfilePhoto(rec.getPrflPhtg());
            item.setPhoneNumber(rec.getClphNo());
            item.setExtensionNumber(rec.getExnmNo());
            item.setEmail(rec.getEml());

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

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDepartmentName() {
        return departmentName == null ? "" : departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getReceiveStatus() {
        return receiveStatus == null ? "" : receiveStatus;
    }

    public void setReceiveStatus(String receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public String getIdType() {
        return idType == null ? "" : idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getProfilePhoto() {
        return profilePhoto == null ? "" : profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setExtensionNumber(String extensionNumber) {
        this.extensionNumber = extensionNumber;
    }

    public void setEmail(String email){
        this.email = email;
    }

    /**
     * This order must match readItem exactly, because Parcel strings are read back by position and
     * swapping two lines would swap their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.companyName);
        dest.writeString(this.departmentName);
        dest.writeString(this.receiveStatus);
        dest.writeString(this.idType);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.extensionNumber);
        dest.writeString(this.email);
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild items.
     */
    public static final Creator<DetailViewKnockListItem> CREATOR = new Creator<DetailViewKnockListItem>(){

        @Override
        public DetailViewKnockListItem createFromParcel(Parcel source) {
            return readItem(source);
        }

        // Reads the fields in the same order writeToParcel wrote them.
        public DetailViewKnockListItem readItem(Parcel source){
            DetailViewKnockListItem item = new DetailViewKnockListItem();
            item.setCode(source.readString());
            item.setName(source.readString());
            item.setCompanyName(source.readString());
            item.setDepartmentName(source.readString());
            item.setReceiveStatus(source.readString());
            item.setIdType(source.readString());
            item.setProfilePhoto(source.readString());
            item.setPhoneNumber(source.readString());
            item.setExtensionNumber(source.readString());
            item.setEmail(source.readString());
            return item;
        }

        @Override
        public DetailViewKnockListItem[] newArray(int size) {
            return newItemArray(size);
        }

        // Returns an array of nulls of the requested size.
        public DetailViewKnockListItem[] newItemArray(int size){
            return new DetailViewKnockListItem[size];
        }
    };

}
