// Stand-in for the app promotion library: no promotion is shown.
package jp.goddd.promotion;

import android.content.Context;

public class GodddPromotion {
    public static class Settings {
        public static Settings createSettingsFromXmlResources(Context context) {
            return new Settings();
        }
    }

    public static void init(Context context, Settings settings) {
    }
}
