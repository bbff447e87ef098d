/*
 * Base activity that gives subclasses the MyApp singleton as a field.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public MyApp myApp = MyApp.getInstance();
}
