/*
 * Binds a personal-settings screen inside a scroll view. mapBindings fills twelve slots, 1 to 11
 * by id and slot 0 for the root. The constructor hands eight settings buttons, an image and two
 * titles to the parent, with null for two parent fields that have no view in this layout. A
 * MemberViewModel can be set through setViewModel or setVariable id 6, but executeBindings only
 * clears the dirty flags and pushes nothing into the views.
 */
package app.databinding;

import android.view.View;

import com.tortafen.naviking.telemetrics.R;

import app.parking.MemberViewModel;

public class SettingsPersonalBinding extends SettingsBaseBinding2 {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageMember, 1);
        sViewsWithIds.put(R.id.text_personal_info_title, 2);
        sViewsWithIds.put(R.id.text_addr_info_title, 3);
        sViewsWithIds.put(R.id.btn_phone, 4);
        sViewsWithIds.put(R.id.btn_change_pw, 5);
        sViewsWithIds.put(R.id.btn_personal_name, 6);
        sViewsWithIds.put(R.id.btn_personal_email, 7);
        sViewsWithIds.put(R.id.btn_personal_birthday, 8);
        sViewsWithIds.put(R.id.btn_addr_home, 9);
        sViewsWithIds.put(R.id.btn_addr_company, 10);
        sViewsWithIds.put(R.id.btn_addr_receipt, 11);
    }

    private final android.widget.ScrollView scrollRoot;
    private long mDirtyFlags = -1L;

    public SettingsPersonalBinding(androidx.databinding.DataBindingComponent bindingComponent,
                                   View root) {
        // Twelve slots cover index 0 for the root and 1 to 11 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private SettingsPersonalBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order; for example
        // btn_addr_company at slot 10 comes first, then btn_addr_home (slot 9) and
        // btn_addr_receipt (slot 11).
        super(bindingComponent, root, 0
                , (com.tortafen.widget.SettingsButtonWidget) bindings[10]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[9]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[11]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[5]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[8]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[7]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[6]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[4]

                , null

                , (android.widget.ImageView) bindings[1]

                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]

                , null
        );
        // initialize components
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value keeps hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(MemberViewModel ViewModel) {
        // Only the reference is stored; no dirty bit is raised and no rebind is requested here.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A value of another type under id 6 throws ClassCastException; other ids return false.
        if (6 == variableId) {
            setViewModel((MemberViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
