/*
 * Shows a student's night-out records in a searchable list and lets them send a new request
 * through a form dialog. onCreate runs init, which finds the views and builds the progress dialog
 * and the form. It then runs start, which binds the list adapter to the shared list in
 * Global_Data, fetches the records and wires up the pickers and the submit button. The four picker
 * fields hold zero-padded "dd-MM-yyyy" and "HH:mm" text, which the submit handler both checks and
 * sends unchanged. Both network calls go through Rest_Api_Call with the stored STU_ID and show the
 * progress dialog until their callback runs. A successful submit clears the form and fetches the
 * list again.
 */
package com.dornenix.gsshostel.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenix.gsshostel.Api_Client.Rest_Api_Call;
import com.dornenix.gsshostel.Data_Models.Data_Array_Model;
import com.dornenix.gsshostel.Global_Variable.Global_Data;
import com.dornenix.gsshostel.Global_Variable.Global_Method;
import com.dornenix.gsshostel.R;
import com.dornenix.gsshostel.adapter.NightOut_list_adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NightOutActivity extends AppCompatActivity  {
    Toolbar toolbar;

    LinearLayout no_record;
    /**
     * Read for the "STU_ID" key, which both requests send; when the key is absent, an empty string
     * is sent instead.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    RecyclerView rview;


    NightOut_list_adapter nightOut_list_adapter;
    FloatingActionButton add_night_out;

    /**
     * Built once in init and reused, so the form keeps its entries between openings until a
     * successful Apply resets them.
     */
    Dialog applyDialog;

    /**
     * Their text doubles as state: the submit handler treats "Select Date" and "Select Time" as
     * unset and parses any other text with the dd-MM-yyyy and HH:mm patterns.
     */
    TextView from_date,to_date,from_time,to_time;
    EditText reason;
    Button btnApply;

    private String format = "";
    /**
     * Progress dialog shown while a request is in flight; the user cannot cancel it, so only the
     * network callbacks dismiss it.
     */
    Dialog dialog;

    Calendar mcurrentTime ;
    /**
     * Captured once in init, so every time picker opens at the hour and minute when the activity
     * was created, not at the current time.
     */
    int hour ;
    int minute ;
    TimePickerDialog mTimePicker;
/**
 * Hour and minute text of the chosen times, set on every pick and given a leading zero when below
 * 10.
 */
String from_time_hour,from_time_min, to_time_hour, to_time_min;
    /**
     * Parts of the chosen dates: month_from and month_to always hold the one-based month, padded
     * when below 10, while date_from and date_to are set only when the day needs a leading zero.
     */
    String month_from,month_to,date_from,date_to;
    /**
     * Shared by both date fields; each click builds a new dialog into it.
     */
    DatePickerDialog picker;
    SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_out);

        // init must run first because start attaches listeners to the views it looks up.
        init();
        start();
    }

    private void init() {

        sharedPreferences=getSharedPreferences("My_PRIF_BULK_SMS",MODE_PRIVATE);
        editor=sharedPreferences.edit();
        dialog=new Global_Method().ShowDialog(NightOutActivity.this);
        // Neither an outside touch nor Back closes the progress dialog, so it stays up until a
        // request callback dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        no_record = findViewById(R.id.no_record);
        rview = findViewById(R.id.rview);
        add_night_out=findViewById(R.id.add_night_out);

        applyDialog=new Dialog(NightOutActivity.this);
        applyDialog.setContentView(R.layout.apply_night_out_dialog);
        // A transparent window background leaves only the layout's own drawn content visible,
        // without the default dialog background.
        applyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        from_date=applyDialog.findViewById(R.id.from_date);
        from_time=applyDialog.findViewById(R.id.from_time);
        to_date=applyDialog.findViewById(R.id.to_date);
        to_time=applyDialog.findViewById(R.id.to_time);
        reason=applyDialog.findViewById(R.id.reason);
         btnApply=applyDialog.findViewById(R.id.btnApply);
        mcurrentTime = Calendar.getInstance();
         hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
         minute = mcurrentTime.get(Calendar.MINUTE);

    }

    private void start() {

        // load must come before getList, because getList calls notifyDataSetChanged on the adapter
        // that load creates, and that field is null until then.
        load();
        getList();
        toolbar.setTitle("All Leave Records");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        add_night_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.show();
            }
        });
        from_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new 24-hour picker is built on each click, starting at the hour and minute
                // captured in init.
                mTimePicker = new TimePickerDialog(NightOutActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        from_time_hour = String.valueOf(selectedHour);
                        from_time_min = String.valueOf(selectedMinute);
                        // Each part below 10 gets a leading zero so the text matches the HH:mm
                        // pattern: 9 and 5 give "09:05", 14 and 7 give "14:07", and 21 and 30 fall
                        // to the last branch as "21:30".
                        if (selectedHour < 10 && selectedMinute <10) {
                            from_time_hour="0"+selectedHour;
                            from_time_min="0" +selectedMinute;
                            from_time.setText(from_time_hour+":"+from_time_min);
                        }
                       else if (selectedHour < 10) {
                            from_time_hour="0"+selectedHour;
                            from_time_min= String.valueOf(selectedMinute);
                            from_time.setText(from_time_hour+":"+from_time_min);
                        }
                        else if (selectedMinute <10) {
                            from_time_min="0" +selectedMinute;
                            from_time_hour= String.valueOf(selectedHour);
                            from_time.setText(from_time_hour+":"+from_time_min);
                        }
                        else{
                            from_time.setText(selectedHour + ":" + selectedMinute);
                        }
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

        to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same padding rules as the From time picker; the last branch reuses the strings
                // set just above, since neither part is below 10 there.
                mTimePicker = new TimePickerDialog(NightOutActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        to_time_hour = String.valueOf(selectedHour);
                        to_time_min = String.valueOf(selectedMinute);
                        if (selectedHour < 10 && selectedMinute <10) {
                            to_time_hour="0"+selectedHour;
                            to_time_min="0" +selectedMinute;
                            to_time.setText(to_time_hour+":"+to_time_min);
                        }
                        else if (selectedHour < 10) {
                            to_time_hour="0"+selectedHour;
                            to_time_min= String.valueOf(selectedMinute);
                            to_time.setText(to_time_hour+":"+to_time_min);
                        }
                        else if (selectedMinute <10) {
                            to_time_min="0" +selectedMinute;
                            to_time_hour= String.valueOf(selectedHour);
                            to_time.setText(to_time_hour+":"+to_time_min);
                        }
                        else{
                            to_time.setText(to_time_hour + ":" + to_time_min);
                        }
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens at today's date.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(NightOutActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so one is added before padding; day 5
                                // in the month with index 2 becomes "05-03-" followed by the year,
                                // the dd-MM-yyyy shape that the submit handler parses.
                                month_from= String.valueOf(monthOfYear+1);

                                if ((monthOfYear + 1) < 10 && dayOfMonth <10) {
                                    month_from="0" +(monthOfYear+1);
                                    date_from="0" +dayOfMonth;
                                        from_date.setText( date_from + "-" + month_from
                                                        + "-" + year);
                                }
                                else if ((monthOfYear + 1) < 10) {
                                    month_from="0" +(monthOfYear+1);
                                    from_date.setText(dayOfMonth + "-" + month_from
                                                    + "-" + year);

                                }else if (dayOfMonth <10) {
                                    date_from="0" +dayOfMonth;
                                    from_date.setText( date_from + "-" + month_from
                                                    + "-" + year);

                                }else{
                                    from_date.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                                    + "-" + year);

                                }
                            }
                        }, year, month, day);
                // The minimum is one second before now, so today stays selectable while earlier
                // days are blocked.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();

            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(NightOutActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same padding as the From date, written into month_to and
                                // date_to.
                                month_to= String.valueOf(monthOfYear+1);
                                if ((monthOfYear + 1) < 10 && dayOfMonth <10) {
                                    month_to="0" +(monthOfYear+1);
                                    date_to="0" +dayOfMonth;
                                    to_date.setText( date_to + "-" + month_to
                                            + "-" + year);
                                }
                                else if ((monthOfYear + 1) < 10) {
                                    month_to="0" +(monthOfYear+1);
                                    to_date.setText(dayOfMonth + "-" + month_to
                                            + "-" + year);

                                }else if (dayOfMonth <10) {
                                    date_to="0" +dayOfMonth;
                                    to_date.setText( date_to + "-" + month_to
                                            + "-" + year);

                                }else {
                                    to_date.setText(dayOfMonth + "-"
                                            + (monthOfYear + 1) + "-" + year);
                                }
                            }
                        }, year, month, day);

                // As with the From date, past days cannot be picked.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });


        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The checks run in order and stop at the first field still showing its
                // placeholder, so each toast names one missing field; only an empty reason is
                // refused.
                if(from_date.getText().toString().equals("Select Date")){
                    Toast.makeText(NightOutActivity.this,"Please Select From Date",Toast.LENGTH_SHORT).show();
                }
              else  if(from_time.getText().toString().equals("Select Time")){
                    Toast.makeText(NightOutActivity.this,"Please Select Time",Toast.LENGTH_SHORT).show();

                }
               else if(to_date.getText().toString().equals("Select Date")){
                    Toast.makeText(NightOutActivity.this,"Please Select To Date",Toast.LENGTH_SHORT).show();

                }
               else if(to_time.getText().toString().equals("Select Time")){
                    Toast.makeText(NightOutActivity.this,"Please Select Time",Toast.LENGTH_SHORT).show();

                }
               else if(reason.getText().toString().equals("")){
                    Toast.makeText(NightOutActivity.this,"Please write some reason",Toast.LENGTH_SHORT).show();

                }
                else {
                    // Uses the same dd-MM-yyyy pattern the date pickers write, so both fields
                    // become Date values at local midnight that can be compared.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    Date strDate = null;
                    try {
                        strDate = sdf.parse(from_date.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date endDate = null;
                    try {
                        endDate = sdf.parse(to_date.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }



                    System.out.println("date : " + sdf.format(strDate));
                    System.out.println("date : " + sdf.format(endDate));


                    // Only an end date on or after the start date goes further; when the start
                    // date is strictly earlier, the request is sent whatever the times are.
                    if (strDate.before(endDate) || strDate.equals(endDate)) {
                        String fromTime = from_time.getText().toString();
                        String endTime = to_time.getText().toString();
                        // Both times parse onto the same base day, so their difference in seconds
                        // shows which is later: 21:30 to 23:00 gives 5400, while 23:00 to 06:00
                        // gives -61200.
                        SimpleDateFormat writingFormat = new SimpleDateFormat("HH:mm");
                        Date date_1 = null;
                        try {
                            date_1 = writingFormat.parse(fromTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date date_2 = null;
                        try {
                            date_2 = writingFormat.parse(endTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long duration = (date_2.getTime() - date_1.getTime()) / 1000;
                        Log.d("diffffff", "" + duration);


                        // On the same date the end time must be strictly later; equal times give
                        // zero and are refused.
                        if (strDate.compareTo(endDate) < 0) {
                            // from date is before to date
                            Apply();
                        } else if (duration > 0) {
                            // same date, to time is after from time
                            Apply();
                        } else {
                            // dates are same check hours
                            Toast.makeText(NightOutActivity.this, "To Time should be greater than From Time ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NightOutActivity.this, "To date should not be smaller than From date ", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu and hands its search action view to search, which filters the list as
        // the query changes.
        getMenuInflater().inflate(R.menu.menu1, menu);

        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        search(searchView);

        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    private void search(SearchView searchView) {

        // Each query change filters the list through the adapter; an empty query shows all
        // again. Returning false on submit leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Reads the adapter field at each keystroke, so it filters whichever adapter load
                // created last, after getList has replaced the list.
                nightOut_list_adapter.getFilter().filter(query);
                return true;
            }
        });

    }

    /**
     * Sends the form fields exactly as shown, together with the stored STU_ID, and keeps the
     * progress dialog up until a reply or failure arrives.
     */
    public void Apply(){
        dialog.show();
        Rest_Api_Call.getApi().
                Apply_Night("gss2016",
                        "night_out",
                        sharedPreferences.getString("STU_ID",""),
                        from_date.getText().toString(),
                        from_time.getText().toString(),
                        to_date.getText().toString(),
                        to_time.getText().toString(),
                        reason.getText().toString()).
                enqueue(new Callback<Data_Array_Model>() {
                    @Override
                    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {

                        Log.d("mmmmmmmmmmmmmmm", "OTP Code : " + new Gson().toJson(response));
                        Data_Array_Model m = response.body();

                        try {
                            // Only a "TRUE" flag resets the form to its placeholders, closes it
                            // and reloads the list; the server message is toasted either way, and
                            // a missing body or flag ends in the catch with "Error 1".
                            if (m.getSucess().equals("TRUE")){
                                from_date.setText("Select Date");
                                to_date.setText("Select Date");
                                from_time.setText("Select Time");
                                to_time.setText("Select Time");
                                reason.setText("");
                                applyDialog.dismiss();
                               getList();

                            }



                            Toast.makeText(getApplicationContext(), "" + m.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error 1 ", Toast.LENGTH_SHORT).show();
                        }

                        // Placed outside the try, so the progress dialog closes even when the
                        // reply could not be read.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                        // On a network or conversion failure the form stays open with its entries
                        // for another try.
                        Toast.makeText(getApplicationContext(), "Error 2 " , Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                    }
                });

    }

    /**
     * Called again after each successful fetch: getList assigns a new list object to Global_Data
     * rather than filling the old one, and this builds a new adapter on whatever list is there.
     */
    private void load(){


        nightOut_list_adapter = new NightOut_list_adapter(Global_Data.night_out_arrayList, getApplicationContext(),NightOutActivity.this);
        nightOut_list_adapter.notifyDataSetChanged();
        rview.setAdapter(nightOut_list_adapter);
        rview.setHasFixedSize(true);
        // A one-column grid lays the records out as a single vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rview.setLayoutManager(gridLayoutManager);
    }


    private void getList(){
        dialog.show();
        // The shared list is emptied before the request goes out, and the empty-state view shows.
        // On failure, or a non-"TRUE" reply, it stays so.
        Global_Data.night_out_arrayList.clear();
        nightOut_list_adapter.notifyDataSetChanged();
        no_record.setVisibility(View.VISIBLE);
Rest_Api_Call.getApi().
        getNightOut("gss2016",
        "night_out_data",
                sharedPreferences.getString("STU_ID","")).
        enqueue(new Callback<Data_Array_Model>() {
    @Override
    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {

        Log.d("mmmmmmmmmmmm", new Gson().toJson(response));
        Data_Array_Model m = response.body();

        if (m != null && m.getSucess().equals("TRUE")){
            no_record.setVisibility(View.GONE);
            // The reply's list replaces the shared one outright, which is why load must rebuild
            // the adapter on it next.
            Global_Data.night_out_arrayList = (ArrayList) m.getData();
            load();
        }

        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<Data_Array_Model> call, Throwable t) {
        // Any failure is reported as a connection problem, and the list and its empty-state view
        // stay as they were set before the request.
        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
        Log.d("mmmmmmmmmmmm", t.toString());

        dialog.dismiss();
    }
});

    }

}
