/*
 * Builds a typed handle on the activity_geofence_editor layout: inflate creates the view tree from
 * that layout, and bind resolves ten child views by id and stores them beside the RelativeLayout
 * root. Every lookup must succeed before the binding is built. The first id that cannot be found
 * stops binding and is reported in a NullPointerException. A layout edit that drops or renames any
 * of these ids therefore fails at bind time for every caller, not later when the view is used.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
 * <li>{@code activity_geofence_editor}</li>
 * </ul>
 */
public final class ActivityGeofenceEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button add;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ImageView center;

  @NonNull
  public final Button del;

  /**
   * Typed as plain View, so any widget type carrying the empty id satisfies the lookup.
   */
  @NonNull
  public final View empty;

  @NonNull
  public final ListView geofenceList;

  @NonNull
  public final Button myLoc;

  @NonNull
  public final TextView position;

  @NonNull
  public final Button stop;

  @NonNull
  public final RelativeLayout topContainer;

  /**
   * Private, so instances come only from bind, which passes a view for every field only after all
   * ten lookups succeed.
   */
  private ActivityGeofenceEditorBinding(@NonNull RelativeLayout rootView, @NonNull Button add,
      @NonNull LinearLayout buttonContainer, @NonNull ImageView center, @NonNull Button del,
      @NonNull View empty, @NonNull ListView geofenceList, @NonNull Button myLoc,
      @NonNull TextView position, @NonNull Button stop, @NonNull RelativeLayout topContainer) {
    this.rootView = rootView;
    this.add = add;
    this.buttonContainer = buttonContainer;
    this.center = center;
    this.del = del;
    this.empty = empty;
    this.geofenceList = geofenceList;
    this.myLoc = myLoc;
    this.position = position;
    this.stop = stop;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeofenceEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeofenceEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and attachment happens
    // below so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_geofence_editor, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, despite the @Nullable mark.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeofenceEditorBinding bind(@NonNull View rootView) {
    // Leaving the block early means a required view is missing; id then names it.
    int id;
    missingId: {
      // id is overwritten before each search so that, at a break, it holds exactly the failing id;
      // for example, when add and button_container are found but center is not, the message names
      // center.
      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.center;
      ImageView center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.del;
      Button del = ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.empty;
      // The empty view's type is not narrowed; it need only exist under rootView.
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.geofence_list;
      ListView geofenceList = ViewBindings.findChildViewById(rootView, id);
      if (geofenceList == null) {
        break missingId;
      }

      id = R.id.my_loc;
      Button myLoc = ViewBindings.findChildViewById(rootView, id);
      if (myLoc == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.stop;
      Button stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.top_container;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast requires the layout's root to be
      // a RelativeLayout.
      return new ActivityGeofenceEditorBinding((RelativeLayout) rootView, add, buttonContainer,
          center, del, empty, geofenceList, myLoc, position, stop, topContainer);
    }
    // Turns the int id into its resource name so the exception text is readable rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
