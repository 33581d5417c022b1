/*
 * Decides the first screen. A session already logged in skips straight on; otherwise both buttons
 * go through onClick, which stores the choice before starting Old.
 */
package com.welsaza.operator.activities.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welsaza.operator.R;
import com.welsaza.operator.Session;

/**
 * The launcher. A logged-in user goes straight to MainActivity; anyone else picks English or Hindi,
 * which is saved as preferences "lan"/"lan" ("e" for English, "h" for Hindi), and goes on to the
 * role chooser.
 */
public class LanguageActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish followed by return keeps this screen out of the back stack and skips setting up
        // its views.
        if (new Session(this).loggedin()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_language);
        getSupportActionBar().setTitle("Language / भाषा");
        findViewById(R.id.btn_english).setOnClickListener(this);
        findViewById(R.id.btn_hindi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        getSharedPreferences("lan", MODE_PRIVATE).edit()
                .putString("lan", v.getId() == R.id.btn_english ? "e" : "h").commit();
        startActivity(new Intent(this, Old.class));
        finish();
    }
}
