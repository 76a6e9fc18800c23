// Stand-in for the cocos2d-x engine's activity (the engine can't be had here): it reads the status
// bar height, hides the navigation bar when asked, and shows the GL view where the game would draw.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    public static int Phone_statusBarHeight = 0;

    private boolean enableVirtualButton = true;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    public void setEnableVirtualButton(boolean value) {
        enableVirtualButton = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            Phone_statusBarHeight = getResources().getDimensionPixelSize(id);
        }
        // Unlike cocos2d-x, the view gets no renderer here, so nothing is drawn.
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        if (!enableVirtualButton) {
            mGLSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        setContentView(mGLSurfaceView);
    }
}
