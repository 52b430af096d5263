package com.rd.hua10;

import com.rd.hua10.base.NoTitleBaseActivity;

/**
 * Base of the app's screens; NoTitleBaseActivity holds what they share.
 */
public class BaseActivity extends NoTitleBaseActivity {
}
