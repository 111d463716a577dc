/*
 * Builds a typed handle on the activity_main layout, which exposes no child views. The inflate
 * overloads create the tree from that layout, and bind only wraps its ConstraintLayout root.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evravex.trip.driverapp.R;

/**
 * A view binding class for the following layouts:
 * <ul>
 * <li>{@code activity_main}</li>
 * </ul>
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here, so bind receives the layout root; attachment to a non-null parent is
    // done by hand next.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, the only check is on the root itself; a null view
    // raises NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's top element to be a ConstraintLayout, otherwise
    // ClassCastException.
    return new ActivityMainBinding((ConstraintLayout) rootView);
  }
}
