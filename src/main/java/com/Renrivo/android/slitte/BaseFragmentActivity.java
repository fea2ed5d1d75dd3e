/*
 * Watches every layout pass of the window to tell when the soft keyboard opens or closes, and
 * posts an OnShowKeyboardEvent on the EventBus only when that state flips. Subclasses get this by
 * calling super.onCreate first. The login session is written into the same Bundle the system keeps
 * for the framework's saved state.
 */
package com.Renrivo.android.slitte;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.Renrivo.android.slitte.events.OnShowKeyboardEvent;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.utils.events.EventBus;

/**
 * Base activity: reports the soft keyboard opening and closing on the EventBus and saves the login
 * session with the instance state.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    public interface IActivityResult {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * The last reported keyboard state; it starts false, so the first event is posted only once
     * the keyboard appears.
     */
    private boolean m_keyboardShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decorView.getWindowVisibleDisplayFrame(visible);

                int height = decorView.getRootView().getHeight();
                // The height covered below the visible frame; e.g. a root height of 1920 and a
                // visible bottom of 1200 give 720 px.
                int keyboardHeight = height - visible.bottom;

                // More than 15% of the screen covered is taken as the keyboard
                boolean showing = keyboardHeight > height * 0.15;

                // Posting only on a change keeps the frequent layout passes from flooding
                // subscribers; with height 1920 the threshold is 288, so 720 counts as showing and
                // carries its height, while hiding always reports 0.
                if (showing != m_keyboardShowing) {
                    m_keyboardShowing = showing;
                    EventBus.getInstance().post(new OnShowKeyboardEvent(showing, showing ? keyboardHeight : 0));
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the session lands in the Bundle alongside the framework's own
        // state.
        LoginManager.getInstance().saveSession(outState);
    }
}
