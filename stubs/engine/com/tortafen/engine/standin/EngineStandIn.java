package com.tortafen.engine.standin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Surface;

import com.tortafen.engine.EngineCallback;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.engine.struct.TripData;
import com.tortafen.model.route.RoutePoint;
import com.tortafen.model.route.RouteResult;

import java.util.ArrayList;

/**
 * Stand-in for the native navigation engine (libKwEngine), which can't be had here. It holds what
 * the app hands the engine and answers plainly from that: the car position set is the one read
 * back, and a route planned is the straight line through the start, mid and end points that were
 * set, and a map draw is one plain colour. The Robolectric shadows in this package route the engine's native methods here.
 */
public final class EngineStandIn {
    /** Route-plan slot codes, as the app's RppType gives them. */
    static final int RPP_END = 0;
    static final int RPP_START = 1;

    private static final int SLOTS = 5;
    private static int[][] planPoints = new int[SLOTS][];
    private static int[] route;
    private static int sequenceNo;
    private static int guideMode;
    private static int mapWidth;
    private static int mapHeight;
    private static int carX;
    private static int carY;
    private static int searchX;
    private static int searchY;

    private EngineStandIn() {
    }

    /** The engine starts with no position and no route. */
    static synchronized void reset() {
        planPoints = new int[SLOTS][];
        route = null;
        guideMode = 0;
        demoDriven = -1;
        timerHeld = false;
        carX = carY = searchX = searchY = 0;
    }

    static synchronized void setCarPos(double x, double y) {
        // Each car position after the first (none is at 0, 0) adds the straight way to it to the distance driven.
        if (carX != 0 || carY != 0) driven += Math.hypot(x - carX, y - carY);
        carX = (int) x;
        carY = (int) y;
    }

    private static double driven;
    private static final long startMillis = System.currentTimeMillis();

    /**
     * The trip computer: the distance the car's positions covered and the seconds that passed, all of
     * them moving; it has no fuel model, so no CO2.
     */
    static synchronized TripData tripData() {
        int seconds = (int) ((System.currentTimeMillis() - startMillis) / 1000);
        return new TripData(driven, 0, 0, seconds, seconds, 0);
    }

    static synchronized void setSearchPos(double x, double y) {
        searchX = (int) x;
        searchY = (int) y;
    }

    static synchronized IPOINT carPos() {
        return point(carX, carY);
    }

    static synchronized IPOINT searchPos() {
        return point(searchX, searchY);
    }

    static synchronized boolean setPlanPoint(int slot, int x, int y) {
        if (slot < 0 || slot >= SLOTS) return false;
        planPoints[slot] = new int[]{x, y};
        return true;
    }

    static synchronized boolean resetPlanPoint(int slot) {
        if (slot < 0 || slot >= SLOTS) return false;
        planPoints[slot] = null;
        return true;
    }

    /**
     * Plans start, mids in slot order, then end. Without a start the route starts at the car.
     * Without an end there is no route.
     */
    static synchronized boolean planRoute() {
        if (planPoints[RPP_END] == null) {
            route = null;
            return false;
        }
        int[] start = planPoints[RPP_START] != null ? planPoints[RPP_START] : new int[]{carX, carY};
        int[] points = new int[2 * SLOTS];
        int n = 0;
        points[n++] = start[0];
        points[n++] = start[1];
        for (int slot = RPP_START + 1; slot < SLOTS; slot++) {
            if (planPoints[slot] != null) {
                points[n++] = planPoints[slot][0];
                points[n++] = planPoints[slot][1];
            }
        }
        points[n++] = planPoints[RPP_END][0];
        points[n++] = planPoints[RPP_END][1];
        route = java.util.Arrays.copyOf(points, n);
        sequenceNo++;
        return true;
    }

    static synchronized void cancelRoute() {
        route = null;
        guideMode = 0;
        endDemo();
    }

    /** Guidance starts along the planned route (guide mode 1); without a route there is nothing to guide. */
    static synchronized boolean startGuide() {
        endDemo();
        if (route != null) guideMode = 1;
        return route != null;
    }

    /** The engine's callback (UI_InitializeAll's), which its messages go to. */
    private static EngineCallback callback;
    /** Metres the simulated drive has gone along the route; -1 while none runs. */
    private static double demoDriven = -1;

    static synchronized void setCallback(EngineCallback engineCallback) {
        callback = engineCallback;
    }

    /** The simulated drive: guidance along the planned route from its start, reported by message 6 (SIMULATION_START). */
    static synchronized boolean startDemo() {
        if (!startGuide()) return false;
        demoDriven = 0;
        demoStep = 1;
        setCarPos(route[0], route[1]);
        if (callback != null) callback.onMessageCallback(6);
        return true;
    }

    /** The simulated drive ends with message 7 (SIMULATION_END). */
    private static void endDemo() {
        if (demoDriven < 0) return;
        demoDriven = -1;
        if (callback != null) callback.onMessageCallback(7);
    }

    /** Metres the simulated drive goes a timer tick: 1 (36 km/h); proxy actions 14 and 13 (faster, slower) double and halve it, from 1/4 to 8. */
    private static double demoStep = 1;
    /** The engine's timer held (UI_OnPauseMMTimer): no tick moves the simulated drive on. */
    private static boolean timerHeld;

    static synchronized void holdTimer(boolean held) {
        timerHeld = held;
    }

    static synchronized void demoSpeed(double factor) {
        if (demoDriven >= 0) demoStep = Math.max(0.25, Math.min(8, demoStep * factor));
    }

    /** A timer tick (100 ms) of the simulated drive: the car goes a step on along the route and stops at its end. */
    static synchronized void demoTick() {
        if (demoDriven < 0 || route == null || timerHeld) return;
        demoDriven += demoStep;
        placeDemoCar();
    }

    /** The simulated drive's car placed at progress of total of the route (RG_DemoScroll). */
    static synchronized void scrollDemo(int progress, int total) {
        if (demoDriven < 0 || route == null || total <= 0) return;
        demoDriven = routeLength(0) * (double) progress / total;
        placeDemoCar();
    }

    private static void placeDemoCar() {
        double left = demoDriven;
        for (int i = 2; i < route.length; i += 2) {
            double leg = legLength(i / 2 - 1);
            if (left <= leg || i == route.length - 2) {
                double f = leg == 0 ? 1 : Math.min(1, left / leg);
                setCarPos(route[i - 2] + f * (route[i] - route[i - 2]), route[i - 1] + f * (route[i + 1] - route[i - 1]));
                return;
            }
            left -= leg;
        }
    }

    /** The guide mode: 0 while no navigation runs. */
    static synchronized int guideMode() {
        return guideMode;
    }

    static synchronized void setGuideMode(int mode) {
        guideMode = mode;
        if (mode == 0) endDemo();
    }

    /** The engine numbers each route it makes: 0 before the first. */
    static synchronized int sequenceNo() {
        return sequenceNo;
    }

    static synchronized int routeCount() {
        return route == null ? 0 : 1;
    }

    /** Length in metres of the planned route; TWD97 units are metres. */
    static synchronized int routeLength(int routeIndex) {
        if (route == null || routeIndex != 0) return 0;
        double length = 0;
        for (int leg = 0; leg < partCount(); leg++) length += legLength(leg);
        return (int) Math.round(length);
    }

    /** Parts of the planned route: one straight part from each point to the next. */
    static synchronized int partCount() {
        return route == null ? 0 : route.length / 2 - 1;
    }

    /**
     * The leg a part covers: the engine counts parts down to the destination, so the highest
     * part starts at the car and part 0 ends at the destination. -1 past the route's parts.
     */
    static synchronized int leg(int part) {
        return part < 0 || part >= partCount() ? -1 : partCount() - 1 - part;
    }

    /** Where a part ends (a turn, or the destination), or null past the route's parts. */
    static synchronized IPOINT partEnd(int part) {
        int leg = leg(part);
        return leg < 0 ? null : point(route[2 * leg + 2], route[2 * leg + 3]);
    }

    /** Length in metres of one part. */
    static synchronized int partLength(int part) {
        int leg = leg(part);
        if (leg < 0) return 0;
        return (int) Math.round(legLength(leg));
    }

    /** Length in metres of a leg, from route point leg to the next. */
    private static double legLength(int leg) {
        return Math.hypot(route[2 * leg + 2] - route[2 * leg], route[2 * leg + 3] - route[2 * leg + 1]);
    }

    /**
     * The car's place on the route: the leg nearest to it (at a turn, the leg after it) and how far
     * from the route's start, in metres, the car's nearest point on that leg lies.
     */
    private static double[] carOnRoute() {
        double nearest = Double.MAX_VALUE, along = 0, before = 0;
        int carLeg = 0;
        for (int leg = 0; leg < partCount(); leg++) {
            double x0 = route[2 * leg], y0 = route[2 * leg + 1];
            double dx = route[2 * leg + 2] - x0, dy = route[2 * leg + 3] - y0;
            double length = legLength(leg);
            double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((carX - x0) * dx + (carY - y0) * dy) / (length * length)));
            double off = Math.hypot(x0 + t * dx - carX, y0 + t * dy - carY);
            if (off <= nearest) {
                nearest = off;
                carLeg = leg;
                along = before + t * length;
            }
            before += length;
        }
        return new double[]{carLeg, along};
    }

    /** The part the car is on; parts count down to the destination. */
    static synchronized int carPart() {
        return route == null ? -1 : partCount() - 1 - (int) carOnRoute()[0];
    }

    /** Metres of the route behind the car: from the route's start to the car's nearest point on it. */
    static synchronized int pastDistance() {
        return route == null ? 0 : (int) Math.round(carOnRoute()[1]);
    }

    /** Metres along the route from the car to the end of a part (a turn, or the destination); 0 past it. */
    static synchronized int distanceFromCar(int part) {
        int leg = leg(part);
        if (leg < 0) return 0;
        double end = 0;
        for (int l = 0; l <= leg; l++) end += legLength(l);
        return (int) Math.round(Math.max(0, end - carOnRoute()[1]));
    }

    /**
     * A route from the car to each point, as one result each: code 0 (made), the straight-line
     * length in metres, and its time at 36 km/h (10 m/s).
     */
    static synchronized ArrayList<RouteResult> routesFromCar(ArrayList<RoutePoint> points) {
        ArrayList<RouteResult> results = new ArrayList<>();
        for (RoutePoint p : points) {
            int length = distance(carX, carY, p.getX(), p.getY());
            results.add(new RouteResult(0, length / 10, length));
        }
        return results;
    }

    /**
     * A tap on the map: the map is centred on the car at one metre a pixel, and its roads have no
     * names, so the pick is the unnamed road at the tapped point.
     */
    static synchronized boolean pick(int x, int y, MAP_PICK_INFO info) {
        info.info_type = 1;
        info.name = "";
        info.map_x = carX + x - mapWidth / 2;
        info.map_y = carY - (y - mapHeight / 2);
        return true;
    }

    /** A map draw fills the surface with one plain land colour. */
    static void drawMap(Surface surface, int width, int height) {
        synchronized (EngineStandIn.class) {
            mapWidth = width;
            mapHeight = height;
        }
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
        surface.unlockCanvasAndPost(canvas);
    }

    /** Metres between two map (TWD97) points, whose units are metres: a straight line. */
    static int distance(double x1, double y1, double x2, double y2) {
        return (int) Math.round(Math.hypot(x2 - x1, y2 - y1));
    }

    /**
     * Metres between two WGS84 points over the earth's surface (its mean radius). Each point comes
     * longitude first, as the app's callers (NaviBridge.Distances, SystemEngine) pass it.
     */
    static int distanceWgs84(double lonA, double latA, double lonB, double latB) {
        double h = Math.pow(Math.sin(Math.toRadians(latB - latA) / 2), 2) + Math.cos(Math.toRadians(latA))
                * Math.cos(Math.toRadians(latB)) * Math.pow(Math.sin(Math.toRadians(lonB - lonA) / 2), 2);
        return (int) Math.round(2 * 6371008.8 * Math.asin(Math.sqrt(h)));
    }

    private static IPOINT point(int x, int y) {
        IPOINT p = new IPOINT();
        p.x = x;
        p.y = y;
        return p;
    }
}
