/*
 * Init must run before Start, because the listeners that Start sets read the fields Init fills.
 * Login sends the number, the password and the saved push token. On success it writes the
 * student's details and a login flag to the preferences, then opens HomeActivity in a fresh task.
 * The new and rejoin buttons both go through Verify, which keeps the number, the choice and a
 * generated OTP in Global_Data and opens OTPVarification only after the API reports success. Each
 * request shows the progress dialog, and every callback dismisses it.
 */
package com.dornenix.gsshostel.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenix.gsshostel.Api_Client.Rest_Api_Call;
import com.dornenix.gsshostel.Data_Models.Data_Array_Model;
import com.dornenix.gsshostel.Data_Models.Data_Model;
import com.dornenix.gsshostel.Global_Variable.Global_Data;
import com.dornenix.gsshostel.Global_Variable.Global_Method;
import com.dornenix.gsshostel.R;

import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs a student in with mobile number and password, and starts the OTP check for a new
 * registration or a rejoin.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    EditText mobile_no, password;
    TextView btnLogin, forgot_pass, btnNew, btnOld;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Init();
        Start();
    }

    public void Init() {
        // AppTestBase.prefs opens this same file name and mode to seed and check a login.
        sharedPreferences = getSharedPreferences("My_PRIF_BULK_SMS", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        dialog = new Global_Method().ShowDialog(this);
        // With both turned off, neither an outside tap nor back closes the dialog, so it stays up
        // until a request callback dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        mobile_no = findViewById(R.id.mobile_no);
        password = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btnLogin);
        forgot_pass = findViewById(R.id.forgot_pass);
        btnNew = findViewById(R.id.btnNew);
        btnOld = findViewById(R.id.btnOld);
    }

    public void Start() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed both for this check and when sent, so surrounding spaces
                // are dropped; only emptiness is checked here, not length.
                if (mobile_no.getText().toString().trim().equals("")) {
                    mobile_no.requestFocus();
                    mobile_no.setError("Please Enter Number");
                } else if (password.getText().toString().equals("")) {
                    password.requestFocus();
                    password.setError("Please Enter Password");
                } else {
                    Login(mobile_no.getText().toString().trim(), password.getText().toString());
                }
            }
        });

        forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Forget_Pass_Activity.class));
            }
        });

        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Verify("NEW");
            }
        });

        btnOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Verify("OLD");
            }
        });
    }

    /**
     * Sends a fresh 4-digit OTP to the entered number for a new ("NEW") or returning ("OLD")
     * student, then opens the OTP screen.
     */
    private void Verify(String clickUser) {
        // The trimmed number must be exactly ten characters; this code checks only the length, and
        // failing it returns before any Global_Data field is touched.
        if (mobile_no.getText().toString().trim().length() != 10) {
            mobile_no.requestFocus();
            mobile_no.setError("Please Enter Valid Number");
            return;
        }
        // The number and the choice go into the app-wide static Global_Data fields instead of
        // intent extras, and are set before the request goes out.
        Global_Data.Mobile_No = mobile_no.getText().toString().trim();
        Global_Data.CLICK_USER = clickUser;
        // A new registration starts from an empty form, whatever an earlier rejoin fetched.
        Global_Data.student_data_arrayList.clear();
        // nextInt(10000) gives 0 to 9999 and %04d pads to four digits, so 42 becomes "0042"; the
        // code is kept in Global_Data as well as sent, and each tap replaces it with a new one.
        Global_Data.OTP_CODE = String.format("%04d", new SecureRandom().nextInt(10000));
        dialog.show();
        // Retrofit delivers these callbacks on the main thread, so they can toast and start
        // screens directly.
        Rest_Api_Call.getApi().SendOTP("YOUR_API_KEY", "otp", Global_Data.Mobile_No, Global_Data.OTP_CODE)
                .enqueue(new Callback<Data_Array_Model>() {
                    @Override
                    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                        Data_Array_Model array = response.body();
                        // A missing body, as after an HTTP 500, toasts the fixed fallback;
                        // otherwise the server's own message is toasted whether or not the call
                        // succeeded.
                        Toast.makeText(getApplicationContext(), "" + (array == null ? "Something went wrong" : array.getMsg()), Toast.LENGTH_SHORT).show();
                        // Only the exact string "TRUE" counts as success; any other value keeps
                        // the user on this screen.
                        if (array != null && array.getSucess().equals("TRUE")) {
                            startActivity(new Intent(LoginActivity.this, OTPVarification.class));
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Please Connect Internet ", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Called only after Start's checks pass, with the trimmed number and the untrimmed password.
     */
    public void Login(String mobile, String pass) {
        dialog.show();
        // The saved Firebase token is sent with the login, or an empty string when none was saved
        // yet; LoginTest checks that it ends up as the student's token on the server side.
        Rest_Api_Call.getApi().Login("gss2016", "login", mobile, pass, sharedPreferences.getString("FIREBASE_TOKEN", ""))
                .enqueue(new Callback<Data_Array_Model>() {
                    @Override
                    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                        Log.d(TAG, "Login data : " + new Gson().toJson(response));
                        Data_Array_Model array = response.body();
                        if (array == null) {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        } else if (array.getSucess().equals("TRUE")) {
                            // Only the first entry of the returned data is used as the logged-in
                            // student.
                            Data_Model student = array.getData().get(0);
                            // The same preferences file and keys that HomeActivity and
                            // ProfileActivity read.
                            editor.putString("STU_ID", student.getStuId());
                            editor.putString("STU_NAME", student.getStudentName());
                            editor.putString("STU_MOBILE", student.getMobileNo());
                            editor.putString("STU_PHOTO", student.getPhoto());
                            editor.putString("My_PRIF_lOGIN", "TRUE");
                            // commit writes synchronously, so the values are stored before
                            // HomeActivity starts and reads them.
                            editor.commit();
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            // Clearing the task removes this screen from the back stack, so
                            // pressing back on home leaves the app instead of returning here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "" + array.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                        Log.d(TAG, "Login Error : " + t.toString());
                        Toast.makeText(getApplicationContext(), "Please Connect Internet ", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
    }
}
