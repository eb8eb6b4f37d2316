package com.torlerix.lizviepro.activity.device;

import com.torlerix.lizviepro.activity.home.BaseActivity;

/**
 * The install-guide screen that a chooser tile opens.
 */
public class MiNiAddInstallGuideActivity extends BaseActivity
{
}
