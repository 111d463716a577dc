/*
 * Binds the web-view screen's layout to typed fields: a RelativeLayout root holding two buttons,
 * two linear layouts, two text views and a MyWebView. inflate produces the root and passes it to
 * bind. bind looks up all seven children by id and either returns a filled instance or throws,
 * naming the first child it could not find.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravex.driverwebview.MyWebView;
import com.evravex.trip.driverapp.R;

public final class WebviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; here the root is not also exposed as a public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnLocation;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final TextView tvOut;

  @NonNull
  public final MyWebView webView1;

  private WebviewBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnLocation, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout llTop, @NonNull TextView tvDebug, @NonNull TextView tvOut,
      @NonNull MyWebView webView1) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnLocation = btnLocation;
    this.linearLayout1 = linearLayout1;
    this.llTop = llTop;
    this.tvDebug = tvDebug;
    this.tvOut = tvOut;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still holding the view that was missing.
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnLocation;
      Button btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvOut;
      TextView tvOut = ViewBindings.findChildViewById(rootView, id);
      if (tvOut == null) {
        break missingId;
      }

      id = R.id.webView1;
      // The generic lookup is cast to MyWebView at this assignment, so the view with this id must
      // be that class or a subclass, else a ClassCastException is thrown here.
      MyWebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all seven children are found, so a wrong
      // root type surfaces after the lookups.
      return new WebviewBinding((RelativeLayout) rootView, btnClose, btnLocation, linearLayout1,
          llTop, tvDebug, tvOut, webView1);
    }
    // The missing view is reported by resource name; the exception type is the same whichever view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
