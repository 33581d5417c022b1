/*
 * Loads an owner's wallet by sending two POST requests at the same time, one for the balance and
 * one for the transaction list, both with the same owner_id. A progress dialog stays up until both
 * have answered, whether they succeed or fail; the pending counter and done() track this. The
 * balance JSON fills a TextView. The transaction JSON is parsed into Driver rows in movieList,
 * which MyWalletAdapter shows. Labels follow the "lan" preference.
 */
package com.welsaza.operator.activities.walletpages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.welsaza.operator.Config;
import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.adapters.MyWalletAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An owner's wallet (extra "ownid", else prefs "olxclone"/"oid"): the balance from
 * get_owner_wallet.php and the transactions from wallet_transaction_list.php, listed with
 * MyWalletAdapter. Back and Up close the screen.
 */
public class MyWalletActivity extends AppCompatActivity {
    /**
     * This is the same list object that the adapter holds, so showTransactions refills it in place
     * and then notifies the adapter, without replacing it.
     */
    private final List<Driver> movieList = new ArrayList<>();
    private TextView tvBalance, tvBalanceLabel, tvTransactions, tvEmpty;
    private MyWalletAdapter mAdapter;
    private ProgressDialog loading;
    private String ownid;
    private boolean english;
    /**
     * The number of wallet requests still waiting for an answer; each success or error listener
     * lowers it once through done().
     */
    private int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvBalanceLabel = findViewById(R.id.tv_balance_label);
        tvBalance = findViewById(R.id.tv_balance);
        tvTransactions = findViewById(R.id.tv_transactions);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView lvWallet = findViewById(R.id.lv_wallet);
        lvWallet.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyWalletAdapter(movieList, this);
        lvWallet.setAdapter(mAdapter);

        // An owner id passed in by the caller takes priority; otherwise the logged-in owner's id
        // is read from prefs, and "Not Available" is sent as-is when neither exists.
        ownid = getIntent().getStringExtra("ownid");
        if (ownid == null) {
            ownid = getSharedPreferences("olxclone", Context.MODE_PRIVATE).getString("oid", "Not Available");
        }
        setLang();

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // With no active network, no request is sent and no dialog is shown, so loading stays null
        // and the balance and list stay empty.
        if (activeNetwork == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        } else {
            loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, false);
            // This must be set before either request is queued, because a reply can call done() as
            // soon as it arrives.
            pending = 2;
            post(Config.GET_OWNER_WALLET_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // done() runs before parsing, so the dialog is still dismissed if parsing
                    // throws inside showBalance or showTransactions.
                    done();
                    showBalance(response);
                }
            });
            post(Config.WALLET_TRANSACTION_LIST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    done();
                    showTransactions(response);
                }
            });
        }
    }

    private void setLang() {
        SharedPreferences sharedPreferences = getSharedPreferences("lan", Context.MODE_PRIVATE);
        english = sharedPreferences.getString("lan", "Not Available").equalsIgnoreCase("e");
        if (english) {
            getSupportActionBar().setTitle("My Wallet");
            tvBalanceLabel.setText("Wallet balance");
            tvTransactions.setText("Transactions");
            tvEmpty.setText("No transactions yet");
        } else {
            getSupportActionBar().setTitle("मेरा वॉलेट");
            tvBalanceLabel.setText("वॉलेट शेष राशि");
            tvTransactions.setText("लेन-देन");
            tvEmpty.setText("अभी कोई लेन-देन नहीं");
        }
    }

    /** Dismisses the progress dialog once both requests have answered. */
    private void done() {
        // Example: with pending at 2, the first answer leaves 1 and the dialog stays up; the
        // second answer brings it to 0 and dismisses it. The null check covers the case where the
        // network check never created the dialog.
        pending--;
        if (pending <= 0 && loading != null) {
            loading.dismiss();
        }
    }

    private void post(String url, Response.Listener<String> listener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message;
                        // Volley's connection-type errors share one message; ParseError gets its
                        // own message, and anything else, such as a server error status, is
                        // reported as no data.
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else {
                            message = "No data found";
                        }
                        // An error counts as an answer, so a failed request does not leave the
                        // dialog up for good.
                        done();
                        Toast.makeText(MyWalletActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the body, and it reads ownid then; ownid
                // is set in onCreate before any request is made.
                params.put("owner_id", ownid);
                return params;
            }
        };
        // A new request queue is created for each call, so the two wallet requests go out on
        // separate queues.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /** Expects {"result":[{"success":n,"Result":msg,"wallet_balance":amount}]}. */
    private void showBalance(String response) {
        try {
            // Only the first element of "result" is read. A missing key, an empty array or a
            // non-numeric "success" throws JSONException, which is only logged, and the balance
            // stays as the layout set it.
            JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            if (c.getInt("success") == 1) {
                tvBalance.setText("₹ " + c.getString("wallet_balance"));
            } else {
                Toast.makeText(this, c.getString("Result"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"result":[{"success":n,"Result":msg,"data":[{comments, amount, transection_type,
     * added_date}, ...]}]}, newest first.
     */
    private void showTransactions(String response) {
        // The list is cleared before parsing, so a failed or non-success reply leaves it empty and
        // the empty text appears.
        movieList.clear();
        try {
            JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            if (c.getInt("success") == 1) {
                JSONArray data = c.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    Driver row = new Driver();
                    row.setComments(o.getString("comments"));
                    row.setPrice(o.getString("amount"));
                    row.setAddedDate(o.getString("added_date"));
                    // getInt throws if transection_type is not numeric; rows added before that
                    // point stay in the list and the rest are skipped.
                    row.setTransection_type(o.getInt("transection_type"));
                    movieList.add(row);
                }
            } else {
                Toast.makeText(this, c.getString("Result"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Visibility and notify run even after a JSON error, so the screen always matches whatever
        // rows were parsed.
        tvEmpty.setVisibility(movieList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
