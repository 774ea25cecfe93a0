package com.miretia.app.pdfconvert;

import android.os.Bundle;

import com.miretia.app.pdfconvert.ui.BaseAppCompatActivity;
import com.miretia.app.pdfconvert.ui.home.HomeFragment;

/**
 * The launcher: shows the home screen.
 */
public class MainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new HomeFragment()).commit();
        }
    }
}
