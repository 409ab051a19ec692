// Stand-in for com.birkett.controllers (an outside library that no registry serves): a piece of activity behaviour
// that ActivityThatSupportsControllers calls at each step of its lifecycle. Every callback does nothing by default.
package com.birkett.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class Controller {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onTrimMemory(int level) {
    }

    public void onLowMemory() {
    }
}
