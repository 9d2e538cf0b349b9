package com.github.tvbox.osc.base;

import androidx.fragment.app.FragmentActivity;

/**
 * The activity the script engine and the app context hold as the current one.
 */
public class BaseActivity extends FragmentActivity {
}
