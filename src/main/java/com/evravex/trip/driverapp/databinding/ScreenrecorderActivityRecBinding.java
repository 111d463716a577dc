/*
 * Binds a layout with start, float and back buttons, an address input and a status label under a
 * LinearLayout root. inflate reads the layout and calls bind. bind finds five children by ID and
 * reuses the root as the container field. A missing child throws NullPointerException naming its
 * ID; otherwise all six fields go into one holder.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravex.trip.driverapp.R;

public final class ScreenrecorderActivityRecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonFloat;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText etRtmpAddress;

  @NonNull
  public final TextView textViewStatus;

  private ScreenrecorderActivityRecBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonBack, @NonNull Button buttonFloat, @NonNull Button buttonStart,
      @NonNull LinearLayout container, @NonNull EditText etRtmpAddress,
      @NonNull TextView textViewStatus) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonFloat = buttonFloat;
    this.buttonStart = buttonStart;
    this.container = container;
    this.etRtmpAddress = etRtmpAddress;
    this.textViewStatus = textViewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenrecorderActivityRecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenrecorderActivityRecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with the parent's layout parameters but is not attached by the inflater;
    // attachToParent decides that below.
    View root = inflater.inflate(R.layout.screenrecorder_activity_rec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenrecorderActivityRecBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its ID.
    int id;
    missingId: {
      // Lookup order is buttonBack, buttonFloat, buttonStart, et_rtmp_address, textViewStatus; the
      // first absent one is the one named in the error.
      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonFloat;
      Button buttonFloat = ViewBindings.findChildViewById(rootView, id);
      if (buttonFloat == null) {
        break missingId;
      }

      id = R.id.buttonStart;
      Button buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      // This cast sits between the lookups. A root that is not a LinearLayout throws
      // ClassCastException here, after the three button checks and before the input and status
      // checks.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.et_rtmp_address;
      EditText etRtmpAddress = ViewBindings.findChildViewById(rootView, id);
      if (etRtmpAddress == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      return new ScreenrecorderActivityRecBinding((LinearLayout) rootView, buttonBack, buttonFloat,
          buttonStart, container, etRtmpAddress, textViewStatus);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
