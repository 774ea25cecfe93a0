package com.miretia.app.pdfconvert.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every activity of the app.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
