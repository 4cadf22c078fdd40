/*
 * Floating action button visibility listener that holds a ScrollAwareFABBehavior and, once hiding
 * finishes, sets the button INVISIBLE.
 */
package com.calsavio.cansense.app;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

/**
 * Hides the Floating Action Button from the view
 */
class HideFabCallback extends FloatingActionButton.OnVisibilityChangedListener {
  final ScrollAwareFABBehavior behavior;

  HideFabCallback(ScrollAwareFABBehavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public void onHidden(FloatingActionButton fab) {
    super.onHidden(fab);
    // INVISIBLE keeps the button's layout space, unlike GONE.
    fab.setVisibility(View.INVISIBLE);
  }
}
