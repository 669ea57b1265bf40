/*
 * Carries one participant's contact and organisation details as strings and passes them between
 * components as a Parcelable. Getters for name, email, phone and department map null to "".
 * writeToParcel writes nine fields and readItem reads them back in the same order; extra is not
 * written, so an unparcelled item has extra "".
 */
package com.selrora.schedule.adapter.item;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailViewParticipantListItem implements Parcelable {

    private String code = "";
    private String email = "";
    private String phone = "";
    private String department ="";
    private String name = "";
    private String position = "";
    private String role = "";
    private String team ="";
    private String office = "";
    private String extra = "";

    public DetailViewParticipantListItem(){

    }

    public String getName(){
        return name == null ? "" : name;
    }

    public void setCode(String code){
        this.code = code;
    }

    public String getEmail(){
        return email == null ? "" : email ;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public String getDepartment() {
        return department == null ? "" : department;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDepartment(String department){
        this.department = department;
    }

    public void setPosition(String position){
        this.position = position;
    }

    public void setRole(String role){
        this.role = role;
    }

    public void setTeam(String team){
        this.team = team;
    }

    public void setOffice(String office){
        this.office = office;
    }

    /**
     * The order code, name, email, phone, department, role, team, office, position differs from
     * the declaration order, and readItem must follow this list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.department);
        dest.writeString(this.role);
        dest.writeString(this.team);
        dest.writeString(this.office);
        dest.writeString(this.position);
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild items.
     */
    public static final Creator<DetailViewParticipantListItem> CREATOR = new Creator<DetailViewParticipantListItem>() {

        @Override
        public DetailViewParticipantListItem createFromParcel(Parcel source) {
            return readItem(source);
        }

        public DetailViewParticipantListItem readItem(Parcel source) {
            DetailViewParticipantListItem item = new DetailViewParticipantListItem();
            item.setCode(source.readString());
            item.setName(source.readString());
            item.setEmail(source.readString());
            item.setPhone(source.readString());
            item.setDepartment(source.readString());
            item.setRole(source.readString());
            item.setTeam(source.readString());
            item.setOffice(source.readString());
            item.setPosition(source.readString());
            return item;
        }

        @Override
        public DetailViewParticipantListItem[] newArray(int size) {
            return newItemArray(size);
        }

        // Returns an array of nulls of the requested size.
        public DetailViewParticipantListItem[] newItemArray(int size) {
            return new DetailViewParticipantListItem[size];
        }
    };
}
