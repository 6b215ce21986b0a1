/*
 * Binds the views of the top-up layout to typed fields. Both inflate overloads end in bind, which
 * looks up each required child by id in a fixed order and builds the binding only when all are
 * found. The first absent view stops the search and is reported by its resource name in a
 * NullPointerException. The root must be a ConstraintLayout, because bind casts it before
 * construction. All fields are final and set once, so a binding stays tied to the views it was
 * built from.
 */
package com.zallato.anttrading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallato.anttrading.R;

/**
 * Holds the views of fragment_top_up. bind throws NullPointerException rather than return an
 * instance with any view absent.
 */
public final class FragmentTopUpBinding implements ViewBinding {
  /**
   * The inflated root itself, which getRoot returns for a fragment or activity to show.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSpendAmount;

  @NonNull
  public final EditText etUsdtAmount;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ImageView ivSpendAmount;

  @NonNull
  public final LinearLayout llErc20;

  @NonNull
  public final LinearLayout llInr;

  @NonNull
  public final LinearLayout llTrc20;

  /**
   * A ConstraintLayout Group: setting its visibility sets that of every view it references at
   * once.
   */
  @NonNull
  public final Group rc20Group;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvErc20;

  @NonNull
  public final TextView tvInr;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvRechargeAddressValue;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTrc20;

  @NonNull
  public final TextView tvUsdtMinTips;

  @NonNull
  public final TextView tvUsdtRateValue;

  /**
   * Like rc20Group, it shows or hides its referenced views as one.
   */
  @NonNull
  public final Group usdtGroup;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private FragmentTopUpBinding(@NonNull ConstraintLayout rootView, @NonNull EditText
      etSpendAmount, @NonNull EditText etUsdtAmount, @NonNull FrameLayout flBack, @NonNull ImageView
      ivBack, @NonNull ImageView ivQrCode, @NonNull ImageView ivSpendAmount, @NonNull LinearLayout
      llErc20, @NonNull LinearLayout llInr, @NonNull LinearLayout llTrc20, @NonNull Group rc20Group,
      @NonNull TextView tvCopy, @NonNull TextView tvErc20, @NonNull TextView tvInr, @NonNull
      TextView tvNext, @NonNull TextView tvRechargeAddressValue, @NonNull TextView tvTips, @NonNull
      TextView tvTrc20, @NonNull TextView tvUsdtMinTips, @NonNull TextView tvUsdtRateValue, @NonNull
      Group usdtGroup) {
    this.rootView = rootView;
    this.etSpendAmount = etSpendAmount;
    this.etUsdtAmount = etUsdtAmount;
    this.flBack = flBack;
    this.ivBack = ivBack;
    this.ivQrCode = ivQrCode;
    this.ivSpendAmount = ivSpendAmount;
    this.llErc20 = llErc20;
    this.llInr = llInr;
    this.llTrc20 = llTrc20;
    this.rc20Group = rc20Group;
    this.tvCopy = tvCopy;
    this.tvErc20 = tvErc20;
    this.tvInr = tvInr;
    this.tvNext = tvNext;
    this.tvRechargeAddressValue = tvRechargeAddressValue;
    this.tvTips = tvTips;
    this.tvTrc20 = tvTrc20;
    this.tvUsdtMinTips = tvUsdtMinTips;
    this.tvUsdtRateValue = tvUsdtRateValue;
    this.usdtGroup = usdtGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopUpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when attaching, so inflate returns the layout's own
    // root rather than the parent, which bind needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_top_up, parent, false);
    // With attachToParent true the caller must pass a parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Labeled block: any break skips the constructor and lands on the throw below, with id still
    // holding the id that failed.
    missingId: {
      // id is set before each lookup, so after a break it names the view just looked for; e.g.
      // with tv_copy absent the search stops there and id is R.id.tv_copy.
      id = R.id.et_spend_amount;
      // findChildViewById searches the root's descendants, not the root itself.
      EditText etSpendAmount = ViewBindings.findChildViewById(rootView, id);
      if (etSpendAmount == null) {
        break missingId;
      }

      id = R.id.et_usdt_amount;
      EditText etUsdtAmount = ViewBindings.findChildViewById(rootView, id);
      if (etUsdtAmount == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_spend_amount;
      ImageView ivSpendAmount = ViewBindings.findChildViewById(rootView, id);
      if (ivSpendAmount == null) {
        break missingId;
      }

      id = R.id.ll_erc20;
      LinearLayout llErc20 = ViewBindings.findChildViewById(rootView, id);
      if (llErc20 == null) {
        break missingId;
      }

      id = R.id.ll_inr;
      LinearLayout llInr = ViewBindings.findChildViewById(rootView, id);
      if (llInr == null) {
        break missingId;
      }

      id = R.id.ll_trc20;
      LinearLayout llTrc20 = ViewBindings.findChildViewById(rootView, id);
      if (llTrc20 == null) {
        break missingId;
      }

      id = R.id.rc20_group;
      // Groups are found like any other view and are just as required.
      Group rc20Group = ViewBindings.findChildViewById(rootView, id);
      if (rc20Group == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_erc20;
      TextView tvErc20 = ViewBindings.findChildViewById(rootView, id);
      if (tvErc20 == null) {
        break missingId;
      }

      id = R.id.tv_inr;
      TextView tvInr = ViewBindings.findChildViewById(rootView, id);
      if (tvInr == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_recharge_address_value;
      TextView tvRechargeAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeAddressValue == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_trc20;
      TextView tvTrc20 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrc20 == null) {
        break missingId;
      }

      id = R.id.tv_usdt_min_tips;
      TextView tvUsdtMinTips = ViewBindings.findChildViewById(rootView, id);
      if (tvUsdtMinTips == null) {
        break missingId;
      }

      id = R.id.tv_usdt_rate_value;
      TextView tvUsdtRateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUsdtRateValue == null) {
        break missingId;
      }

      // Last lookup; only if it succeeds does control reach the constructor.
      id = R.id.usdt_group;
      Group usdtGroup = ViewBindings.findChildViewById(rootView, id);
      if (usdtGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is another view type.
      return new FragmentTopUpBinding((ConstraintLayout) rootView, etSpendAmount, etUsdtAmount,
          flBack, ivBack, ivQrCode, ivSpendAmount, llErc20, llInr, llTrc20, rc20Group, tvCopy,
          tvErc20, tvInr, tvNext, tvRechargeAddressValue, tvTips, tvTrc20, tvUsdtMinTips,
          tvUsdtRateValue, usdtGroup);
    }
    // getResourceName gives the full form package:type/entry, ending in id/tv_copy in the example
    // above, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
