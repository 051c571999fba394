/*
 * Builds RoadNodes like the other manager, but walks the first list backwards while pairing it
 * forwards with the second list. For each first-list index n, it pairs the second-list entry n
 * with the first-list entries counted back from the end. The end node then repeats the first
 * first-list record. As with the other manager, lookups return 0 until getNodes or buildNodes has
 * built the cached list.
 */
package dallazo;

import app.traffic.NodeInfo;
import app.traffic.RouteNodesResponse;

import com.tortafen.utility.AppUtils;

import java.util.ArrayList;

public class UrbanRoadNodeManager {
    String tag;
    RouteNodesResponse source;
    ArrayList nodes;

    public UrbanRoadNodeManager(final RouteNodesResponse source) {
        this.tag = "KmptUrbanRoadNodeManager";

        this.source = source;
    }

    /**
     * Takes the first-list head as the closing node, which is last in reversed order; an empty
     * first list makes get(0) fail.
     */
    private RoadNode createEndNode() {
        final NodeInfo startNode = this.source.getFirstNodes().get(0);
        final RoadNode roadNode = new RoadNode();
        roadNode.setNextPoint(startNode.getOtherRoad());
        roadNode.setRoadName(startNode.getNodeName());
        roadNode.setLocation((float)startNode.getLat(), (float)startNode.getLon());
        roadNode.setLinkIndex(-1);
        roadNode.setIndex(-1);

        return roadNode;
    }

    /**
     * With a first list of size 4 and n = 0, the arguments are second[0], first[3] and first[2].
     * At n = 3 they are second[3], first[0] and null, since getReversedEntry(5) maps to index -1.
     */
    private RoadNode createNode(final int n) {
        final NodeInfo exit = this.getEntry(n);
        final NodeInfo nextExit = this.getReversedEntry(n + 1);
        final NodeInfo nextExit2 = this.getReversedEntry(n + 2);

        return new RoadNode(exit, nextExit, nextExit2);
    }

    /**
     * Ties go to the later index, and throwing nodes are skipped, as in the other manager.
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
     * A miss and an unbuilt list both return 0, the same as a match at index 0.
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
     * This reads the second list, unlike the other manager's getEntry, and returns null for any
     * index outside it.
     */
    public NodeInfo getEntry(final int n) {
        if (n < 0) {
            return null;
        }

        if (n >= this.source.getSecondNodes().size()) {
            return null;
        }

        return this.source.getSecondNodes().get(n);
    }

    /**
     * Maps n to first-list index size - n, so only n from 1 to size returns a node. n = 0 gives
     * index size, which returns null.
     */
    public NodeInfo getReversedEntry(final int n) {
        final int index = this.source.getFirstNodes().size() - n;

        if (index < 0) {
            return null;
        }

        if (index >= this.source.getFirstNodes().size()) {
            return null;
        }

        return this.source.getFirstNodes().get(index);
    }

    /**
     * Builds once and caches the result: one node per first-list record, then the end node.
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
