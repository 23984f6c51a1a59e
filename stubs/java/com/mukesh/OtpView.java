// Stand-in for the OtpView library (com.mukesh:otpview), which no registry reachable here serves.
package com.mukesh;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/** A plain field for a 4-digit code. */
public class OtpView extends AppCompatEditText {

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public String getOTP() {
        return getText() == null ? "" : getText().toString();
    }

    public void setOTP(String otp) {
        setText(otp);
    }
}
