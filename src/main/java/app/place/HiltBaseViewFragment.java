/*
 * Base data-binding fragment that hooks into Hilt's per-fragment component and injects itself as a
 * SearchMainInfoFragment through InfoBaseFragmentInjector. Attaching builds one context wrapper
 * and then runs injection at most once, using the generated component from a lazily created
 * FragmentComponentManager. getContext and onGetLayoutInflater hand back contexts that wrap this
 * fragment. ViewModels get Hilt's fragment factory layered over the default one. The manager is
 * created behind a lock, so concurrent first callers share a single instance.
 */
package app.place;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.tortafen.ui.info.BaseBindingFragment;
import com.tortafen.ui.info.SearchMainInfoFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseViewFragment<T extends ViewDataBinding> extends BaseBindingFragment<T> implements GeneratedComponentManagerHolder {
    /**
     * Kept from the first attach onward; a later Activity attach checks that this wrapper leads
     * back to the same activity.
     */
    private ContextWrapper contextWrapper;
    /**
     * Volatile so that componentManager() can read it outside the lock and still see a completely
     * constructed object.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Read at the same moment the wrapper is built; when false, getContext returns null after the
     * base fragment loses its context.
     */
    private boolean disableGetContextFix = false;
    private final Object componentLock = new Object();

    /**
     * Guards against double injection, because both onAttach overloads may run for one attach.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Passes when no wrapper exists yet. Otherwise the activity reached through the stored
        // wrapper must equal the new activity, or the state check fails.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectOnce();
    }

    private void ensureContext() {
        if (this.contextWrapper == null) {
            // Only created while null, so repeated attaches and getContext calls share one
            // wrapper.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Example: a detached fragment has a null base context. If the flag is false the result is
        // null; if true, the stored wrapper is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The base factory is passed in as the fallback for Hilt's factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager componentManager() {
        // The outer check avoids locking on every call after creation. The inner check makes sure
        // only one of several racing threads builds the manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Subclasses may replace the manager; it is built at most once through componentManager().
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater gives inflated views a context that wraps this fragment.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    protected void injectOnce() {
        // Marking injected before calling the injector means a failed injection is not retried on
        // a later attach.
        if (!this.injected) {
            this.injected = true;
            ((InfoBaseFragmentInjector) generatedComponent()).injectInfoBaseFragment((SearchMainInfoFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        // Creates the component manager on demand if no earlier call has done so.
        return componentManager().generatedComponent();
    }
}
