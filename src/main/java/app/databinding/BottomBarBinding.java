/*
 * Keeps final references to the bottom bar's views: a root ConstraintLayout, a ViewPager2, a
 * background view, a divider view and eight image views. A concrete subclass passes the located
 * views to the protected constructor. It also implements setPresenter, which stores the
 * MainViewModel in mPresenter.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.main.MainViewModel;

public abstract class BottomBarBinding extends ViewDataBinding {

    public final ImageView backMapImage;
    public final View bottomBarBackground;
    public final ImageView couponTagImage;
    public final View divBottomBar;
    public final ImageView memberImage;
    public final ImageView memberTagImage;
    public final ImageView ownerImage;
    public final ImageView searchImage;
    public final ImageView settingImage;
    public final ImageView settingTagImage;

    public final ConstraintLayout rootLayout;

    public final ViewPager2 viewPager;
    /**
     * Written only through setPresenter; the subclass stores it there without scheduling a rebind.
     */
    protected MainViewModel mPresenter;

    protected BottomBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backMapImage, View bottomBarBackground, ImageView couponTagImage
        , View divBottomBar, ImageView memberImage, ImageView memberTagImage
        , ImageView ownerImage, ImageView searchImage, ImageView settingImage
        , ImageView settingTagImage, ConstraintLayout rootLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backMapImage = backMapImage;
        this.bottomBarBackground = bottomBarBackground;
        this.couponTagImage = couponTagImage;
        this.divBottomBar = divBottomBar;
        this.memberImage = memberImage;
        this.memberTagImage = memberTagImage;
        this.ownerImage = ownerImage;
        this.searchImage = searchImage;
        this.settingImage = settingImage;
        this.settingTagImage = settingTagImage;
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
    }

    /**
     * In the subclass, setVariable routes variable id 6 here.
     */
    public abstract void setPresenter(MainViewModel presenter);

}
