/*
 * Presents a three-page role picker for login: a ViewPager shows three fragments, Next and Back
 * controls step through them, and a page-change listener shows or hides those controls and the
 * role labels for each page. Tapping a role row tints its icon, label and background dark blue,
 * then opens that role's login screen. Labels come from the "lan" preference, in English when it
 * equals "e" ignoring case and in Devanagari text otherwise. initViews must run before any
 * listener is set or setLang is called, because both use the fields it fills.
 */
package com.welsaza.operator.activities.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welsaza.operator.R;
import com.welsaza.operator.activities.drivers.DriverLoginActivity;
import com.welsaza.operator.activities.employee.EmployeeLoginActivity;
import com.welsaza.operator.activities.owners.OwnerLoginActivity;
import com.welsaza.operator.fragments.DriverFragment;
import com.welsaza.operator.fragments.EmployeeFragment;
import com.welsaza.operator.fragments.OwnerFragment;

/**
 * One click listener serves all five tappable views; onClick tells them apart by view id.
 */
public class Old extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tvLoginas;
    private ImageView imgDriver,imgEmp,imgOwn,imgIcon;
    private TextView tvDriver,tvEmp,tvOwn,tvDriver2,tvOwn2;
    private LinearLayout llDriver,llEmp,llOwner;
    private RelativeLayout linNext,linBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_login_as);
        // Hides the action bar so the layout fills the screen; the call assumes the theme provides
        // one.
        getSupportActionBar().hide();

        // Must come first: the listener and label calls below dereference the fields filled here.
        initViews();

        llOwner.setOnClickListener(this);
        llEmp.setOnClickListener(this);
        llDriver.setOnClickListener(this);
        setLang();


        // The adapter supplies exactly three pages, matching the 0 to 2 cases in the listener,
        // nextPage and previousPage.
        viewPager.setAdapter(new SamplePagerAdapter(getSupportFragmentManager()));

        // Loads the font from the app's assets on every create; the file must exist there or
        // createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "lato_heavy.ttf");
        tvLoginas.setTypeface(typeface);
        linNext.setOnClickListener(this);
        linBack.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    linBack.setVisibility(View.GONE);
                    linNext.setVisibility(View.VISIBLE);
                    tvOwn.setVisibility(View.GONE);
                    tvDriver2.setVisibility(View.GONE);
                    tvDriver.setVisibility(View.VISIBLE);

                }else if(position == 1){
                    linBack.setVisibility(View.VISIBLE);
                    linNext.setVisibility(View.VISIBLE);
                    tvDriver2.setVisibility(View.GONE);
                    tvDriver.setVisibility(View.GONE);
                    tvOwn.setVisibility(View.VISIBLE);
                    tvEmp.setVisibility(View.VISIBLE);
                }else if (position == 2){
                    tvDriver2.setVisibility(View.VISIBLE);
                    linBack.setVisibility(View.VISIBLE);
                    linNext.setVisibility(View.GONE);
                    tvOwn.setVisibility(View.GONE);
                    tvEmp.setVisibility(View.GONE);

                }
                }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Binds every view field; fields the layout lacks would stay null and fail later in setLang or
     * onClick.
     */
    private void initViews() {
        llDriver =findViewById(R.id.linear_driver);
        llEmp = findViewById(R.id.linear_emp);
        llOwner = findViewById(R.id.linear_owner);

        tvEmp = findViewById(R.id.tv_emp);
        tvDriver = findViewById(R.id.tv_driver);
        tvOwn = findViewById(R.id.tv_owner);

        imgDriver =  findViewById(R.id.img_driver);
        imgEmp =  findViewById(R.id.img_emp);
        imgOwn = findViewById(R.id.img_owner);

        imgIcon = findViewById(R.id.img_icon);
        viewPager =  findViewById(R.id.viewPager);
        tvLoginas =  findViewById(R.id.tv_loginas);
        linNext =  findViewById(R.id.lin_next);
        linBack = findViewById(R.id.linear_back);

        // A second driver label, shown only on page 2 by the page listener.
        tvDriver2 = findViewById(R.id.tv_driver2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_driver:
                // The tint, text colour and background stay dark blue after the login screen
                // opens, since nothing in this activity resets them.
                imgDriver.setColorFilter(ContextCompat.getColor(Old.this, R.color.darkblue));
                tvDriver.setTextColor(getResources().getColor(R.color.darkblue));
                llDriver.setBackgroundResource(R.drawable.rounddarkblue);
                Intent drivePage = new Intent(Old.this, DriverLoginActivity.class);
                startActivity(drivePage);
                break;
            case R.id.linear_emp:
                imgEmp.setColorFilter(ContextCompat.getColor(Old.this, R.color.darkblue));
                tvEmp.setTextColor(getResources().getColor(R.color.darkblue));
                llEmp.setBackgroundResource(R.drawable.rounddarkblue);
                Intent empPage = new Intent(Old.this, EmployeeLoginActivity.class);
                startActivity(empPage);
                break;
            case R.id.linear_owner:
                imgOwn.setColorFilter(ContextCompat.getColor(Old.this, R.color.darkblue));
                tvOwn.setTextColor(getResources().getColor(R.color.darkblue));
                llOwner.setBackgroundResource(R.drawable.rounddarkblue);
                Intent ownPage = new Intent(Old.this, OwnerLoginActivity.class);
                startActivity(ownPage);
                break;
            // nextPage moves one page forward and previousPage moves one page back.
            case R.id.lin_next:
                nextPage();
                break;
            case R.id.linear_back:
                previousPage();
                break;
        }
    }

    /**
     * Moves 0 to 1 and 1 to 2; on page 2 nothing happens. setCurrentItem fires onPageSelected,
     * which updates the controls.
     */
    private void nextPage() {
        int currentItem = viewPager.getCurrentItem();
        if ( currentItem == 0 ) {

            viewPager.setCurrentItem(1);

        }
        else if(currentItem == 1){

            viewPager.setCurrentItem(2);

        }
    }

    /**
     * On page 0 there is nothing to go back to, so it only hides Back; on pages 1 and 2 it steps
     * back one page.
     */
    private void previousPage() {

        int currentItem = viewPager.getCurrentItem();
        if ( currentItem == 0 ) {
            linBack.setVisibility(View.GONE);
        }
        else if(currentItem == 1){
            viewPager.setCurrentItem(0);

        }
        else if(currentItem == 2){
            viewPager.setCurrentItem(1);

        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so each
     * page's fragment is normally created once. The page order is employee, driver, owner.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {
        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return 3;
        }
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new EmployeeFragment();
            } else if (position == 1) {
                return new DriverFragment();
            } else {
                return new OwnerFragment();
            }
        }
    }

    private void setLang(){
        // A missing preference yields "Not Available", which falls to the non-English branch.
        SharedPreferences sharedPreferences3 = getSharedPreferences("lan", android.content.Context.MODE_PRIVATE);
        String language = sharedPreferences3.getString("lan", "Not Available");


        if (language.equalsIgnoreCase("e")){
            tvEmp.setText("Employee");
            tvOwn.setText("Owner");
            tvDriver.setText("Driver");
            imgIcon.setImageResource(R.drawable.login_as);
            tvLoginas.setText("Login");
            tvDriver2.setText("Driver");
        }
        else{
            tvDriver.setText("चालक");
            tvOwn.setText("मालिक");
            tvEmp.setText("कर्मचारी");
            tvLoginas.setText("इससे लॉगिन करें");
            tvDriver2.setText("चालक");
            imgIcon.setImageResource(R.drawable.login_as_hindi);
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), LanguageActivity.class);

        startActivityForResult(i,0);
    }
}
