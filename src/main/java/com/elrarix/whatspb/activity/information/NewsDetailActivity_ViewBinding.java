/*
 * Looks up the ten views that NewsDetailActivity uses, either from its window or from a given root
 * view, and writes each one into the matching activity field. unbind later sets all of those
 * fields back to null. The one-argument constructor passes the window's decor view to the
 * two-argument one, so binding must happen after the activity's content view is set. Each lookup
 * uses ButterKnife's required-view helper, which fails when an id is absent or the view is not of
 * the requested class, and names the field in its message.
 */
package com.elrarix.whatspb.activity.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrarix.whatspb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // The decor view is the root of the whole window, so an id anywhere in the content layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    // Every lookup is required: a layout without one of these ids, or with a different view class
    // under it, fails here instead of leaving a null field.
    target.news_main_body = Utils.findRequiredViewAsType(source, R.id.news_main_body, "field 'news_main_body'", NestedScrollView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.htmlView = Utils.findRequiredViewAsType(source, R.id.htmlView, "field 'htmlView'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.lin_zan = Utils.findRequiredViewAsType(source, R.id.lin_zan, "field 'lin_zan'", LinearLayout.class);
    target.tv_zan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tv_zan'", TextView.class);
    target.image_zan = Utils.findRequiredViewAsType(source, R.id.image_zan, "field 'image_zan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // A binding can be cleared only once; a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.news_main_body = null;
    target.tv_title = null;
    target.tv_time = null;
    target.htmlView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tv_comment = null;
    target.lin_zan = null;
    target.tv_zan = null;
    target.image_zan = null;
  }
}
