/*
 * Holds one row of a portal answer, filled by Gson from the "data" array of a Data_Array_Model.
 * Each @SerializedName maps the server's snake_case key to a camelCase field; without it, Gson
 * would look for keys named like the fields and leave them null. Gson matches keys character for
 * character, so a key here can't change unless the server's key changes with it. There are no
 * setters or constructors, so values only arrive through Gson. Any key a given answer lacks leaves
 * its field null, and screens must expect that for fields outside their own kind of row.
 */
package com.dornenix.gsshostel.Data_Models;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a portal answer: a student record, a fee row, a receipt or a request. Each kind fills
 * only its own fields.
 */
public class Data_Model {

    /**
     * The id that the screens store as STU_ID and send back in later calls as the stu_id field.
     */
    @SerializedName("stu_id")
    private String stuId;
    @SerializedName("stud_reg_no")
    private String studRegNo;
    @SerializedName("student_name")
    private String studentName;
    @SerializedName("father_name")
    private String fatherName;
    @SerializedName("mother_name")
    private String motherName;
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("mobile_no")
    private String mobileNo;
    @SerializedName("email_id")
    private String emailId;
    @SerializedName("mobile_no1")
    private String mobileNo1;
    @SerializedName("phone_no")
    private String phoneNo;
    @SerializedName("father_mobile_no")
    private String fatherMobileNo;
    @SerializedName("mother_mobile_no")
    private String motherMobileNo;
    @SerializedName("marital_status")
    private String maritalStatus;
    @SerializedName("dob")
    private String dob;
    @SerializedName("institute_name")
    private String instituteName;
    @SerializedName("institute_address")
    private String instituteAddress;
    @SerializedName("student_type")
    private String studentType;
    @SerializedName("local_guardian")
    private String localGuardian;
    @SerializedName("lg_address")
    private String lgAddress;
    @SerializedName("local_gardian_mob")
    private String localGardianMob;
    /**
     * Whatever text the server returns for each document; on Registration these names are also
     * sent as String parts beside the uploaded files.
     */
    @SerializedName("photo")
    private String photo;
    @SerializedName("parent_photo")
    private String parentPhoto;
    @SerializedName("address_proof")
    private String addressProof;
    @SerializedName("photo_id")
    private String photoId;
    @SerializedName("persuing_institute")
    private String persuingInstitute;
    /**
     * Where the student is placed. They are read as text, like every field here.
     */
    @SerializedName("floor_no")
    private String floorNo;
    @SerializedName("room_no")
    private String roomNo;
    @SerializedName("bed_no")
    private String bedNo;
    /**
     * Fee row fields. Amounts stay Strings, because Gson's String adapter turns a JSON number into
     * text too, so any sum or comparison needs parsing first.
     */
    @SerializedName("fee_date")
    private String feeDate;
    @SerializedName("voucher_no")
    private String voucherNo;
    @SerializedName("head_name")
    private String headName;
    @SerializedName("fee_amount")
    private String feeAmount;
    @SerializedName("fee_due")
    private String feeDue;
    /**
     * Receipt row fields, read the same way as the fee fields above.
     */
    @SerializedName("reciept_date")
    private String recieptDate;
    @SerializedName("reciept_no")
    private String recieptNo;
    @SerializedName("reciept_amount")
    private String recieptAmount;
    /**
     * The row's own period, distinct from the from_date/to_date that Data_Array_Model reads at the
     * top level of the answer.
     */
    @SerializedName("from_date")
    private String fromDate;
    @SerializedName("to_date")
    private String toDate;
    /**
     * Present on night-out rows, which carry times beside their dates; leave rows have dates only.
     */
    @SerializedName("ftime")
    private String ftime;
    @SerializedName("ttime")
    private String ttime;
    /**
     * The request's state as the server reports it, kept as text.
     */
    @SerializedName("status_night")
    private String statusNight;
    @SerializedName("createdate")
    private String createdate;
    @SerializedName("reason")
    private String reason;

    /**
     * Like every getter here, it returns null when the row's JSON had no such key.
     */
    public String getStuId() {
        return stuId;
    }

    public String getStudRegNo() {
        return studRegNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo1() {
        return mobileNo1;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getFatherMobileNo() {
        return fatherMobileNo;
    }

    public String getMotherMobileNo() {
        return motherMobileNo;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getDob() {
        return dob;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public String getInstituteAddress() {
        return instituteAddress;
    }

    public String getStudentType() {
        return studentType;
    }

    public String getLocalGuardian() {
        return localGuardian;
    }

    public String getLgAddress() {
        return lgAddress;
    }

    public String getLocalGardianMob() {
        return localGardianMob;
    }

    public String getPhoto() {
        return photo;
    }

    public String getParentPhoto() {
        return parentPhoto;
    }

    public String getAddressProof() {
        return addressProof;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPersuingInstitute() {
        return persuingInstitute;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getBedNo() {
        return bedNo;
    }

    public String getFeeDate() {
        return feeDate;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public String getHeadName() {
        return headName;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public String getFeeDue() {
        return feeDue;
    }

    public String getRecieptDate() {
        return recieptDate;
    }

    public String getRecieptNo() {
        return recieptNo;
    }

    public String getRecieptAmount() {
        return recieptAmount;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getFtime() {
        return ftime;
    }

    public String getTtime() {
        return ttime;
    }

    public String getStatusNight() {
        return statusNight;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getReason() {
        return reason;
    }
}
