/*
 * Wraps a parsed route response and lazily turns its two node lists into RoadNode objects for
 * lookup by position or name. parse builds the response from XML and resets every node in both
 * lists. getNodes then builds one RoadNode per first-list entry plus a trailing end node. The
 * lookup methods read only the built list, so they return 0 until getNodes or buildNodes has run.
 */
package dallazo;

import app.traffic.NodeInfo;
import app.traffic.RouteNodesResponse;

import com.tortafen.utility.AppUtils;

import java.util.ArrayList;

public class RoadNodeManager {
    RouteNodesResponse source;
    /**
     * Stays null until buildNodes runs; afterwards it holds first-list size plus one entries.
     */
    ArrayList nodes;

    public RoadNodeManager(final RouteNodesResponse source) {
        this.source = source;
    }

    /**
     * A null input returns null instead of a manager.
     */
    public static RoadNodeManager parse(final String xml) {
        if (xml == null) return null;

        final RouteNodesResponse source = new RouteNodesResponse(xml);

        // Every node in both lists is reset before the manager is created.
        for (NodeInfo node : source.getFirstNodes()) {
            node.reset();
        }

        for (NodeInfo node : source.getSecondNodes()) {
            node.reset();
        }

        return new RoadNodeManager(source);
    }

    /**
     * Returns 16 blank nodes (indexes 0 through 15) and does not touch any manager state.
     */
    public static ArrayList createNodes() {
        final ArrayList< RoadNode > nodes = new ArrayList<>();

        for (int i = 0; i <= 15 ; i++) {
            final RoadNode node = new RoadNode();
            nodes.add(node);
        }

        return nodes;
    }

    /**
     * The end node copies the last first-list record. It needs a non-empty first list, because
     * get(size - 1) fails when the list is empty.
     */
    private RoadNode createEndNode() {
        final NodeInfo endNode = this.source.getFirstNodes().get(this.source.getFirstNodes().size() - 1);
        final RoadNode roadNode = new RoadNode();

        roadNode.setNextPoint(endNode.getOtherRoad());
        roadNode.setRoadName(endNode.getNodeName());
        roadNode.setLocation((float)endNode.getLat(), (float)endNode.getLon());
        roadNode.setLinkIndex(-1);
        roadNode.setIndex(-1);

        return roadNode;
    }

    /**
     * The exit lookup is passed as RoadNode's entry parameter and the entry lookup as its exit.
     * For n = 0 the third argument is getEntry(-1), which is null, so the first node gets no next
     * point.
     */
    private RoadNode createNode(final int n) {
        final NodeInfo exit = this.getExit(n);
        final NodeInfo entry = this.getEntry(n);
        final NodeInfo nextExit = this.getEntry(n - 1);

        return new RoadNode(exit, entry, nextExit);
    }

    /**
     * Ties go to the later index because of <=: distances 5, 3, 3 give 2. A node whose distance
     * call throws IllegalArgumentException is skipped. If every node throws, the result is 0.
     */
    public int findNearestIndex(final double latitude, final double longitude) {
        if (this.nodes == null) {
            return 0;
        }

        int i = 0;
        double nearestDistance = -1.0;
        int result = 0;
        final int size = this.nodes.size();

        while (i < size) {
            final RoadNode roadNode = (RoadNode)this.nodes.get(i);

            try {
                final double distance = AppUtils.calculateDistance(latitude, longitude, roadNode.getLat(), roadNode.getLng());
                if (nearestDistance == -1.0 || distance <= nearestDistance) {
                    nearestDistance = distance;
                    result = i;
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }

            ++i;
        }

        return result;
    }

    /**
     * Returns the first match. A miss, and an unbuilt list, both give 0, the same as a match at
     * index 0.
     */
    public int findIndexByName(final String name) {
        if (this.nodes == null) {
            return 0;
        }

        final int size = this.nodes.size();

        for (int i = 0; i < size; ++i) {
            if (((RoadNode)this.nodes.get(i)).matchesName(name)) {
                return i;
            }
        }

        return 0;
    }

    public ArrayList getNodes() {
        this.buildNodes();

        return this.nodes;
    }

    /**
     * Out-of-range indexes, including negatives, give null rather than an exception.
     */
    public NodeInfo getEntry(final int n) {
        if (n < 0) {
            return null;
        }

        if (n >= this.source.getFirstNodes().size()) {
            return null;
        }

        return this.source.getFirstNodes().get(n);
    }

    public NodeInfo getExit(final int n) {
        if (n < 0) {
            return null;
        }

        if (n >= this.source.getSecondNodes().size()) {
            return null;
        }

        return this.source.getSecondNodes().get(n);
    }

    /**
     * Runs only once; later calls keep the cached list even if the source changes.
     */
    public void buildNodes() {
        if (this.nodes != null) {
            return;
        }

        this.nodes = new ArrayList();

        for (int size = this.source.getFirstNodes().size(), i = 0; i < size; ++i) {
            final RoadNode node = this.createNode(i);
            this.nodes.add(node);
        }

        this.nodes.add(this.createEndNode());
    }
}
