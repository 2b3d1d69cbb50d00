package com.belvidex.mysayapp.mysay.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the app's screens. The screens use only what AppCompatActivity already gives
 * them (the support fragment manager and the lifecycle calls).
 */
public class BaseActivity extends AppCompatActivity {
}
