/*
 * Keeps a process-wide snapshot of battery state in public fields, refreshed by one broadcast
 * receiver that onCreate registers for battery-changed, power-connected and power-disconnected
 * broadcasts. Each broadcast first updates the fields, then may call the charge listener, then
 * calls the battery listener, so both listeners read fresh values. Each listener is a single
 * public slot, and assigning a new one replaces the previous one. Fields keep their initial
 * defaults until the first broadcast arrives.
 */
package apps.ignisamerica.bluelight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.multidex.MultiDex;

import jp.pridatra.ilibrary.base.GApplication;

//================================================================ Class BlueLightApplication
public class BlueLightApplication extends GApplication {


    //============================================================= for GApplication
    @Override public int getAnalyticsXml(){ return R.xml.analytics;}

    //============================================================= for Battery value
    public BatteryEventListener mcsBatteryListener = null;
    /**
     * Single slot; it gets connect and disconnect calls from the receiver when set, and is skipped
     * when null.
     */
    public BatteryChargeEventListener mcsChargeListner = null;
    /**
     * The initial values of these three fields match the defaults the receiver uses when an extra
     * is missing.
     */
    public int nHealth = BatteryManager.BATTERY_HEALTH_UNKNOWN;
    public int nPlugged = BatteryManager.BATTERY_PLUGGED_AC;
    public int nStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
    /**
     * Degrees Celsius, already divided by ten.
     */
    public float fTemperatue = 0;
    /**
     * Whole percent from nLevel and nScale, truncated toward zero.
     */
    public int nParsent = 0;
    public int nLevel = 0;
    public int nScale = 0;
    public int nAppStoreNotifi = 0;

    public int nInterstialCount = 0;

    //============================================================= Interface
    //-------------------------------------------------------------  BatteryEventListener
    public interface BatteryEventListener{
        /**
         * Called after every handled broadcast, on the main thread, because the receiver is
         * registered without a handler.
         */
        public void onBatteryChange();
    }
    //-------------------------------------------------------------  BatteryChargeEventListener
    public interface BatteryChargeEventListener{
        /**
         * Can arrive again on every battery-changed broadcast while the status stays charging, not
         * only once per plug-in.
         */
        public void onChargeConnect();
        public void onChargeDisConnect();
    }



    //============================================================= Broadcast listener
    private BroadcastReceiver rBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The three branches share one receiver, so the action string decides which fields a
            // broadcast may refresh.
            if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED) == true){

                nHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
                nPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
                nStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                // temperature is reported in tenths of a degree
                fTemperatue =  (float)intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)/10;
                nLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
                nScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE,0);
                // The float cast makes the division fractional. For example, level 3 and scale 7
                // give 0.428… × 100 = 42.86, which truncates to 42.
                nParsent = (int) ((float)nLevel / nScale * 100);

            }else if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED) == true ||
                    intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED) == true){

                // Same extras and defaults as above; level, scale, percent and temperature keep
                // their last values.
                nHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
                nPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
                nStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

            }

            // Checked after the fields are updated, so nStatus is the value just read. Any
            // charging battery-changed broadcast takes this branch, and a disconnect only reaches
            // the else branch when the status is not charging.
            if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED) == true ||
                    nStatus == BatteryManager.BATTERY_STATUS_CHARGING){

                if(mcsChargeListner != null){ mcsChargeListner.onChargeConnect(); }

            }else if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED) == true){

                if(mcsChargeListner != null){ mcsChargeListner.onChargeDisConnect(); }
            }

            // Runs for all three actions, after the charge callback.
            if(mcsBatteryListener != null){ mcsBatteryListener.onBatteryChange();}

        }
    };

    //============================================================= Constructor / Destructor / onCreate
    @Override
    public void onCreate() {

        // Base-class setup runs before the receiver exists.
        super.onCreate();

        IntentFilter ifIntentFilter = new IntentFilter();
        ifIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ifIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Battery-changed is a sticky broadcast, so registering also delivers the last one and
        // fills the fields soon after startup.
        registerReceiver(rBatteryReceiver, ifIntentFilter);
    }

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);

        // Needs the base context attached first, and runs before onCreate so classes in secondary
        // dex files load.
        MultiDex.install(this);

    }

    @Override
    public void onTerminate() {

        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so on devices the
        // receiver stays registered for the life of the process.
        unregisterReceiver(rBatteryReceiver);
    }

}
//==============================================================E========E======E=Class BlueLightApplication
