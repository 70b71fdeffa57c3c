package app.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Registry;

public final class GlideAppModule extends com.bumptech.glide.module.AppGlideModule {

  /**
   * Empty body, so the Glide instance and registry passed in are left as they are.
   */
  @Override
  public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry) {
  }
}
