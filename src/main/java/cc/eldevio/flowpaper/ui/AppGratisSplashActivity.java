/*
 * Shows a full-screen, title-less splash screen whose content is a SplashFragment placed in the
 * layout's container. It also relays activity results to whichever handler a hosted fragment
 * registers through setResultListener. That handler reports whether it consumed a result, and
 * unconsumed results fall back to the default handling.
 */
package cc.eldevio.flowpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.billing.ActivityResultHandler;
import cc.eldevio.flowpaper.ui.fragment.ResultListenerHost;
import cc.eldevio.flowpaper.ui.fragment.SplashFragment;

public class AppGratisSplashActivity extends android.support.v4.app.FragmentActivity
        implements ResultListenerHost {

    private ActivityResultHandler resultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, or Android throws when the
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_app_gratis_splash);

        SplashFragment splashFragment = new SplashFragment();
        FragmentTransaction fs = this.getSupportFragmentManager().beginTransaction();
        fs.add(R.id.fl_app_gratis_activity, splashFragment);
        fs.commit();
    }


    @Override
    public void setResultListener(ActivityResultHandler listener) {
        // Only one listener is kept; each call replaces the previous one.
        this.resultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only passed on when a listener is set and did not handle them
        if (this.resultListener != null) {
            if (!this.resultListener.handleActivityResult(requestCode, resultCode, data)) {
                // Super lets FragmentActivity route the result to the fragment that started the
                // request.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
