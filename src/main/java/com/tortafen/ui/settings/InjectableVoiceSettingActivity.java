/*
 * Hilt injection support for the voice setting screen, as an abstract activity base over
 * ListenerActivity. The constructor registers a context-available listener whose injectActivity
 * call passes this activity, cast to UIPrefSettingVoiceSetting, to
 * VoiceSettingListener.onVoiceSetting on the component, guarded so it happens once. One lazily
 * created ActivityComponentManager supplies generatedComponent, and it also sets up and clears the
 * saved-state handle holders in onCreate and onDestroy. The default view model factory is wrapped
 * so the component can provide view models.
 */
package com.tortafen.ui.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.tortafen.ui.ListenerActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import app.navigation2.VoiceSettingListener;

public abstract class InjectableVoiceSettingActivity extends ListenerActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager hiltComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * The listener is registered here so that injection runs as soon as a context is attached.
   */
  InjectableVoiceSettingActivity() {
    setupInjectionListener();
  }

  private void setupInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private void inject() {
    componentManager().initSavedStateHandleHolders();
  }

  public final ActivityComponentManager componentManager() {
    if (hiltComponentManager == null) {
      synchronized (componentLock) {
        if (hiltComponentManager == null) {
          // Built inside the lock after a second null check, so concurrent first calls produce a
          // single manager.
          hiltComponentManager = createComponentManager();
        }
      }
    }
    return hiltComponentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((VoiceSettingListener) generatedComponent()).onVoiceSetting(UnsafeCasts.<UIPrefSettingVoiceSetting>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inject();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    componentManager().clearSavedStateHandleHolders();
  }

  @Override
  public final Object generatedComponent() {
    // Final, so subclasses cannot bypass the shared manager when asking for the component.
    return componentManager().generatedComponent();
  }
}
