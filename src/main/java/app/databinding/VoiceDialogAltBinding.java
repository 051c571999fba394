/*
 * Binding for a voice dialog layout with no variables. It finds thirteen views by id and passes
 * four buttons, three images, three text views, a ListView and two LinearLayouts into
 * ListSettingsBinding, keeping the root LinearLayout privately. No observables are registered and
 * executeBindings only clears the dirty flag, so any view changes are made elsewhere.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class VoiceDialogAltBinding extends ListSettingsBinding {

    private VoiceDialogAltBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows ListSettingsBinding's parameters, not index order: the button
        // slots take indices 10, 12, 13 and 11, which the id table maps to btn_extend, btn_insert,
        // btnQuestion and btn_replace.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ListView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            );
        // The root at index 0 is kept privately and untagged; setRootTag then tags it with this
        // binding.
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = -1L;
    
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set to 0x2 rather than 0x1; only a nonzero value matters, since executeBindings
                // tests no bits.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so no change ever requests a rebind.
        return false;
    }
    

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id gets a fixed index from 1 to 13. Index 0 is the root, giving the total of 14
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageViewAmplitude, 1);
        sViewsWithIds.put(R.id.imageViewRotate, 2);
        sViewsWithIds.put(R.id.imageVoiceStatus, 3);
        sViewsWithIds.put(R.id.textHintTitle, 4);
        sViewsWithIds.put(R.id.vr_main_lay, 5);
        sViewsWithIds.put(R.id.text_bluetooth_tip, 6);
        sViewsWithIds.put(R.id.textHintMessage, 7);
        sViewsWithIds.put(R.id.vr_listView, 8);
        sViewsWithIds.put(R.id.vr_select_lay, 9);
        sViewsWithIds.put(R.id.btn_extend, 10);
        sViewsWithIds.put(R.id.btn_replace, 11);
        sViewsWithIds.put(R.id.btn_insert, 12);
        sViewsWithIds.put(R.id.btnQuestion, 13);
    }

    private final android.widget.LinearLayout mRootLayout;

    public VoiceDialogAltBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the fourteen-slot array once, at construction.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Any id is accepted and reported as handled, with nothing stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
