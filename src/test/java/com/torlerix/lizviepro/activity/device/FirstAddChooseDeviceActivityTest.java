/*
 * Robolectric tests that start the app from its launcher intent and check the device chooser. They
 * cover its toolbar title, its nineteen square tiles, the screen and device_type extra each kind
 * of tile opens, and the Wi-Fi prompt shown when Wi-Fi is not connected. They also check that the
 * up arrow and a cancel_setup broadcast finish it. launch sets the Wi-Fi state before the activity
 * is built, because the prompt is decided while the screen starts. start turns any component
 * intent, whether the launcher's or one a tile fired, into a set-up activity.
 */
package com.torlerix.lizviepro.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torlerix.lizviepro.R;
import com.torlerix.lizviepro.dialog.PromptDialog;
import com.torlerix.lizviepro.widget.SquareLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FirstAddChooseDeviceActivityTest
{
    /** Starts the app as Android does: the package manager's launch intent for the package. */
    private ActivityController<? extends Activity> launch(boolean wifi) throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        if (wifi) {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A connected TYPE_WIFI network is registered only for launch(true); launch(false)
            // keeps the shadow's default state, which the Wi-Fi-off test expects to raise the
            // prompt.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        // Resolving the manifest's launcher intent means these tests also check that the chooser
        // is the app's entry screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception
    {
        // setup drives the activity through create, start and resume, so a class the manifest
        // cannot start fails here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void startShowsTheChooserWithItsTitleAndTiles() throws Exception
    {
        Activity activity = launch(true).get();
        assertTrue(activity instanceof FirstAddChooseDeviceActivity);
        assertEquals(activity.getString(R.string.ADD_JAKE_SELECTDVS_ADD),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // The visible title comes from the toolbar_title view, so the Toolbar's own title must
        // stay blank.
        assertEquals("", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        for (int i = 1; i <= 19; i++) {
            // Ids are looked up by name; a missing layout_N gives 0, findViewById returns null,
            // and the assertion fails naming that tile.
            int id = activity.getResources().getIdentifier("layout_" + i, "id", activity.getPackageName());
            assertTrue("layout_" + i, activity.findViewById(id) instanceof SquareLayout);
        }
    }

    @Test
    public void eachKindOfTileOpensItsScreen() throws Exception
    {
        Activity activity = launch(true).get();
        // These are parallel arrays: index i pairs a tile with its expected screen and
        // device_type. For example, layout_1 should open FirstAddDvNameActivity with "12", and
        // null means no such extra.
        int[] tiles = {R.id.layout_1, R.id.layout_10, R.id.layout_15, R.id.layout_16};
        Class<?>[] screens = {FirstAddDvNameActivity.class, FCAddInstallGuideActivity.class,
                PbAddInstallGuideActivity.class, MiNiAddInstallGuideActivity.class};
        String[] types = {"12", null, null, "29"};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // Reading the next started intent consumes it, so each pass sees only the intent from
            // the click just made.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("device_type"));
            assertTrue(screens[i].isInstance(start(next).get()));
        }
    }

    @Test
    public void wifiOffPromptsToOpenWifiSettings() throws Exception
    {
        Activity activity = launch(false).get();
        // The cast also checks that the prompt shown is a PromptDialog.
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Neither the back key nor an outside touch may dismiss the prompt, so the user must
        // choose a button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertEquals(activity.getString(R.string.dialog_prompt), text(dialog, R.id.prompt_title));
        assertEquals(activity.getString(R.string.First_ADD_INPUT_WIFI_1), text(dialog, R.id.prompt_message));
        assertEquals(activity.getString(R.string.First_ADD_INPUT_WIFI_2), text(dialog, R.id.prompt_confirm));

        dialog.findViewById(R.id.prompt_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes the prompt and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Cancel dismissed the dialog, so it is shown again to test confirm on a visible prompt.
        dialog.show();
        dialog.findViewById(R.id.prompt_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wifiOnShowsNoPrompt() throws Exception
    {
        launch(true);
        // No dialog at all may have been shown while the connected launch set up the screen.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void upArrowClosesTheChooser() throws Exception
    {
        Activity activity = launch(true).get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The up arrow has no layout id; it is the Toolbar's navigation ImageButton, so the test
        // clicks every ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelSetupBroadcastClosesTheChooser() throws Exception
    {
        ActivityController<? extends Activity> controller = launch(true);
        controller.get().sendBroadcast(new Intent("cancel_setup"));
        // The broadcast is delivered through the main looper, so it must idle before the receiver
        // can finish the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        // Only this test drives the lifecycle past setup, running onDestroy after the finish
        // check.
        controller.destroy();
    }

    private static String text(PromptDialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
