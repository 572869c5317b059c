package cc.eldevio.flowpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.u;
import android.view.Window;
import android.view.WindowManager;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.callback.ActivityResultListener;
import cc.eldevio.flowpaper.ui.fragment.ResultListenerHost;
import cc.eldevio.flowpaper.ui.fragment.SplashFragment;

public class AppGratisSplashActivity extends android.support.v4.app.h
        implements ResultListenerHost {

    private ActivityResultListener resultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_app_gratis_splash);

        SplashFragment splashFragment = new SplashFragment();
        u fs = this.e().a();
        fs.a(R.id.fl_app_gratis_activity, splashFragment);
        fs.a();
    }


    @Override
    public void setResultListener(ActivityResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only passed on when a listener is set and did not handle them
        if (this.resultListener != null) {
            if (!this.resultListener.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
