package com.rd.hua10;

// Placeholder so that the callers compile; the screen is written with its area.
public class AboutActivity extends BaseActivity {
}
