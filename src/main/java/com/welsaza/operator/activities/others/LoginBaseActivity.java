/*
 * Keeps the request logic in one place and leaves four hooks to each login screen. url and param
 * name the endpoint and form field, setLang labels the shared views, and onReply decides what a
 * reply leads to. onCreate binds the views before calling setLang, so a subclass may use them
 * there. onClick validates the entry, shows a progress dialog and posts. It routes both
 * unparseable replies and JSON errors thrown by onReply into one toast.
 */
package com.welsaza.operator.activities.others;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welsaza.operator.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry field and a Next button, shared by the three login screens. The entry is posted under
 * {@link #param()} to {@link #url()}, and element 0 of the reply's "result" goes to
 * {@link #onReply(JSONObject, String)}. An empty entry sends nothing.
 */
public abstract class LoginBaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected EditText etnum;
    protected TextView tvTitle, tvMessage;
    protected Button btnNext;
    /**
     * True only when preferences "lan" hold "e" in any case; anything else, including no value,
     * means Hindi.
     */
    protected boolean english;
    private ProgressDialog loading;

    protected abstract String url();

    protected abstract String param();

    /** Sets the title, message, hint and button texts for the chosen language. */
    protected abstract void setLang();

    /**
     * entry is the trimmed text that was posted, handed back so the subclass can pass it on. A
     * JSONException thrown here is caught in onClick.
     */
    protected abstract void onReply(JSONObject reply, String entry) throws JSONException;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etnum = findViewById(R.id.etnum);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        btnNext = findViewById(R.id.btn_nxt);
        btnNext.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sharedPreferences = getSharedPreferences("lan", MODE_PRIVATE);
        english = sharedPreferences.getString("lan", "Not Available").equalsIgnoreCase("e");
        setLang();
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so "  98765  " is posted as "98765", and a field holding only spaces counts as
        // empty.
        final String entry = etnum.getText().toString().trim();
        if (entry.isEmpty()) {
            Toast.makeText(this, english ? "Please fill this field" : "कृपया यह जानकारी भरें", Toast.LENGTH_SHORT).show();
            return;
        }
        // The last argument makes the dialog cancelable. Nothing cancels the request with it, so
        // onReply can still run after the user dismisses the dialog.
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            // Only element 0 of "result" is passed on. A reply without it, or an
                            // onReply that reads a missing key, lands in the catch below.
                            onReply(new JSONObject(response).getJSONArray("result").getJSONObject(0), entry);
                        } catch (JSONException e) {
                            Toast.makeText(LoginBaseActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message;
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else {
                            message = "Try Again";
                        }
                        // Dismissed on the error path too, so the dialog never outlives the
                        // request.
                        loading.dismiss();
                        Toast.makeText(LoginBaseActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built on demand from the final entry, under the field name the subclass
                // supplies, for example {"phone": "98765"}.
                Map<String, String> params = new HashMap<String, String>();
                params.put(param(), entry);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only closes this screen, returning to whichever screen started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
