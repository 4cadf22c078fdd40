/*
 * Gives a framework PreferenceActivity the AppCompat look and a support action bar by routing
 * content-view, menu, title and lifecycle calls through one lazily created AppCompatDelegate.
 * Subclasses reach the delegate only through getDelegate, which creates it on first use. Lifecycle
 * forwarding keeps the order AppCompat expects: the delegate is set up before super.onCreate, and
 * it hears about later events after the framework has handled them.
 */
package com.calsavio.cansense.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DelegatePreferenceActivity extends PreferenceActivity {

    /**
     * Null until the first getDelegate call, then kept for the activity's whole life.
     */
    private android.support.v7.app.AppCompatDelegate delegate;

    /**
     * Caps fontScale at 1.3, as every other screen does (see BaseActivity).
     */
    public void limitFontScale(Configuration configuration) {
        BaseActivity.limitFontScale(this, configuration);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    public android.support.v7.app.ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    /**
     * Because creation is lazy, any override, even one reached before onCreate, gets the same
     * delegate; the null argument means no AppCompatCallback is registered.
     */
    protected android.support.v7.app.AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = android.support.v7.app.AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Allow the delegate to handle configuration changes
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory must be installed before super.onCreate inflates anything, or widgets
        // would not be swapped for their AppCompat versions.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Passes each title change on so the delegate's action bar shows it.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

}
