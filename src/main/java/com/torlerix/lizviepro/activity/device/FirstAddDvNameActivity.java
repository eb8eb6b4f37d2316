package com.torlerix.lizviepro.activity.device;

import com.torlerix.lizviepro.activity.home.BaseActivity;

/**
 * The naming screen that a chooser tile opens.
 */
public class FirstAddDvNameActivity extends BaseActivity
{
}
