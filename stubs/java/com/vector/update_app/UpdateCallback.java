// Small stand-in for the UpdateAppManager library, written for this app's calls.
package com.vector.update_app;

/** Hooks of UpdateAppManager.checkNewApp, all called on the main thread. */
public abstract class UpdateCallback {
    protected abstract UpdateAppBean parseJson(String json);

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void noNewApp(String error) {
    }

    public void onBefore() {
    }

    public void onAfter() {
    }
}
