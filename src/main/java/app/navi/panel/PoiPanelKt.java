package app.navi.panel;

import a0.ImageKt;

import a2.ComposeUiNode;

import al.Function0;
import al.Function2;
import al.Function3;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;

import app.navi.guidance.SearchItem;

import app.resistance.StylesKt;

import app.theme.AppTextStyles;

import app.theme2.AppColors;

import ui.compose.component.TopIconTextButtonKt;

import com.tortafen.naviking.telemetrics.R;

import app.resources.PainterResources_androidKt;

import e0.Arrangement;
import e0.BoxKt;
import e0.BoxScopeInstance;
import e0.ColumnKt;
import e0.ColumnScopeInstance;
import e0.PaddingKt;
import e0.RowKt;
import e0.RowScope;
import e0.RowScopeInstance;
import e0.SizeKt;

import g2.TextStyle;

import h1.Alignment;
import h1.Modifier;

import m1.AndroidImageBitmap_androidKt;
import m1.Color;

import mk.Unit;

import navi.TripActionListener;

import o0.TextKt;

import r2.TextOverflow;

import s2.Density;
import s2.Dp;
import s2.LayoutDirection;

import v0.ComposablesKt;
import v0.Composer;
import v0.ComposerKt;
import v0.RecomposeScopeImplKt;
import v0.ScopeUpdateScope;
import v0.SkippableUpdater;
import v0.Updater;

import y1.LayoutKt;
import y1.MeasurePolicy;

public abstract class PoiPanelKt {

    /**
     * Draws the info panel for one point of interest: a header with icon and name, subtitle,
     * description, and a row of four action buttons. If poiInfo is null nothing is drawn. If
     * listener is null every button is a no-op. $changed holds three bits per parameter: modifier
     * in bits 0-2 (0x7), poiInfo in bits 3-5, listener in bits 6-8.
     */
    public static final void PoiPanel(Modifier modifier, SearchItem.PoiInfoBar poiInfo, TripActionListener listener, Composer $composer, int $changed, int $default) {
        TripActionListener listener2 = listener;
        int $dirty = $changed;
        Integer zero = 0;
        Composer $composer2 = $composer.startRestartGroup(897493185);
        // Bit 0 of $default means the caller omitted modifier, and bit 2 means it omitted
        // listener. An omitted parameter is flagged as static (6 or 0x180) because it is replaced
        // by a fixed default.
        int defaultModifier = $default & 1;
        Modifier modifier2;
        if (defaultModifier != 0) {
            $dirty = $changed | 6;
            modifier2 = modifier;
        } else if (($changed & 6) == 0) {
            modifier2 = modifier;
            // Each parameter slot reports 4, 32 or 256 for changed and 2, 16 or 128 for unchanged.
            $dirty = ($composer2.changed(modifier) ? 4 : 2) | $changed;
        } else {
            modifier2 = modifier;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changedInstance(poiInfo) ? 32 : 16;
        }
        int defaultListener = $default & 4;
        if (defaultListener != 0) {
            $dirty |= 0x180;
        } else if (($changed & 0x180) == 0) {
            // Bit 0x200 picks an identity comparison of the listener instead of an equality
            // comparison.
            $dirty |= (($changed & 0x200) == 0 ? $composer2.changed(listener) : $composer2.changedInstance(listener)) ? 256 : 128;
        }
        ScopeUpdateScope endRestartGroup;
        Function2 updateBlock;
        // Nothing changed since the last composition: skip the whole panel
        if (($dirty & 0x93) == 146 && $composer2.getSkipping()) {
            // Skipping needs bit 0 clear and every parameter flagged unchanged. 0x93 masks bit 0
            // plus each slot's "unchanged" bit, and 146 = 2 + 16 + 128.
            $composer2.skipToGroupEnd();
        } else {
            // Defaults are applied only on the non-skipped path, so a skipped pass never touches
            // modifier2 or listener2.
            if (defaultModifier != 0) {
                modifier2 = Modifier.Companion;
            }
            if (defaultListener != 0) {
                listener2 = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(897493185, $dirty, -1, "com.tortafen.widget.component.navi.PoiPanel (PoiPanel.kt:41)");
            }
            // A null poiInfo closes the restart group early, but the restart scope is still
            // registered. A later non-null value can therefore recompose this call and draw the
            // panel.
            if (poiInfo == null) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                endRestartGroup = $composer2.endRestartGroup();
                if (endRestartGroup != null) {
                    Modifier emptyModifier = modifier2;
                    TripActionListener emptyListener = listener2;
                    // The original $changed and $default are passed, not $dirty, so the restarted
                    // call recomputes its own flags.
                    updateBlock = (composer, changed) -> restartEmptyPanel(emptyModifier, poiInfo, emptyListener, $changed, $default, (Composer) composer, (Integer) changed);
                    endRestartGroup.updateScope(updateBlock);
                    return;
                }
                return;
            }
            // The POI icon is a 42 dp square.
            float iconSize = Dp.g(42);
            Modifier modifierStyle = StylesKt.topRoundOnlyStyle$default(modifier2, 0L, false, 3, null);

            // Outer box
            $composer2.startReplaceableGroup(733328855);
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy boxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(alignment.getTopStart(), false, $composer2, 0);
            $composer2.startReplaceableGroup(-1323940314);
            Density density = (Density) $composer2.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection) $composer2.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration) $composer2.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            Function0 factory = uiNode.getConstructor();
            Function3 boxContent = LayoutKt.materializerOf(modifierStyle);
            if ($composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer2.startReusableNode();
            // A node is created only on the first insertion. Later passes reuse the node already
            // in place.
            if ($composer2.getInserting()) {
                $composer2.createNode(factory);
            } else {
                $composer2.useNode();
            }
            $composer2.disableReusing();
            Composer boxUpdater = Updater.a($composer2);
            Updater.c(boxUpdater, boxMeasurePolicy, uiNode.getSetMeasurePolicy());
            Updater.c(boxUpdater, density, uiNode.getSetDensity());
            Updater.c(boxUpdater, layoutDirection, uiNode.getSetLayoutDirection());
            Updater.c(boxUpdater, viewConfiguration, uiNode.getSetViewConfiguration());
            $composer2.enableReusing();
            boxContent.invoke(SkippableUpdater.a(SkippableUpdater.b($composer2)), $composer2, zero);
            $composer2.startReplaceableGroup(2058660585);
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            Modifier.Companion modifierCompanion = Modifier.Companion;
            float padding = 8;
            // The mask 13 (1 + 4 + 8) leaves start, end and bottom at their defaults, so this is
            // top padding only: 8 dp.
            Modifier columnModifier = PaddingKt.m(modifierCompanion, 0.0F, Dp.g(padding), 0.0F, 0.0F, 13, null);

            // Column holding the header row, the texts and the action row
            $composer2.startReplaceableGroup(-483455358);
            Arrangement arrangement = Arrangement.INSTANCE;
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignment.getStart(), $composer2, 0);
            $composer2.startReplaceableGroup(-1323940314);
            Density columnDensity = (Density) $composer2.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection columnLayoutDirection = (LayoutDirection) $composer2.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration columnViewConfiguration = (ViewConfiguration) $composer2.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0 columnFactory = uiNode.getConstructor();
            Function3 columnContent = LayoutKt.materializerOf(columnModifier);
            if ($composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(columnFactory);
            } else {
                $composer2.useNode();
            }
            $composer2.disableReusing();
            Composer columnUpdater = Updater.a($composer2);
            Updater.c(columnUpdater, columnMeasurePolicy, uiNode.getSetMeasurePolicy());
            Updater.c(columnUpdater, columnDensity, uiNode.getSetDensity());
            Updater.c(columnUpdater, columnLayoutDirection, uiNode.getSetLayoutDirection());
            Updater.c(columnUpdater, columnViewConfiguration, uiNode.getSetViewConfiguration());
            $composer2.enableReusing();
            columnContent.invoke(SkippableUpdater.a(SkippableUpdater.b($composer2)), $composer2, zero);
            $composer2.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // The mask 14 (2 + 4 + 8) keeps only the start value, giving an 8 dp start inset for
            // the header row.
            Modifier headerModifier = PaddingKt.m(modifierCompanion, Dp.g(padding), 0.0F, 0.0F, 0.0F, 14, null);
            Alignment.Vertical centerVertically = alignment.getCenterVertically();

            // Header row: icon and name
            $composer2.startReplaceableGroup(693286680);
            MeasurePolicy headerMeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), centerVertically, $composer2, 48);
            $composer2.startReplaceableGroup(-1323940314);
            Density headerDensity = (Density) $composer2.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection headerLayoutDirection = (LayoutDirection) $composer2.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration headerViewConfiguration = (ViewConfiguration) $composer2.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0 headerFactory = uiNode.getConstructor();
            Function3 headerContent = LayoutKt.materializerOf(headerModifier);
            if ($composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(headerFactory);
            } else {
                $composer2.useNode();
            }
            $composer2.disableReusing();
            Composer headerUpdater = Updater.a($composer2);
            Updater.c(headerUpdater, headerMeasurePolicy, uiNode.getSetMeasurePolicy());
            Updater.c(headerUpdater, headerDensity, uiNode.getSetDensity());
            Updater.c(headerUpdater, headerLayoutDirection, uiNode.getSetLayoutDirection());
            Updater.c(headerUpdater, headerViewConfiguration, uiNode.getSetViewConfiguration());
            $composer2.enableReusing();
            headerContent.invoke(SkippableUpdater.a(SkippableUpdater.b($composer2)), $composer2, zero);
            $composer2.startReplaceableGroup(2058660585);
            RowScope rowScope = RowScopeInstance.INSTANCE;
            Modifier iconModifier = SizeKt.x(modifierCompanion, iconSize);
            // Prefer the bitmap icon, fall back to the drawable resource
            if (poiInfo.getIconBitmap() != null) {
                $composer2.startReplaceableGroup(497662903);
                ImageKt.b(AndroidImageBitmap_androidKt.asImageBitmap(poiInfo.getIconBitmap()), "PoiIcon", iconModifier, null, null, 0.0F, null, 0, $composer2, 432, 248);
                $composer2.endReplaceableGroup();
            } else {
                if (poiInfo.getIconRes() != null) {
                    $composer2.startReplaceableGroup(497930588);
                    ImageKt.Image(PainterResources_androidKt.painterResource(poiInfo.getIconRes(), $composer2, 0), "PoiIcon", iconModifier, null, null, 0.0F, null, $composer2, 432, 120);
                } else {
                    // With no icon at all, an empty group is still opened so the structure stays
                    // the same shape.
                    $composer2.startReplaceableGroup(495348257);
                }
                // This one end call closes whichever of the two inner groups was opened.
                $composer2.endReplaceableGroup();
            }
            String name = poiInfo.getName();
            float nameStart = Dp.g(padding);
            float noPadding = 0;
            // The name gets 8 dp start, 0 top, 8 end and 8 bottom, and is centred vertically
            // within the row.
            Modifier nameModifier = rowScope.align(PaddingKt.l(modifierCompanion, nameStart, Dp.g(noPadding), Dp.g(padding), Dp.g(padding)), alignment.getCenterVertically());
            AppTextStyles textStyles = AppTextStyles.INSTANCE;
            TextStyle titleStyle = textStyles.getTitleStyle();
            Color.Companion colors = Color.Companion;
            // The name is limited to one line, using the overflow mode given here.
            TextKt.b(name, nameModifier, colors.j(), 0L, null, null, null, 0L, null, null, 0L, TextOverflow.Companion.b(), false, 1, 0, null, titleStyle, $composer2,
                    384, 3120, 55288);
            $composer2.endReplaceableGroup();
            // This closes the header row. The subtitle and description that follow sit directly in
            // the column.
            $composer2.endNode();
            $composer2.endReplaceableGroup();
            $composer2.endReplaceableGroup();

            String subtitle = poiInfo.getSubtitle();
            Modifier subtitleModifier = PaddingKt.l(modifierCompanion, Dp.g(padding), Dp.g(noPadding), Dp.g(padding), Dp.g(noPadding));
            TextStyle subtitleStyle = textStyles.getBodyStyle();
            TextKt.b(subtitle, subtitleModifier, colors.d(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, subtitleStyle, $composer2, 432, 0,
                    65528);
            String description = poiInfo.getDescription();
            float smallPadding = 4;
            float descriptionTop = Dp.g(smallPadding);
            // The description sits 4 dp below the subtitle, with the same 8 dp side insets.
            Modifier descriptionModifier = PaddingKt.l(modifierCompanion, Dp.g(padding), descriptionTop, Dp.g(padding), Dp.g(noPadding));
            TextStyle descriptionStyle = textStyles.getBodyStyle();
            TextKt.b(description, descriptionModifier, AppColors.getDescriptionColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, descriptionStyle, $composer2, 0, 0,
                    65528);

            Number favoriteTextRes = poiInfo.getFavoriteTextRes();
            String favoriteText;
            // Separate group keys for the two branches keep the context lookup's slot apart from
            // the empty case.
            if (favoriteTextRes == null) {
                $composer2.startReplaceableGroup(-2053298594);
                $composer2.endReplaceableGroup();
                favoriteText = null;
            } else {
                $composer2.startReplaceableGroup(-2053298593);
                int textRes = favoriteTextRes.intValue();
                favoriteText = ((Context) $composer2.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getString(textRes);
                $composer2.endReplaceableGroup();
            }
            // With no string resource, a fixed label is used instead.
            String favoriteLabel = favoriteText == null ? "\u52a0\u5165\u6700\u611b" : favoriteText;
            Integer favoriteIconRes = poiInfo.getFavoriteIconRes();
            // With no icon resource, the favourite button falls back to poi_fav_on.
            int favoriteIcon = favoriteIconRes != null ? favoriteIconRes.intValue() : R.drawable.poi_fav_on;
            // The action row spans the full width with 4 dp padding on every side.
            Modifier actionsModifier = PaddingKt.i(SizeKt.fillMaxWidth$default(modifierCompanion, 0.0F, 1, null), Dp.g(smallPadding));

            // Action row: favorite, parking, reservation, navigation
            $composer2.startReplaceableGroup(693286680);
            MeasurePolicy actionsMeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), alignment.getTop(), $composer2, 0);
            $composer2.startReplaceableGroup(-1323940314);
            Density actionsDensity = (Density) $composer2.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection actionsLayoutDirection = (LayoutDirection) $composer2.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration actionsViewConfiguration = (ViewConfiguration) $composer2.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0 actionsFactory = uiNode.getConstructor();
            Function3 actionsContent = LayoutKt.materializerOf(actionsModifier);
            if ($composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(actionsFactory);
            } else {
                $composer2.useNode();
            }
            $composer2.disableReusing();
            Composer actionsUpdater = Updater.a($composer2);
            Updater.c(actionsUpdater, actionsMeasurePolicy, uiNode.getSetMeasurePolicy());
            Updater.c(actionsUpdater, actionsDensity, uiNode.getSetDensity());
            Updater.c(actionsUpdater, actionsLayoutDirection, uiNode.getSetLayoutDirection());
            Updater.c(actionsUpdater, actionsViewConfiguration, uiNode.getSetViewConfiguration());
            $composer2.enableReusing();
            actionsContent.invoke(SkippableUpdater.a(SkippableUpdater.b($composer2)), $composer2, zero);
            $composer2.startReplaceableGroup(2058660585);

            // The button weights are 1, 1, 1 and 1.5, totalling 4.5. Navigation gets 1.5 / 4.5 =
            // one third of the row, and each other button gets 2/9.
            Modifier favoriteModifier = RowScope.weight$default(rowScope, modifierCompanion, 1.0F, false, 2, null);
            long favoriteColor = AppColors.getFavoriteColor();
            float iconPadding = 2;
            float favoriteIconPadding = Dp.g(iconPadding);
            float textSize = 12;
            float favoriteTextSize = Dp.g(textSize);
            // Each button wraps its remember in its own group. The same key is reused because the
            // four groups are siblings in a fixed order.
            $composer2.startReplaceableGroup(5004770);
            int listenerFlags = $dirty & 0x380;
            // Click handlers are remembered and rebuilt only when the listener changes
            int favoriteInvalid = listenerFlags != 256 && (($dirty & 0x200) == 0 || !$composer2.changedInstance(listener2)) ? 0 : 1;
            Object favoriteClick = $composer2.rememberedValue();
            if (favoriteInvalid != 0 || favoriteClick == Composer.Companion.getEmpty()) {
                TripActionListener favoriteListener = listener2;
                // The lambda captures the listener current at this pass and keeps it until the
                // listener is next seen as changed.
                favoriteClick = (Function0) () -> onFavoriteClick(favoriteListener);
                $composer2.updateRememberedValue(favoriteClick);
            }
            Function0 onFavorite = (Function0) favoriteClick;
            $composer2.endReplaceableGroup();
            TopIconTextButtonKt.TopIconTextButton(favoriteModifier, favoriteIcon, favoriteColor, favoriteLabel, "FavoriteIcon", favoriteIconPadding, 0.0F, favoriteTextSize, onFavorite, $composer2, 12804096, 64);

            Modifier parkingModifier = RowScope.weight$default(rowScope, modifierCompanion, 1.0F, false, 2, null);
            long parkingColor = AppColors.getActionColor();
            float parkingIconPadding = Dp.g(iconPadding);
            float parkingTextSize = Dp.g(textSize);
            $composer2.startReplaceableGroup(5004770);
            int parkingInvalid = listenerFlags != 256 && (($dirty & 0x200) == 0 || !$composer2.changedInstance(listener2)) ? 0 : 1;
            Object parkingClick = $composer2.rememberedValue();
            if (parkingInvalid != 0 || parkingClick == Composer.Companion.getEmpty()) {
                TripActionListener parkingListener = listener2;
                parkingClick = (Function0) () -> onParkingClick(parkingListener);
                $composer2.updateRememberedValue(parkingClick);
            }
            Function0 onParking = (Function0) parkingClick;
            $composer2.endReplaceableGroup();
            TopIconTextButtonKt.TopIconTextButton(parkingModifier, R.drawable.poi_parking, parkingColor, "\u505c\u8eca", "ParkingIcon", parkingIconPadding, 0.0F, parkingTextSize, onParking, $composer2, 12807216, 64);

            Modifier togoModifier = RowScope.weight$default(rowScope, modifierCompanion, 1.0F, false, 2, null);
            long togoColor = AppColors.getActionColor();
            float togoIconPadding = Dp.g(iconPadding);
            float togoTextSize = Dp.g(textSize);
            $composer2.startReplaceableGroup(5004770);
            int togoInvalid = listenerFlags != 256 && (($dirty & 0x200) == 0 || !$composer2.changedInstance(listener2)) ? 0 : 1;
            Object togoClick = $composer2.rememberedValue();
            if (togoInvalid != 0 || togoClick == Composer.Companion.getEmpty()) {
                TripActionListener togoListener = listener2;
                togoClick = (Function0) () -> onTogoClick(togoListener);
                $composer2.updateRememberedValue(togoClick);
            }
            Function0 onTogo = (Function0) togoClick;
            $composer2.endReplaceableGroup();
            TopIconTextButtonKt.TopIconTextButton(togoModifier, R.drawable.poi_togo, togoColor, "\u9810\u7d04", "TogoIcon", togoIconPadding, 0.0F, togoTextSize, onTogo, $composer2, 12807216, 64);

            Modifier naviModifier = RowScope.weight$default(rowScope, modifierCompanion, 1.5F, false, 2, null);
            long naviColor = AppColors.getNaviColor();
            float naviIconPadding = Dp.g(iconPadding);
            float naviTextSize = Dp.g(textSize);
            $composer2.startReplaceableGroup(5004770);
            int naviInvalid = listenerFlags != 256 && (($dirty & 0x200) == 0 || !$composer2.changedInstance(listener2)) ? 0 : 1;
            Object naviClick = $composer2.rememberedValue();
            if (naviInvalid != 0 || naviClick == Composer.Companion.getEmpty()) {
                TripActionListener naviListener = listener2;
                naviClick = (Function0) () -> onNaviToClick(naviListener);
                $composer2.updateRememberedValue(naviClick);
            }
            Function0 onNaviTo = (Function0) naviClick;
            $composer2.endReplaceableGroup();
            TopIconTextButtonKt.TopIconTextButton(naviModifier, R.drawable.poi_navi, naviColor, "\u7acb\u5373\u524d\u5f80", "NaviToIcon", naviIconPadding, 0.0F, naviTextSize, onNaviTo, $composer2,
                    12807216, 64);
            // These end calls close, in reverse order of opening, the action row, then the column,
            // then the outer box. Each node closes its content group, the node itself, then its
            // two wrapping groups.
            $composer2.endReplaceableGroup();
            $composer2.endNode();
            $composer2.endReplaceableGroup();
            $composer2.endReplaceableGroup();
            $composer2.endReplaceableGroup();
            $composer2.endNode();
            $composer2.endReplaceableGroup();
            $composer2.endReplaceableGroup();
            $composer2.endReplaceableGroup();
            $composer2.endNode();
            $composer2.endReplaceableGroup();
            $composer2.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // These captures hold values after defaults were applied. The restart still passes
        // $default, so the defaults are worked out again anyway.
        TripActionListener restartListener = listener2;
        endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        Modifier restartModifier = modifier2;
        // On recomposition the same arguments are replayed with bit 0 forced on. This makes the
        // skip check at the top fail, so the panel is redrawn.
        updateBlock = (composer, changed) -> restartPanel(restartModifier, poiInfo, restartListener, $changed, $default, (Composer) composer, (Integer) changed);
        endRestartGroup.updateScope(updateBlock);
    }

    /**
     * This restart entry is used when poiInfo was null. It behaves like restartPanel: bit 0 is
     * forced so the call cannot skip.
     */
    private static final Unit restartEmptyPanel(Modifier modifier, SearchItem.PoiInfoBar poiInfo, TripActionListener listener, int $changed, int $default, Composer $composer, int changed) {
        PoiPanel(modifier, poiInfo, listener, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }

    /**
     * A null listener turns the click into a no-op. The same holds for the three handlers below.
     */
    private static final Unit onNaviToClick(TripActionListener listener) {
        if (listener != null) {
            listener.onNaviToClick();
        }
        return Unit.INSTANCE;
    }

    private static final Unit onFavoriteClick(TripActionListener listener) {
        if (listener != null) {
            listener.onFavoriteClick();
        }
        return Unit.INSTANCE;
    }

    private static final Unit onParkingClick(TripActionListener listener) {
        if (listener != null) {
            listener.onParkingClick();
        }
        return Unit.INSTANCE;
    }

    private static final Unit onTogoClick(TripActionListener listener) {
        if (listener != null) {
            listener.onTogoClick();
        }
        return Unit.INSTANCE;
    }

    /**
     * This re-enters PoiPanel for the scope registered after a full draw, with the same arguments
     * and bit 0 set.
     */
    private static final Unit restartPanel(Modifier modifier, SearchItem.PoiInfoBar poiInfo, TripActionListener listener, int $changed, int $default, Composer $composer, int changed) {
        PoiPanel(modifier, poiInfo, listener, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
