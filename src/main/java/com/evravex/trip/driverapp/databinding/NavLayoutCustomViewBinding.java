/*
 * Binds the navigation overlay layout to typed view references, so callers can update the distance
 * text, lane image and turn icon without repeated lookups. Callers either call inflate, which
 * reads the layout and hands its root to bind, or call bind on a view they already inflated. bind
 * needs a ConstraintLayout root and four descendant views. It returns one holder whose fields
 * never change, or throws naming the first missing ID.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravex.trip.driverapp.R;

public final class NavLayoutCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appRootView;

  @NonNull
  public final TextView distanceInfo;

  @NonNull
  public final ImageView guideLane;

  @NonNull
  public final LinearLayout navInfoGroup;

  @NonNull
  public final ImageView turnIcon;

  private NavLayoutCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appRootView, @NonNull TextView distanceInfo,
      @NonNull ImageView guideLane, @NonNull LinearLayout navInfoGroup,
      @NonNull ImageView turnIcon) {
    this.rootView = rootView;
    this.appRootView = appRootView;
    this.distanceInfo = distanceInfo;
    this.guideLane = guideLane;
    this.navInfoGroup = navInfoGroup;
    this.turnIcon = turnIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavLayoutCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavLayoutCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout parameters
    // from the parent, while the add is left to the next step. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.nav_layout_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavLayoutCustomViewBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its ID.
    ConstraintLayout appRootView = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.distance_info;
      TextView distanceInfo = ViewBindings.findChildViewById(rootView, id);
      if (distanceInfo == null) {
        break missingId;
      }

      id = R.id.guide_lane;
      ImageView guideLane = ViewBindings.findChildViewById(rootView, id);
      if (guideLane == null) {
        break missingId;
      }

      id = R.id.nav_info_group;
      LinearLayout navInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (navInfoGroup == null) {
        break missingId;
      }

      id = R.id.turn_icon;
      ImageView turnIcon = ViewBindings.findChildViewById(rootView, id);
      if (turnIcon == null) {
        break missingId;
      }

      return new NavLayoutCustomViewBinding((ConstraintLayout) rootView, appRootView, distanceInfo,
          guideLane, navInfoGroup, turnIcon);
    }
    // Reached only through a break. id still holds the lookup that returned null; for example,
    // turn_icon if the first three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
