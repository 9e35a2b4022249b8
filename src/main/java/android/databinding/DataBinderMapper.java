/*
 * Connects layout resource ids and view tag strings to the binding classes that wrap those
 * layouts. getLayoutId turns a tag such as "layout/row_card_0" into a layout id, and that id can
 * then be passed to getDataBinder, which calls the matching binding class's static bind with the
 * view and component. convertBrIdToString maps the integer property ids of BR back to their names
 * through a small lookup table. The class keeps no instance state, so its methods can be called in
 * any order.
 */
package android.databinding;

import android.view.View;

import com.elbefen.R;
import com.elbefen.databinding.ActMainBinding;
import com.elbefen.databinding.ActSelCountryBinding;
import com.elbefen.databinding.DialogConfirmationBinding;
import com.elbefen.databinding.FrgInternetBinding;
import com.elbefen.databinding.FrgStripePaymentBinding;
import com.elbefen.databinding.RowCallForwardBinding;
import com.elbefen.databinding.RowCardBinding;
import com.elbefen.databinding.RowCountryBinding;
import com.elbefen.databinding.RowDashboardBinding;
import com.elbefen.databinding.RowGprsPackageBinding;
import com.elbefen.databinding.RowNavItemBinding;
import com.elbefen.databinding.RowRechargeHistoryBinding;
import com.elbefen.databinding.RowZoneBinding;
import com.elbefen.databinding.ServiceMenuLoaderBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 21;

  public DataBinderMapper() {
  }

  /**
   * Binds a single root view. Each listed layout id goes to its own binding class's bind, which
   * receives the same view and component.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    switch(layoutId) {
      case R.layout.act_main:
        return ActMainBinding.bind(view, component);
      case R.layout.act_sel_country:
        return ActSelCountryBinding.bind(view, component);
      case R.layout.dialog_confirmation:
        return DialogConfirmationBinding.bind(view, component);
      case R.layout.frg_internet:
        return FrgInternetBinding.bind(view, component);
      case R.layout.frg_stripe_payment:
        return FrgStripePaymentBinding.bind(view, component);
      case R.layout.row_call_forward:
        return RowCallForwardBinding.bind(view, component);
      case R.layout.row_card:
        return RowCardBinding.bind(view, component);
      case R.layout.row_country:
        return RowCountryBinding.bind(view, component);
      case R.layout.row_dashboard:
        return RowDashboardBinding.bind(view, component);
      case R.layout.row_gprs_package:
        return RowGprsPackageBinding.bind(view, component);
      case R.layout.row_nav_item:
        return RowNavItemBinding.bind(view, component);
      case R.layout.row_recharge_history:
        return RowRechargeHistoryBinding.bind(view, component);
      case R.layout.row_zone:
        return RowZoneBinding.bind(view, component);
      case R.layout.service_menu_loader:
        return ServiceMenuLoaderBinding.bind(view, component);
    }
    // Reached for any layout id not listed above, including the 0 that getLayoutId returns for an
    // unknown tag, so callers must handle a null binding.
    return null;
  }

  /**
   * Binding from several root views is not supported for any layout here: every call returns null,
   * whatever the arguments.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }

  /**
   * Returns 0 for a null tag or for any tag that matches none of the known "layout/<name>_0"
   * strings. For example, "layout/row_card_0" hits its hash case, passes the equals check and
   * yields R.layout.row_card.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Tags are matched by hash first, then by the exact string.
    final int code = tag.hashCode();
    switch(code) {
      case -1982943363: {
        // A matching hash alone is not enough, because different strings can share a hash code. A
        // tag that fails the equals check breaks out of the switch and ends up returning 0.
        if(tag.equals("layout/row_country_0")) {
          return R.layout.row_country;
        }
        break;
      }
      case -1980188328: {
        if(tag.equals("layout/dialog_confirmation_0")) {
          return R.layout.dialog_confirmation;
        }
        break;
      }
      case -1876466073: {
        if(tag.equals("layout/row_zone_0")) {
          return R.layout.row_zone;
        }
        break;
      }
      case -1041932129: {
        if(tag.equals("layout/row_call_forward_0")) {
          return R.layout.row_call_forward;
        }
        break;
      }
      case -419702994: {
        if(tag.equals("layout/frg_stripe_payment_0")) {
          return R.layout.frg_stripe_payment;
        }
        break;
      }
      case -390262896: {
        if(tag.equals("layout/act_sel_country_0")) {
          return R.layout.act_sel_country;
        }
        break;
      }
      case -261922121: {
        if(tag.equals("layout/row_recharge_history_0")) {
          return R.layout.row_recharge_history;
        }
        break;
      }
      case 360168316: {
        if(tag.equals("layout/act_main_0")) {
          return R.layout.act_main;
        }
        break;
      }
      case 861529467: {
        if(tag.equals("layout/row_dashboard_0")) {
          return R.layout.row_dashboard;
        }
        break;
      }
      case 1205906907: {
        if(tag.equals("layout/frg_internet_0")) {
          return R.layout.frg_internet;
        }
        break;
      }
      case 1327677866: {
        if(tag.equals("layout/row_nav_item_0")) {
          return R.layout.row_nav_item;
        }
        break;
      }
      case 1747219659: {
        if(tag.equals("layout/row_card_0")) {
          return R.layout.row_card;
        }
        break;
      }
      case 1909715308: {
        if(tag.equals("layout/row_gprs_package_0")) {
          return R.layout.row_gprs_package;
        }
        break;
      }
      case 2064815285: {
        if(tag.equals("layout/service_menu_loader_0")) {
          return R.layout.service_menu_loader;
        }
        break;
      }
    }
    // 0 stands for "no layout" here, and getDataBinder has no case for it.
    return 0;
  }

  /**
   * An id that is negative or past the end of the table gives null. With the single entry, only id
   * 0 resolves, to "_all".
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * The array lives in a nested class, so it is created only when the class is first used. Each
   * index must equal the matching BR constant, as in BR._all = 0 and sKeys[0] = "_all".
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"};
  }
}
