/*
 * Wires the activity's fields and click handlers the way ButterKnife's generated bindings do: each
 * field is looked up by ID under the source view, and the follow, message, share and back views
 * send clicks to OnClick through debouncing listeners. The four clicked views are kept so unbind
 * can detach their listeners, and unbind nulls every bound field and works only once.
 */
package com.pribetro.phonelive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.custom.RefreshView;

public class LiveClassListActivity_ViewBinding implements Unbinder {
  private LiveClassListActivity target;

  private View viewFollow;
  private View viewMsg;
  private View viewShare;
  private View viewBack;

  @UiThread
  public LiveClassListActivity_ViewBinding(LiveClassListActivity target) {
    // When given just the activity, the window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveClassListActivity_ViewBinding(final LiveClassListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mLiveClassList_avatar = Utils.findRequiredViewAsType(source, R.id.LiveClassList_avatar, "field 'mLiveClassList_avatar'", ImageView.class);
    target.mLiveClassList_name = Utils.findRequiredViewAsType(source, R.id.LiveClassList_name, "field 'mLiveClassList_name'", TextView.class);
    target.mLiveClassList_sex = Utils.findRequiredViewAsType(source, R.id.LiveClassList_sex, "field 'mLiveClassList_sex'", ImageView.class);
    target.mLiveClassList_id_val = Utils.findRequiredViewAsType(source, R.id.LiveClassList_id_val, "field 'mLiveClassList_id_val'", TextView.class);
    target.mLiveClassList_introduction = Utils.findRequiredViewAsType(source, R.id.LiveClassList_introduction, "field 'mLiveClassList_introduction'", TextView.class);
    // The follow view is both a field and a click target, so it is found once, then cast for the
    // field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.LiveClassList_follow, "field 'LiveClassList_follow' and method 'OnClick'");
    target.LiveClassList_follow = Utils.castView(view, R.id.LiveClassList_follow, "field 'LiveClassList_follow'", TextView.class);
    viewFollow = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap fires
    // OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshView'", RefreshView.class);
    target.layoutMsg = Utils.findRequiredViewAsType(source, R.id.layoutMsg, "field 'layoutMsg'", LinearLayout.class);
    // The message, share and back views get click handlers only, with no field, so only their
    // references are kept here.
    view = Utils.findRequiredView(source, R.id.LiveClassList_msg, "method 'OnClick'");
    viewMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LiveClassList_share, "method 'OnClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveClassListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveClassList_avatar = null;
    target.mLiveClassList_name = null;
    target.mLiveClassList_sex = null;
    target.mLiveClassList_id_val = null;
    target.mLiveClassList_introduction = null;
    target.LiveClassList_follow = null;
    target.refreshView = null;
    target.layoutMsg = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
