/*
 * Binds the item_buy_order_processing layout, exposing five TextViews and one plain View over a
 * ConstraintLayout root as final fields. Each inflate overload inflates that layout and forwards
 * its root to bind. bind checks all six ids in order and either constructs the binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.zallato.anttrading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallato.anttrading.R;

public final class ItemBuyOrderProcessingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAmountTitle;

  @NonNull
  public final TextView tvAmountValue;

  @NonNull
  public final TextView tvOrderIdTitle;

  @NonNull
  public final TextView tvOrderIdValue;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final View vDivider;

  /**
   * Private, so bind is the only creator, and it calls this only after all six views have been
   * found.
   */
  private ItemBuyOrderProcessingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAmountTitle, @NonNull TextView tvAmountValue,
      @NonNull TextView tvOrderIdTitle, @NonNull TextView tvOrderIdValue, @NonNull TextView tvPay,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvAmountTitle = tvAmountTitle;
    this.tvAmountValue = tvAmountValue;
    this.tvOrderIdTitle = tvOrderIdTitle;
    this.tvOrderIdValue = tvOrderIdValue;
    this.tvPay = tvPay;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuyOrderProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params, leaving it to the caller to
    // add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuyOrderProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so the parent only supplies
    // layout params and the addView below does the attaching.
    View root = inflater.inflate(R.layout.item_buy_order_processing, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuyOrderProcessingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break jumps to the throw below with id holding the failed lookup; the normal path leaves
    // through the return inside the block.
    missingId: {
      // Order decides what is reported. With both tv_pay and v_divider missing, tv_pay is checked
      // first, so it is named, and v_divider is never looked up.
      id = R.id.tv_amount_title;
      TextView tvAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountTitle == null) {
        break missingId;
      }

      id = R.id.tv_amount_value;
      TextView tvAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountValue == null) {
        break missingId;
      }

      id = R.id.tv_order_id_title;
      TextView tvOrderIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderIdTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_id_value;
      TextView tvOrderIdValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderIdValue == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Five arguments share the TextView type, so they must follow the constructor's parameter
      // order exactly. The ConstraintLayout cast throws a ClassCastException if the root is of
      // another type.
      return new ItemBuyOrderProcessingBinding((ConstraintLayout) rootView, tvAmountTitle,
          tvAmountValue, tvOrderIdTitle, tvOrderIdValue, tvPay, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of bind or inflate get either a complete binding or
    // an exception, never a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
