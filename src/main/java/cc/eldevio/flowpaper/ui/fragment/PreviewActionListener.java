package cc.eldevio.flowpaper.ui.fragment;

import android.os.Bundle;

/**
 * Callback for the fragment.
 */
public interface PreviewActionListener {
    /**
     * Receives the id of the action taken and a bundle of related data.
     */
    void onResult(int actionId, Bundle information);
}
