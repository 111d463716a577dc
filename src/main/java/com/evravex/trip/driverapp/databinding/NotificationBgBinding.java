/*
 * Binds a layout with no required children: the root LinearLayout is the only view, reachable both
 * through getRoot and through the public rootView field. bind does no ID lookups, so it never
 * throws the missing-view exception used by the sibling bindings.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evravex.trip.driverapp.R;

public final class NotificationBgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout rootView;

  private NotificationBgBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout rootView) {
    this.rootLayout = rootLayout;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NotificationBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBgBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this guard a null argument would build a holder
    // around null; instead it throws NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both constructor arguments are this one object. A root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout rootView1 = (LinearLayout) rootView;
    return new NotificationBgBinding((LinearLayout) rootView, rootView1);
  }
}
