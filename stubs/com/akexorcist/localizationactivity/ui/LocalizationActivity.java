// Stand-in for the localization library's LocalizationActivity (not served by any registry this
// project reaches): the base of the app's screens. The app never picks a language of its own, so
// its screens show the device's locale, which AppCompatActivity already does.
package com.akexorcist.localizationactivity.ui;

import androidx.appcompat.app.AppCompatActivity;

public abstract class LocalizationActivity extends AppCompatActivity {
}
