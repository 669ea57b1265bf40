/*
 * One sharer, passed between screens as a Parcelable list. EditSchedule builds these from
 * CALENDAR_R101 rows by setting the public fields directly, and the selection screen returns them.
 * Every field travels through the Parcel, including the private groupKind.
 */
package com.selrora.schedule.participant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 공유 대상 (공유자 선택 화면이 돌려주는 값).
 * type: "U" 사용자, "C" 연락처, "E" 이메일, "CP" 휴대폰 번호, 또는 그룹 종류.
 */
public class ParticipantParam implements Parcelable {

    public String type;
    public String id;
    public String name;
    /**
     * department and deptName are separate fields; EditSchedule fills only deptName.
     */
    public String department;
    public String position;
    public String useInttId;
    public String corpName;
    public String deptName;
    /**
     * Private and write-only here, but still written to and read from the Parcel.
     */
    private String groupKind;

    public ParticipantParam() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A new field has to go into both methods
     * at the same position, or every later value shifts.
     */
    protected ParticipantParam(Parcel in) {
        type = in.readString();
        id = in.readString();
        name = in.readString();
        department = in.readString();
        position = in.readString();
        useInttId = in.readString();
        corpName = in.readString();
        deptName = in.readString();
        groupKind = in.readString();
    }

    public static final Creator<ParticipantParam> CREATOR = new Creator<ParticipantParam>() {
        @Override
        public ParticipantParam createFromParcel(Parcel in) {
            return new ParticipantParam(in);
        }

        @Override
        public ParticipantParam[] newArray(int size) {
            return new ParticipantParam[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(department);
        dest.writeString(position);
        dest.writeString(useInttId);
        dest.writeString(corpName);
        dest.writeString(deptName);
        dest.writeString(groupKind);
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no file descriptors.
        return 0;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setGroupKind(String groupKind) {
        this.groupKind = groupKind;
    }
}
