/*
 * Builds a typed handle on the activity_demo_map layout, whose RelativeLayout root must contain a
 * TextView with id status. Both inflate overloads create the tree and hand its root to bind, which
 * either builds the binding or throws a NullPointerException naming the missing id.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravex.trip.driverapp.R;

/**
 * A view binding class for the following layouts:
 * <ul>
 * <li>{@code activity_demo_map}</li>
 * </ul>
 */
public final class ActivityDemoMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView status;

  private ActivityDemoMapBinding(@NonNull RelativeLayout rootView, @NonNull TextView status) {
    this.rootView = rootView;
    this.status = status;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means bind always gets the layout's own root; a true
    // attachToParent with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.activity_demo_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoMapBinding bind(@NonNull View rootView) {
    // Leaving the block early means a required view is missing; id then names it.
    int id;
    missingId: {
      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type raises
      // ClassCastException here.
      return new ActivityDemoMapBinding((RelativeLayout) rootView, status);
    }
    // Only the status lookup can fail, so a message from this line always names the status id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
