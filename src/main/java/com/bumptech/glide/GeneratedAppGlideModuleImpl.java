/*
 * Forwards Glide's configuration calls to one MyGlideModule instance and makes every
 * RequestManager Glide builds a GlideRequests. Options, component registration and the
 * manifest-parsing flag all come from that same module object.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.elretec.taekwondo_mobile_coaching.utils.GlideRequests;
import com.elretec.taekwondo_mobile_coaching.utils.MyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The glue that Glide's annotation processor would generate for MyGlideModule: Glide loads this
 * class by name, applies the app module, and builds every request manager as a GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * Created once with this object, so applyOptions and registerComponents reach the same module
   * instance.
   */
  private final MyGlideModule appGlideModule = new MyGlideModule();

  /**
   * The Context is not kept; the module is built without it.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    // No library module class is excluded.
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Each call returns a new anonymous factory. Every build passes its four arguments straight to
    // GlideRequests, which must stay a RequestManager subclass to satisfy this return type.
    return new RequestManagerRetriever.RequestManagerFactory() {
      @NonNull
      @Override
      public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                  @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
      }
    };
  }
}
