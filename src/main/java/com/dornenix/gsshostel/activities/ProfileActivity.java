/*
 * Shows the logged-in student's profile. The photo file name, the student name and the student id
 * come from the shared preferences file "My_PRIF_BULK_SMS", and the other details come from one
 * asynchronous profile request. init binds the views and builds a non-cancelable progress dialog.
 * start then loads the photo, sets up the toolbar and calls getProfile, which fills the text
 * fields from the first record of a successful reply. When the request fails or the reply is
 * unusable, a toast appears and the dialog is dismissed.
 */
package com.dornenix.gsshostel.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenix.gsshostel.Api_Client.Rest_Api_Call;
import com.dornenix.gsshostel.Data_Models.Data_Array_Model;
import com.dornenix.gsshostel.Data_Models.Data_Model;
import com.dornenix.gsshostel.Global_Variable.Global_Method;
import com.dornenix.gsshostel.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    CircleImageView stu_photo;
    TextView fatherName, motherName, dob, mobileNo, fatherMobile, emailId, address, city, state,
            marital_status, stu_reg_no, instituteName, instituteAdd, stu_type, local_guard_name, local_guard_mob;
    Toolbar toolbar;
    private static final String TAG = "ProfileActivity";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        init();
        start();
    }

    private void init() {
        // This is the same preferences file that the OTP and splash screens open, so the keys read
        // below come from that shared store.
        sharedPreferences = getSharedPreferences("My_PRIF_BULK_SMS", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        dialog = new Global_Method().ShowDialog(ProfileActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        stu_photo = findViewById(R.id.stu_photo);
        fatherName = findViewById(R.id.fatherName);
        motherName = findViewById(R.id.motherName);
        dob = findViewById(R.id.dob);
        mobileNo = findViewById(R.id.mobileNo);
        fatherMobile = findViewById(R.id.fatherMobile);
        emailId = findViewById(R.id.emailId);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        state = findViewById(R.id.state);
        marital_status = findViewById(R.id.marital_status);
        stu_reg_no = findViewById(R.id.stu_reg_no);
        instituteName = findViewById(R.id.instituteName);
        instituteAdd = findViewById(R.id.instituteAdd);
        stu_type = findViewById(R.id.stu_type);
        local_guard_name = findViewById(R.id.local_guard_name);
        local_guard_mob = findViewById(R.id.local_guard_mob);
    }

    private void start() {
        // The stored file name is appended to the photo folder path; the literal begins with a
        // space, which the trim below strips before loading.
        String photoUrl = " http://app-server.example/admin/uploaded/student_photo/" +
                sharedPreferences.getString("STU_PHOTO", "");
        Log.d("GGGGGGGGGGGG", "image :  http://app-server.example/admin/uploaded/student_photo/" +
                sharedPreferences.getString("STU_PHOTO", ""));
        // Picasso loads the image asynchronously and shows the default profile drawable while
        // loading and when the load fails, including when no STU_PHOTO is stored.
        Picasso.get().
                load(photoUrl.trim()).
                placeholder(R.drawable.profile).
                error(R.drawable.profile).
                into(stu_photo);
        // The title falls back to an empty string when no name is stored.
        toolbar.setTitle(sharedPreferences.getString("STU_NAME", ""));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getProfile runs after the dialog is built in init, because the first thing it does is
        // show that dialog.
        getProfile();
    }

    public void getProfile() {
        dialog.show();
        // When no STU_ID is stored, an empty id is still sent, and the reply decides what is
        // shown.
        Rest_Api_Call.getApi().Profile("YOUR_API_KEY", "profile",
                sharedPreferences.getString("STU_ID", ""))
                .enqueue(new Callback<Data_Array_Model>() {
                    @Override
                    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                        Log.d(TAG, "Login data : " + new Gson().toJson(response));
                        Data_Array_Model array = response.body();
                        // The try block also catches a null body, through the NullPointerException
                        // on getSucess, and a successful reply with an empty data list, through
                        // the IndexOutOfBoundsException on get(0); both end in the API Error
                        // toast.
                        try {
                            if (array.getSucess().equals("TRUE")) {
                                // Only the first record is shown; any further records are ignored.
                                ArrayList<Data_Model> data = (ArrayList<Data_Model>) array.getData();
                                fatherName.setText(data.get(0).getFatherName());
                                mobileNo.setText(data.get(0).getMobileNo());
                                motherName.setText(data.get(0).getMotherName());
                                dob.setText(data.get(0).getDob());
                                fatherMobile.setText(data.get(0).getFatherMobileNo());
                                emailId.setText(data.get(0).getEmailId());
                                address.setText(data.get(0).getAddress());
                                city.setText(data.get(0).getCity());
                                state.setText(data.get(0).getState());
                                marital_status.setText(data.get(0).getMaritalStatus());
                                stu_reg_no.setText(data.get(0).getStudRegNo());
                                instituteName.setText(data.get(0).getInstituteName());
                                instituteAdd.setText(data.get(0).getInstituteAddress());
                                stu_type.setText(data.get(0).getStudentType());
                                local_guard_name.setText(data.get(0).getLocalGuardian());
                                local_guard_mob.setText(data.get(0).getLocalGardianMob());
                            } else {
                                Toast.makeText(getApplicationContext(), "" + array.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "Login Error 2 : " + e.toString());
                            Toast.makeText(getApplicationContext(), "API Error ", Toast.LENGTH_SHORT).show();

                        }
                        // Dismissed after both the success and the error branch, so the blocking
                        // dialog does not stay up once a reply arrives.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                        // A transport failure, such as no connection or a body that cannot be
                        // parsed, lands here and is reported as a connection problem.
                        Log.d(TAG, "Login Error 3 : " + t.toString());
                        Toast.makeText(getApplicationContext(), "Please Connect Internet ", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
    }
}
