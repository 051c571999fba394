package app.bluetooth

import app.extensions.toHiwayInfoKind
import app.navi.route.HiwayInfoKind
import com.tortafen.engine.num.RouteTurn
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO

/** The arrow a highway facility row shows for the kind of facility it is. */
fun HIWAYFACILITY_GUIDEINFO.guideIconRes(): Int = TurnIconMapper.turnIconRes(
    when (toHiwayInfoKind()) {
        HiwayInfoKind.HIWAY_INFO_KIND_IC -> RouteTurn.ARROW_EXIT_HI_00
        HiwayInfoKind.HIWAY_INFO_KIND_JC -> RouteTurn.ARROW_JUNCTOIN_SYSTEM
        HiwayInfoKind.HIWAY_INFO_KIND_REST -> RouteTurn.ARROW_HI_REST
        HiwayInfoKind.HIWAY_INFO_KIND_TG_IN -> RouteTurn.ARROW_ENTER_HI_00
        HiwayInfoKind.HIWAY_INFO_KIND_TG_OUT -> RouteTurn.ARROW_EXIT_HI_00
    }
)
