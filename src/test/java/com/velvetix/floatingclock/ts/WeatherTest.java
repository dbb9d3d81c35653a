/*
 * Robolectric tests that check the app's weather text against the weather server that
 * WeatherServer starts: on the home screen, in its display settings, in the floating weather
 * overlay and in the clock overlay's weather line. Before each test, setUp points the weather
 * client at that server and places the device in Paris. Each test then builds activities and
 * services directly, taking the next activity from the intent its predecessor recorded, and reads
 * overlay views through the private field mFloatingView. Weather answers come from a background
 * thread and are posted to the main looper, so every temperature check polls with waitFor rather
 * than reading the view once.
 */
package com.velvetix.floatingclock.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.velvetix.floatingclock.ts.TestSupport.cityIs;
import static com.velvetix.floatingclock.ts.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;
import com.velvetix.floatingclock.ts.Services.Floating_Weather_Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;


/**
 * Weather: the weather home screen, its display settings, the floating weather overlay and the
 * weather line of the floating clock, all fed by the device's last location, its city and the
 * stand-in weather server (Paris: max 296.48 K = 23.33 ℃ = 73.99 ℉).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.CityGeocoder.class)
public class WeatherTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // This runs before every test, but the python server process is launched only on the first
        // call in the JVM. Later calls reuse the cached address and set the base-URL system
        // property again.
        WeatherServer.start();
        app = RuntimeEnvironment.getApplication();
        TestSupport.deviceIsIn("Paris", 48.8534, 2.3488);
    }

    @Test
    public void weatherScreensAndOverlayShowTheTemperatureOfTheDevicesCity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_weather).performClick();
        // Robolectric only records the intent from startActivity, so the home screen is built here
        // from that recorded intent, just as the app would launch it.
        Weather_Home_Activity home = Robolectric.buildActivity(Weather_Home_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView homeText = home.findViewById(R.id.weather_txt);
        // The screens write a space before the unit ("23.33 ℃") and the overlays do not
        // ("23.33℃"). The expected value follows from 296.48 K − 273.15 = 23.33.
        waitFor(() -> homeText.getText().toString().equals("23.33 ℃"));

        // The switch saves its state and starts the floating weather overlay.
        home.findViewById(R.id.switch1).performClick();
        // The preference file and key must match the app's spelling exactly, or this reads the
        // default false.
        assertTrue(app.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("servise_weather", false));
        // getNextStartedService removes the intent it returns from the queue. That is why the
        // check after reopening the screen sees the new intent and not this one.
        assertEquals(Floating_Weather_Service.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric does not run a started service, so the helper creates one directly to
        // inspect its overlay.
        TextView overlay = startWeatherOverlay();
        waitFor(() -> overlay.getText().toString().equals("23.33℃"));

        // Opened again, the screen shows the switch on and keeps the overlay running.
        Weather_Home_Activity again = Robolectric.buildActivity(Weather_Home_Activity.class).setup().get();
        // This is a fresh activity instance, so the checked state can only come from the saved
        // preference.
        assertTrue(((Switch) again.findViewById(R.id.switch1)).isChecked());
        assertEquals(Floating_Weather_Service.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        home.findViewById(R.id.weather_displat_btn).performClick();
        Weather_Display_Setting_Activity settings = Robolectric.buildActivity(Weather_Display_Setting_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView preview = settings.findViewById(R.id.weather_txt);
        waitFor(() -> preview.getText().toString().equals("23.33 ℃"));
    }

    @Test
    public void clockWeatherLineAndOverlayFollowTheUnitChosenInClockSettings() {
        // This makes Settings.canDrawOverlays report true for the screens and the clock service
        // below.
        ShadowSettings.setCanDrawOverlays(true);
        Clock_Layout_Setting_Activity layout = Robolectric.buildActivity(Clock_Layout_Setting_Activity.class).setup().get();
        layout.findViewById(R.id.displayWeatherswitch).performClick();

        TextView clockLine = startClockWeatherLine();
        assertEquals(View.VISIBLE, clockLine.getVisibility());
        waitFor(() -> clockLine.getText().toString().equals("23.33℃"));

        // Fahrenheit, second row of the unit list in the clock display settings.
        Clock_Display_Setting_Activity display = Robolectric.buildActivity(Clock_Display_Setting_Activity.class).setup().get();
        display.findViewById(R.id.show_cf_action).performClick();
        // This runs pending main-looper work so that the dialog opened by the click exists before
        // getLatestDialog is asked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.dialog_recycle_click_action);
        // A RecyclerView creates its row views only after measure and layout. Without these two
        // calls findViewHolderForAdapterPosition would return null. A fixed 1000 by 1000 pixels
        // gives room for the second row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radioAction).performClick();

        // New service instances are created after the unit change, so the ℉ text comes from a
        // fresh start and not from the view of the earlier instance. 23.33 × 1.8 + 32 = 73.994 is
        // shown as 73.99.
        TextView fahrenheitLine = startClockWeatherLine();
        waitFor(() -> fahrenheitLine.getText().toString().equals("73.99℉"));
        TextView overlay = startWeatherOverlay();
        waitFor(() -> overlay.getText().toString().equals("73.99℉"));
    }

    @Test
    public void cityTheServerLacksOrNoAddressLeavesThePlaceholder() {
        // Unknown city: the server answers 404; the screen keeps its placeholder.
        cityIs("Atlantis");
        Weather_Home_Activity home = Robolectric.buildActivity(Weather_Home_Activity.class).setup().get();
        // The failure text comes from the error body's message field, which the weather helper
        // passes to the app's onFailure.
        waitFor(() -> logged("city not found"));
        assertEquals("-- ℃", ((TextView) home.findViewById(R.id.weather_txt)).getText().toString());

        // No address for the location: the lookup error is shown as a toast, nothing is asked.
        cityIs(null);
        // Clearing the recorded toasts makes sure only a toast raised by the second screen can
        // satisfy the wait below.
        ShadowToast.reset();
        Weather_Home_Activity noCity = Robolectric.buildActivity(Weather_Home_Activity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("-- ℃", ((TextView) noCity.findViewById(R.id.weather_txt)).getText().toString());
    }

    @Test
    public void displaySettingsLookUpTheCityOffTheMainThread() {
        Weather_Display_Setting_Activity settings = Robolectric.buildActivity(Weather_Display_Setting_Activity.class).setup().get();
        TextView preview = settings.findViewById(R.id.weather_txt);
        waitFor(() -> preview.getText().toString().equals("23.33 ℃"));
        // The check comes after the preview already shows a temperature, so the city lookup has
        // already run by this point.
        assertFalse(TestSupport.CityGeocoder.onMainThread);
    }

    private TextView startWeatherOverlay() {
        Floating_Weather_Service service = Robolectric.buildService(Floating_Weather_Service.class).create().get();
        // Reading the private field by name ties this helper to that field; renaming it in the
        // service breaks every overlay check. Only create() runs here, not onStartCommand.
        View root = ReflectionHelpers.getField(service, "mFloatingView");
        return root.findViewById(R.id.floating_weather_txt);
    }

    private TextView startClockWeatherLine() {
        Floating_Clock_Service service = Robolectric.buildService(Floating_Clock_Service.class).create().get();
        View root = ReflectionHelpers.getField(service, "mFloatingView");
        // The clock overlay's weather line has its own view id, separate from the weather
        // overlay's text.
        return root.findViewById(R.id.floating_weathet_txt);
    }

    /**
     * Only VERBOSE entries under the app's tag count, and any entry whose message contains the
     * text matches.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("weateherDetail")) {
            if (item.type == Log.VERBOSE && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    // The floating weather looks its city up off the main thread and leaves no window once stopped.
    @Test
    public void floatingWeatherLooksUpCityOffMainThreadAndRemovesWindowWhenStopped() {
        // The controller is kept, not just the service, so that the same instance can be destroyed
        // at the end of the test.
        ServiceController<Floating_Weather_Service> controller = Robolectric.buildService(Floating_Weather_Service.class).create();
        View root = ReflectionHelpers.getField(controller.get(), "mFloatingView");
        TextView overlay = root.findViewById(R.id.floating_weather_txt);
        waitFor(() -> overlay.getText().toString().equals("23.33℃"));
        assertFalse(TestSupport.CityGeocoder.onMainThread);

        // The shadow of the service's window manager records the views added to it. The overlay
        // must be among them while the service runs and gone after destroy.
        ShadowWindowManagerImpl windowManager = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windowManager.getViews().contains(root));
        controller.destroy();
        assertFalse(windowManager.getViews().contains(root));
    }
}
