/*
 * Shows the signed-in user's profile by reading name, email, phone and address from the "olxclone"
 * preferences into four text views, then sets the action-bar title from the stored language. Both
 * the Up arrow and Back close the screen.
 */
package com.welsaza.operator.activities.employee;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welsaza.operator.R;

public class EmplooyeProfileActivity extends AppCompatActivity {

    private TextView tvAddress,tvName,tvContactNo,tvEmail;
    private String name, email, number, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emplooye_profile);
        // This must run before the setText calls below, because the four TextView fields stay null
        // until findViewById has assigned them.
        initViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each key falls back to "", so a value that was never stored shows as a blank field.
        SharedPreferences sharedPreferencesName = getSharedPreferences("olxclone", MODE_PRIVATE);
        name = sharedPreferencesName.getString("name", "");
        email = sharedPreferencesName.getString("email", "");
        number = sharedPreferencesName.getString("phone","");
        address = sharedPreferencesName.getString("address","");


        tvContactNo.setText(number);
        tvName.setText(name);
        tvAddress.setText(address);
        tvEmail.setText(email);

        setLang();

    }


    private void initViews() {
        tvEmail = findViewById(R.id.tv_email);
        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_adress);
        tvContactNo = findViewById(R.id.tv_number);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so each menu event counts as handled whatever its id.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            // The home screen that opened this one is still beneath it.
            finish();
        }

        return true;
    }


    /**
     * Back does the same as the Up arrow: the activity closes without passing on a result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only a stored value equal to "e", in any case, gives the English title. The default "Not
     * Available", or any other value, falls through to the Hindi title.
     */
    private void setLang() {

        SharedPreferences sharedPreferencesName = getSharedPreferences("lan", MODE_PRIVATE);
        String language = sharedPreferencesName.getString("lan", "Not Available");


        if (language.equalsIgnoreCase("e")) {
            getSupportActionBar().setTitle("Employee Profile");

        } else {
            getSupportActionBar().setTitle("कर्मचारी प्रोफ़ाइल");

        }
    }
}
