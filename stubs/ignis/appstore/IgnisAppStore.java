// Stand-in for the "more apps" store view: a plain text saying the app list is not available here.
package ignis.appstore;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class IgnisAppStore {
    public static View create(Activity activity) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText("The app list is not available here.");
        return view;
    }
}
