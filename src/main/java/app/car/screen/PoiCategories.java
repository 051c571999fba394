package app.car.screen;

import com.tortafen.naviking.telemetrics.R;

import app.car.screens.AroundListItem;
import app.car.screens.QuickAroundKindName;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PoiCategories {

    /**
     * Six categories in display order. Each pairs a kind name with its drawable. The list is
     * built once per instance and shared by getItems.
     */
    private final List<AroundListItem> items = CollectionsKt.listOf(new AroundListItem[]{new AroundListItem(new QuickAroundKindName("加油站"), R.drawable.menu_icon_fuel_auto), new AroundListItem(new QuickAroundKindName("充/換電"), R.drawable.menu_icon_battery_auto), new AroundListItem(new QuickAroundKindName("停車場"), R.drawable.menu_icon_parking_auto), new AroundListItem(new QuickAroundKindName("餐飲美食"), R.drawable.menu_icon_around_food), new AroundListItem(new QuickAroundKindName("旅遊住宿"), R.drawable.menu_icon_around_hotel), new AroundListItem(new QuickAroundKindName("便利商店"), R.drawable.menu_icon_around_24store_off)});

    public final List<AroundListItem> getItems() {
        return this.items;
    }
}
