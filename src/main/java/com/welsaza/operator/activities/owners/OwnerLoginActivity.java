/*
 * Reuses the login template but acts on every reply. The server's "Result" is always toasted
 * first. Success 1 then goes to OTP entry with the owner id, anything else goes to registration,
 * and the phone is passed in both cases.
 */
package com.welsaza.operator.activities.owners;

import android.content.Intent;
import android.text.InputType;
import android.widget.Toast;

import com.welsaza.operator.Config;
import com.welsaza.operator.activities.others.LoginBaseActivity;
import com.welsaza.operator.activities.others.OtpActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owner login: a known number gets an OTP and the owner's id, which OtpActivity checks as "own". A
 * number the backend does not know opens the owner's sign-up form with that number.
 */
public class OwnerLoginActivity extends LoginBaseActivity {

    @Override
    protected String url() {
        return Config.OWNER_LOGIN_URL;
    }

    @Override
    protected String param() {
        return "phone";
    }

    @Override
    protected void setLang() {
        etnum.setInputType(InputType.TYPE_CLASS_PHONE);
        getSupportActionBar().setTitle(english ? "Owner Login" : "मालिक लॉगिन");
        tvTitle.setText(english ? "Owner" : "मालिक");
        tvMessage.setText(english ? "Enter your mobile number to get an OTP" : "ओटीपी पाने के लिए अपना मोबाइल नंबर डालें");
        etnum.setHint(english ? "Mobile Number" : "मोबाइल नंबर");
        btnNext.setText(english ? "Next" : "आगे");
    }

    @Override
    protected void onReply(JSONObject reply, String phone) throws JSONException {
        Toast.makeText(this, reply.getString("Result"), Toast.LENGTH_SHORT).show();
        Intent intent;
        // Any value other than 1 opens registration, not only an unknown number. On success, a
        // reply lacking "owner_id" throws after the toast, and the base class shows its parse
        // error instead of moving on.
        if (reply.getInt("success") == 1) {
            intent = new Intent(this, OtpActivity.class);
            intent.putExtra("type", "own");
            intent.putExtra("ownerid", reply.getString("owner_id"));
        } else {
            intent = new Intent(this, OwnersRegisterActivity.class);
        }
        // Both target screens receive the typed number under "phone".
        intent.putExtra("phone", phone);
        startActivity(intent);
    }
}
