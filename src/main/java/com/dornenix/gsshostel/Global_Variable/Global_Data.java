package com.dornenix.gsshostel.Global_Variable;

import com.dornenix.gsshostel.Data_Models.Data_Model;

import java.util.ArrayList;

/**
 * Values shared between screens for the current run. The lists are never null.
 */
public class Global_Data {

    public static String Mobile_No = "";
    public static String OTP_CODE = "";
    public static String CLICK_USER = "";
    public static ArrayList<Data_Model> student_data_arrayList = new ArrayList<>();
    public static ArrayList<Data_Model> night_out_arrayList = new ArrayList<>();
}
