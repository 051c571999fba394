/*
 * Creates the data-binding object for a view inflated from one of the layouts it knows. A static
 * table gives each of 71 R.layout values an internal id from 1 to 71. getDataBinder looks up the
 * layout's id, reads the root view's tag, and passes the id to createBindingLow for ids 1 to 50 or
 * createBindingHigh for ids 51 to 71. There, each case compares the tag with the "layout/" or
 * "layout-land/" form of that layout and constructs the matching binding class. getLayoutId goes
 * the other way, from a tag back to a registered layout value, and collectDependencies returns one
 * further mapper from the library's baseAdapters package.
 */
package com.tortafen.naviking3d;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AccountMenuBinding;
import app.databinding.AroundMenuBinding;
import app.databinding.AutoFacilitiesBindingImpl;
import app.databinding.AutoRoadTopBinding;
import app.databinding.AutoSpeedLimitBinding;
import app.databinding.AutoSurfaceBindingImpl;
import app.databinding.BottomBarBindingImpl;
import app.databinding.CardInfoBinding;
import app.databinding.CarLicenseSettingsBinding;
import app.databinding.CarSettingsBindingImpl;
import app.databinding.CarSettingsGuideBindingImpl;
import app.databinding.CheckableItemBinding;
import app.databinding.CompassBinding;
import app.databinding.ComposeContainerBinding;
import app.databinding.ComposeFrameBinding;
import app.databinding.ComposeViewBinding2;
import app.databinding.ComposeWebPlayerBinding;
import app.databinding.CreditCardBinding;
import app.databinding.CreditCardTabletBinding;
import app.databinding.DebugButtonsBinding;
import app.databinding.DigitsLayoutBinding;
import app.databinding.DonateInvoiceBindingImpl;
import app.databinding.EntryInfoBinding;
import app.databinding.FieldSummaryBinding;
import app.databinding.FragmentContainerBindingImpl;
import app.databinding.FragmentContainerSecondBindingImpl;
import app.databinding.GpsInfoBinding;
import app.databinding.GpsInfoBinding2;
import app.databinding.GpsSettingsBindingImpl;
import app.databinding.GuidanceBinding;
import app.databinding.HelpBinding;
import app.databinding.HintViewFlipperBinding;
import app.databinding.ImageReportBindingImpl;
import app.databinding.ImageTextFlowBinding;
import app.databinding.InvoiceSettingsBindingImpl;
import app.databinding.ItemTextBindingImpl;
import app.databinding.LicenseBinding;
import app.databinding.LicensePlateBinding;
import app.databinding.LicenseScreenBinding;
import app.databinding.ListFlipperBinding2;
import app.databinding.MapContainerBinding;
import app.databinding.MapThemeBinding;
import app.databinding.MemberMenuBinding;
import app.databinding.NaviMenuBinding3;
import app.databinding.NavigationScreenBinding;
import app.databinding.NoCreditCardBinding;
import app.databinding.NoCreditCardBinding2;
import app.databinding.OwnerGridBindingImpl;
import app.databinding.ParkPayListBindingImpl;
import app.databinding.ParkingFeeBinding;
import app.databinding.ParkingFeeQueryBindingImpl;
import app.databinding.ParkingGuideBinding;
import app.databinding.ParkingLotBinding;
import app.databinding.ParkingMessageBinding;
import app.databinding.ParkingTicketBinding;
import app.databinding.PaymentListBinding;
import app.databinding.PaymentListGuideBinding;
import app.databinding.PayOwnerBinding;
import app.databinding.PoiDetailImplBinding;
import app.databinding.ProcessingBinding;
import app.databinding.RecyclerBinding;
import app.databinding.RecyclerFlipperBinding;
import app.databinding.ReportItemBinding;
import app.databinding.RoadSpeedBinding;
import app.databinding.RouteTripPanelBinding;
import app.databinding.RouteMidPointBinding;
import app.databinding.RoutePanelImpl;
import app.databinding.ServiceAresBinding2;
import app.databinding.ServiceAresDialogBinding;
import app.databinding.ServiceIconGridBinding;
import app.databinding.ServiceIconsBinding;
import app.databinding.SettingsFragmentBinding;
import app.databinding.SettingsPersonalBinding;
import app.databinding.SettingsProfileBinding;
import app.databinding.SimulateBinding;
import app.databinding.SimulateMapBindingImpl;
import app.databinding.SingleLayoutBinding;
import app.databinding.SingleMultiSignboardBinding;
import app.databinding.SpeedCameraBinding;
import app.databinding.SpeedSectionBindingImpl;
import app.databinding.SpeedSectionTunnelBinding2;
import app.databinding.SwitchItemBinding;
import app.databinding.TextDescriptionBinding;
import app.databinding.TextFrameBinding;
import app.databinding.TransactionDetailBinding;
import app.databinding.TransactionNotesBinding;
import app.databinding.TransactionRecordItemImpl;
import app.databinding.TransactionSettingsBinding;
import app.databinding.VoiceDialogAltBinding;
import app.databinding.VoiceDialogBinding;
import app.databinding.WebViewBinding2;
import app.databinding.YearMonthPickerDialogBinding;

import com.tortafen.naviking.telemetrics.R;

import databinding.ActivitySubscriptionBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method reads only the static table and its own arguments, so an instance holds no state of
 * its own. The table is filled by the static initializer when the class is initialized, before any
 * method can run.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are R.layout values and values are internal ids. SparseIntArray.get returns 0 for an
     * absent key, which is why numbering starts at 1: a result of 0 means the layout is not
     * handled here, and every caller tests for a value greater than 0.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(70);

    static {
        // The number in each put must equal the case label of the same layout in createBindingLow
        // or createBindingHigh, because the switches, not this table, choose the binding class. If
        // only one side changes, a layout reaches another layout's case and that case's tag check
        // throws IllegalArgumentException.
        layoutIds.put(R.layout.activity_map_theme, 1);
        layoutIds.put(R.layout.activity_outside_shared, 2);
        layoutIds.put(R.layout.activity_route, 3);
        layoutIds.put(R.layout.activity_route_list, 4);
        layoutIds.put(R.layout.dialog_edit, 5);
        layoutIds.put(R.layout.include_auto_car_speed, 6);
        layoutIds.put(R.layout.include_bottom_speed_widget, 7);
        layoutIds.put(R.layout.include_entry_info, 8);
        layoutIds.put(R.layout.include_gps_compass, 9);
        layoutIds.put(R.layout.include_speed_limit, 10);
        layoutIds.put(R.layout.inflate_field_button, 11);
        layoutIds.put(R.layout.inflate_setting_switch_widget, 12);
        layoutIds.put(R.layout.info_around_quick, 13);
        layoutIds.put(R.layout.info_car, 14);
        layoutIds.put(R.layout.info_credit_card, 15);
        layoutIds.put(R.layout.info_member_data, 16);
        layoutIds.put(R.layout.info_notification_record_list, 17);
        layoutIds.put(R.layout.info_outstanding_payment, 18);
        layoutIds.put(R.layout.info_park_pay_intro, 19);
        layoutIds.put(R.layout.info_park_pay_list, 20);
        layoutIds.put(R.layout.info_park_pay_manager, 21);
        layoutIds.put(R.layout.info_park_pay_record_detail, 22);
        layoutIds.put(R.layout.info_parking_fee_query, 23);
        layoutIds.put(R.layout.info_payment_credit_card, 24);
        layoutIds.put(R.layout.info_payment_exchange_result, 25);
        layoutIds.put(R.layout.info_payment_notify_record_detail, 26);
        layoutIds.put(R.layout.info_subscription_status, 27);
        layoutIds.put(R.layout.info_transaction_record_detail, 28);
        layoutIds.put(R.layout.info_transaction_record_list, 29);
        layoutIds.put(R.layout.layout_auto_facilites, 30);
        layoutIds.put(R.layout.layout_auto_road, 31);
        layoutIds.put(R.layout.layout_auto_surface, 32);
        layoutIds.put(R.layout.layout_car_license, 33);
        layoutIds.put(R.layout.layout_compose, 34);
        layoutIds.put(R.layout.layout_dialog_receive_ticket_select, 35);
        layoutIds.put(R.layout.layout_include_credit_card_field, 36);
        layoutIds.put(R.layout.layout_interchange_short_text_road, 37);
        // The three navi menu layouts take consecutive ids 38, 39 and 40, and their cases in
        // createBindingLow appear in the same order.
        layoutIds.put(R.layout.layout_navi_menu2, 38);
        layoutIds.put(R.layout.layout_navi_menu3, 39);
        layoutIds.put(R.layout.layout_navi_menu4, 40);
        layoutIds.put(R.layout.layout_outstanding_payment_listitem, 41);
        layoutIds.put(R.layout.layout_owner_grid_view, 42);
        layoutIds.put(R.layout.layout_parking_payment_processing, 43);
        layoutIds.put(R.layout.layout_parkpay_item, 44);
        layoutIds.put(R.layout.layout_payment_card_final_confirm_dialog, 45);
        layoutIds.put(R.layout.layout_payment_notify_listitem, 46);
        layoutIds.put(R.layout.layout_processing_loading, 47);
        layoutIds.put(R.layout.layout_simulate, 48);
        layoutIds.put(R.layout.layout_transaction_record_listitem, 49);
        // Id 50 is the last id that getDataBinder routes to createBindingLow, since (50 - 1) / 50
        // = 0.
        layoutIds.put(R.layout.layout_year_month_picker_dialog, 50);
        // Id 51 is the first id in the second group: (51 - 1) / 50 = 1, so map_group_service_areas
        // and every later entry are served by createBindingHigh.
        layoutIds.put(R.layout.map_group_service_areas, 51);
        layoutIds.put(R.layout.map_group_signboard, 52);
        layoutIds.put(R.layout.navi_routing_next_factoy, 53);
        layoutIds.put(R.layout.navi_set_simulate, 54);
        layoutIds.put(R.layout.setting_navi_gps, 55);
        layoutIds.put(R.layout.speed_camera_view, 56);
        layoutIds.put(R.layout.speed_section_tunnel_view, 57);
        layoutIds.put(R.layout.speed_section_view, 58);
        layoutIds.put(R.layout.ui_auto_subscription_handle, 59);
        layoutIds.put(R.layout.ui_compose_navigation_screen, 60);
        layoutIds.put(R.layout.ui_compose_route_screen, 61);
        layoutIds.put(R.layout.ui_compose_screen, 62);
        layoutIds.put(R.layout.ui_demo, 63);
        layoutIds.put(R.layout.ui_demo_cctv, 64);
        layoutIds.put(R.layout.ui_gps_status, 65);
        layoutIds.put(R.layout.ui_info_main, 66);
        layoutIds.put(R.layout.ui_select_target, 67);
        layoutIds.put(R.layout.view_custom_android_debug_dialog, 68);
        layoutIds.put(R.layout.vr_help, 69);
        layoutIds.put(R.layout.vr_main, 70);
        // activity_subscription comes last with id 71 even though its name sorts first. Ids need
        // not follow name order, only agree with the case labels. Its binding class is imported
        // from the databinding package rather than app.databinding.
        layoutIds.put(R.layout.activity_subscription, 71);
    }

    /**
     * Handles internal ids 1 to 50. A case either returns a new binding for an exactly matching
     * tag or throws IllegalArgumentException that names the layout and the tag it received. An id
     * with no case, such as 0 or 51, falls out of the switch and returns null.
     */
    private final ViewDataBinding createBindingLow(DataBindingComponent component, View view, int internalId, Object tag) {
        switch (internalId) {
            // Two tag forms select two classes. The "layout/" tag gives MapThemeBinding and the
            // "layout-land/" tag gives MapContainerBinding, so the same layout value binds
            // differently depending on the folder its view came from. Writing literal.equals(tag)
            // also handles a tag that is not a String: it fails both tests and reaches the throw.
            case 1: {
                if ("layout/activity_map_theme_0".equals(tag)) {
                    return new MapThemeBinding(component, view);
                }
                if ("layout-land/activity_map_theme_0".equals(tag)) {
                    return new MapContainerBinding(component, view);
                }
                // Matching is on the whole string, so any other tag lands here, even one that
                // differs only in the trailing number, such as "layout/activity_map_theme_1".
                throw new IllegalArgumentException("The tag for activity_map_theme is invalid. Received: " + tag);
            }
            // A layout with one form accepts only its "layout/" tag. A
            // "layout-land/activity_outside_shared_0" tag is rejected by the throw below.
            case 2: {
                if ("layout/activity_outside_shared_0".equals(tag)) {
                    return new WebViewBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_outside_shared is invalid. Received: " + tag);
            }
            case 3: {
                if ("layout/activity_route_0".equals(tag)) {
                    return new RouteTripPanelBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_route is invalid. Received: " + tag);
            }
            case 4: {
                if ("layout/activity_route_list_0".equals(tag)) {
                    return new ListFlipperBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_route_list is invalid. Received: " + tag);
            }
            case 5: {
                if ("layout/dialog_edit_0".equals(tag)) {
                    return new TextDescriptionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_edit is invalid. Received: " + tag);
            }
            // The constructor receives the same component and view that the caller passed to
            // getDataBinder. The mapper adds nothing to the view, because the tag has already been
            // read.
            case 6: {
                if ("layout/include_auto_car_speed_0".equals(tag)) {
                    return new AutoSpeedLimitBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for include_auto_car_speed is invalid. Received: " + tag);
            }
            case 7: {
                if ("layout/include_bottom_speed_widget_0".equals(tag)) {
                    return new DigitsLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for include_bottom_speed_widget is invalid. Received: " + tag);
            }
            case 8: {
                if ("layout/include_entry_info_0".equals(tag)) {
                    return new EntryInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for include_entry_info is invalid. Received: " + tag);
            }
            case 9: {
                if ("layout/include_gps_compass_0".equals(tag)) {
                    return new CompassBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for include_gps_compass is invalid. Received: " + tag);
            }
            case 10: {
                if ("layout/include_speed_limit_0".equals(tag)) {
                    return new RoadSpeedBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for include_speed_limit is invalid. Received: " + tag);
            }
            case 11: {
                if ("layout/inflate_field_button_0".equals(tag)) {
                    return new FieldSummaryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inflate_field_button is invalid. Received: " + tag);
            }
            case 12: {
                if ("layout/inflate_setting_switch_widget_0".equals(tag)) {
                    return new SwitchItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inflate_setting_switch_widget is invalid. Received: " + tag);
            }
            // info_around_quick binds to AroundMenuBinding for the portrait tag and to
            // ServiceIconsBinding for the landscape tag. A caller must cast the returned
            // ViewDataBinding to the class that fits the view's configuration.
            case 13: {
                if ("layout/info_around_quick_0".equals(tag)) {
                    return new AroundMenuBinding(component, view);
                }
                if ("layout-land/info_around_quick_0".equals(tag)) {
                    return new ServiceIconsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_around_quick is invalid. Received: " + tag);
            }
            case 14: {
                if ("layout/info_car_0".equals(tag)) {
                    return new CarSettingsBindingImpl(component, view);
                }
                if ("layout-land/info_car_0".equals(tag)) {
                    return new CarSettingsGuideBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for info_car is invalid. Received: " + tag);
            }
            // Both info_credit_card classes come from the same layout value. Which one a caller
            // gets depends only on the folder prefix stored in the tag.
            case 15: {
                if ("layout/info_credit_card_0".equals(tag)) {
                    return new NoCreditCardBinding(component, view);
                }
                if ("layout-land/info_credit_card_0".equals(tag)) {
                    return new NoCreditCardBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for info_credit_card is invalid. Received: " + tag);
            }
            case 16: {
                if ("layout/info_member_data_0".equals(tag)) {
                    return new SettingsPersonalBinding(component, view);
                }
                if ("layout-land/info_member_data_0".equals(tag)) {
                    return new SettingsProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_member_data is invalid. Received: " + tag);
            }
            case 17: {
                if ("layout/info_notification_record_list_0".equals(tag)) {
                    return new HintViewFlipperBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_notification_record_list is invalid. Received: " + tag);
            }
            case 18: {
                if ("layout/info_outstanding_payment_0".equals(tag)) {
                    return new PaymentListBinding(component, view);
                }
                if ("layout-land/info_outstanding_payment_0".equals(tag)) {
                    return new PaymentListGuideBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_outstanding_payment is invalid. Received: " + tag);
            }
            case 19: {
                if ("layout/info_park_pay_intro_0".equals(tag)) {
                    return new ParkingLotBinding(component, view);
                }
                if ("layout-land/info_park_pay_intro_0".equals(tag)) {
                    return new ParkingGuideBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_park_pay_intro is invalid. Received: " + tag);
            }
            case 20: {
                if ("layout/info_park_pay_list_0".equals(tag)) {
                    return new ParkPayListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for info_park_pay_list is invalid. Received: " + tag);
            }
            // This case tests the landscape tag first. Both comparisons are on whole strings that
            // cannot both match, so swapping the two tests would not change which class is built.
            case 21: {
                if ("layout-land/info_park_pay_manager_0".equals(tag)) {
                    return new InvoiceSettingsBindingImpl(component, view);
                }
                if ("layout/info_park_pay_manager_0".equals(tag)) {
                    return new CarLicenseSettingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_park_pay_manager is invalid. Received: " + tag);
            }
            case 22: {
                if ("layout/info_park_pay_record_detail_0".equals(tag)) {
                    return new SettingsFragmentBinding(component, view);
                }
                if ("layout-land/info_park_pay_record_detail_0".equals(tag)) {
                    return new TransactionSettingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_park_pay_record_detail is invalid. Received: " + tag);
            }
            case 23: {
                if ("layout/info_parking_fee_query_0".equals(tag)) {
                    return new ParkingFeeBinding(component, view);
                }
                if ("layout-land/info_parking_fee_query_0".equals(tag)) {
                    return new ParkingFeeQueryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for info_parking_fee_query is invalid. Received: " + tag);
            }
            // The test order is again landscape first. As in case 21, the order has no effect on
            // the result: each tag matches at most one literal.
            case 24: {
                if ("layout-land/info_payment_credit_card_0".equals(tag)) {
                    return new CreditCardTabletBinding(component, view);
                }
                if ("layout/info_payment_credit_card_0".equals(tag)) {
                    return new CreditCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_payment_credit_card is invalid. Received: " + tag);
            }
            case 25: {
                if ("layout/info_payment_exchange_result_0".equals(tag)) {
                    return new LicenseScreenBinding(component, view);
                }
                if ("layout-land/info_payment_exchange_result_0".equals(tag)) {
                    return new LicenseBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_payment_exchange_result is invalid. Received: " + tag);
            }
            case 26: {
                if ("layout/info_payment_notify_record_detail_0".equals(tag)) {
                    return new ParkingTicketBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_payment_notify_record_detail is invalid. Received: " + tag);
            }
            case 27: {
                if ("layout/info_subscription_status_0".equals(tag)) {
                    return new PoiDetailImplBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_subscription_status is invalid. Received: " + tag);
            }
            // info_transaction_record_detail gives TransactionNotesBinding for "layout/" and
            // TransactionDetailBinding for "layout-land/". Any other prefix, such as a different
            // resource folder name, throws.
            case 28: {
                if ("layout/info_transaction_record_detail_0".equals(tag)) {
                    return new TransactionNotesBinding(component, view);
                }
                if ("layout-land/info_transaction_record_detail_0".equals(tag)) {
                    return new TransactionDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_transaction_record_detail is invalid. Received: " + tag);
            }
            case 29: {
                if ("layout/info_transaction_record_list_0".equals(tag)) {
                    return new RecyclerFlipperBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for info_transaction_record_list is invalid. Received: " + tag);
            }
            case 30: {
                if ("layout/layout_auto_facilites_0".equals(tag)) {
                    return new AutoFacilitiesBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_auto_facilites is invalid. Received: " + tag);
            }
            case 31: {
                if ("layout/layout_auto_road_0".equals(tag)) {
                    return new AutoRoadTopBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_auto_road is invalid. Received: " + tag);
            }
            case 32: {
                if ("layout/layout_auto_surface_0".equals(tag)) {
                    return new AutoSurfaceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_auto_surface is invalid. Received: " + tag);
            }
            case 33: {
                if ("layout/layout_car_license_0".equals(tag)) {
                    return new LicensePlateBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_car_license is invalid. Received: " + tag);
            }
            case 34: {
                if ("layout/layout_compose_0".equals(tag)) {
                    return new ComposeContainerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_compose is invalid. Received: " + tag);
            }
            case 35: {
                if ("layout/layout_dialog_receive_ticket_select_0".equals(tag)) {
                    return new DonateInvoiceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_dialog_receive_ticket_select is invalid. Received: " + tag);
            }
            case 36: {
                if ("layout/layout_include_credit_card_field_0".equals(tag)) {
                    return new CardInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_include_credit_card_field is invalid. Received: " + tag);
            }
            case 37: {
                if ("layout/layout_interchange_short_text_road_0".equals(tag)) {
                    return new TextFrameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_interchange_short_text_road is invalid. Received: " + tag);
            }
            // layout_navi_menu2 has two forms. Landscape gives ServiceIconGridBinding and portrait
            // gives ImageTextFlowBinding.
            case 38: {
                if ("layout-land/layout_navi_menu2_0".equals(tag)) {
                    return new ServiceIconGridBinding(component, view);
                }
                if ("layout/layout_navi_menu2_0".equals(tag)) {
                    return new ImageTextFlowBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_navi_menu2 is invalid. Received: " + tag);
            }
            case 39: {
                if ("layout/layout_navi_menu3_0".equals(tag)) {
                    return new RecyclerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_navi_menu3 is invalid. Received: " + tag);
            }
            case 40: {
                if ("layout-land/layout_navi_menu4_0".equals(tag)) {
                    return new AccountMenuBinding(component, view);
                }
                if ("layout/layout_navi_menu4_0".equals(tag)) {
                    return new MemberMenuBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_navi_menu4 is invalid. Received: " + tag);
            }
            case 41: {
                if ("layout/layout_outstanding_payment_listitem_0".equals(tag)) {
                    return new CheckableItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_outstanding_payment_listitem is invalid. Received: " + tag);
            }
            case 42: {
                if ("layout/layout_owner_grid_view_0".equals(tag)) {
                    return new OwnerGridBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_owner_grid_view is invalid. Received: " + tag);
            }
            case 43: {
                if ("layout/layout_parking_payment_processing_0".equals(tag)) {
                    return new ParkingMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_parking_payment_processing is invalid. Received: " + tag);
            }
            // The landscape tag gives ReportItemBinding and the portrait tag gives
            // ImageReportBindingImpl, so a list adapter for this item gets a different class in
            // each orientation.
            case 44: {
                if ("layout-land/layout_parkpay_item_0".equals(tag)) {
                    return new ReportItemBinding(component, view);
                }
                if ("layout/layout_parkpay_item_0".equals(tag)) {
                    return new ImageReportBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_parkpay_item is invalid. Received: " + tag);
            }
            case 45: {
                if ("layout/layout_payment_card_final_confirm_dialog_0".equals(tag)) {
                    return new PayOwnerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_payment_card_final_confirm_dialog is invalid. Received: " + tag);
            }
            case 46: {
                if ("layout/layout_payment_notify_listitem_0".equals(tag)) {
                    return new ItemTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_payment_notify_listitem is invalid. Received: " + tag);
            }
            case 47: {
                if ("layout/layout_processing_loading_0".equals(tag)) {
                    return new ProcessingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_processing_loading is invalid. Received: " + tag);
            }
            case 48: {
                if ("layout/layout_simulate_0".equals(tag)) {
                    return new RouteMidPointBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_simulate is invalid. Received: " + tag);
            }
            case 49: {
                if ("layout/layout_transaction_record_listitem_0".equals(tag)) {
                    return new TransactionRecordItemImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_transaction_record_listitem is invalid. Received: " + tag);
            }
            // Id 50 is the last id in this method. getDataBinder sends id 51 to createBindingHigh,
            // so a case 51 added here would never be reached from getDataBinder.
            case 50: {
                if ("layout/layout_year_month_picker_dialog_0".equals(tag)) {
                    return new YearMonthPickerDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_year_month_picker_dialog is invalid. Received: " + tag);
            }
        }
        // Reached only when internalId has no case above. Any id from 1 to 50 either returns a
        // binding or throws inside its case.
        return null;
    }

    /**
     * Handles internal ids 51 to 71 on the same terms as createBindingLow. An exact tag match
     * builds the binding, any other tag throws IllegalArgumentException, and an id without a case
     * returns null.
     */
    private final ViewDataBinding createBindingHigh(DataBindingComponent component, View view, int internalId, Object tag) {
        switch (internalId) {
            // map_group_service_areas has two forms: portrait gives ServiceAresDialogBinding and
            // landscape gives ServiceAresBinding2.
            case 51: {
                if ("layout/map_group_service_areas_0".equals(tag)) {
                    return new ServiceAresDialogBinding(component, view);
                }
                if ("layout-land/map_group_service_areas_0".equals(tag)) {
                    return new ServiceAresBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for map_group_service_areas is invalid. Received: " + tag);
            }
            case 52: {
                if ("layout/map_group_signboard_0".equals(tag)) {
                    return new SingleMultiSignboardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for map_group_signboard is invalid. Received: " + tag);
            }
            case 53: {
                if ("layout/navi_routing_next_factoy_0".equals(tag)) {
                    return new GuidanceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for navi_routing_next_factoy is invalid. Received: " + tag);
            }
            // Here the landscape tag gives SimulateBinding and the portrait tag gives
            // SimulateMapBindingImpl. Checking landscape first has no effect on the outcome.
            case 54: {
                if ("layout-land/navi_set_simulate_0".equals(tag)) {
                    return new SimulateBinding(component, view);
                }
                if ("layout/navi_set_simulate_0".equals(tag)) {
                    return new SimulateMapBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for navi_set_simulate is invalid. Received: " + tag);
            }
            case 55: {
                if ("layout/setting_navi_gps_0".equals(tag)) {
                    return new GpsSettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for setting_navi_gps is invalid. Received: " + tag);
            }
            case 56: {
                if ("layout/speed_camera_view_0".equals(tag)) {
                    return new SpeedCameraBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for speed_camera_view is invalid. Received: " + tag);
            }
            case 57: {
                if ("layout/speed_section_tunnel_view_0".equals(tag)) {
                    return new SpeedSectionTunnelBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for speed_section_tunnel_view is invalid. Received: " + tag);
            }
            case 58: {
                if ("layout/speed_section_view_0".equals(tag)) {
                    return new SpeedSectionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for speed_section_view is invalid. Received: " + tag);
            }
            case 59: {
                if ("layout/ui_auto_subscription_handle_0".equals(tag)) {
                    return new SingleLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for ui_auto_subscription_handle is invalid. Received: " + tag);
            }
            case 60: {
                if ("layout/ui_compose_navigation_screen_0".equals(tag)) {
                    return new NavigationScreenBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for ui_compose_navigation_screen is invalid. Received: " + tag);
            }
            case 61: {
                if ("layout/ui_compose_route_screen_0".equals(tag)) {
                    return new RoutePanelImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ui_compose_route_screen is invalid. Received: " + tag);
            }
            case 62: {
                if ("layout/ui_compose_screen_0".equals(tag)) {
                    return new ComposeFrameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for ui_compose_screen is invalid. Received: " + tag);
            }
            case 63: {
                if ("layout/ui_demo_0".equals(tag)) {
                    return new ComposeViewBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for ui_demo is invalid. Received: " + tag);
            }
            case 64: {
                if ("layout/ui_demo_cctv_0".equals(tag)) {
                    return new ComposeWebPlayerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for ui_demo_cctv is invalid. Received: " + tag);
            }
            case 65: {
                if ("layout/ui_gps_status_0".equals(tag)) {
                    return new GpsInfoBinding(component, view);
                }
                if ("layout-land/ui_gps_status_0".equals(tag)) {
                    return new GpsInfoBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for ui_gps_status is invalid. Received: " + tag);
            }
            // ui_info_main gives BottomBarBindingImpl for the portrait tag and NaviMenuBinding3
            // for the landscape tag. Both come back typed only as ViewDataBinding.
            case 66: {
                if ("layout/ui_info_main_0".equals(tag)) {
                    return new BottomBarBindingImpl(component, view);
                }
                if ("layout-land/ui_info_main_0".equals(tag)) {
                    return new NaviMenuBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for ui_info_main is invalid. Received: " + tag);
            }
            case 67: {
                if ("layout/ui_select_target_0".equals(tag)) {
                    return new FragmentContainerBindingImpl(component, view);
                }
                if ("layout-land/ui_select_target_0".equals(tag)) {
                    return new FragmentContainerSecondBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ui_select_target is invalid. Received: " + tag);
            }
            case 68: {
                if ("layout/view_custom_android_debug_dialog_0".equals(tag)) {
                    return new DebugButtonsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_custom_android_debug_dialog is invalid. Received: " + tag);
            }
            case 69: {
                if ("layout/vr_help_0".equals(tag)) {
                    return new HelpBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vr_help is invalid. Received: " + tag);
            }
            case 70: {
                if ("layout-land/vr_main_0".equals(tag)) {
                    return new VoiceDialogAltBinding(component, view);
                }
                if ("layout/vr_main_0".equals(tag)) {
                    return new VoiceDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vr_main is invalid. Received: " + tag);
            }
            // Highest id in use. Because ids are grouped by 50, this method's range can grow to id
            // 100 before getDataBinder needs a third case.
            case 71: {
                if ("layout/activity_subscription_0".equals(tag)) {
                    return new ActivitySubscriptionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_subscription is invalid. Received: " + tag);
            }
        }
        // Reached only for an id outside 51 to 71. getDataBinder never sends such an id here,
        // because the table holds nothing above 71.
        return null;
    }

    /**
     * Returns a new list on each call holding one mapper instance from the library's baseAdapters
     * package. Nothing is kept in a field between calls.
     */
    @Override
    public List collectDependencies() {
        // The list's initial capacity of 1 fits the single mapper added to it.
        ArrayList list = new ArrayList(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    /**
     * layoutId is an R.layout value, not an internal id. An unknown layout gives null rather than
     * an error. A known layout whose root view has no tag throws RuntimeException, and a tag of
     * the wrong form throws IllegalArgumentException from the switch methods.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The result is 0 for any layout not in layoutIds, because 0 is SparseIntArray.get's
        // default.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be handled here, so the views of
            // unregistered layouts are never inspected.
            final Object tag = view.getTag();
            // A missing tag is an error rather than a null result, because the tag is what chooses
            // between the portrait and landscape classes.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // layouts are handled in groups of 50 per method
            switch ((localizedLayoutId - 1) / 50) {
                // Ids 1 to 50 give group 0: (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0. So id 50 still
                // goes to createBindingLow, while id 51 gives 50 / 50 = 1.
                case 0: {
                    return createBindingLow(component, view, localizedLayoutId, tag);
                }
                // Internal ids 51 to 100 give 1. For example, 66 gives (66 - 1) / 50 = 1. Only 51
                // to 71 are in use.
                case 1: {
                    return createBindingHigh(component, view, localizedLayoutId, tag);
                }
            }
        }
        // Reached for layouts missing from the table, and for an internal id above 100, whose
        // group has no case.
        return null;
    }

    /**
     * This overload takes an array of views and either returns null or throws. It returns null for
     * a null or empty array, for a layout missing from the table, or when the first view carries a
     * tag. It throws only for a registered layout whose first view has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // The || chain short-circuits from left to right, so view[0] is read only after the null
        // and length checks have passed. Only the first element of the array is examined.
        if (view == null || view.length == 0 || layoutIds.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        } else {
            throw new RuntimeException("view must have a tag");
        }
    }

    /**
     * The layout id for a root view tag such as "layout/activity_route_0" or
     * "layout-land/vr_main_0", or 0 when the tag names none of this mapper's layouts.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same value as an unmatched tag, so a caller cannot tell the two
        // cases apart.
        if (tag == null) {
            return 0;
        }
        // The layout name lies between the first '/' and the last '_'. For
        // "layout-land/vr_main_0", slash is 11 and suffix is 19, so substring(12, 19) is
        // "vr_main". Using the last '_' keeps the underscores inside the name.
        int slash = tag.indexOf('/');
        int suffix = tag.lastIndexOf('_');
        // Rejects a tag with no '/', a tag with no '_' (lastIndexOf then gives -1), and a tag
        // whose last '_' comes before the '/'. For example, "a_b/c" has suffix 1, which is not
        // greater than slash 3.
        if (slash < 0 || suffix <= slash) {
            return 0;
        }
        try {
            // Looks up the name as a public static field of R.layout by reflection; getInt(null)
            // reads a static field without needing an instance. The folder prefix is dropped, so
            // "layout/vr_main_0" and "layout-land/vr_main_0" give the same value.
            int layoutId = R.layout.class.getField(tag.substring(slash + 1, suffix)).getInt(null);
            // A name can resolve to a field that is not registered in layoutIds. Such a tag still
            // gives 0, so a nonzero result always has an entry that getDataBinder can bind.
            return layoutIds.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /** The name of a bindable property id; only the id 0 ("_all", every property) is named here. */
    @Override
    public String convertBrIdToString(int localId) {
        // Every nonzero id gives null, because this mapper names no other bindable property.
        return localId == 0 ? "_all" : null;
    }
}
