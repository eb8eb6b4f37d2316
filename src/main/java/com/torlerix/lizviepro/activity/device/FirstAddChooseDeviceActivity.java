/*
 * Android screen in a first-time add flow that shows nineteen clickable device tiles and opens a
 * follow-up screen for the one the user taps. setUpContentView inflates the layout, installs the
 * toolbar and then calls init. init registers a receiver for the "cancel_setup" broadcast, wires
 * every tile to this activity's onClick and, when Wi-Fi is not connected, shows a blocking prompt
 * that leads to the system Wi-Fi settings. The receiver closes this screen when that broadcast
 * arrives, and onDestroy unregisters it.
 */
package com.torlerix.lizviepro.activity.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torlerix.lizviepro.R;
import com.torlerix.lizviepro.activity.home.BaseActivity;
import com.torlerix.lizviepro.dialog.PromptDialog;
import com.torlerix.lizviepro.widget.SquareLayout;

public class FirstAddChooseDeviceActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Installed as the support action bar in setUpContentView so the up arrow and
     * onOptionsItemSelected work through it.
     */
    private Toolbar toolbar;

    /**
     * Tile views filled by findViewById in init, each with this activity as its click listener.
     * onClick branches on the clicked view's id, not on these fields, so the fields only matter
     * while listeners are wired.
     */
    private SquareLayout layout_1;
    private SquareLayout layout_2;
    private SquareLayout layout_3;
    private SquareLayout layout_4;
    private SquareLayout layout_5;
    private SquareLayout layout_6;
    private SquareLayout layout_7;
    private SquareLayout layout_8;
    private SquareLayout layout_9;
    private SquareLayout layout_10;
    private SquareLayout layout_11;
    private SquareLayout layout_12;
    private SquareLayout layout_13;
    private SquareLayout layout_14;
    private SquareLayout layout_15;
    private SquareLayout layout_16;
    private SquareLayout layout_17;
    private SquareLayout layout_18;
    private SquareLayout layout_19;

    /**
     * Created at most once in init, thanks to its null check, and unregistered in onDestroy; it
     * stays null if init never ran.
     */
    private CameraBroadcastReceiver receiver;

    //收到取消设置广播时关闭页面
    private class CameraBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in init admits only the "cancel_setup" action, so every
            // delivery through that registration passes this check and calls finish(), which
            // removes this chooser from the task.
            Log.e("==ConnectState=","CameraBroadcastReceiver");
            String action = intent.getAction();
            if (action.equals("cancel_setup")){
                finish();
            }
        }
    }

    /**
     * The content view must be set before any findViewById call below, and the toolbar must become
     * the support action bar before getSupportActionBar() is used; otherwise getSupportActionBar()
     * returns null and the calls that follow it throw.
     */
    @Override
    protected void setUpContentView()
    {
        setContentView(R.layout.activity_first_add_choose_device);
        toolbar = findViewById(R.id.toolbar);
        ((TextView)findViewById(R.id.toolbar_title)).setText(getString(R.string.ADD_JAKE_SELECTDVS_ADD));
        // Blanks the toolbar's own title so that only the custom toolbar_title text set just above
        // is shown, not the activity label as well.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Runs last because init looks up tile views that exist only after setContentView has
        // inflated the layout.
        init();
    }

    /**
     * The up arrow enabled in setUpContentView reports itself as android.R.id.home; handling it
     * with finish() returns to the previous screen, and returning true marks the event as
     * consumed. Other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init ()
    {
        // 注册广播接收
        if (receiver==null){
            receiver = new CameraBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("cancel_setup");
            registerReceiver(receiver, filter);
        }

        // Each id must exist in activity_first_add_choose_device, or findViewById returns null and
        // the matching setOnClickListener call below throws.
        layout_1 = findViewById(R.id.layout_1);
        layout_2  = findViewById(R.id.layout_2);
        layout_3  = findViewById(R.id.layout_3);
        layout_4  = findViewById(R.id.layout_4);
        layout_5  = findViewById(R.id.layout_5);
        layout_6  = findViewById(R.id.layout_6);
        layout_7  = findViewById(R.id.layout_7);
        layout_8  = findViewById(R.id.layout_8);
        layout_9  = findViewById(R.id.layout_9);
        layout_10  = findViewById(R.id.layout_10);
        layout_11  = findViewById(R.id.layout_11);
        layout_12  = findViewById(R.id.layout_12);
        layout_13  = findViewById(R.id.layout_13);
        layout_14  = findViewById(R.id.layout_14);
        layout_15  = findViewById(R.id.layout_15);
        layout_16  = findViewById(R.id.layout_16);
        layout_17  = findViewById(R.id.layout_17);
        layout_18  = findViewById(R.id.layout_18);
        layout_19  = findViewById(R.id.layout_19);


        layout_1.setOnClickListener(this);
        layout_2.setOnClickListener(this);
        layout_3.setOnClickListener(this);
        layout_4.setOnClickListener(this);
        layout_5.setOnClickListener(this);
        layout_6.setOnClickListener(this);
        layout_7.setOnClickListener(this);
        layout_8.setOnClickListener(this);
        layout_9.setOnClickListener(this);
        layout_10.setOnClickListener(this);
        layout_11.setOnClickListener(this);
        layout_12.setOnClickListener(this);
        layout_13.setOnClickListener(this);
        layout_14.setOnClickListener(this);
        layout_15.setOnClickListener(this);
        layout_16.setOnClickListener(this);
        layout_17.setOnClickListener(this);
        layout_18.setOnClickListener(this);
        layout_19.setOnClickListener(this);

        // Wi-Fi is checked only once, when init runs; connecting later does not dismiss or
        // re-trigger anything. Adding devices continues either way, since the dialog only prompts.
        if (!isWifiConnect()){
            PromptDialog promptDialog = PromptDialog.createDialog(this);
            promptDialog.setTitle(getString(R.string.dialog_prompt));
            promptDialog.setMessage(getString(R.string.First_ADD_INPUT_WIFI_1));
            promptDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button just closes the prompt and leaves the user on the tile
                    // screen.
                    promptDialog.dismiss();
                }
            });
            // The confirm button, labelled with First_ADD_INPUT_WIFI_2, opens the system Wi-Fi
            // settings screen and then dismisses the prompt, so the chooser is ready when the user
            // comes back.
            promptDialog.setConfirmOnClickListener(getString(R.string.First_ADD_INPUT_WIFI_2),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            promptDialog.dismiss();
                        }
                    });
            // Both flags are turned off so neither an outside tap nor the back key can close the
            // prompt; only its two buttons dismiss it.
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setCancelable(false);
            promptDialog.show();
        }
    }

    /**
     * Asks ConnectivityManager for the Wi-Fi network entry and reports whether it is connected. A
     * connection over mobile data alone still returns false here and triggers the prompt in init.
     */
    public boolean isWifiConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();
    }

    @Override
    public void onClick(View v)
    {
        // Tiles 1 to 9 and 11 to 14 open FirstAddDvNameActivity with a "device_type" string extra;
        // tiles 10 and 15 open their own install-guide screens with no extra; tiles 16 to 19 open
        // MiNiAddInstallGuideActivity with a "device_type" extra. The codes do not follow tile
        // order: for example, tile 1 sends "12" while tile 4 sends "11".
        switch (v.getId()){
            case R.id.layout_1:
            {
                // Every branch builds a new Intent and Bundle, so extras from one tap never leak
                // into the next.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                bundle .putString("device_type","12");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_2:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                bundle .putString("device_type","13");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_3:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                bundle .putString("device_type","17");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_4:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                // Tile 4 sends "11", lower than tile 1's "12", so these code strings cannot be
                // derived from the tile number and must be kept in sync with whatever reads them.
                bundle .putString("device_type","11");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_5:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                bundle .putString("device_type","14");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_6:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                bundle .putString("device_type","15");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_7:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                // From tile 7 the codes jump to "21", "22" and "23", skipping from the "17" sent
                // by tile 3.
                bundle .putString("device_type","21");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_8:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                bundle .putString("device_type","22");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_9:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                bundle .putString("device_type","23");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_10:
            {
                // The bundle stays empty, so FCAddInstallGuideActivity receives no "device_type"
                // key.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FCAddInstallGuideActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_11:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                // Tile 11 resumes the sequence at "25", so no tile in this screen sends "24".
                bundle .putString("device_type","25");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_12:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                bundle .putString("device_type","26");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_13:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                bundle .putString("device_type","27");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_14:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FirstAddChooseDeviceActivity.this, FirstAddDvNameActivity.class);
                bundle .putString("device_type","28");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_15:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Like tile 10, this branch attaches an empty bundle, so the next screen has to
                // work without a "device_type" value.
                intent.setClass(FirstAddChooseDeviceActivity.this, PbAddInstallGuideActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.layout_16:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Here the extra is written before setClass. The order has no effect because both
                // happen before putExtras attaches the bundle. Tiles 16 to 19 send "29" to "32" in
                // order.
                bundle .putString("device_type","29");
                intent.setClass(FirstAddChooseDeviceActivity.this, MiNiAddInstallGuideActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            }
            case R.id.layout_17:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle .putString("device_type","30");
                intent.setClass(FirstAddChooseDeviceActivity.this, MiNiAddInstallGuideActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            }
            case R.id.layout_18:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle .putString("device_type","31");
                intent.setClass(FirstAddChooseDeviceActivity.this, MiNiAddInstallGuideActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            }
            case R.id.layout_19:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle .putString("device_type","32");
                intent.setClass(FirstAddChooseDeviceActivity.this, MiNiAddInstallGuideActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            }
            // Clicks from any view other than the nineteen tiles fall through here and do nothing.
            default:break;
        }
    }

    /**
     * unregisterReceiver throws when the receiver was never registered, for example if init did
     * not run and the field is still null. The catch prints the trace so that onDestroy finishes
     * normally after super.onDestroy() has already run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
