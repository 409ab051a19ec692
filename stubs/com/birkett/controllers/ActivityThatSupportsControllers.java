// Stand-in for com.birkett.controllers (an outside library that no registry serves): an activity that sets its
// content view and hands each lifecycle step on to the controllers added to it, in the order they were added. It
// keeps a Koin scope for its lifetime, which the app's activity asks for (activityScope()).
package com.birkett.controllers;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.koin.androidx.scope.ScopeActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityThatSupportsControllers extends ScopeActivity {

    private final List<Controller> controllers = new ArrayList<>();

    @LayoutRes
    public abstract int getContentViewResId();

    public void addController(Controller controller) {
        controllers.add(controller);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResId());
        for (Controller controller : controllers) {
            controller.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Controller controller : controllers) {
            controller.onResume();
        }
    }

    @Override
    protected void onPause() {
        for (Controller controller : controllers) {
            controller.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (Controller controller : controllers) {
            controller.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (Controller controller : controllers) {
            controller.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Controller controller : controllers) {
            controller.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Controller controller : controllers) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Controller controller : controllers) {
            controller.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (Controller controller : controllers) {
            controller.onTrimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (Controller controller : controllers) {
            controller.onLowMemory();
        }
    }
}
