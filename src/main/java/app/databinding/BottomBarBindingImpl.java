/*
 * Locates the twelve bottom bar views by id and hands them to BottomBarBinding, but binds no
 * values to them: executeBindings only clears the dirty flags. The presenter can be set directly
 * or through setVariable with id 6. Setting it stores the reference without marking anything dirty
 * or requesting a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.main.MainViewModel;
import com.tortafen.naviking.telemetrics.R;

public class BottomBarBindingImpl extends BottomBarBinding  {

    /**
     * There are no included layouts, and the root ConstraintLayout fills slot 0.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // Each id maps to a binding slot. The ViewPager2 is found under R.id.viewFlipper in slot
        // 11, and the constructor's casts must match these slots or they fail at run time.
        viewsWithIds = new SparseIntArray();
                viewsWithIds.put(R.id.image_bottom_bar_background, 1);
        viewsWithIds.put(R.id.imageSearch, 2);
        viewsWithIds.put(R.id.imageOwner, 3);
        viewsWithIds.put(R.id.imageCouponTag, 4);
        viewsWithIds.put(R.id.imageBackMap, 5);
        viewsWithIds.put(R.id.imageMember, 6);
        viewsWithIds.put(R.id.imageMemberTag, 7);
        viewsWithIds.put(R.id.imageSetting, 8);
        viewsWithIds.put(R.id.imageSettingTag, 9);
        viewsWithIds.put(R.id.imageDivBottomBar, 10);
        viewsWithIds.put(R.id.viewFlipper, 11);
    }
    private long mDirtyFlags = -1L;

    public BottomBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }
    private BottomBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, which is why onFieldChange simply returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.viewpager2.widget.ViewPager2) bindings[11]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 only makes hasPendingBindings report true until the next executeBindings
                // clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setPresenter(MainViewModel Presenter) {
        this.mPresenter = Presenter;
    }

    @Override
    protected void executeBindings() {
        // Nothing reads mPresenter here; the pass just resets the flags under the lock.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, which tells the caller the variable was not accepted.
        if (6 == variableId) {
            setPresenter((MainViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
