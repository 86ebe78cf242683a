/*
 * Shows a splash layout whose logo and background ChangeUI picks from the package name, then
 * starts a two-second timer. When the timer finishes it opens Activation and closes the splash;
 * destroying the screen earlier cancels the timer, so Activation is not opened.
 */
package vts.btrack.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import vts.btrack.R;
import vts.btrack.extra.ChangeUI;

public class SplashScreen extends AppCompatActivity {
    ImageView splashlogo;
    MyCounter myCounter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every branch, including the catch, loads the same splash layout.
        try{
            if(getPackageName().equals("vts.schooldesk")){
                setContentView(R.layout.splash);
            }else{
                setContentView(R.layout.splash);
            }
        }catch (Exception e){
            setContentView(R.layout.splash);
        }

        String packageName = getPackageName();
        splashlogo = (ImageView)findViewById(R.id.splashlogo);
        ViewGroup logoview = (ViewGroup)findViewById(R.id.rel_splash_bg);
        ChangeUI.changeLogo(packageName, splashlogo, this, logoview);

        myCounter = new MyCounter();
        myCounter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myCounter.cancel();
    }

    private class MyCounter extends CountDownTimer {
        MyCounter() {
            // Total time and tick interval are both 2000 ms, so onTick does nothing and onFinish
            // fires once after about two seconds.
            super(2000, 2000);
        }

        @Override
        public void onFinish() {
            Intent mIntent = new Intent(SplashScreen.this, Activation.class);
            startActivity(mIntent);
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
