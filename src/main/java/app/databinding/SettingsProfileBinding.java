/*
 * Binds a profile-settings screen whose root is a constraint layout. mapBindings fills fourteen
 * slots, 1 to 13 by id and 0 for the root, and the constructor passes eight settings buttons, two
 * images and three text views to the parent with no nulls. Setting a MemberViewModel, through
 * setViewModel or setVariable id 6, only stores the reference. executeBindings only clears the
 * dirty flags, so this class writes no view content.
 */
package app.databinding;

import android.view.View;

import com.tortafen.naviking.telemetrics.R;

import app.parking.MemberViewModel;

public class SettingsProfileBinding extends SettingsBaseBinding2 {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_login_divide, 1);
        sViewsWithIds.put(R.id.imageMember, 2);
        sViewsWithIds.put(R.id.text_phone, 3);
        sViewsWithIds.put(R.id.text_personal_info_title, 4);
        sViewsWithIds.put(R.id.text_addr_info_title, 5);
        sViewsWithIds.put(R.id.btn_phone, 6);
        sViewsWithIds.put(R.id.btn_change_pw, 7);
        sViewsWithIds.put(R.id.btn_personal_name, 8);
        sViewsWithIds.put(R.id.btn_personal_email, 9);
        sViewsWithIds.put(R.id.btn_personal_birthday, 10);
        sViewsWithIds.put(R.id.btn_addr_home, 11);
        sViewsWithIds.put(R.id.btn_addr_company, 12);
        sViewsWithIds.put(R.id.btn_addr_receipt, 13);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout profileRoot;
    private long mDirtyFlags = -1L;

    public SettingsProfileBinding(androidx.databinding.DataBindingComponent bindingComponent,
                                  View root) {
        // The count 14 gives slots 0 to 13, the highest being btn_addr_receipt.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SettingsProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Unlike the personal-settings binding, no argument is null here: slot 1
        // (image_login_divide) and slot 2 (imageMember) are passed as the two images, and slots 5,
        // 4 and 3 as the three text views.
        super(bindingComponent, root, 0
                , (com.tortafen.widget.SettingsButtonWidget) bindings[12]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[11]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[13]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[7]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[10]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[9]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[8]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[6]


                , (android.widget.ImageView) bindings[1]

                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[5]

                , (android.widget.TextView) bindings[4]

                , (android.widget.TextView) bindings[3]

        );
        // initialize components
        this.profileRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root's layout tag is cleared, matching that executeBindings writes no child
        // view.
        this.profileRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Stores the reference only; hasPendingBindings is unaffected and no rebind is scheduled.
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
        if (6 == variableId) {
            setViewModel((MemberViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
