/*
 * Shows a ready-made list of income rows that arrives in the Serializable extra "catList" and is
 * handed to IncomeFilterDataAdapter; this screen makes no network calls. onCreate reads the extra,
 * builds the RecyclerView, sets the title and empty text in English or Hindi, and shows the empty
 * text only when the list has no rows. The Up button finishes the activity.
 */
package com.welsaza.operator.activities.walletpages;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.adapters.IncomeFilterDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The per-ambulance or per-driver income rows that TotalIncomeActivity fetched, passed in the
 * Serializable extra "catList" and listed with IncomeFilterDataAdapter. Nothing is fetched here.
 * Back and Up return to TotalIncomeActivity.
 */
public class FilterIncomeListActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_income_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The unchecked cast assumes the sender put a List of Driver in this extra; the type is
        // not checked here, so a list of some other type fails later, inside the adapter.
        List<Driver> movieList = (List<Driver>) getIntent().getSerializableExtra("catList");
        // A missing extra becomes an empty list, so the adapter never gets null and the empty text
        // below is shown.
        if (movieList == null) {
            movieList = new ArrayList<>();
        }
        RecyclerView lvIncome = findViewById(R.id.lv_income);
        lvIncome.setLayoutManager(new LinearLayoutManager(this));
        lvIncome.setAdapter(new IncomeFilterDataAdapter(movieList, this));

        TextView tvEmpty = findViewById(R.id.tv_empty);
        // The language pref counts as English only when it equals "e", ignoring case; a missing
        // key yields "Not Available", so the Hindi texts are used.
        boolean english = getSharedPreferences("lan", Context.MODE_PRIVATE).getString("lan", "Not Available").equalsIgnoreCase("e");
        if (english) {
            getSupportActionBar().setTitle("Income");
            tvEmpty.setText("No income in this period");
        } else {
            getSupportActionBar().setTitle("आय");
            tvEmpty.setText("इस अवधि में कोई आय नहीं");
        }
        // This is decided once, because the list never changes after onCreate.
        tvEmpty.setVisibility(movieList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled the same way as Back, by finishing this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
