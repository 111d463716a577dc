/*
 * Holds references to one route entry view: a group container, an index label and a name label
 * under a FrameLayout root. inflate reads the layout and passes its root to bind. bind looks up
 * the three children in a fixed order and stops at the first absent one. The returned object keeps
 * those views for the caller to fill.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravex.trip.driverapp.R;

public final class NavViewRouteItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout routeGroup;

  @NonNull
  public final TextView routeIndex;

  @NonNull
  public final TextView routeName;

  private NavViewRouteItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout routeGroup, @NonNull TextView routeIndex,
      @NonNull TextView routeName) {
    this.rootView = rootView;
    this.routeGroup = routeGroup;
    this.routeIndex = routeIndex;
    this.routeName = routeName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavViewRouteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavViewRouteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with the parent's layout parameters but is not attached by the inflater;
    // attaching happens only through the explicit addView.
    View root = inflater.inflate(R.layout.nav_view_route_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavViewRouteItemBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its ID.
    int id;
    missingId: {
      // Lookups run route_group, route_index, route_name. If both later views are missing, the
      // error names route_index because it is checked first.
      id = R.id.route_group;
      ConstraintLayout routeGroup = ViewBindings.findChildViewById(rootView, id);
      if (routeGroup == null) {
        break missingId;
      }

      id = R.id.route_index;
      TextView routeIndex = ViewBindings.findChildViewById(rootView, id);
      if (routeIndex == null) {
        break missingId;
      }

      id = R.id.route_name;
      TextView routeName = ViewBindings.findChildViewById(rootView, id);
      if (routeName == null) {
        break missingId;
      }

      // The FrameLayout cast is the last step, so a wrong root type fails only after all three
      // lookups succeed.
      return new NavViewRouteItemBinding((FrameLayout) rootView, routeGroup, routeIndex, routeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
