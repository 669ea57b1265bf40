/*
 * One row of the participant picker, Parcelable so lists can pass between screens. Many accessor
 * names alias a few fields, so any setter of a group overwrites the value the others return.
 * equals and hashCode compare only identity(): the type plus the first non-empty of userId, id,
 * email and phoneNumber. Parcel read and write order must match field for field.
 */
package com.selrora.schedule.participant.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 공유자 선택 화면의 한 줄 (사람, 연락처, 부서, 그룹).
 * 한 값을 여러 이름으로 부르는 곳이 있어 필드 하나를 함께 쓴다:
 * id = key = code = deptCode = divisionCode, name = displayName = contactName = divisionName,
 * parentKey = parentDivisionCode = refCode, level = divisionLevel, imageUrl = profileImageUrl,
 * department = deptName = departmentName, phoneNumber = cellPhone = mobileNumber, checked = selected.
 * 같은 대상인지는 종류(type)와 userId, id, email, phoneNumber 중 처음 값이 있는 것으로 정한다.
 */
public class Participant implements Parcelable {

    /**
     * Written by setId and also by setKey, setDeptCode, setCode and setDivisionCode.
     */
    private String id;
    private String name;
    private String type;
    private String userId;
    /**
     * groupId, groupKind and contactId have no setters here; they are filled only from a Parcel.
     */
    private String groupId;
    private String groupKind;
    private String groupName;
    private String contactId;
    private String email;
    private String phoneNumber;
    private String displayPhone;
    private String department;
    private String position;
    private String companyId;
    private String companyName;
    private String useInttId;
    private String userType;
    private String status;
    private String imageUrl;
    private String level;
    private String parentKey;
    private String title;
    private String description;
    private String subDescription;
    private String searchKeyword;
    private String divisionGroup;
    /**
     * checked is the value behind both isChecked and isSelected.
     */
    private boolean checked;

    public Participant() {
    }

    /**
     * Reads the same order writeToParcel writes; the last value is a byte standing for checked.
     */
    protected Participant(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        userId = in.readString();
        groupId = in.readString();
        groupKind = in.readString();
        groupName = in.readString();
        contactId = in.readString();
        email = in.readString();
        phoneNumber = in.readString();
        displayPhone = in.readString();
        department = in.readString();
        position = in.readString();
        companyId = in.readString();
        companyName = in.readString();
        useInttId = in.readString();
        userType = in.readString();
        status = in.readString();
        imageUrl = in.readString();
        level = in.readString();
        parentKey = in.readString();
        title = in.readString();
        description = in.readString();
        subDescription = in.readString();
        searchKeyword = in.readString();
        divisionGroup = in.readString();
        // Any nonzero byte reads as true.
        checked = in.readByte() != 0;
    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            return new Participant(in);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(userId);
        dest.writeString(groupId);
        dest.writeString(groupKind);
        dest.writeString(groupName);
        dest.writeString(contactId);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(displayPhone);
        dest.writeString(department);
        dest.writeString(position);
        dest.writeString(companyId);
        dest.writeString(companyName);
        dest.writeString(useInttId);
        dest.writeString(userType);
        dest.writeString(status);
        dest.writeString(imageUrl);
        dest.writeString(level);
        dest.writeString(parentKey);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(subDescription);
        dest.writeString(searchKeyword);
        dest.writeString(divisionGroup);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: type "U", userId empty, id "123" gives "U|123". If userId were "u01", id would be
     * ignored. When type and all four candidates are null or empty, the result is "|", so all such
     * rows equal one another.
     */
    private String identity() {
        String key = !TextUtils.isEmpty(userId) ? userId : !TextUtils.isEmpty(id) ? id
                : !TextUtils.isEmpty(email) ? email : phoneNumber;
        // A null type or key becomes an empty string, so identity never contains "null".
        return (type == null ? "" : type) + "|" + (key == null ? "" : key);
    }

    @Override
    public boolean equals(Object o) {
        // Name, department, checked and the other fields are ignored, so two rows for the same
        // person with different display data are equal. instanceof makes a null argument unequal.
        return o instanceof Participant && identity().equals(((Participant) o).identity());
    }

    @Override
    public int hashCode() {
        // Built from the same string as equals, so the two stay consistent. Changing type, userId,
        // id, email or phoneNumber after putting a row in a hash set or map changes its hash.
        return identity().hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Same field as getId.
     */
    public String getKey() {
        return id;
    }

    /**
     * Overwrites id, which also feeds identity().
     */
    public void setKey(String key) {
        this.id = key;
    }

    public String getDeptCode() {
        return id;
    }

    /**
     * Setting a department code also replaces the id and changes equality.
     */
    public void setDeptCode(String deptCode) {
        this.id = deptCode;
    }

    public void setCode(String code) {
        this.id = code;
    }

    public void setDivisionCode(String divisionCode) {
        this.id = divisionCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * displayName, contactName and divisionName all read or write name.
     */
    public String getDisplayName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.name = displayName;
    }

    public String getContactName() {
        return name;
    }

    public void setContactName(String contactName) {
        this.name = contactName;
    }

    /**
     * Writes name.
     */
    public void setDivisionName(String divisionName) {
        this.name = divisionName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupKind() {
        return groupKind;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getContactId() {
        return contactId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Same field as getPhoneNumber.
     */
    public String getCellPhone() {
        return phoneNumber;
    }

    /**
     * Writes phoneNumber, which identity() uses when userId, id and email are all empty.
     */
    public void setMobileNumber(String mobileNumber) {
        this.phoneNumber = mobileNumber;
    }

    /**
     * displayPhone is a separate field and plays no part in identity.
     */
    public void setDisplayPhone(String displayPhone) {
        this.displayPhone = displayPhone;
    }

    public String getDepartment() {
        return department;
    }

    /**
     * departmentName and deptName both map to department.
     */
    public String getDepartmentName() {
        return department;
    }

    public void setDepartmentName(String departmentName) {
        this.department = departmentName;
    }

    public void setDeptName(String deptName) {
        this.department = deptName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setUseInttId(String useInttId) {
        this.useInttId = useInttId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Writes the same field as setImageUrl.
     */
    public void setProfileImageUrl(String profileImageUrl) {
        this.imageUrl = profileImageUrl;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Writes level, which getLevel returns.
     */
    public void setDivisionLevel(String divisionLevel) {
        this.level = divisionLevel;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    /**
     * parentDivisionCode, refCode and parentKey share one field; the last setter called wins.
     */
    public void setParentDivisionCode(String parentDivisionCode) {
        this.parentKey = parentDivisionCode;
    }

    public void setRefCode(String refCode) {
        this.parentKey = refCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setDivisionGroup(String divisionGroup) {
        this.divisionGroup = divisionGroup;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Alias of isChecked.
     */
    public boolean isSelected() {
        return checked;
    }

    /**
     * Alias of setChecked; the flag is not part of equality.
     */
    public void setSelected(boolean selected) {
        this.checked = selected;
    }
}
