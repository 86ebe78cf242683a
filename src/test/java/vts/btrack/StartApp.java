/*
 * Launches the app's launcher activity under Robolectric and prints its view tree. It then
 * advances the main looper two seconds and prints whatever activity was started next. open turns
 * an intent's component class name into an activity class and builds it through its lifecycle.
 * show walks the view hierarchy depth first, indenting each level by two more spaces. name gives a
 * drawable's resource name where one is known.
 */
package vts.btrack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, with the server replacement on loopback, and prints each
 * screen that opens: `mvn -q test -Dtest=StartApp`. No plain `mvn test` runs it.
 */
public class StartApp extends AppRun {

    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        show(open(launch));
        ShadowLooper.idleMainLooper(2, SECONDS);
        // If no activity was started within those two seconds, this intent is null and open
        // throws.
        show(open(shadowOf(app()).getNextStartedActivity()));
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named component is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        show(activity.findViewById(android.R.id.content), "  ");
    }

    static void show(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID)
            line += " @" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView)
            line += " text=\"" + ((TextView) view).getText() + "\" hint=\"" + ((TextView) view).getHint() + "\"";
        if (view instanceof ImageView)
            line += " image=" + name(((ImageView) view).getDrawable());
        System.out.println(line + " background=" + name(view.getBackground()));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                show(((ViewGroup) view).getChildAt(i), indent + "  ");
    }

    static String name(Drawable drawable) {
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        // An id of zero or less means no source resource is known, so String.valueOf prints the
        // drawable's toString instead, or "null" when there is no drawable.
        return id <= 0 ? String.valueOf(drawable) : app().getResources().getResourceName(id);
    }
}
