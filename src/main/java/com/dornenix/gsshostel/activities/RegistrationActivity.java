/*
 * Runs the hostel registration form: it collects a student's details and five document images,
 * then sends them to the server as either a new registration or a rejoin. Init must run before
 * Start, because Start reads and wires the views that Init binds. When
 * Global_Data.student_data_arrayList holds a record, Start prefills the form from entry 0 and
 * shows that record's stored document images; otherwise it reveals the upload block. Each pick
 * button starts the gallery with request code 1 to 5, and onActivityResult stores a compressed
 * copy in the matching fileN and filenameN. On submit the fields are checked in a fixed order, and
 * Global_Data.CLICK_USER then chooses RegisterNow or RegisterOld, both of which open the success
 * dialog on a "TRUE" reply.
 */
package com.dornenix.gsshostel.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.dornenix.gsshostel.Api_Client.Rest_Api_Call;
import com.dornenix.gsshostel.Data_Models.Data_Array_Model;
import com.dornenix.gsshostel.Global_Variable.Global_Data;
import com.dornenix.gsshostel.Global_Variable.Global_Method;
import com.dornenix.gsshostel.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all form state in instance fields. The slot number n in cameraN, filenameN, fileN, pathN
 * and imageUriN ties each field to request code n in onActivityResult and to form part "filen" in
 * RegisterNow.
 */
public class RegistrationActivity extends AppCompatActivity {

    ImageView back;
    EditText studentName,fatherName,motherName,address,city,state,mobile1,email,mobile2,phoneNo,father_mob_no,mother_mo_no
            ,date_of_birth,instituteName,instituteAdd,local_guard_name,local_guard_add,local_guard_mob,extra_activity;
    Spinner marital_status,stu_type;
    /**
     * Each filenameN shows either the chosen or stored file name or the text "No file Chosen". The
     * submit handler reads that exact text as "no attachment" for slots 1 to 5.
     */
    TextView camera1,camera2,camera3,camera4,camera5,camera6,filename1,filename2,filename3,filename4,filename5,filename6;
    Button btn_submit,btn_reset,btnClose;
    /**
     * dialog is the progress dialog returned by Global_Method.ShowDialog and is shown for the
     * length of each network call. registerDialog is the success dialog, and its close button
     * leads to the login screen.
     */
    Dialog dialog,registerDialog;
    DatePickerDialog picker;
    ImageView student_photo,parent_photo,address_proof,photo_id,persuing_institute;
    TextView change_student_photo,change_parent_photo,change_address_proof,change_photo_id,change_persuing_institute;
    PhotoView photo_view;
    Dialog showImg;
    LinearLayout img_upload,img_old_data;

    private String TAG = "Image";
    /**
     * fileN is the compressed image for slot N. RegisterNow uploads it, so every slot must be
     * filled before a new registration is sent.
     */
    File file1,file2,file3,file4,file5;
    Bitmap myBitmap1,myBitmap2,myBitmap3,myBitmap4,myBitmap5;
    Uri imageUri1,imageUri2,imageUri3,imageUri4,imageUri5;
    String path1,path2,path3,path4,path5;
    String show = "0";


    /**
     * Init has to finish before Start, because Start dereferences every view and dialog that Init
     * assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Init();
        Start();
    }

    /**
     * Binds views and builds the three dialogs once. The success dialog cannot be cancelled by the
     * back key or by an outside touch, so its close button is the only way to dismiss it.
     */
    private void Init(){
        back = findViewById(R.id.back);
        studentName = findViewById(R.id.studentName);
        fatherName = findViewById(R.id.fatherName);
        motherName = findViewById(R.id.motherName);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        state = findViewById(R.id.state);
        mobile1 = findViewById(R.id.mobile1);
        email = findViewById(R.id.email);
        mobile2 = findViewById(R.id.mobile2);
        phoneNo = findViewById(R.id.phoneNo);
        father_mob_no = findViewById(R.id.father_mob_no);
        mother_mo_no = findViewById(R.id.mother_mo_no);
        marital_status = findViewById(R.id.marital_status);
        date_of_birth = findViewById(R.id.date_of_birth);
        instituteName = findViewById(R.id.instituteName);
        instituteAdd = findViewById(R.id.instituteAdd);
        stu_type = findViewById(R.id.stu_type);
        local_guard_name = findViewById(R.id.local_guard_name);
        local_guard_add = findViewById(R.id.local_guard_add);
        local_guard_mob = findViewById(R.id.local_guard_mob);

        camera1 = findViewById(R.id.camera1);
        camera2 = findViewById(R.id.camera2);
        camera3 = findViewById(R.id.camera3);
        camera4 = findViewById(R.id.camera4);
        camera5 = findViewById(R.id.camera5);
        camera6 = findViewById(R.id.camera6);
        filename1 = findViewById(R.id.filename1);
        filename2 = findViewById(R.id.filename2);
        filename3 = findViewById(R.id.filename3);
        filename4 = findViewById(R.id.filename4);
        filename5 = findViewById(R.id.filename5);
        filename6 = findViewById(R.id.filename6);
        extra_activity = findViewById(R.id.extra_activity);
        btn_submit = findViewById(R.id.btn_submit);
        btn_reset = findViewById(R.id.btn_reset);

        // The progress dialog comes from the shared helper and is shown or dismissed around each
        // API call.
        dialog = new Global_Method().ShowDialog(this);
        registerDialog = new Dialog(this);
        registerDialog.setContentView(R.layout.register_success_dialog);
        // A transparent window background lets the dialog layout draw its own shape, with no
        // default dialog frame around it.
        registerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        registerDialog.setCancelable(false);
        registerDialog.setCanceledOnTouchOutside(false);

        btnClose = registerDialog.findViewById(R.id.btnClose);

        student_photo = findViewById(R.id.student_photo);
        parent_photo = findViewById(R.id.parent_photo);
        address_proof = findViewById(R.id.address_proof);
        photo_id = findViewById(R.id.photo_id);
        persuing_institute = findViewById(R.id.persuing_institute);

        // A single preview dialog is reused for every stored thumbnail; the tap handlers load the
        // image into photo_view and then show it.
        showImg = new Dialog(this);
        showImg.setContentView(R.layout.img_preview);
        showImg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        photo_view = showImg.findViewById(R.id.photo_view);

        img_upload = findViewById(R.id.img_upload);
        img_old_data = findViewById(R.id.img_old_data);
    }

    /**
     * Fills the form from any stored record and wires every click handler. The prefill branch and
     * the upload branch are exclusive: one layout block or the other is made visible.
     */
    private void Start(){

        // A stored record means a returning student. Entry 0 is the only entry read, here and
        // again in RegisterOld, so the list must hold at least one record whenever this branch
        // runs or an old registration is sent.
        if(!Global_Data.student_data_arrayList.isEmpty()){
            img_old_data.setVisibility(View.VISIBLE);
            studentName.setText(Global_Data.student_data_arrayList.get(0).getStudentName());
            fatherName.setText(Global_Data.student_data_arrayList.get(0).getFatherName());
            motherName.setText(Global_Data.student_data_arrayList.get(0).getMotherName());
            address.setText(Global_Data.student_data_arrayList.get(0).getAddress());
            email.setText(Global_Data.student_data_arrayList.get(0).getEmailId());
            city.setText(Global_Data.student_data_arrayList.get(0).getCity());
            state.setText(Global_Data.student_data_arrayList.get(0).getState());
            mobile2.setText(Global_Data.student_data_arrayList.get(0).getMobileNo1());
            phoneNo.setText(Global_Data.student_data_arrayList.get(0).getPhoneNo());
            father_mob_no.setText(Global_Data.student_data_arrayList.get(0).getFatherMobileNo());
            mother_mo_no.setText(Global_Data.student_data_arrayList.get(0).getMotherMobileNo());
            date_of_birth.setText(Global_Data.student_data_arrayList.get(0).getDob());
            instituteName.setText(Global_Data.student_data_arrayList.get(0).getInstituteName());
            instituteAdd.setText(Global_Data.student_data_arrayList.get(0).getInstituteAddress());
            local_guard_name.setText(Global_Data.student_data_arrayList.get(0).getLocalGuardian());
            local_guard_add.setText(Global_Data.student_data_arrayList.get(0).getLgAddress());
            local_guard_mob.setText(Global_Data.student_data_arrayList.get(0).getLocalGardianMob());

            // The filename fields take the stored server file names. Because they no longer read
            // "No file Chosen", the attachment checks in submit pass without any new pick.
            filename1.setText(Global_Data.student_data_arrayList.get(0).getPhoto());
            filename2.setText(Global_Data.student_data_arrayList.get(0).getParentPhoto());
            filename3.setText(Global_Data.student_data_arrayList.get(0).getAddressProof());
            filename4.setText(Global_Data.student_data_arrayList.get(0).getPhotoId());
            filename5.setText(Global_Data.student_data_arrayList.get(0).getPersuingInstitute());

            // Extra activities start empty, even for a returning student.
            extra_activity.setText("");

            // Each thumbnail URL is a fixed server folder for that document type plus the stored
            // file name. Picasso shows ic_busy while loading and ic_error if the load fails.
            Picasso.get().load("https://dorm.example/admin/uploaded/student_photo/"+Global_Data.student_data_arrayList.get(0).getPhoto())
                    .placeholder(R.drawable.ic_busy).error(R.drawable.ic_error).into(student_photo);
            Picasso.get().load("https://dorm.example/admin/uploaded/parent_photo/"+Global_Data.student_data_arrayList.get(0).getParentPhoto())
                    .placeholder(R.drawable.ic_busy).error(R.drawable.ic_error).into(parent_photo);
            Picasso.get().load("https://dorm.example/admin/uploaded/address_proof/"+Global_Data.student_data_arrayList.get(0).getAddressProof())
                    .placeholder(R.drawable.ic_busy).error(R.drawable.ic_error).into(address_proof);
            Picasso.get().load("https://dorm.example/admin/uploaded/photo_id/"+Global_Data.student_data_arrayList.get(0).getPhotoId())
                    .placeholder(R.drawable.ic_busy).error(R.drawable.ic_error).into(photo_id);
            Picasso.get().load("https://dorm.example/admin/uploaded/persuing_institute/"+Global_Data.student_data_arrayList.get(0).getPersuingInstitute())
                    .placeholder(R.drawable.ic_busy).error(R.drawable.ic_error).into(persuing_institute);

            // A tap loads the same stored image into the zoomable PhotoView and opens the preview
            // dialog. Each tap triggers a new Picasso load into photo_view before the dialog
            // shows.
            student_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.get().load("https://dorm.example/admin/uploaded/student_photo/"+Global_Data.student_data_arrayList.get(0).getPhoto())
                            .placeholder(R.drawable.ic_busy).error(R.drawable.ic_error).into(photo_view);
                    showImg.show();
                }
            });
            parent_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.get().load("https://dorm.example/admin/uploaded/parent_photo/"+Global_Data.student_data_arrayList.get(0).getParentPhoto())
                            .placeholder(R.drawable.ic_busy).error(R.drawable.ic_error).into(photo_view);
                    showImg.show();
                }
            });
            address_proof.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.get().load("https://dorm.example/admin/uploaded/address_proof/"+Global_Data.student_data_arrayList.get(0).getAddressProof())
                            .placeholder(R.drawable.ic_busy).error(R.drawable.ic_error).into(photo_view);
                    showImg.show();
                }
            });
            photo_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.get().load("https://dorm.example/admin/uploaded/photo_id/"+Global_Data.student_data_arrayList.get(0).getPhotoId())
                            .placeholder(R.drawable.ic_busy).error(R.drawable.ic_error).into(photo_view);
                    showImg.show();
                }
            });
            persuing_institute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.get().load("https://dorm.example/admin/uploaded/persuing_institute/"+Global_Data.student_data_arrayList.get(0).getPersuingInstitute())
                            .placeholder(R.drawable.ic_busy).error(R.drawable.ic_error).into(photo_view);
                    showImg.show();
                }
            });

        }else {
            // With no stored record, only the upload block is made visible, and the form starts
            // empty apart from the mobile number.
            img_upload.setVisibility(View.VISIBLE);
        }

        // Both branches set the primary mobile from Global_Data.Mobile_No. Reset does not clear
        // it, so it is always sent as held here.
        mobile1.setText(Global_Data.Mobile_No);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // CLEAR_TASK together with NEW_TASK starts LoginActivity as the only activity in a fresh
        // task, so the back key cannot return to this form after a successful registration.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerDialog.dismiss();
                Intent i = new Intent(RegistrationActivity.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        // Clears the text inputs and sets both spinners back to position 0, the prompt entry the
        // submit checks reject. Filename slots 1 to 5 go back to "No file Chosen", so every
        // document must be picked again before submit passes. The fileN fields keep their values.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentName.setText("");fatherName.setText("");motherName.setText("");address.setText("");
                email.setText("");city.setText("");state.setText("");mobile2.setText("");phoneNo.setText("");
                father_mob_no.setText("");mother_mo_no.setText("");marital_status.setSelection(0);
                date_of_birth.setText("");instituteName.setText("");instituteAdd.setText("");
                stu_type.setSelection(0);local_guard_name.setText("");local_guard_add.setText("");
                local_guard_mob.setText("");filename1.setText("No file Chosen");
                filename2.setText("No file Chosen");filename3.setText("No file Chosen");
                filename4.setText("No file Chosen");filename5.setText("No file Chosen");
                extra_activity.setText("");
            }
        });

        // Each tap builds a new DatePickerDialog that opens on today's date.
        date_of_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(RegistrationActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker reports a zero-based month, hence the +1. For
                                // example, 5 March 2001 arrives as monthOfYear 2 and is stored as
                                // "5-3-2001", with no zero padding.
                                date_of_birth.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, year, month, day);
                picker.show();
            }
        });

        // Opens the gallery picker with request code 1. onActivityResult uses that code to fill
        // slot 1, and buttons 2 to 5 below do the same for their own slots.
        camera1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
            }
        });

        camera2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent2, 2);
            }
        });

        camera3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent3, 3);
            }
        });

        camera4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent4 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent4, 4);
            }
        });

        camera5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent5 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent5, 5);
            }
        });


        // The checks run top to bottom and stop at the first failing field, which gets focus and
        // an inline error or a toast, so only one problem is reported per tap. The API call
        // happens only after every check passes.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty check compares the raw text, so a field holding only spaces counts as
                // filled.
                if(studentName.getText().toString().equals("")){
                    studentName.requestFocus();
                    studentName.setError("Please Enter Name");
                }else if(fatherName.getText().toString().equals("")){
                    fatherName.requestFocus();
                    fatherName.setError("Please Enter Father Name");
                }else if(motherName.getText().toString().equals("")){
                    motherName.requestFocus();
                    motherName.setError("Please Enter Mother Name");
                }else if(address.getText().toString().equals("")){
                    address.requestFocus();
                    address.setError("Please Enter Address");
                }else if(city.getText().toString().equals("")){
                    city.requestFocus();
                    city.setError("Please Enter City");
                }else if(state.getText().toString().equals("")){
                    state.requestFocus();
                    state.setError("Please Enter State");
                }else if(email.getText().toString().equals("")){
                    email.requestFocus();
                    email.setError("Please Enter Email");
                } else if(!email.getText().toString().contains("@") || !email.getText().toString().contains(".")){
                    email.requestFocus();
                    email.setError("Please Enter Valid Email");
                } else if(!email.getText().toString().contains(".")){
                    email.requestFocus();
                    email.setError("Please Enter Valid Email");
                } else if(father_mob_no.getText().toString().equals("")){
                    father_mob_no.requestFocus();
                    father_mob_no.setError("Please Enter Number");
                }else if(father_mob_no.getText().length() !=10){
                    father_mob_no.requestFocus();
                    father_mob_no.setError("Please Enter Valid Number");
                } else if(marital_status.getSelectedItem().equals("Please Select")){
                    marital_status.requestFocus();
                    Toast.makeText(RegistrationActivity.this, "Please Select Marital Status", Toast.LENGTH_SHORT).show();
                } else if(date_of_birth.getText().toString().equals("")){
                    date_of_birth.requestFocus();
                    date_of_birth.setError("Please Enter DOB");
                } else if(stu_type.getSelectedItem().equals("Select Type")){
                    stu_type.requestFocus();
                    Toast.makeText(RegistrationActivity.this, "Please Select Type", Toast.LENGTH_SHORT).show();
                }else if(local_guard_name.getText().toString().equals("")){
                    local_guard_name.requestFocus();
                    local_guard_name.setError("Please Enter Name");
                }else if(local_guard_add.getText().toString().equals("")){
                    local_guard_add.requestFocus();
                    local_guard_add.setError("Please Enter Address");
                }else if(local_guard_mob.getText().toString().equals("")){
                    local_guard_mob.requestFocus();
                    local_guard_mob.setError("Please Enter Number");
                } else if(local_guard_mob.getText().length() !=10){
                    local_guard_mob.requestFocus();
                    local_guard_mob.setError("Please Enter Valid Number");
                }else if(filename1.getText().toString().equals("No file Chosen")){
                    filename1.requestFocus();
                    Toast.makeText(RegistrationActivity.this, "Please Attach Photo", Toast.LENGTH_SHORT).show();
                } else if(filename2.getText().toString().equals("No file Chosen")){
                    filename2.requestFocus();
                    Toast.makeText(RegistrationActivity.this, "Please Attach Photo", Toast.LENGTH_SHORT).show();
                } else if(filename3.getText().toString().equals("No file Chosen")){
                    filename3.requestFocus();
                    Toast.makeText(RegistrationActivity.this, "Please Attach Photo", Toast.LENGTH_SHORT).show();
                } else if(filename4.getText().toString().equals("No file Chosen")){
                    filename4.requestFocus();
                    Toast.makeText(RegistrationActivity.this, "Please Attach Photo", Toast.LENGTH_SHORT).show();
                } else if(filename5.getText().toString().equals("No file Chosen")){
                    filename5.requestFocus();
                    Toast.makeText(RegistrationActivity.this, "Please Attach Photo", Toast.LENGTH_SHORT).show();
                }else if(Global_Data.CLICK_USER.equals("NEW")){
                    RegisterNow();
                }else
                {
                    RegisterOld();
                }

            }
        });
    }

    /**
     * Handles only RESULT_OK, so a cancelled pick leaves the slot's previous file and name in
     * place. The five requestCode tests are separate ifs, but each code is distinct, so at most
     * one slot changes per result.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            try {
                if(requestCode == 1){
                    imageUri1 = data.getData();
                    // Converts the picked content Uri into a filesystem path through MediaStore's
                    // DATA column. The Uri is rebuilt from that file only for the log line.
                    path1 = getPathFromURI(imageUri1);
                    if (path1 != null) {
                        file1 = new File(path1);
                        imageUri1 = Uri.fromFile(file1);
                        Log.d(TAG, "file_data" + imageUri1.toString());
                    }
                    // The helper resizes and compresses the picked image and returns a path. file1
                    // is then replaced by the file at that path, so the compressed copy, not the
                    // original, is uploaded and its name is shown.
                    path1 = new Global_Method().resizeAndCompressImageBeforeSend(getApplicationContext(),path1,file1.getName());
                    file1 = new File(path1);
                    filename1.setText(file1.getName());

                } if(requestCode == 2){
                        imageUri2 = data.getData();
                        path2 = getPathFromURI(imageUri2);
                        if (path2 != null) {
                            file2 = new File(path2);
                            imageUri2 = Uri.fromFile(file2);
                            Log.d(TAG, "file_data" + imageUri2.toString());
                        }
                        path2 = new Global_Method().resizeAndCompressImageBeforeSend(getApplicationContext(),path2,file2.getName());
                        file2 = new File(path2);
                        filename2.setText(file2.getName());
                    } if(requestCode == 3){
                    imageUri3 = data.getData();
                    path3 = getPathFromURI(imageUri3);
                    if (path3 != null) {
                        file3= new File(path3);
                        imageUri3 = Uri.fromFile(file3);
                        Log.d(TAG, "file_data" + imageUri3.toString());
                    }
                    path3 = new Global_Method().resizeAndCompressImageBeforeSend(getApplicationContext(),path3,file3.getName());
                    file3 = new File(path3);
                    filename3.setText(file3.getName());
                } if(requestCode == 4){
                    imageUri4 = data.getData();
                    path4 = getPathFromURI(imageUri4);
                    if (path4 != null) {
                        file4 = new File(path4);
                        imageUri4 = Uri.fromFile(file4);
                        Log.d(TAG, "file_data" + imageUri4.toString());
                    }
                    path4 = new Global_Method().resizeAndCompressImageBeforeSend(getApplicationContext(),path4,file4.getName());
                    file4 = new File(path4);
                    filename4.setText(file4.getName());
                } if(requestCode == 5){
                    imageUri5 = data.getData();
                    path5 = getPathFromURI(imageUri5);
                    if (path5 != null) {
                        file5 = new File(path5);
                        imageUri5 = Uri.fromFile(file5);
                        Log.d(TAG, "file_data" + imageUri5.toString());
                    }
                    path5 = new Global_Method().resizeAndCompressImageBeforeSend(getApplicationContext(),path5,file5.getName());
                    file5 = new File(path5);
                    filename5.setText(file5.getName());
                }
            }catch (Exception e) {
                Log.e("FileSelectorActivity", "File select error", e);
            }
        }
    }

    /**
     * Queries the single DATA column for the given Uri and returns the first row's path. It
     * returns null when the cursor has no rows, and it closes the cursor before returning.
     */
    public String getPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String path = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

    private void RegisterNow(){
        dialog.show();
        RequestBody file_body1 = RequestBody.create(MediaType.parse("*/*"), file1);
        RequestBody file_body2 = RequestBody.create(MediaType.parse("*/*"), file2);
        RequestBody file_body3 = RequestBody.create(MediaType.parse("*/*"), file3);
        RequestBody file_body4 = RequestBody.create(MediaType.parse("*/*"), file4);
        RequestBody file_body5 = RequestBody.create(MediaType.parse("*/*"), file5);
        MultipartBody.Part body1 = MultipartBody.Part.createFormData("file1", file1.getName(), file_body1);
        MultipartBody.Part body2 = MultipartBody.Part.createFormData("file2", file2.getName(), file_body2);
        MultipartBody.Part body3 = MultipartBody.Part.createFormData("file3", file3.getName(), file_body3);
        MultipartBody.Part body4 = MultipartBody.Part.createFormData("file4", file4.getName(), file_body4);
        MultipartBody.Part body5 = MultipartBody.Part.createFormData("file5", file5.getName(), file_body5);
        // The second argument "register" is the action name; RegisterOld sends "register_old" to
        // the same kind of call.
        Rest_Api_Call.getApi().Registration("YOUR_API_KEY","register",studentName.getText().toString(),fatherName.getText().toString()
        ,motherName.getText().toString(),address.getText().toString(),city.getText().toString(),state.getText().toString(),mobile1.getText().toString()
        ,email.getText().toString(),mobile2.getText().toString(),phoneNo.getText().toString(),father_mob_no.getText().toString()
        ,mother_mo_no.getText().toString(),marital_status.getSelectedItem().toString(),date_of_birth.getText().toString(),instituteName.getText().toString()
        ,instituteAdd.getText().toString(),stu_type.getSelectedItem().toString(),local_guard_name.getText().toString(),local_guard_add.getText().toString()
        ,local_guard_mob.getText().toString(),extra_activity.getText().toString(),file1.getName(),body1,file2.getName(),body2,file3.getName(),body3
                ,file4.getName(),body4,file5.getName(),body5)
                .enqueue(new Callback<Data_Array_Model>() {
                    @Override
                    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                        // Logs the whole Retrofit response, serialized by Gson, before the body is
                        // examined.
                        Log.d("mmmmmmmmmmmmm",new Gson().toJson(response));
                       // Success means the body's flag equals "TRUE" exactly. Any other value, or no
                       // body, shows a generic error and the form stays open for another try.
                       if(response.body() != null && response.body().getSucess().equals("TRUE")){
                           registerDialog.show();
                       }else {
                           Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                       }
                        // The progress dialog is dismissed on both success and error, and on
                        // failure below, so it never stays on screen after a reply.
                        dialog.dismiss();
                    }
                    @Override
                    public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                        // This runs on network or conversion errors. Any such error shows the same
                        // connectivity toast, and the form stays open.
                        Log.d("GGGG",t.toString());
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends a rejoin for a returning student. In place of file parts it passes the five stored
     * file names from record 0, so images picked in this session are not sent by this path.
     */
    private void RegisterOld(){
        dialog.show();
        Rest_Api_Call.getApi().Rejoin("YOUR_API_KEY","register_old",studentName.getText().toString(),fatherName.getText().toString()
                ,motherName.getText().toString(),address.getText().toString(),city.getText().toString(),state.getText().toString(),mobile1.getText().toString()
                ,email.getText().toString(),mobile2.getText().toString(),phoneNo.getText().toString(),father_mob_no.getText().toString()
                ,mother_mo_no.getText().toString(),marital_status.getSelectedItem().toString(),date_of_birth.getText().toString(),instituteName.getText().toString()
                ,instituteAdd.getText().toString(),stu_type.getSelectedItem().toString(),local_guard_name.getText().toString(),local_guard_add.getText().toString()
                ,local_guard_mob.getText().toString(),extra_activity.getText().toString(), Global_Data.student_data_arrayList.get(0).getPhoto()
                , Global_Data.student_data_arrayList.get(0).getParentPhoto(), Global_Data.student_data_arrayList.get(0).getAddressProof()
                ,Global_Data.student_data_arrayList.get(0).getPhotoId(), Global_Data.student_data_arrayList.get(0).getPersuingInstitute())
                .enqueue(new Callback<Data_Array_Model>() {
                    @Override
                    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                        Log.d("mmmmmmmmmmmmm",new Gson().toJson(response));
                        // The same success rule applies as for a new registration: a non-null body
                        // whose flag is exactly "TRUE" opens the success dialog, and anything else
                        // shows a generic error.
                        if(response.body() != null && response.body().getSucess().equals("TRUE")){
                            registerDialog.show();
                        }else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                    @Override
                    public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                        Log.d("GGGG",t.toString());
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
    }
}
