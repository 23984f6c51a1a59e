/*
 * Verifies a four-digit one-time code typed by the user against the code held in
 * Global_Data.OTP_CODE, with a five-minute countdown after which that code is cleared so no entry
 * can match. Init builds the blocking progress dialog, binds the views and starts the countdown,
 * then Start wires the two buttons. Continue checks the input, waits three seconds behind the
 * dialog, and then either fetches the returning student's record or goes straight to registration.
 * Resend restarts the countdown, makes a new code and posts it to the server through SendOTP. The
 * code, the mobile number and the user kind are shared with other screens through Global_Data.
 */
package com.dornenix.gsshostel.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mukesh.OtpView;
import com.dornenix.gsshostel.Api_Client.Rest_Api_Call;
import com.dornenix.gsshostel.Data_Models.Data_Array_Model;
import com.dornenix.gsshostel.Data_Models.Data_Model;
import com.dornenix.gsshostel.Global_Variable.Global_Data;
import com.dornenix.gsshostel.Global_Variable.Global_Method;
import com.dornenix.gsshostel.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPVarification extends AppCompatActivity {

    private static final String TAG = "OTP Code";
    TextView btnContinue, number, btnResend, countDown;
    OtpView otpView;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Dialog dialog;
    CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds: 5 × 60000 = 300000.
     */
    int Count_time = (5 * 60000); // 5 minutes
    int send_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpvarification);
        Init();
        Start();
    }

    public void Init() {
        // The dialog is made non-cancelable, so a back press or an outside touch cannot hide it
        // while a check or request is running.
        dialog = new Global_Method().ShowDialog(OTPVarification.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        otpView = findViewById(R.id.otp_view);
        btnContinue = findViewById(R.id.btnContinue);
        number = findViewById(R.id.number);
        btnResend = findViewById(R.id.btnResend);
        countDown = findViewById(R.id.countDown);
        sharedPreferences = getApplicationContext().getSharedPreferences("My_PRIF_BULK_SMS", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The countdown starts as soon as the screen opens, so the first code's five minutes run
        // from here.
        counter_START();
    }

    public void Start() {
        number.setText("+91 " + Global_Data.Mobile_No);

        btnContinue.setOnClickListener(view -> {
            // Empty input and input that is not exactly four characters are rejected at once; only
            // a four-character entry reaches the delayed check.
            if (otpView.getOTP().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter OTP", Toast.LENGTH_SHORT).show();
            } else if (otpView.getOTP().trim().length() != 4) {
                Toast.makeText(getApplicationContext(), "OTP must be 4 digit", Toast.LENGTH_SHORT).show();
            } else {
                dialog.show();
                // The comparison runs three seconds later on the main thread while the dialog
                // blocks input, and it rereads the OTP view at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the countdown finishes, OTP_CODE is empty, so no four-character
                        // entry can match until a new code is sent.
                        if (otpView.getOTP().equals(Global_Data.OTP_CODE)) {
                            // A user marked "OLD" needs the stored record loaded first; any other
                            // value goes straight to registration with no record.
                            if (Global_Data.CLICK_USER.equals("OLD")) {
                                GetStudentData(Global_Data.Mobile_No);
                            } else {
                                Intent intent = new Intent(OTPVarification.this, RegistrationActivity.class);
                                // Clearing the task removes this screen and the ones before it, so
                                // Back from registration does not return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        } else {
                            otpView.setOTP("");
                            Toast.makeText(getApplicationContext(), "Please Enter Correct OTP ", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                }, 3000);
            }
        });

        btnResend.setOnClickListener(view -> {
            // Restarting the timer first gives the new code a full five minutes.
            counter_START();
            // nextInt(10000) yields 0 to 9999 and %04d pads with leading zeros, so 42 becomes
            // "0042" and every code has the four digits that Continue requires.
            String result = String.format("%04d", new SecureRandom().nextInt(10000));
            Log.d("MyApp", "Generated Password");
            // The new code replaces the old one at once, so an earlier code stops matching even
            // before the new one is delivered.
            Global_Data.OTP_CODE = result;
            SendOTP(Global_Data.Mobile_No, result);
        });
    }

    /**
     * Starts the countdown label, or restarts it, ticking once per second from Count_time down to
     * zero.
     */
    private void counter_START() {
        // Only one countdown may update the label at a time
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(Count_time, 1000) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole minutes and leftover seconds: 125000 ms
                // gives 2 minutes and 125 − 120 = 5 seconds, shown as "2 min, 5 sec".
                countDown.setText(String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                );
            }

            public void onFinish() {
                countDown.setText("Time Out");
                // The code expires with the countdown.
                Global_Data.OTP_CODE = "";
            }
        }.start();
    }

    /**
     * Posts the mobile number and the code asynchronously; Retrofit delivers onResponse or
     * onFailure on the main thread, and both of them dismiss the dialog.
     */
    public void SendOTP(String Mobile, String OTP) {
        dialog.show();
        Rest_Api_Call.getApi().SendOTP("YOUR_API_KEY", "otp", Mobile, OTP)
                .enqueue(new Callback<Data_Array_Model>() {
                    @Override
                    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                        Log.d(TAG, "OTP Code : " + new Gson().toJson(response));
                        Data_Array_Model array = response.body();
                        // A null body, as Retrofit gives for a non-success HTTP status, shows a
                        // generic message instead of the server's msg.
                        Toast.makeText(getApplicationContext(), "" + (array == null ? "Something went wrong" : array.getMsg()), Toast.LENGTH_SHORT).show();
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
     * Fetches the returning student's record by mobile number; only a success flag of exactly
     * "TRUE" moves on to registration.
     */
    public void GetStudentData(String Mobile) {
        dialog.show();
        Rest_Api_Call.getApi().GetData("YOUR_API_KEY", "old_student", Mobile)
                .enqueue(new Callback<Data_Array_Model>() {
                    @Override
                    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                        Log.d(TAG, "OTP Code : " + new Gson().toJson(response));
                        Data_Array_Model array = response.body();
                        if (array == null) {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        } else if (array.getSucess().equals("TRUE")) {
                            // The record list is cast to ArrayList and stored globally before the
                            // next screen starts.
                            Global_Data.student_data_arrayList = (ArrayList<Data_Model>) array.getData();
                            Intent intent = new Intent(OTPVarification.this, RegistrationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "" + array.getMsg(), Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer run after the screen is gone; Init always
        // creates the timer, so it is set here.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
