/*
 * Hosts ContinuousBrushUpgradeFragment full screen without a title bar, adding it to a container
 * on creation. The fragment registers an ActivityResultHandler through setResultListener.
 * onActivityResult then offers every result to that handler first, and falls back to the default
 * handling only when the handler returns false.
 */
package cc.eldevio.flowpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.billing.ActivityResultHandler;
import cc.eldevio.flowpaper.ui.fragment.ContinuousBrushUpgradeFragment;
import cc.eldevio.flowpaper.ui.fragment.ResultListenerHost;

public class ContinuousBrushUpgradeActivity extends FragmentActivity implements ResultListenerHost {

    private ActivityResultHandler resultHandler;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, or the framework rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_continuous_brush_upgrade);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // add ContinuousBrushUpgradeFragment into container
        final ContinuousBrushUpgradeFragment f = new ContinuousBrushUpgradeFragment();
        transaction.add(R.id.fl_continuous_brush_upgrade, f);

        transaction.commit();
    }

    @Override
    public void setResultListener(ActivityResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no handler registered, the result is dropped without reaching super; a handler
        // returning true consumes it.
        if (this.resultHandler != null && !this.resultHandler.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
