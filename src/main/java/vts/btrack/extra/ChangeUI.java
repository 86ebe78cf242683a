/*
 * Maps an application id string to its branding: a mipmap icon resource for notifications, and a
 * logo plus background for a screen. Both methods handle the same twelve id strings and fall back
 * to btrack branding, so a new brand must be added to both switches to get a matching icon and
 * logo.
 */
package vts.btrack.extra;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;

import vts.btrack.R;

public class ChangeUI {

    /**
     * Unknown ids fall back to the btrack icon; a null argument throws NullPointerException
     * because switching on a String calls its hashCode.
     */
    public static int getNotificationIcon(String APP_NAME) {
        int imageIcon;
        switch (APP_NAME) {
            case "vts.schooldesk":
                imageIcon = R.mipmap.schooldesk;
                break;
            case "vts.btrack":
                imageIcon = R.mipmap.btrack;
                break;
            case "vts.aditischooltrack":
                imageIcon = R.mipmap.aditi;
                break;
            case "vts.trackster":
                imageIcon = R.mipmap.trackster;
                break;
            case "vts.sahajschooltrack":
                imageIcon = R.mipmap.sahaj;
                break;
            case "vts.trackmybus":
                imageIcon = R.mipmap.trackmybus;
                break;
            case "vts.ingenios":
                imageIcon = R.mipmap.ingenios;
                break;
            case "vts.vigilschool":
                imageIcon = R.mipmap.vigilschool;
                break;
            // The track2run id maps to the smart icon.
            case "vts.track2run":
                imageIcon = R.mipmap.smart;
                break;
            case "vts.routeinfoschooltrack":
                // The routeinfoschooltrack id uses the schooltrack icon.
                imageIcon = R.mipmap.schooltrack;
                break;
            case "vts.school360":
                imageIcon = R.mipmap.school360;
                break;
            case "vts.schooljiogps":
                imageIcon = R.mipmap.jiogps;
                break;
            default:
                imageIcon = R.mipmap.btrack;
        }
        return imageIcon;
    }

    /**
     * Sets the logo drawable and the container background for the given id; if either view is null
     * nothing changes.
     */
    public static void changeLogo(String APP_NAME, ImageView imgLogo, Context context, ViewGroup background) {
        // The null check covers only the two views; context and APP_NAME must be non-null, since a
        // null APP_NAME makes the switch throw.
        if (imgLogo != null && background != null) {
            switch (APP_NAME) {
                case "vts.schooldesk":
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gps_logo));
                    // Six brands share login_bg and only swap the logo: schooldesk, btrack,
                    // trackster, sahajschooltrack, vigilschool and school360.
                    background.setBackgroundResource(R.drawable.login_bg);
                    break;
                case "vts.btrack":
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btarck_logo));
                    background.setBackgroundResource(R.drawable.login_bg);
                    break;
                case "vts.aditischooltrack":
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.adit_logo));
                    // aditischooltrack is one of the six brands with a background of its own,
                    // alongside trackmybus, ingenios, track2run, routeinfoschooltrack and
                    // schooljiogps.
                    background.setBackgroundResource(R.drawable.aditi_schoolbus_bg);
                    break;
                case "vts.trackster":
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.trackster_logo));
                    background.setBackgroundResource(R.drawable.login_bg);
                    break;
                case "vts.sahajschooltrack":
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sahaj_logo));
                    background.setBackgroundResource(R.drawable.login_bg);
                    break;
                case "vts.trackmybus":
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.trackmybuslogo));
                    background.setBackgroundResource(R.drawable.trackmybus_bg);
                    break;
                case "vts.ingenios":
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ingeniossmart_logo));
                    background.setBackgroundResource(R.drawable.bg_ingenios);
                    break;
                case "vts.vigilschool":
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vigilschool_logo));
                    background.setBackgroundResource(R.drawable.login_bg);
                    break;
                case "vts.track2run":
                    // The track2run id uses the smartschool logo and background.
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.smartschool_logo));
                    background.setBackgroundResource(R.drawable.smartschool_bg);
                    break;
                case "vts.routeinfoschooltrack":
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.routeinfologo));
                    background.setBackgroundResource(R.drawable.routeinfo_background);
                    break;
                case "vts.school360":
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.school360_logo));
                    background.setBackgroundResource(R.drawable.login_bg);
                    break;
                case "vts.schooljiogps":
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.jiogps_logo));
                    background.setBackgroundResource(R.drawable.jiogps_bg);
                    break;
                // Unknown ids get the btrack logo and login_bg, matching the btrack case and the
                // icon fallback above.
                default:
                    imgLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btarck_logo));
                    background.setBackgroundResource(R.drawable.login_bg);
            }

        }
    }
}
