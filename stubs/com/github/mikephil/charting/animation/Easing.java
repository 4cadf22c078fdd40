/*
 * Stand-in for MPAndroidChart 2.2.x (not served by any registry): the easing options the app
 * passes to Chart.animateY. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        /**
         * Only two options exist here, while the library's EasingOption offers many more easing
         * curves.
         */
        Linear, EaseInOutQuad
    }
}
