/*
 * Wraps the route list layout, whose only required child is the container that holds route
 * entries. inflate reads the layout and passes its root to bind. bind checks that the container
 * exists and that the root is a RelativeLayout, then builds the holder.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravex.trip.driverapp.R;

public final class NavViewRouteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout routeItemContainer;

  private NavViewRouteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout routeItemContainer) {
    this.rootView = rootView;
    this.routeItemContainer = routeItemContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavViewRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavViewRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root gets the parent's layout parameters but is added only
    // below, and only when attachToParent is set.
    View root = inflater.inflate(R.layout.nav_view_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavViewRouteBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its ID.
    int id;
    missingId: {
      id = R.id.route_item_container;
      LinearLayout routeItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeItemContainer == null) {
        break missingId;
      }

      // The cast follows the lookup, so a root of another type passes the search and then throws
      // ClassCastException.
      return new NavViewRouteBinding((RelativeLayout) rootView, routeItemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
