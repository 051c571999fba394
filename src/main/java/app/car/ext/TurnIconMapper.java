/*
 * Converts one route-engine turn constant into a ManeuverTypeWithAngle through a single static
 * switch. Several constants share each type code. Roundabout exits all share type 45 and differ
 * only by angle, while every other non-null case carries angle -1. The label argument is the empty
 * string on every path.
 */
package app.car.ext;

import app.device2.ManeuverTypeWithAngle;
import com.tortafen.engine.num.RouteTurn;

/**
 * Maps a RouteTurn to a maneuver icon type and, for roundabout exits, an angle.
 */
public abstract class TurnIconMapper {

    /**
     * Map a RouteTurn to a ManeuverTypeWithAngle.
     *
     * The angle is -1 for turns without one; a null turn maps to type 36 with angle 0.
     */
    public static ManeuverTypeWithAngle toIconSpec(RouteTurn iconId) {
        // Checked before the switch, because switching on a null enum reference throws
        // NullPointerException.
        if (iconId == null) {
            return new ManeuverTypeWithAngle(36, 0, "");
        }
        // Starts at 7 only so that the ARROW1_05 and ARROW_BIKE_01 branch can leave it untouched;
        // every other branch overwrites it.
        int type = 7;
        // Has no initializer, and every branch, default included, assigns it, so the
        // definite-assignment check makes any new branch that forgets the angle fail to compile.
        int angle;
        switch (iconId) {
            case ARROW1_00:
            case ARROW_ENTER_HI_00:
            case ARROW_ENTER_HI_03:
            case ARROW_EXIT_HI_00:
            case ARROW_EXIT_HI_03:
            case ARROW_OVERPASS_00:
            case ARROW_OVERPASS_01:
            case ARROW_OVERPASS_02:
            case ARROW_TUNNEL:
            case ARROW_WAYPOINT:
            case ARROW_UNDERPASS_00:
            case ARROW_UNDERPASS_01:
            // These constants all give type 36, which a null turn also gives, but here the angle
            // is -1 rather than 0.
            case ARROW_UNDERPASS_02: {
                type = 36;
                angle = -1;
                break;
            }

            case ARROW1_01: {
                type = 6;
                angle = -1;
                break;
            }

            // A car arrow and a bike arrow can share a type: ARROW1_02 and ARROW_BIKE_03 both give
            // 8, and below, ARROW1_07 and ARROW_BIKE_02 both give 11.
            case ARROW1_02:
            case ARROW_BIKE_03: {
                type = 8;
                angle = -1;
                break;
            }

            case ARROW1_03: {
                type = 10;
                angle = -1;
                break;
            }

            case ARROW1_04: {
                type = 5;
                angle = -1;
                break;
            }

            case ARROW1_05:
            case ARROW_BIKE_01: {
                // keeps the initial type 7
                angle = -1;
                break;
            }

            case ARROW1_06: {
                type = 9;
                angle = -1;
                break;
            }

            case ARROW1_07:
            case ARROW_BIKE_02: {
                type = 11;
                angle = -1;
                break;
            }

            case ARROW1_10: {
                type = 4;
                angle = -1;
                break;
            }

            case ARROW1_11: {
                type = 3;
                angle = -1;
                break;
            }

            case ARROW_GOAL: {
                type = 39;
                angle = -1;
                break;
            }

            // ── roundabout exits ──────────────────────────────────────────────

            case ARROW_CIRCLE_01: {
                // Exits 01 to 04 step down from 180 to 45 in steps of 45; for example,
                // ARROW_CIRCLE_03 yields type 45 with angle 90.
                angle = 180;
                type = 45;
                break;
            }

            case ARROW_CIRCLE_02: {
                angle = 135;
                type = 45;
                break;
            }

            case ARROW_CIRCLE_03: {
                angle = 90;
                type = 45;
                break;
            }

            case ARROW_CIRCLE_04: {
                type = 45;
                angle = 45;
                break;
            }

            case ARROW_CIRCLE_05: {
                // Exit 05 uses 360 rather than 0, and 06 to 08 then continue down through 315, 270
                // and 225, so the eight exits hit each multiple of 45 exactly once.
                angle = 360;
                type = 45;
                break;
            }

            case ARROW_CIRCLE_06: {
                angle = 315;
                type = 45;
                break;
            }

            case ARROW_CIRCLE_07: {
                angle = 270;
                type = 45;
                break;
            }

            case ARROW_CIRCLE_08: {
                angle = 225;
                type = 45;
                break;
            }

            // ── highway entry / exit ramps ────────────────────────────────────

            case ARROW_ENTER_HI_01: {
                // Ramp codes come in swapped pairs: ENTER_HI 01/02 give 14/13 and 04/05 give
                // 16/15, and EXIT_HI follows the same pattern with 22/21 and 24/23.
                type = 14;
                angle = -1;
                break;
            }

            case ARROW_ENTER_HI_02: {
                type = 13;
                angle = -1;
                break;
            }

            case ARROW_ENTER_HI_04: {
                type = 16;
                angle = -1;
                break;
            }

            case ARROW_ENTER_HI_05: {
                type = 15;
                angle = -1;
                break;
            }

            case ARROW_EXIT_HI_01: {
                type = 22;
                angle = -1;
                break;
            }

            case ARROW_EXIT_HI_02: {
                type = 21;
                angle = -1;
                break;
            }

            case ARROW_EXIT_HI_04: {
                type = 24;
                angle = -1;
                break;
            }

            case ARROW_EXIT_HI_05: {
                type = 23;
                angle = -1;
                break;
            }

            default: {
                // Any constant not named above lands here, so a constant newly added to the enum
                // yields type 0 with angle -1 until it gets its own case.
                type = 0;
                angle = -1;
                break;
            }
        }
        return new ManeuverTypeWithAngle(type, angle, "");
    }
}
