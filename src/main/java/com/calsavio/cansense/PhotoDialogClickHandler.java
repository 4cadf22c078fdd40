package com.calsavio.cansense;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsavio.cansense.app.MapMarker;

/**
 * Shows the marker's title and the image named by its snippet in a dialog, and always returns
 * true.
 */
class PhotoDialogClickHandler implements com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener<MapMarker> {
    final MapsActivity activity;

    PhotoDialogClickHandler(MapsActivity context) {
        activity = context;
    }

    @Override
    public boolean onClusterItemClick(MapMarker cluster) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.activity_image, null);
        TextView textView = dialogView.findViewById(R.id.tv_img_time);
        textView.setText(cluster.getTitle());
        WebView img = dialogView.findViewById(R.id.wv_dialog);
        img.setVerticalScrollBarEnabled(false);
        img.setHorizontalScrollBarEnabled(false);
        // The snippet is HTML-encoded before going into the src attribute; a null snippet becomes
        // the text "null".
        String html = "<html><body><img src=\"" + TextUtils.htmlEncode(String.valueOf(cluster.getSnippet())) + "\" width=\"100%\" height=\"100%\"\"/></body></html>";
        img.loadData(html, "text/html", null);
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(activity);
        // The dialog cannot be cancelled by touching outside or pressing back; only the OK button
        // closes it.
        dialog.setView(dialogView).setCancelable(false).setNeutralButton(android.R.string.ok, new PhotoDialogCancelListener(this));
        android.support.v7.app.AlertDialog alert = dialog.create();
        alert.show();
        return true;
    }
}
