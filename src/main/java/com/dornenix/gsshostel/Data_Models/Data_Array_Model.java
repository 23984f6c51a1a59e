package com.dornenix.gsshostel.Data_Models;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal's answer: the result flag ("TRUE" or "FALSE"), a message, the rows, and for fee
 * details the stay period.
 */
public class Data_Array_Model {

    private String sucess;
    private String msg;
    private List<Data_Model> data = new ArrayList<>();
    private String from_date;
    private String to_date;

    public String getSucess() {
        return sucess;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data_Model> getData() {
        return data;
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getTo_date() {
        return to_date;
    }
}
