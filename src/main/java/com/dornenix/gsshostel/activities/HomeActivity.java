/*
 * Runs the student's home screen. It fills the name, mobile, photo and room fields from values
 * cached in SharedPreferences, then refreshes room data and stay dates from the server through
 * getFeeDetails. A drawer routes to the contact, rules, complaint and logout actions, and tiles
 * open the profile, fee, night-out and leaving screens. forceUpdate asks the server for the
 * current version and blocks the app with an update prompt when the installed name differs. One
 * non-cancelable progress dialog is shared by the fee and complaint requests, and Init must run
 * before Start because Start uses the views and dialogs that Init creates.
 */
package com.dornenix.gsshostel.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenix.gsshostel.Api_Client.Rest_Api_Call;
import com.dornenix.gsshostel.Data_Models.Data_Array_Model;
import com.dornenix.gsshostel.Data_Models.Data_Model;
import com.dornenix.gsshostel.Global_Variable.Global_Method;
import com.dornenix.gsshostel.R;
import com.dornenix.gsshostel.notification.DbHandler;
import com.dornenix.gsshostel.notification.NotificationActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the cached student values read on this screen (STU_ID, STU_NAME, STU_MOBILE, STU_PHOTO
     * and the room fields); editor writes room data and logout changes back to it.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    ImageView nav_click,btn_refresh;
    DrawerLayout drawer;

    TextView noti_count;
    RelativeLayout showNotification;
    CircleImageView profile_image;
    TextView stu_name,stu_mobile,paid_bal,due_bal,floor_no,room_no,bed_no,duration;
    LinearLayout show_profile,fee_details,apply_night_out,leave_application;

    SwipeRefreshLayout swipeRefreshLayout;

    Dialog dialog;
    Dialog addComplain;
    EditText  message;
    Button btn_submit;
    /**
     * Set to this activity at construction; it supplies the context for the update dialog and the
     * package name.
     */
    Context mcontext=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Init();
        Start();
        // Runs after Start, so the cached room values appear first and are overwritten when the
        // reply arrives.
        getFeeDetails();
    }

    private void Init() {
        sharedPreferences = this.getSharedPreferences("My_PRIF_BULK_SMS", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        dialog = new Global_Method().ShowDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        nav_click = findViewById(R.id.nav_click);
        showNotification = findViewById(R.id.showNotification);
        noti_count = findViewById(R.id.noti_count);
        btn_refresh = findViewById(R.id.btn_refresh);
        show_profile = findViewById(R.id.show_profile);
        profile_image = findViewById(R.id.profile_image);
        stu_name = findViewById(R.id.stu_name);
        stu_mobile = findViewById(R.id.stu_mobile);
        paid_bal = findViewById(R.id.paid_bal);
        due_bal = findViewById(R.id.due_bal);
        floor_no = findViewById(R.id.floor_no);
        room_no = findViewById(R.id.room_no);
        bed_no = findViewById(R.id.bed_no);
        duration = findViewById(R.id.duration);
        fee_details = findViewById(R.id.fee_details);
        apply_night_out = findViewById(R.id.apply_night_out);
        leave_application = findViewById(R.id.apply_leaving);

        nav_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);

            }
        });

        // The complaint dialog is built once and reused from the drawer. Its transparent window
        // background removes the default frame so only the layout's own views show.
        addComplain = new Dialog(this);
        addComplain.setContentView(R.layout.add_complain_dialog);
        addComplain.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        message = addComplain.findViewById(R.id.message);
        btn_submit = addComplain.findViewById(R.id.btn_submit);

    }
    private void Start() {
        try {
            // Errors thrown while starting the version check are only logged, so the rest of the
            // screen setup still runs.
            forceUpdate();
        }catch (Exception ex){
            Log.d("GGGGGGGGGGGGGGG", "Error1 " + ex.toString());
        }
        showNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(HomeActivity.this, NotificationActivity.class);
                startActivity(in);
            }
        });

        show_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(in);
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh repeats the startup loads in turn: the version check, the notification
                // badge and the room data.
                try {
                    forceUpdate();
                }catch (Exception ex){
                    Log.d("GGGGGGGGGGGGGGG", "Error1 " + ex.toString());
                }

                try {

                    noti_count.setText(String.valueOf(new DbHandler(getApplicationContext()).GetNoti()));
                    // The badge hides when the count renders as "0" and shows for any other value.
                    // If anything throws, the badge is left as it was.
                    if (noti_count.getText().toString().equals("0")){
                        noti_count.setVisibility(View.GONE);
                    }else {
                        noti_count.setVisibility(View.VISIBLE);
                    }
                }catch (Exception ignored){}

                getFeeDetails();

            }
        });

        // The built URL begins with a space, which trim() removes before loading. An empty
        // STU_PHOTO or a failed load falls back to the profile drawable.
        String photoUrl = " http://portal.example/admin/uploaded/student_photo/"+sharedPreferences.getString("STU_PHOTO","");
        Log.d("GGGGGGGGGGGG","image :  http://portal.example/admin/uploaded/student_photo/"+sharedPreferences.getString("STU_PHOTO",""));
        Picasso.get().load(photoUrl.trim())
                .placeholder(R.drawable.profile)
                .error(R.drawable.profile)
                .into(profile_image);
        stu_name.setText(sharedPreferences.getString("STU_NAME",""));
        // Missing keys show as empty text, and the mobile number always gets the +91 prefix.
        stu_mobile.setText("+91 "+sharedPreferences.getString("STU_MOBILE",""));
        floor_no.setText(sharedPreferences.getString("FLOOR_NO",""));
        room_no.setText(sharedPreferences.getString("ROOM_NO",""));
        bed_no.setText(sharedPreferences.getString("BED_NO",""));

        fee_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(HomeActivity.this, FeeDetalisActivity.class);
                startActivity(in);
            }
        });

        apply_night_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(HomeActivity.this, NightOutActivity.class);
                startActivity(in);
            }
        });

        leave_application.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(HomeActivity.this, ApplyLeavingActivity.class);
                startActivity(in);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected here; otherwise the trimmed text is
                // sent.
                if (message.getText().toString().equals("")){
                    Toast.makeText(HomeActivity.this, "Please enter some message", Toast.LENGTH_SHORT).show();
                }else {
                    SendComplain(message.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Posts this package name and treats the reply's msg as the newest version name. The prompt
     * opens only when getSucess() is TRUE and the installed name differs, ignoring case. For
     * example, installed 1.4 against 1.5 opens the dialog, while 1.5 against 1.5 does nothing. A
     * null body, a failure or an exception is ignored silently.
     */
    public void forceUpdate(){
        Rest_Api_Call.getApi().Update("com.dornenix.gsshostel").enqueue(new Callback<Data_Array_Model>() {
            @Override
            public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                Data_Array_Model data_array_model = response.body();
                if (data_array_model != null && data_array_model.getSucess().equals("TRUE")) {
                    try {
                        String latestVersion = data_array_model.getMsg();
                        if (!getVersionInfo().equalsIgnoreCase(latestVersion)){
                            showForceUpdateDialog(latestVersion);
                        }
                    }catch (Exception ex){

                    }
                }

            }

            @Override
            public void onFailure(Call<Data_Array_Model> call, Throwable ex) {

            }
        });
    }
    /**
     * Sends the complaint with the cached STU_ID. Only a TRUE reply clears the text and closes the
     * complaint dialog; on any other reply the dialog stays open with the text kept for another
     * try. The progress dialog closes on every outcome.
     */
    private void SendComplain(String complain) {
        dialog.show();
        Rest_Api_Call.getApi().Complain("gss2016","complain",sharedPreferences.getString("STU_ID",""),complain).enqueue(new Callback<Data_Array_Model>() {
            @Override
            public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                Log.d("mmmmmmmmmmmm", new Gson().toJson(response));
                Data_Array_Model data_array_model = response.body();
                if (data_array_model != null && data_array_model.getSucess().equals("TRUE")){
                    message.setText("");
                    addComplain.dismiss();
                    Toast.makeText(HomeActivity.this, "Submit Successfully", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet",Toast.LENGTH_SHORT).show();
                Log.d("mmmmmmmmmmmm", t.toString());
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_contacts_us) {
            startActivity(new Intent(HomeActivity.this, ContactUsActivity.class));
        }else if (id == R.id.nav_r_n_r) {
            startActivity(new Intent(HomeActivity.this, RulesActivity.class));
        }else if (id == R.id.nav_complain) {
            addComplain.show();
        }else if (id == R.id.nav_logout) {
            LogOut();
        }
        // The drawer closes after any item, including unmatched ones, and returning true marks the
        // item as handled.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

        }
    }

    /**
     * Asks for confirmation first: only YES logs out, and NO just closes the prompt.
     */
    private void LogOut(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(R.string.app_name);
        builder1.setMessage("Are you sure you want to logout your account ?");
        builder1.setIcon(R.drawable.logo);
        builder1.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // clearId must run before the preferences are cleared because it reads
                            // STU_ID while building its request. The request then completes
                            // asynchronously, and any exception it throws here is ignored.
                            clearId();
                        }catch (Exception ignored){}

                        // commit() writes the FALSE flag synchronously; clear() followed by
                        // apply() then removes every key in the file.
                        editor.putString("My_PRIF_lOGIN","FALSE");
                        editor.commit();
                        editor.clear();
                        editor.apply();

                        // The local notification store is emptied through DeleteAll before the
                        // task is replaced by the splash screen.
                        new DbHandler(getApplicationContext()).DeleteAll();


                        Intent intent = new Intent(HomeActivity.this,SplashScreen.class);
                        // CLEAR_TASK with NEW_TASK removes this screen and everything beneath it,
                        // so back cannot return to the logged-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                });
        builder1.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert1 = builder1.create();
        alert1.show();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including right after onCreate, so the badge
        // reflects the current local notification count.
        try {
            noti_count.setText(String.valueOf(new DbHandler(getApplicationContext()).GetNoti()));
            if (noti_count.getText().toString().equals("0")){
                noti_count.setVisibility(View.GONE);
            }else {
                noti_count.setVisibility(View.VISIBLE);
            }
        }catch (Exception ignored){}
        super.onResume();
    }

    /**
     * Loads the room assignment and stay dates for the cached STU_ID. On a TRUE reply only the
     * first list entry is used: its floor, room and bed are cached for the next launch and also
     * shown. Duration joins the top-level dates, so from A and to B shows "A To B". Any other
     * reply leaves the cached values on screen.
     */
    private void getFeeDetails() {
        dialog.show();
        Rest_Api_Call.getApi().getNightOut("gss2016","fee_detail",sharedPreferences.getString("STU_ID","")).enqueue(new Callback<Data_Array_Model>() {
            @Override
            public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                Log.d("mmmmmmmmmmmm", new Gson().toJson(response));
                Data_Array_Model data_array_model = response.body();
                if (data_array_model != null && data_array_model.getSucess().equals("TRUE")){
                    ArrayList<Data_Model> data_models = (ArrayList<Data_Model>) data_array_model.getData();

                    editor.putString("FLOOR_NO",data_models.get(0).getFloorNo());
                    editor.putString("ROOM_NO",data_models.get(0).getRoomNo());
                    editor.putString("BED_NO",data_models.get(0).getBedNo());
                    editor.commit();
                    editor.apply();

                    floor_no.setText(data_models.get(0).getFloorNo());
                    room_no.setText(data_models.get(0).getRoomNo());
                    bed_no.setText(data_models.get(0).getBedNo());
                    duration.setText(data_array_model.getFrom_date()+" "+"To"+" "+data_array_model.getTo_date());
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet",Toast.LENGTH_SHORT).show();
                Log.d("mmmmmmmmmmmm", t.toString());
                dialog.dismiss();
            }
        });
    }

    public void showForceUpdateDialog(String latestVersion) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(mcontext, R.style.AppTheme));
        builder.setTitle(getString(R.string.youAreNotUpdatedTitle));
        builder.setMessage(getApplicationContext().getString(R.string.youAreNotUpdatedMessage) + " " + latestVersion + mcontext.getString(R.string.youAreNotUpdatedMessage1));
        // Not cancelable and with only an update button, so the only way to close it is to go to
        // the store page.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Opens this package's store listing through the market scheme, clears the task
                // and finishes, so the outdated screen does not stay open.
                Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mcontext.getPackageName()));
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(updateIntent);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Returns the installed versionName. If the package lookup fails it returns an empty string,
     * which differs from any non-empty server version and so triggers the prompt.
     */
    public String getVersionInfo() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName  = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(versionName);
    }

    /**
     * Tells the server to log out the cached STU_ID. The reply is only logged; a failure shows the
     * connection toast but does not undo the local logout.
     */
    private void clearId(){
        Log.d("Student Id", "clearId: "+sharedPreferences.getString("STU_ID",""));
        Rest_Api_Call.getApi().clearId("gss2016","logout",sharedPreferences.getString("STU_ID","")).enqueue(new Callback<Data_Array_Model>() {
            @Override
            public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                Log.d("mmmmmmmmmmmm", new Gson().toJson(response));
            }

            @Override
            public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet",Toast.LENGTH_SHORT).show();
                Log.d("mmmmmmmmmmmm", t.toString());

            }
        });
    }
}
