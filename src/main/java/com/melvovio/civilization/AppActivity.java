/*
 * Hosts the Cocos2d-x game activity and passes each lifecycle, key, activity-result, permission
 * and new-intent callback on to PlatformHelper, after the base activity has handled it. Platform
 * setup in onCreate runs only when this activity is the root of its task. A second instance
 * launched into an existing task returns early without setting up again, but the other callbacks
 * are still forwarded for every instance.
 */
package com.melvovio.civilization;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place when the base activity's
		// creation runs.
		super.setEnableVirtualButton(false);
		super.onCreate(savedInstanceState);
		// 如果不是根任务，不再执行
		if (!isTaskRoot()) {
			return;
		}
		// Reached only by the task's root instance, so PlatformHelper.initPlat receives the
		// activity at most once per task.
		PlatformHelper.initPlat(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result from PlatformHelper means it consumed the key, and the base activity never
		// sees it; otherwise normal key handling goes on.
		if (PlatformHelper.HandlerKeyDown(keyCode))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each forwarding call follows the super call, so PlatformHelper always acts after the
		// base activity has updated its own state for the same event.
		PlatformHelper.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		PlatformHelper.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlatformHelper.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformHelper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlatformHelper.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PlatformHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		PlatformHelper.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PlatformHelper.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlatformHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PlatformHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PlatformHelper.onNewIntent(intent);
	}
}
