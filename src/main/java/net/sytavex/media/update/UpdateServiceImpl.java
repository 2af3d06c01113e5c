/*
 * Routed update service: init keeps the given context, and startUpdate hands each request to a new
 * Updater.
 */
package net.sytavex.media.update;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import net.sytavex.aroutenavigate.service.UpdateService;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/studentservicegroupname/update")
public class UpdateServiceImpl
    implements UpdateService {
  Context mContext;

  @Override public void init(Context context) {
    mContext = context;
  }

  @Override public void startUpdate(FragmentActivity activity, boolean showLoading) {
    // Each call builds its own Updater; no state is kept between update checks.
    new Updater().startUpdate(activity, showLoading);
  }
}
