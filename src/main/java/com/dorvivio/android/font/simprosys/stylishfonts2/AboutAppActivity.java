/*
 * Shows the about screen with the installed package's versionName filled into a string resource,
 * and closes when the action bar's up arrow is pressed.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app_activity);
        // Relies on the theme supplying an action bar; the up arrow shown here is what
        // onSupportNavigateUp answers.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView txtVersion = findViewById(R.id.txtVersion);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // If the package lookup fails, the version view keeps whatever text its layout gives
            // it.
            txtVersion.setText(getString(R.string.version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to the previous screen, and returning true marks the up event as
        // handled.
        finish();
        return true;
    }
}
