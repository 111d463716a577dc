/*
 * Binds a heads-up notification layout: an avatar image, title, message and time text, a divider,
 * and a menu row with three entries, each made of a container, an icon and a label. inflate reads
 * the layout and hands its root to bind. bind looks up all fifteen child views by ID, in the order
 * the fields are declared, before it casts the root to RelativeLayout. Any absent view stops
 * binding with a NullPointerException naming that ID; otherwise it returns one holder with every
 * field set.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mingle.headsUp.widget.CircleImageView;
import com.evravex.trip.driverapp.R;

public final class NotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView iconIM;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout menu1;

  @NonNull
  public final LinearLayout menu2;

  @NonNull
  public final LinearLayout menu3;

  @NonNull
  public final ImageView menuIM1;

  @NonNull
  public final ImageView menuIM2;

  @NonNull
  public final ImageView menuIM3;

  @NonNull
  public final LinearLayout menuL;

  @NonNull
  public final TextView menuText1;

  @NonNull
  public final TextView menuText2;

  @NonNull
  public final TextView menuText3;

  @NonNull
  public final TextView messageTV;

  @NonNull
  public final TextView timeTV;

  @NonNull
  public final TextView titleTV;

  private NotificationBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView iconIM,
      @NonNull View line, @NonNull LinearLayout menu1, @NonNull LinearLayout menu2,
      @NonNull LinearLayout menu3, @NonNull ImageView menuIM1, @NonNull ImageView menuIM2,
      @NonNull ImageView menuIM3, @NonNull LinearLayout menuL, @NonNull TextView menuText1,
      @NonNull TextView menuText2, @NonNull TextView menuText3, @NonNull TextView messageTV,
      @NonNull TextView timeTV, @NonNull TextView titleTV) {
    this.rootView = rootView;
    this.iconIM = iconIM;
    this.line = line;
    this.menu1 = menu1;
    this.menu2 = menu2;
    this.menu3 = menu3;
    this.menuIM1 = menuIM1;
    this.menuIM2 = menuIM2;
    this.menuIM3 = menuIM3;
    this.menuL = menuL;
    this.menuText1 = menuText1;
    this.menuText2 = menuText2;
    this.menuText3 = menuText3;
    this.messageTV = messageTV;
    this.timeTV = timeTV;
    this.titleTV = titleTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout parameters; attachToParent alone decides
    // whether the root is added to it.
    View root = inflater.inflate(R.layout.notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its ID.
    int id;
    missingId: {
      // Checks run in field order, so if both iconIM and titleTV are missing, the exception names
      // iconIM.
      id = R.id.iconIM;
      CircleImageView iconIM = ViewBindings.findChildViewById(rootView, id);
      if (iconIM == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.menu1;
      LinearLayout menu1 = ViewBindings.findChildViewById(rootView, id);
      if (menu1 == null) {
        break missingId;
      }

      id = R.id.menu2;
      LinearLayout menu2 = ViewBindings.findChildViewById(rootView, id);
      if (menu2 == null) {
        break missingId;
      }

      id = R.id.menu3;
      LinearLayout menu3 = ViewBindings.findChildViewById(rootView, id);
      if (menu3 == null) {
        break missingId;
      }

      id = R.id.menuIM1;
      ImageView menuIM1 = ViewBindings.findChildViewById(rootView, id);
      if (menuIM1 == null) {
        break missingId;
      }

      id = R.id.menuIM2;
      ImageView menuIM2 = ViewBindings.findChildViewById(rootView, id);
      if (menuIM2 == null) {
        break missingId;
      }

      id = R.id.menuIM3;
      ImageView menuIM3 = ViewBindings.findChildViewById(rootView, id);
      if (menuIM3 == null) {
        break missingId;
      }

      id = R.id.menuL;
      LinearLayout menuL = ViewBindings.findChildViewById(rootView, id);
      if (menuL == null) {
        break missingId;
      }

      id = R.id.menuText1;
      TextView menuText1 = ViewBindings.findChildViewById(rootView, id);
      if (menuText1 == null) {
        break missingId;
      }

      id = R.id.menuText2;
      TextView menuText2 = ViewBindings.findChildViewById(rootView, id);
      if (menuText2 == null) {
        break missingId;
      }

      id = R.id.menuText3;
      TextView menuText3 = ViewBindings.findChildViewById(rootView, id);
      if (menuText3 == null) {
        break missingId;
      }

      id = R.id.messageTV;
      TextView messageTV = ViewBindings.findChildViewById(rootView, id);
      if (messageTV == null) {
        break missingId;
      }

      id = R.id.timeTV;
      TextView timeTV = ViewBindings.findChildViewById(rootView, id);
      if (timeTV == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, after all fifteen lookups have succeeded.
      return new NotificationBinding((RelativeLayout) rootView, iconIM, line, menu1, menu2, menu3,
          menuIM1, menuIM2, menuIM3, menuL, menuText1, menuText2, menuText3, messageTV, timeTV,
          titleTV);
    }
    // id keeps the last value set before the break, which is the one not found. getResourceName
    // turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
