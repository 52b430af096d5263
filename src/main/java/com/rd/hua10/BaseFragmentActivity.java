package com.rd.hua10;

import com.rd.hua10.base.NoTitleBaseActivity;

/**
 * Base of the screens that host fragments; NoTitleBaseActivity (an AppCompatActivity, so a
 * FragmentActivity) holds what they share.
 */
public class BaseFragmentActivity extends NoTitleBaseActivity {
}
