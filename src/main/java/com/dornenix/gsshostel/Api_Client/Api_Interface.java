/*
 * Declares the portal's HTTP calls as a Retrofit interface, which Rest_Api_Call.getApi turns into
 * a working client. Every method posts to api.php and answers a Call<Data_Array_Model>, so each
 * screen reads the same "sucess"/"msg"/"data" shape. The server picks what to do from the "action"
 * field rather than from the path, which is why one method such as getNightOut serves several
 * lists. All calls are form-encoded except Registration, which is multipart so it can carry files.
 * The caller supplies the key and the action on every call except Update.
 */
package com.dornenix.gsshostel.Api_Client;

import com.dornenix.gsshostel.Data_Models.Data_Array_Model;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The portal's calls. Every one posts to api.php with the key and the action, and answers a
 * Data_Array_Model.
 */
public interface Api_Interface {

    /**
     * Sends the mobile number and password together with a token string, all in one form body.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<Data_Array_Model> Login(@Field("key") String key, @Field("action") String action, @Field("mobile_no") String mobile,
                                 @Field("password") String password, @Field("token") String token);

    /**
     * Only the mobile number travels with the key and action; the answer comes back as a plain
     * Data_Array_Model like the others.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<Data_Array_Model> Forgot(@Field("key") String key, @Field("action") String action, @Field("mobile_no") String phone);

    /**
     * Posts the OTP entered with the mobile number it was sent to, so the server can match the
     * two.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<Data_Array_Model> SendOTP(@Field("key") String key, @Field("action") String action, @Field("mobile_no") String mobile,
                                   @Field("otp") String otp);

    /**
     * Looks a record up by mobile number rather than by stu_id, for use before a student id is
     * known.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<Data_Array_Model> GetData(@Field("key") String key, @Field("action") String action, @Field("mobile_no") String mobile);

    /**
     * The action sits in the query string and no key field is sent, unlike every other method
     * here; only the package name goes in the body.
     */
    @FormUrlEncoded
    @POST("api.php?action=version")
    Call<Data_Array_Model> Update(@Field("package_name") String packageName);

    /**
     * The complaint text is posted as one field next to the student id.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<Data_Array_Model> Complain(@Field("key") String key, @Field("action") String action, @Field("stu_id") String stuId,
                                    @Field("complain") String complain);

    /**
     * Takes any action along with the student id, so the same call fetches different lists: in the
     * screens shown, "leave_data" for leaves, and "fee_detail" and "receipt_detail" for fees.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<Data_Array_Model> getNightOut(@Field("key") String key, @Field("action") String action, @Field("stu_id") String stuId);

    /**
     * Posts only the student id under the given action.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<Data_Array_Model> clearId(@Field("key") String key, @Field("action") String action, @Field("stu_id") String stuId);

    /**
     * Unlike Apply_Leave, it carries separate time fields (ftime, ttime) beside the two dates.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<Data_Array_Model> Apply_Night(@Field("key") String key, @Field("action") String action, @Field("stu_id") String stuId,
                                       @Field("from_date") String fromDate, @Field("ftime") String fromTime,
                                       @Field("to_date") String toDate, @Field("ttime") String toTime, @Field("reason") String reason);

    /**
     * Dates only; ApplyLeavingActivity sends them as the dd-MM-yyyy text its pickers write.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<Data_Array_Model> Apply_Leave(@Field("key") String key, @Field("action") String action, @Field("stu_id") String stuId,
                                       @Field("from_date") String fromDate, @Field("to_date") String toDate, @Field("reason") String reason);

    /**
     * Fetches by student id; the answer rows are read as Data_Model.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<Data_Array_Model> Profile(@Field("key") String key, @Field("action") String action, @Field("stu_id") String stuId);

    /**
     * Each document goes twice: a named String part and an unnamed MultipartBody.Part that carries
     * its own name and headers, as Retrofit requires for parts without a name. Because
     * ScalarsConverterFactory is added before Gson, the String parts go out as plain text, not as
     * JSON-quoted strings.
     */
    @Multipart
    @POST("api.php")
    Call<Data_Array_Model> Registration(@Part("key") String key, @Part("action") String action,
                                        @Part("student_name") String studentName, @Part("father_name") String fatherName,
                                        @Part("mother_name") String motherName, @Part("address") String address,
                                        @Part("city") String city, @Part("state") String state,
                                        @Part("mobile_no") String mobile1, @Part("email_id") String email,
                                        @Part("mobile_no1") String mobile2, @Part("phone_no") String phoneNo,
                                        @Part("father_mobile_no") String fatherMobile, @Part("mother_mobile_no") String motherMobile,
                                        @Part("marital_status") String maritalStatus, @Part("dob") String dob,
                                        @Part("institute_name") String instituteName, @Part("institute_address") String instituteAddress,
                                        @Part("student_type") String studentType, @Part("local_guardian") String localGuardian,
                                        @Part("lg_address") String lgAddress, @Part("local_gardian_mob") String localGardianMob,
                                        @Part("extra_activity") String extraActivity,
                                        @Part("photo") String photo, @Part MultipartBody.Part file1,
                                        @Part("parent_photo") String parentPhoto, @Part MultipartBody.Part file2,
                                        @Part("address_proof") String addressProof, @Part MultipartBody.Part file3,
                                        @Part("photo_id") String photoId, @Part MultipartBody.Part file4,
                                        @Part("persuing_institute") String persuingInstitute, @Part MultipartBody.Part file5);

    /**
     * Carries the same fields as Registration, but form-encoded, so the document fields travel
     * only as strings and no file is uploaded.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<Data_Array_Model> Rejoin(@Field("key") String key, @Field("action") String action,
                                  @Field("student_name") String studentName, @Field("father_name") String fatherName,
                                  @Field("mother_name") String motherName, @Field("address") String address,
                                  @Field("city") String city, @Field("state") String state,
                                  @Field("mobile_no") String mobile1, @Field("email_id") String email,
                                  @Field("mobile_no1") String mobile2, @Field("phone_no") String phoneNo,
                                  @Field("father_mobile_no") String fatherMobile, @Field("mother_mobile_no") String motherMobile,
                                  @Field("marital_status") String maritalStatus, @Field("dob") String dob,
                                  @Field("institute_name") String instituteName, @Field("institute_address") String instituteAddress,
                                  @Field("student_type") String studentType, @Field("local_guardian") String localGuardian,
                                  @Field("lg_address") String lgAddress, @Field("local_gardian_mob") String localGardianMob,
                                  @Field("extra_activity") String extraActivity,
                                  @Field("photo") String photo, @Field("parent_photo") String parentPhoto,
                                  @Field("address_proof") String addressProof, @Field("photo_id") String photoId,
                                  @Field("persuing_institute") String persuingInstitute);
}
