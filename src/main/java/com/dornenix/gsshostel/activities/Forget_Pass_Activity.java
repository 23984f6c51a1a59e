/*
 * Lets a user request a password reset by mobile number. onCreate binds the views and a blocking
 * progress dialog in Init, then wires the listeners in Start. Init must run first because every
 * listener uses fields it sets. Continue passes the trimmed number to Forgot, which posts it
 * asynchronously and, when the server reports success, replaces the task with the login screen.
 * The progress dialog is shown before the request and dismissed in both callbacks.
 */
package com.dornenix.gsshostel.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenix.gsshostel.Api_Client.Rest_Api_Call;
import com.dornenix.gsshostel.Data_Models.Data_Array_Model;
import com.dornenix.gsshostel.Global_Variable.Global_Method;
import com.dornenix.gsshostel.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Forget_Pass_Activity extends AppCompatActivity {
    private static final String TAG ="Forget_Pass_Activity";
    TextView btnContinue;
    EditText mobile_no;
    ImageView checkIcon,back;
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);

        Init();
        Start();

    }

    public void Init(){

        back = findViewById(R.id.back);
        btnContinue = findViewById(R.id.btnContinue);
        mobile_no = findViewById(R.id.mobile_no);
        checkIcon = findViewById(R.id.checkIcon);
        // The dialog cannot be cancelled by an outside touch or by back, so it stays up until a
        // request callback dismisses it.
        dialog = new Global_Method().ShowDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public void Start(){
        mobile_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check icon shows only at exactly 10 characters: 9 digits hide it and the
                // tenth shows it. It is only a hint and does not block submission.
                if (s.length() == 10) {
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    checkIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty or all-space entry is rejected here; a number of any other length
                // is sent to the server.
                if (mobile_no.getText().toString().trim().equals("")){
                    mobile_no.requestFocus();
                    mobile_no.setError("Please Enter Number");
                }else{
                    Forgot(mobile_no.getText().toString().trim());
                }
            }
        });
    }

    public void Forgot(String phone){
        dialog.show();
        Rest_Api_Call.getApi().Forgot("gss2016","forgot_password",phone).enqueue(new Callback<Data_Array_Model>() {
            @Override
            public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                Log.d(TAG, "Forgot_pass : "+new Gson().toJson(response));

                // If body() is null, getSucess() below throws, the catch shows the generic
                // message, and the dialog is still dismissed after it.
                Data_Array_Model data_array_model = response.body();
                try{
                    // On a TRUE reply the login screen starts with CLEAR_TASK and NEW_TASK, which
                    // drops this screen from the stack. The server message is toasted on success
                    // and on failure alike.
                    if (data_array_model.getSucess().equals("TRUE")){
                        Intent in = new Intent(Forget_Pass_Activity.this,LoginActivity.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in);
                    }
                    Toast.makeText(getApplicationContext(), ""+data_array_model.getMsg(),Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Something went wrong try again later ",Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                // Called when no response arrives; dismissing the dialog here makes the screen
                // usable again.
                Toast.makeText(getApplicationContext(), "Please Connect Internet ",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }
}
