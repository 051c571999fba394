package app.car.screen;

import com.tortafen.naviking.telemetrics.R;

import app.car.screens.AroundListItem;
import app.car.screens.QuickAroundKindNameKt;

import java.util.List;

import collections.CollectionsKt;

public final class PoiCategories {

    /**
     * Six categories in display order. Each pairs a kindName result with its drawable, and the
     * third argument is always null. The list is built once per instance and shared by getItems.
     */
    private final List<AroundListItem> items = CollectionsKt.listOf(new AroundListItem[]{new AroundListItem(QuickAroundKindNameKt.kindName("加油站"), R.drawable.menu_icon_fuel_auto, null), new AroundListItem(QuickAroundKindNameKt.kindName("充/換電"), R.drawable.menu_icon_battery_auto, null), new AroundListItem(QuickAroundKindNameKt.kindName("停車場"), R.drawable.menu_icon_parking_auto, null), new AroundListItem(QuickAroundKindNameKt.kindName("餐飲美食"), R.drawable.menu_icon_around_food, null), new AroundListItem(QuickAroundKindNameKt.kindName("旅遊住宿"), R.drawable.menu_icon_around_hotel, null), new AroundListItem(QuickAroundKindNameKt.kindName("便利商店"), R.drawable.menu_icon_around_24store_off, null)});

    public final List<AroundListItem> getItems() {
        return this.items;
    }
}
