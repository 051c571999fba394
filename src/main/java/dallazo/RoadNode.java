/*
 * Builds one route node from up to three neighboring NodeInfo records, or leaves it blank for
 * filling through setters. Each apply step reads one field from one argument, tolerates a null
 * argument, and falls back to a default: -1 for the indexes, 0 for counts, and an empty road name.
 * The managers read the stored position for nearest-point searches and the two section names for
 * name lookups. The left and right counts are used only as presence flags through hasLeft and
 * hasRight.
 */
package dallazo;

import app.traffic.NodeInfo;
import app.traffic.OtherRoadInfo;

public class RoadNode {
    String roadName;
    String primaryName;
    String alternateName;
    int leftCount;
    int rightCount;
    float lat;
    float lng;
    /**
     * Both neighbor points hold the getOtherRoad value of a neighboring record; each stays null
     * when its source argument is null.
     */
    OtherRoadInfo prevPoint;
    OtherRoadInfo nextPoint;
    int speedLimit;
    int roadClass;
    /**
     * A value of -1 marks an unset index, both here and for index below, and lasts when the source
     * record is null.
     */
    int linkIndex = -1;
    int index = -1;

    /**
     * Leaves the defaults: counts and speed limit 0, both indexes -1, strings and points null; the
     * managers fill end nodes this way through setters.
     */
    public RoadNode() {
    }

    /**
     * Each apply call writes a different field, so their order does not matter. A null argument
     * only skips or defaults the fields it feeds, except that entry and exit must not both be
     * null, because applyLocation then dereferences exit.
     */
    public RoadNode(final NodeInfo entry, final NodeInfo exit, final NodeInfo prev) {
        this.applyRoadName(entry);
        this.applyLinkIndex(entry);
        this.applyIndex(exit);
        this.applyLeftCount(entry);
        this.applyRightCount(exit);
        this.applyLocation(entry, exit);
        this.applyPrevPoint(entry);
        this.applyNextPoint(prev);
        this.applySpeedLimit(entry);
        this.applyRoadClass(exit);
        this.applyNames(entry, exit);
    }

    private void applyPrevPoint(final NodeInfo entry) {
        if (entry == null) {
            return;
        }

        this.setPrevPoint(entry.getOtherRoad());
    }

    /**
     * The speed limit is copied from entry's node id and stays 0 when entry is null.
     */
    private void applySpeedLimit(final NodeInfo entry) {
        if (entry == null) {
            return;
        }

        this.setSpeedLimit(entry.getNodeId());
    }

    /**
     * The third argument supplies the next point, separate from entry and exit.
     */
    private void applyNextPoint(final NodeInfo prev) {
        if (prev == null) {
            return;
        }

        this.setNextPoint(prev.getOtherRoad());
    }

    /**
     * Stores the entry and exit section ids as the two names that matchesName compares against.
     */
    private void applyNames(final NodeInfo entry, final NodeInfo exit) {
        final String primaryName = (entry != null) ? entry.getSectionId() : null;
        final String alternateName = (exit != null) ? exit.getSectionId() : null;
        this.setNames(primaryName, alternateName);
    }

    /**
     * Uses entry's coordinates when entry exists, else exit's. The values are narrowed to float,
     * so getLat and getLng return float precision widened back to double.
     */
    private void applyLocation(final NodeInfo entry, final NodeInfo exit) {
        final double lat = (entry != null) ? entry.getLat() : exit.getLat();
        final double lng = (entry != null) ? entry.getLon() : exit.getLon();
        this.setLocation((float)lat, (float)lng);
    }

    /**
     * linkIndex is taken from entry's node speed, or -1 without entry.
     */
    public void applyLinkIndex(final NodeInfo entry) {
        final int linkIndex = (entry != null) ? entry.getNodeSpeed() : -1;
        this.setLinkIndex(linkIndex);
    }

    /**
     * The count is 0 without exit, so hasRight reports false.
     */
    public void applyRightCount(final NodeInfo exit) {
        final int rightCount = (exit != null) ? exit.getCameraCount() : 0;
        this.setRightCount(rightCount);
    }

    /**
     * roadClass reads exit's node id; a null exit keeps the prior value, 0 on a new node.
     */
    public void applyRoadClass(final NodeInfo exit) {
        if (exit == null) {
            return;
        }

        this.setRoadClass(exit.getNodeId());
    }

    public void applyLeftCount(final NodeInfo entry) {
        final int leftCount = (entry != null) ? entry.getCameraCount() : 0;
        this.setLeftCount(leftCount);
    }

    public void applyIndex(final NodeInfo exit) {
        final int index = (exit != null) ? exit.getNodeSpeed() : -1;
        this.setIndex(index);
    }

    /**
     * A null entry yields an empty name, whereas the no-argument constructor leaves the name null.
     */
    public void applyRoadName(final NodeInfo entry) {
        final String name = (entry != null) ? entry.getNodeName() : "";
        this.setRoadName(name);
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public String getRoadName() {
        return this.roadName;
    }

    public OtherRoadInfo getPrevPoint() {
        return this.prevPoint;
    }

    public int getSpeedLimit() {
        return this.speedLimit;
    }

    public int getLinkIndex() {
        return this.linkIndex;
    }

    public OtherRoadInfo getNextPoint() {
        return this.nextPoint;
    }

    public int getRoadClass() {
        return this.roadClass;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Only a strictly positive count counts as present; 0 and negative counts both give false.
     */
    public boolean hasLeft() {
        return this.leftCount > 0;
    }

    public boolean hasRight() {
        return this.rightCount > 0;
    }

    /**
     * Null or empty input never matches. Otherwise the primary name is tried before the alternate,
     * each with case-sensitive equals.
     */
    public boolean matchesName(final String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }

        if (this.primaryName != null && this.primaryName.equals(name)) {
            return true;
        }

        return this.alternateName != null && this.alternateName.equals(name);
    }

    public void setLocation(final float lat, final float lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public void setLeftCount(final int leftCount) {
        this.leftCount = leftCount;
    }

    public void setPrevPoint(final OtherRoadInfo prevPoint) {
        this.prevPoint = prevPoint;
    }

    public void setSpeedLimit(final int speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setLinkIndex(final int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setRightCount(final int rightCount) {
        this.rightCount = rightCount;
    }

    public void setNextPoint(final OtherRoadInfo nextPoint) {
        this.nextPoint = nextPoint;
    }

    public void setRoadClass(final int roadClass) {
        this.roadClass = roadClass;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public void setNames(final String primaryName, final String alternateName) {
        this.primaryName = primaryName;
        this.alternateName = alternateName;
    }

    public void setRoadName(final String roadName) {
        this.roadName = roadName;
    }
}
