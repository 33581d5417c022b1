/*
 * Shows the privacy policy layout with an up arrow and a title chosen by the "lan" preference;
 * both the back key and the up arrow open MainActivity.
 */
package com.welsaza.operator.activities.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.welsaza.operator.R;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setLang();



    }

    /**
     * The English title is used when "lan" equals "e" ignoring case; any other value, including
     * the "Not Available" default, picks the privacy_policy_h string.
     */
    private void setLang(){
        SharedPreferences sharedPreferences2 = getSharedPreferences("lan", android.content.Context.MODE_PRIVATE);
        String language = sharedPreferences2.getString("lan", "Not Available");

        if (language.equalsIgnoreCase("e")){
            getSupportActionBar().setTitle(R.string.privacy_policy);
        }
        else{
            getSupportActionBar().setTitle(R.string.privacy_policy_h);
        }
    }

    @Override
    public void onBackPressed() {
        // Moves the whole task to the background before starting MainActivity; super is not
        // called.
        moveTaskToBack(true);
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivityForResult(i,0);
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the up arrow is handled; the method returns true for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivityForResult(i,0);
        }
        return true;
    }
}
