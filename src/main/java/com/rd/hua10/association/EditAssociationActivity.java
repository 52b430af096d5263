package com.rd.hua10.association;

import com.rd.hua10.BaseActivity;

// Placeholder so that the callers compile; the screen is written with its area.
public class EditAssociationActivity extends BaseActivity {
}
