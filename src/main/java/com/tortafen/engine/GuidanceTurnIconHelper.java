/*
 * Picks the RouteTurn icon shown for a guidance point from a navigation map code and a sound
 * direction code. getTurnResIdInNaviMapCode first reduces the sound code to a side value lr (1, -1
 * or 0) and a hi flag. It then selects an icon family by map code, using the private helpers. When
 * the map code is zero or negative, it falls back to a direct mapping of the sound code, and uses
 * ARROW1_00 when neither gives an icon. The class holds no state and is used through INSTANCE.
 */
package com.tortafen.engine;

import androidx.annotation.Keep;

import com.tortafen.engine.num.RouteTurn;

@Keep
public final class GuidanceTurnIconHelper {
   public static final com.tortafen.engine.GuidanceTurnIconHelper INSTANCE = new com.tortafen.engine.GuidanceTurnIconHelper();

   private GuidanceTurnIconHelper() {
   }

   /**
    * Sound code 7 gives ARROW_BIKE_02; every other code gives ARROW_BIKE_01.
    */
   private final RouteTurn getHookTurnLeftIcon(int soundDirCode) {
      byte matched;
      if(soundDirCode == 7) {
         matched = 1;
      } else {
         matched = 0;
      }

      RouteTurn turn;
      if(matched != 0) {
         turn = RouteTurn.ARROW_BIKE_02;
      } else {
         turn = RouteTurn.ARROW_BIKE_01;
      }

      return turn;
   }

   private final RouteTurn getSndInfoEnterBridge(int lr) {
      RouteTurn turn;
      // lr -1 gives OVERPASS_01, lr 1 gives OVERPASS_02, and 0 or anything else gives OVERPASS_00.
      switch(lr) {
      case -1:
         turn = RouteTurn.ARROW_OVERPASS_01;
         break;
      case 1:
         turn = RouteTurn.ARROW_OVERPASS_02;
         break;
      default:
         turn = RouteTurn.ARROW_OVERPASS_00;
      }

      return turn;
   }

   private final RouteTurn getSndInfoEnterRamp(int lr, boolean hi) {
      RouteTurn turn;
      // Four outcomes: e.g. lr 1 with hi gives HI_04, lr -1 without hi gives HI_02, and lr 0 gives
      // HI_00 whatever hi is; any lr other than -1 and 0 is handled like 1.
      if(lr != -1) {
         if(lr != 0) {
            if(hi) {
               turn = RouteTurn.ARROW_ENTER_HI_04;
            } else {
               turn = RouteTurn.ARROW_ENTER_HI_01;
            }
         } else {
            turn = RouteTurn.ARROW_ENTER_HI_00;
         }
      } else if(hi) {
         turn = RouteTurn.ARROW_ENTER_HI_05;
      } else {
         turn = RouteTurn.ARROW_ENTER_HI_02;
      }

      return turn;
   }

   private final RouteTurn getSndInfoEnterRotari(int soundDirCode) {
      RouteTurn turn;
      // Sound codes 19 to 25 map in order to CIRCLE_02 to CIRCLE_08; any other code gives
      // CIRCLE_01.
      switch(soundDirCode) {
      case 19:
         turn = RouteTurn.ARROW_CIRCLE_02;
         break;
      case 20:
         turn = RouteTurn.ARROW_CIRCLE_03;
         break;
      case 21:
         turn = RouteTurn.ARROW_CIRCLE_04;
         break;
      case 22:
         turn = RouteTurn.ARROW_CIRCLE_05;
         break;
      case 23:
         turn = RouteTurn.ARROW_CIRCLE_06;
         break;
      case 24:
         turn = RouteTurn.ARROW_CIRCLE_07;
         break;
      case 25:
         turn = RouteTurn.ARROW_CIRCLE_08;
         break;
      default:
         turn = RouteTurn.ARROW_CIRCLE_01;
      }

      return turn;
   }

   private final RouteTurn getSndInfoToOverPass(int lr) {
      RouteTurn turn;
      // Unlike getSndInfoEnterBridge, lr 0 here gives OVERPASS_01, the same icon as lr -1.
      if(lr != 1) {
         turn = RouteTurn.ARROW_OVERPASS_01;
      } else {
         turn = RouteTurn.ARROW_OVERPASS_02;
      }

      return turn;
   }

   private final RouteTurn getSndToUnderPass(int lr) {
      RouteTurn turn;
      switch(lr) {
      case -1:
         turn = RouteTurn.ARROW_UNDERPASS_01;
         break;
      case 1:
         turn = RouteTurn.ARROW_UNDERPASS_02;
         break;
      default:
         turn = RouteTurn.ARROW_UNDERPASS_00;
      }

      return turn;
   }

   /**
    * Fallback used when no map code applies; the three nested switches act as one table, e.g. 15
    * reaches the second switch and gives ARROW1_04, and 33 reaches the third and gives ARROW1_02.
    */
   private final RouteTurn getTurnResIdBySoundDirCode(int soundDirCode) {
      RouteTurn turn;
      switch(soundDirCode) {
      case 0:
      case 11:
      case 30:
         turn = RouteTurn.ARROW1_00;
         break;
      case 1:
      case 2:
      case 8:
      case 12:
         turn = RouteTurn.ARROW1_01;
         break;
      case 3:
         turn = RouteTurn.ARROW1_03;
         break;
      case 4:
      case 5:
         turn = RouteTurn.ARROW1_04;
         break;
      case 6:
         turn = RouteTurn.ARROW1_06;
         break;
      case 7:
         turn = RouteTurn.ARROW1_07;
         break;
      case 9:
         turn = RouteTurn.ARROW1_02;
         break;
      case 10:
         turn = RouteTurn.ARROW1_05;
         break;
      default:
         switch(soundDirCode) {
         case 13:
            turn = RouteTurn.ARROW1_02;
            break;
         case 14:
            turn = RouteTurn.ARROW1_03;
            break;
         case 15:
            turn = RouteTurn.ARROW1_04;
            break;
         case 16:
            turn = RouteTurn.ARROW1_05;
            break;
         case 17:
            turn = RouteTurn.ARROW1_06;
            break;
         default:
            switch(soundDirCode) {
            case 26:
               turn = RouteTurn.ARROW1_04;
               return turn;
            case 27:
               turn = RouteTurn.ARROW1_01;
               return turn;
            case 28:
            case 29:
            default:
               break;
            case 31:
            case 33:
            case 34:
               turn = RouteTurn.ARROW1_02;
               return turn;
            case 32:
            case 35:
            case 36:
               turn = RouteTurn.ARROW1_05;
               return turn;
            }

            // Reached for 28, 29 and any code missing from all three switches.
            turn = RouteTurn.ARROW1_00;
         }
      }

      return turn;
   }

   public final RouteTurn getTurnResIdInNaviMapCode(int naviMapCode, int soundDirectionCode) {
      // Side of the maneuver (1, -1 or 0) and variant flag derived from the sound direction code
      int lr;
      boolean hi;
      // Groups follow the sound-code fallback: codes mapped there to ARROW1_01 or ARROW1_02/03 get
      // lr 1, codes mapped to 04 or 05/06 get lr -1, with hi set for the 02/03 and 05/06 groups;
      // e.g. 14 gives lr 1 with hi true, and unlisted codes such as 7 or 20 give lr 0.
      switch(soundDirectionCode) {
      case 1:
      case 2:
      case 12:
      case 27:
         lr = 1;
         hi = false;
         break;
      case 3:
      case 9:
      case 13:
      case 14:
         lr = 1;
         hi = true;
         break;
      case 4:
      case 5:
      case 15:
      case 26:
         lr = -1;
         hi = false;
         break;
      case 6:
      case 10:
      case 16:
      case 17:
         lr = -1;
         hi = true;
         break;
      default:
         lr = 0;
         hi = false;
      }

      RouteTurn turn;
      // A non-positive map code leaves turn null so the sound code decides below.
      if(naviMapCode <= 0) {
         turn = null;
      } else {
         switch(naviMapCode) {
         case 1:
            turn = getSndInfoToOverPass(lr);
            break;
         case 3:
            turn = getSndToUnderPass(lr);
            break;
         case 5:
         case 26:
         case 29:
         case 30:
            turn = getSndInfoEnterRamp(lr, hi);
            break;
         case 6:
         case 27:
            // Same four-way split by lr and hi as getSndInfoEnterRamp, using the exit icons.
            if(lr != -1) {
               if(lr != 0) {
                  if(hi) {
                     turn = RouteTurn.ARROW_EXIT_HI_04;
                  } else {
                     turn = RouteTurn.ARROW_EXIT_HI_01;
                  }
               } else {
                  turn = RouteTurn.ARROW_EXIT_HI_00;
               }
            } else if(hi) {
               turn = RouteTurn.ARROW_EXIT_HI_05;
            } else {
               turn = RouteTurn.ARROW_EXIT_HI_02;
            }
            break;
         case 7:
            turn = RouteTurn.ARROW_WAYPOINT;
            break;
         case 8:
            turn = RouteTurn.ARROW_GOAL;
            break;
         case 9:
            turn = RouteTurn.ARROW_TUNNEL;
            break;
         case 12:
         case 13:
            turn = RouteTurn.ARROW1_01;
            break;
         case 14:
            turn = getSndInfoEnterRotari(soundDirectionCode);
            break;
         case 24:
            // For codes 24 and 25, lr 0 falls to different icons: ARROW1_11 for 24 and ARROW1_10
            // for 25.
            turn = lr == 1 ? RouteTurn.ARROW1_10 : RouteTurn.ARROW1_11;
            break;
         case 25:
            turn = lr == -1 ? RouteTurn.ARROW1_11 : RouteTurn.ARROW1_10;
            break;
         case 28:
            turn = getSndInfoEnterBridge(lr);
            break;
         case 31:
            // Gets the raw sound code, not lr, because the icon depends only on whether it equals
            // 7.
            turn = getHookTurnLeftIcon(soundDirectionCode);
            break;
         case 32:
            turn = RouteTurn.ARROW_BIKE_03;
            break;
         default:
            // An unlisted positive map code gets ARROW1_00 here, so the sound-code fallback is not
            // used for it.
            turn = RouteTurn.ARROW1_00;
         }
      }

      // turn is null only when naviMapCode <= 0; e.g. map code 0 with sound code 4 gives
      // ARROW1_04, and both 0 give ARROW1_00.
      if(turn == null && soundDirectionCode > 0) {
         return getTurnResIdBySoundDirCode(soundDirectionCode);
      }
      return turn == null ? RouteTurn.ARROW1_00 : turn;
   }
}
