/*
 * Fills the profile screen from values stored in Preferences: the photo, name, email, password,
 * shop name, mobile number and gender, shown in edit fields, header texts and a pair of radio
 * buttons. Each text value is written only when it is not "N/A" in any letter case; otherwise the
 * view keeps whatever the layout gives it. The menu control goes back via onBackPressed.
 */
package com.sytafen.hmplclub.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.squareup.picasso.Picasso;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Preferences;
import com.sytafen.hmplclub.utils.RegularEditText;
import com.sytafen.hmplclub.utils.RegularTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity extends AppCompatActivity {

    AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        BoldTextView settingsText = findViewById(R.id.text_settings);
        // OR-ing the underline flag into the current paint flags adds the underline and keeps any
        // flags already set.
        settingsText.setPaintFlags(settingsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must be set before the preference reads below, which use it as their Context. The menu
        // listener above does not need it.
        activity = ProfileActivity.this;
        RegularEditText nameInput = findViewById(R.id.input_profile_name);
        RegularEditText emailInput = findViewById(R.id.input_profile_email);
        RegularEditText passwordInput = findViewById(R.id.input_profile_change_password);
        RegularEditText mobileInput = findViewById(R.id.input_profile_mobile);

        RadioButton maleRadioButton = findViewById(R.id.male_radio_button);
        RadioButton femaleRadioButton = findViewById(R.id.female_radio_button);

        RegularEditText shopNameInput = findViewById(R.id.input_profile_shop_name);
        RegularEditText ownerNameInput = findViewById(R.id.input_profile_owner_name);

        BoldTextView userNameText = findViewById(R.id.text_user_name);
        RegularTextView shopNameText = findViewById(R.id.text_shop_name);

        CircleImageView profileImage = findViewById(R.id.profile_image);

        // The error drawable is shown in place of the image when loading the stored URL fails, and
        // the catch keeps an exception from the load call (an empty URL) from ending the activity.
        try {
            Picasso.get().load(Preferences.getStringPreference(activity,
                    "PREFERENCES_KEY_USER_PROFILE_IMAGE")).error(R.drawable.user_icon).into(profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The stored user name fills three views: the name field, the owner field and the header.
        // It is also written to logcat under the tag "tag".
        if(!Preferences.getStringPreference(activity,
                "PREFERENCES_KEY_USER_NAME").equalsIgnoreCase("N/A")) {
            nameInput.setText(Preferences.getStringPreference(activity,
                    "PREFERENCES_KEY_USER_NAME"));

            ownerNameInput.setText(Preferences.getStringPreference(activity,
                    "PREFERENCES_KEY_USER_NAME"));

            Log.d("tag", "username side menu :: "+ Preferences.getStringPreference(activity,
                    "PREFERENCES_KEY_USER_NAME"));

            userNameText.setText(Preferences.getStringPreference(activity,
                    "PREFERENCES_KEY_USER_NAME"));
        }

        if(!Preferences.getStringPreference(activity,
                "PREFERENCES_KEY_CUST_EMAIL").equalsIgnoreCase("N/A")) {
            emailInput.setText(Preferences.getStringPreference(activity,
                    "PREFERENCES_KEY_CUST_EMAIL"));
        }

        // The password is read through getSecretPreference rather than getStringPreference, and is
        // placed in the change-password field.
        if(!Preferences.getSecretPreference(activity,
                "PREFERENCES_KEY_USER_PASSWORD").equalsIgnoreCase("N/A")) {
            passwordInput.setText(Preferences.getSecretPreference(activity,
                    "PREFERENCES_KEY_USER_PASSWORD"));
        }

        // The shop name fills both the edit field and the header text.
        if(!Preferences.getStringPreference(activity,
                "PREFERENCES_KEY_SHOP_NAME").equalsIgnoreCase("N/A")) {
            shopNameInput.setText(Preferences.getStringPreference(activity,
                    "PREFERENCES_KEY_SHOP_NAME"));

            shopNameText.setText(Preferences.getStringPreference(activity,
                    "PREFERENCES_KEY_SHOP_NAME"));
        }

        if(!Preferences.getStringPreference(activity,
                "PREFERENCES_KEY_USER_MOBILE").equalsIgnoreCase("N/A")) {
            mobileInput.setText(Preferences.getStringPreference(activity,
                    "PREFERENCES_KEY_USER_MOBILE"));
        }

        // Gender is compared ignoring case, so "Male" checks the male button. Any other value
        // leaves both buttons as the layout sets them.
        if(Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_GENDER")
                .equalsIgnoreCase("male")) {
            maleRadioButton.setChecked(true);
        }
        else if(Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_GENDER")
                .equalsIgnoreCase("female")) {
            femaleRadioButton.setChecked(true);
        }

        findViewById(R.id.button_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
