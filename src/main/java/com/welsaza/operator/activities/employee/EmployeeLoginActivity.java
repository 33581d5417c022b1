/*
 * Fills in the LoginBaseActivity template for employees. The base class posts the typed number
 * under "phone" to the employee OTP endpoint and passes element 0 of the reply to onReply. onReply
 * then either moves on to OTP entry or toasts the server's message.
 */
package com.welsaza.operator.activities.employee;

import android.content.Intent;
import android.text.InputType;
import android.widget.Toast;

import com.welsaza.operator.Config;
import com.welsaza.operator.activities.others.LoginBaseActivity;
import com.welsaza.operator.activities.others.OtpActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Employee login: the phone number gets an OTP from the backend, which OtpActivity checks as "emp".
 */
public class EmployeeLoginActivity extends LoginBaseActivity {

    @Override
    protected String url() {
        return Config.GET_OTP_EMPLOYEE_LOGIN;
    }

    @Override
    protected String param() {
        return "phone";
    }

    @Override
    protected void setLang() {
        // The phone keypad is set here rather than in the layout because activity_login is
        // inflated by every LoginBaseActivity subclass.
        etnum.setInputType(InputType.TYPE_CLASS_PHONE);
        getSupportActionBar().setTitle(english ? "Employee Login" : "कर्मचारी लॉगिन");
        tvTitle.setText(english ? "Employee" : "कर्मचारी");
        tvMessage.setText(english ? "Enter your registered mobile number to get an OTP" : "ओटीपी पाने के लिए अपना पंजीकृत मोबाइल नंबर डालें");
        etnum.setHint(english ? "Mobile Number" : "मोबाइल नंबर");
        btnNext.setText(english ? "Next" : "आगे");
    }

    @Override
    protected void onReply(JSONObject reply, String phone) throws JSONException {
        // Only success 1 moves on; any other value keeps this screen open with the server's
        // "Result" text. A missing key throws into the base class's parse-error toast.
        if (reply.getInt("success") == 1) {
            Intent intent = new Intent(this, OtpActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("type", "emp");
            startActivity(intent);
        } else {
            Toast.makeText(this, reply.getString("Result"), Toast.LENGTH_SHORT).show();
        }
    }
}
