/*
 * Builds and holds the route guidance plan as a DetailedPathPlan in a static AtomicReference.
 * buildGuidance reads each route part from NaviBridge into a TmcGuideInfo and adds a RouteItem for
 * target parts and for qualifying passing parts. initialize compares NaviBridge's sequence number
 * with the last one seen. On a change it clears the plan and rebuilds it when the sequence is
 * positive and guidance is available. It then hands the plan's stored items to GuideState, which
 * derives the upcoming traffic turns and the current and next turn. buildTrafficInfo and the
 * helper classes turn TmcGuideInfo lists into traffic structs, mostly by delegating to RouteHelper
 * singletons.
 */
package com.tortafen.navi;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;

import app.bluetooth.TurnIconMapper;
import app.navi.guidance.TmcGuideInfo;
import app.navi.route.DetailedPathPlan;
import app.navi2.NaviBridge;
import com.tortafen.engine.Engine;
import com.tortafen.engine.GuidanceTurnIconHelper;
import com.tortafen.engine.num.RouteTurn;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.RG_TRAFFIC_INFO;
import com.tortafen.model.RouteItem;
import com.tortafen.model.tmc.TrafficInfo;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.service.EngineService;
import com.tortafen.ui.widget.TmcSpeedView;
import com.tortafen.utility.AppConfig;
import com.tortafen.utility.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public abstract class NaviGuidance {
	public static final boolean DEBUG_ALIAS;
	/**
	 * Last sequence number seen by changeRoute; -1 makes the first call with any other value count
	 * as a change.
	 */
	private static int lastRouteIndex = -1;
	/**
	 * Written only by combineTraffic through updateTime.
	 */
	private static long lastUpdateTime = 0;
	public static final boolean DEBUG = AppConfig.verboseFlag;
	/**
	 * Starts with an empty plan, and setGuidance only stores newly built plans, so getGuidance
	 * never returns null.
	 */
	private static final AtomicReference<DetailedPathPlan> guidanceRef = new AtomicReference<DetailedPathPlan>(new DetailedPathPlan());

	public static void reset() {
		// Empties the current plan object in place rather than replacing it.
		getGuidance().clear();
	}

	// 引導所有項目資訊，包括即將通過的路線與資訊等
	private static void initGuidance(Context context) {
		DetailedPathPlan nextPlan = buildGuidance(context, TargetPointUtil.getRouteState(), -1);
		setGuidance(nextPlan);
	}

	// 依據目前狀態、站別，引導所有項目資訊，包括即將通過的路線與資訊等
	public static DetailedPathPlan buildGuidance(Context context, RouteInfo state, int n) {
		int routePartCount = NaviBridge.getPartNum(n);

		ArrayList<TmcGuideInfo> tmcTurns = new ArrayList<TmcGuideInfo>();
		ArrayList<RouteItem> routeItems = new ArrayList<RouteItem>();

		// One struct is reused; getGuideInfo refills it for each part.
		RG_GUIDE_INFO guideInfo = new RG_GUIDE_INFO();
		int routeIndex = 0;
		for (int i = routePartCount - 1; i >= 0; i--) {// 從遠到近反向讀
			if (NaviBridge.getGuideInfo(i, guideInfo, true, true)) {

				TmcGuideInfo tmcInfo = TmcGuideInfo.copyFrom(guideInfo);
				RouteItem routeItem = new RouteItem();
				tmcInfo.parts = i;

				// A part whose target is itself and whose targDist is negative is skipped by the
				// continue, so neither a RouteItem nor its TmcGuideInfo is added.
				if (guideInfo.targIdx == i) {
					if (guideInfo.targDist < 0) {
						continue;
					}

					RouteTurn turn = GuidanceTurnIconHelper.INSTANCE.getTurnResIdInNaviMapCode(guideInfo.snd_info_code, guideInfo.snd_dir_code);
					TurnIconMapper iconMapper = TurnIconMapper.INSTANCE;

					int iconResId = iconMapper.turnIconRes(turn);

					routeItem.setImageId(iconResId);
					routeItem.setPartIdx(guideInfo.targIdx);
					routeItem.setRouteTurn(turn);

					int partTime = getSegmentTime(i);

					String targName = guideInfo.cname;
					routeItem.setRoadId(guideInfo.kwt_RoadId);

					routeItem.resolveNextRoadName(context, state, guideInfo.snd_info_code, targName);
					routeItem.setNextExitNum(guideInfo.exitNum);

					routeItem.setXpos(guideInfo.targX);
					routeItem.setYpos(guideInfo.targY);
					routeItem.setCurrentPartIdx(guideInfo.targIdx);
					routeItem.setDistFromStart(partTime);
					int size = tmcTurns.size();
					// The range runs from the slot after the previous item's part to the index
					// this part's tmcInfo gets below; e.g. with 3 entries already added the range
					// is (0, 3), this tmcInfo lands at 3 and the next range starts at 4.
					routeItem.setRawRange(routeIndex, size);
					tmcInfo.flagged = true;

					routeItems.add(routeItem);
					routeIndex = size + 1;

				} else {

					// A passing part gets an item only with a non-empty cpDirName and kwt_kind of
					// at most 2, and it always gets the straight arrow icon.
					if (guideInfo.cpDirName != null && guideInfo.kwt_kind <= 2 && !guideInfo.cpDirName.isEmpty()) {// 利用下一台kind，來判別是否要加入即將通過路線

						routeItem.setImageId(R.drawable.arrow_01_00);
						routeItem.setRouteTurn(RouteTurn.ARROW1_00);

						int partTime = getSegmentTime(i);

						routeItem.setNextRoadName(guideInfo.cpDirName);
						routeItem.setNextExitNum(guideInfo.exitNum);
						routeItem.setXpos(guideInfo.nodeX);
						routeItem.setYpos(guideInfo.nodeY);
						routeItem.setDistFromStart(partTime);
						routeItem.setRoadId(guideInfo.kwt_RoadId);
						int size = tmcTurns.size();
						routeItem.part_idx = i;
						routeItem.setRawRange(routeIndex, size);
						tmcInfo.flagged = true;

						routeItems.add(routeItem);
						routeIndex = size + 1;
					}

				}

				tmcTurns.add(tmcInfo);
			}
		}

		return new DetailedPathPlan(tmcTurns, routeItems);
	}

	public static int getSegmentLength(int partIndex) {
		return RouteHelper.INSTANCE.getPosByRoadId(partIndex);
	}// getSegmentLength()

	public synchronized static Point getPoint(int idx) {
		return RouteHelper.INSTANCE.getNodePointByRoadId(idx);
	}// getPoint()

	public static int getSpeedLimit(int partIndex) {
		return RouteHelper.INSTANCE.getRemainingDistance(partIndex);
	}

	public static int getSegmentTime(int partIndex) {
		return RouteHelper.INSTANCE.getRemainingDistanceAt(partIndex);
	}

	public static RG_TRAFFIC_INFO[] toTrafficArray(ArrayList trafficList) {
		// Returns null, not an empty array, for a null or empty list, so callers must check for
		// null.
		if (trafficList == null || trafficList.isEmpty()) {
			return null;
		}
		RG_TRAFFIC_INFO[] array = (RG_TRAFFIC_INFO[]) trafficList.toArray(new RG_TRAFFIC_INFO[0]);
		return array;
	}

	static ArrayList<RG_TRAFFIC_INFO> buildTrafficInfo(List turns, ArrayList routeItems) {
		ArrayList<RG_TRAFFIC_INFO> trafficList = new ArrayList<RG_TRAFFIC_INFO>();

		for (int turnIdx = 0; turnIdx < turns.size(); turnIdx++) {

			RG_TRAFFIC_INFO trafficInfo = new RG_TRAFFIC_INFO();
			// The position is reversed: with 5 turns, the first gets r_idx 4 and the last 0. The
			// -1 combine value marks an entry no route item has claimed.
			trafficInfo.r_idx = (turns.size() - 1) - turnIdx;
			trafficInfo.tf_speed = ((TmcGuideInfo) turns.get(turnIdx)).getTmcCode();
			trafficInfo.tf_combine_info = -1;

			trafficList.add(trafficInfo);
		}
		int start = 0;

		try {
			for (RouteItem routeItem : (ArrayList<RouteItem>) routeItems) {// 將回傳的智駕交通資訊，對應至每個trafficNode

				// Each route item claims every entry from start up to and including the first turn
				// with its road id, and the next search begins after that match. If A matches turn
				// 2 and B turn 5, entries 0–2 get A's colour, 3–5 get B's, and later ones keep -1.
				for (int turnIdx = start; turnIdx < turns.size(); turnIdx++) {
					if (((TmcGuideInfo) turns.get(turnIdx)).kwt_RoadId == routeItem.getRoadId()) {
						int end = turnIdx + 1;
						for (int i = start; i < end; i++) {
							int ordinal = routeItem.getOrdinal();
							int tmcRate = routeItem.computeSpeed();
							int packed = TmcSpeedView.getColorIndex(ordinal, tmcRate);
							trafficList.get(i).tf_combine_info = packed;

						}
						start = end;
						break;
					}
				}
			}
		} catch (IndexOutOfBoundsException e) {

		}
		return trafficList;
	}

	private static void refreshIfNeeded(Context context, boolean isChanged, int sequenceNo) {
		if (isChanged) {
			reset();
			// After a route change the plan stays empty unless the sequence number is positive and
			// guidance is available.
			if (sequenceNo > 0 && NaviBridge.isGuideAble()) {// 更換路線，重新更新整體引導
				reload(context);
			}
		}
	}

	public static int[] getRouteIds() {
		return RouteHelper.INSTANCE.getRoadIds();
	}

	public static List<TmcGuideInfo> getTurns() {
		DetailedPathPlan plan = getGuidance();
		return plan.getRawRouteList();
	}

	public static List getTrafficInfo() {
		DetailedPathPlan plan = getGuidance();
		ArrayList storedRoutes = plan.getStorageRouteList();
		return RouteHelper.INSTANCE.toList(storedRoutes);
	}

	private static DetailedPathPlan getGuidance() {
		return guidanceRef.get();
	}

	public static ArrayList<RouteItem> getGuidanceItems() {
		DetailedPathPlan plan = getGuidance();
		ArrayList<RouteItem> storedRoutes = plan.getStorageRouteList();
		return storedRoutes;
	}

	public synchronized static ArrayList combineTraffic(List list1, ArrayList list2, TrafficInfo trafficInfo) {
		ArrayList mergedRoutes = RouteHelper.TmcSpeedMerger.INSTANCE.applyTmcData(list1, list2, trafficInfo);
		updateTime();
		return mergedRoutes;
	}

	public static boolean changeRoute(int idx) {
		boolean result = false;
		// Records idx only when it differs, so calls with 3, 3, 4 return true, false, true.
		if (lastRouteIndex != idx) {
			result = true;
		}

		if (result) {
			lastRouteIndex = idx;
		}
		return result;
	}

	public static void reload(Context context) {
		initGuidance(context);
	}

	public static boolean initialize(Application application, EngineService engineService) {
		// The order matters: the plan is cleared and rebuilt before GuideState reads the stored
		// items, so refresh and update see the new route.
		int sequenceNo = NaviBridge.getSequenceNo();
		boolean changed = changeRoute(sequenceNo);
		refreshIfNeeded(application, changed, sequenceNo);

		List turns = getTrafficInfo();
		GuideState.refresh(turns);
		GuideState.update(turns);
		return changed;
	}

	private static void setGuidance(DetailedPathPlan nextPlan) {
		guidanceRef.set(nextPlan);
	}

	private static void updateTime() {
		lastUpdateTime = AppUtils.getCurrentTimeMillis();
	}

	public static abstract class GuideState {
		/**
		 * Both structs are shared and refilled by NaviBridge.getCurrentGuide on every update.
		 */
		private static RG_GUIDE_INFO currentInfo = new RG_GUIDE_INFO();
		private static RG_GUIDE_INFO nextInfo = new RG_GUIDE_INFO();
		private static int currentDist = 0;
		private static int guideIndex = 0;
		static RouteItem currentTurn;
		static ArrayList trafficTurns;
		private static RouteItem nextTurn;

		/**
		 * Starting at guideIndex, this steps down one part at a time while the read succeeds and
		 * snd_info_code is 9. For example, from 6, with parts 6 and 5 at code 9 and part 4 not, it
		 * stops at 4 and returns true. It returns false once the index drops below 0 or a read
		 * fails.
		 */
		private static boolean skipHiddenGuides(RG_GUIDE_INFO guideInfo) {
			RG_GUIDE_INFO mutableGuideInfo;
			boolean hasGuide, isHiddenGuide;

			do {
				mutableGuideInfo = guideInfo;
				hasGuide = guideIndex >= 0 && NaviBridge.getGuideInfo(guideIndex, mutableGuideInfo, false, true);
				isHiddenGuide = mutableGuideInfo.snd_info_code == 9;

				if (hasGuide && isHiddenGuide) {
					guideIndex = guideIndex - 1;
				} else {
					break;
				}
			} while (true);

			return hasGuide;
		}

		public static RG_GUIDE_INFO getGuideInfo(Engine engine) {
			// The engine argument is not used; this returns the struct last filled by update.
			return currentInfo;
		}

		public static int getGuideDist() {
			return currentDist;
		}

		public static RouteItem getCurrentTurn() {
			return currentTurn;
		}

		public static List getTrafficList() {
			RouteHelper helper = RouteHelper.INSTANCE;
			List routeTraffic = getRouteTraffic();
			RouteItem currentTurn = getCurrentTurn();
			return helper.getRouteItemsUntilPart(routeTraffic, currentTurn, 3);// 顯示範圍
		}

		private static List getRouteTraffic() {
			RouteHelper helper = RouteHelper.INSTANCE;
			return helper.toList(trafficTurns);
		}

		public static RouteItem getNextTurn() {
			return nextTurn;
		}

		private static boolean isCurrentPart(RouteItem item) {
			return item.isOnCurrentPart();
		}

		private static boolean isTunnelItem(RouteItem item) {
			return item.getImageId() == R.drawable.arrow_tunnel;// 隧道，不加入列表
		}

		public static void update(List turns) {
			NaviBridge.getCurrentGuide(currentInfo, nextInfo);
			RouteHelper helper = RouteHelper.INSTANCE;
			RouteItem item = helper.findRouteItemByPartIdx(turns, currentInfo.targIdx);
			// The current turn and distance change only when a matching item is found, so they
			// keep their previous values otherwise; nextTurn is always overwritten and may become
			// null.
			if (item != null) {
				currentTurn = item;
				currentDist = currentInfo.snd_dist;
			}
			nextTurn = helper.findRouteItemByPartIdx(turns, nextInfo.targIdx);
		}

		/**
		 * This is a binary search that moves right when the middle part_idx is larger, so it
		 * relies on the list being ordered by part_idx in descending order, as buildGuidance
		 * produces it. On a hit it walks back over entries whose part_idx is at most guideIndex.
		 * For [9,7,5,4,2], target 4 and guideIndex 6, the hit at index 3 walks back to index 2 and
		 * stops at 7. If nothing matches, it returns defaultIndex.
		 */
		private static int findStartIndex(List routeList, int defaultIndex, int guideIndex, RG_GUIDE_INFO guideInfo) {
			int low = 0;
			int high = routeList.size() - 1;

			while (low <= high) {
				int mid = (low + high) / 2;
				int midIdx = ((RouteItem) routeList.get(mid)).part_idx;

				if (midIdx == guideInfo.targIdx) {
					int firstIdx = mid;
					for (int i = mid - 1; i >= 0 && ((RouteItem) routeList.get(i)).part_idx <= guideIndex; i--) {
						firstIdx = i;
					}
					return firstIdx;
				}

				if (midIdx > guideInfo.targIdx) {
					low = mid + 1;
				} else {
					high = mid - 1;
				}
			}
			return defaultIndex;
		}

		private static void collectTurns(List routeList, int startIdx) {
			// A start of -1 from a failed search leaves the list empty.
			if (startIdx < 0) {
				return;
			}

			for (int i = startIdx; i < routeList.size(); i++) {
				RouteItem node = (RouteItem) routeList.get(i);
				// Only items on the current part are kept, and tunnels are also left out.
				if (!isCurrentPart(node) || isTunnelItem(node)) {
					continue;
				}
				trafficTurns.add(node);
			}
		}

		public static synchronized void refresh(List turns) {
			int startIdx = -1;

			if (trafficTurns == null) {
				trafficTurns = new ArrayList();
			}
			// Clearing first means an empty list, a failed guide read or a missed search leaves no
			// stale turns.
			trafficTurns.clear();

			try {

				if (turns.isEmpty()) {
					return;
				}

				// guideIndex is reloaded each refresh; skipHiddenGuides may then lower it and fill
				// guideInfo for the part found.
				guideIndex = NaviController.getGuideState();
				RG_GUIDE_INFO guideInfo = new RG_GUIDE_INFO();

				if (skipHiddenGuides(guideInfo)) {
					startIdx = findStartIndex(turns, -1, guideIndex, guideInfo);
					collectTurns(turns, startIdx);
				}

			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

	}

	public static abstract class TrafficCombiner {
		public static ArrayList<RouteItem> combine(ArrayList<RouteItem> turns, List<TmcGuideInfo> trafficInfo) {
			RouteHelper.TmcRouteBuilder builder = RouteHelper.TmcRouteBuilder.INSTANCE;
			ArrayList<RouteItem> result = builder.buildRouteItemsWithTmc(turns, trafficInfo);
			return result;
		}
	}

	static {
		// Reads the same flag as DEBUG.
		DEBUG_ALIAS = AppConfig.verboseFlag;
	}
}
