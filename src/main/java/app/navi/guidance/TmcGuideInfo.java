/*
 * Extends an engine route-guidance record with traffic extras: an accident, a CMS message, a city
 * event, a camera list and a TMC code taken from a RoadSpeed's speed. copyFrom builds an instance
 * by copying the base guidance fields from another record. The setters and addCamera then attach
 * traffic data. clear drops that data, and toString renders everything as one comma-separated
 * summary line.
 */
package app.navi.guidance;

import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.model.tmc.CameraInfo;
import com.tortafen.model.tmc.CityCmsInfo;
import com.tortafen.model.tmc.CityEventInfo;
import com.tortafen.model.tmc.RoadSpeed;
import com.tortafen.model.tmc.TmcJamInfo;

import java.util.ArrayList;

public class TmcGuideInfo extends RG_GUIDE_INFO {
    private TmcJamInfo accident;
    private CityCmsInfo cms;
    private CityEventInfo event;
    private ArrayList<CameraInfo> cameras;
    public boolean flagged;
    public int parts;
    /**
     * -1 means no TMC code; it is the initial value, clear restores it, and setTmcCode(null)
     * leaves the current value unchanged.
     */
    private int tmcCode = -1;

    public int getTmcCode() {
        return this.tmcCode;
    }

    public boolean hasCameras() {
        ArrayList<CameraInfo> cameras = getCameras();
        // True only when the list exists and holds at least one camera.
        return (cameras == null || cameras.isEmpty()) ? false : true;
    }

    public void setTmcCode(RoadSpeed roadSpeed) {
        if (roadSpeed != null) {
            this.tmcCode = roadSpeed.getSpeed();
        }
    }

    public void setAccident(TmcJamInfo tmcJamInfo) {
        this.accident = tmcJamInfo;
    }

    /**
     * Creates the list on the first call even when the camera is null, which is then skipped;
     * duplicates are kept.
     */
    public void addCamera(CameraInfo camera) {
        if (this.cameras == null) {
            this.cameras = new ArrayList<>();
        }
        if (camera != null) {
            this.cameras.add(camera);
        }
    }

    public void setCms(CityCmsInfo cityCmsInfo) {
        this.cms = cityCmsInfo;
    }

    public void setEvent(CityEventInfo cityEventInfo) {
        this.event = cityEventInfo;
    }

    /**
     * Copies the base guidance fields one by one; the traffic extras stay null, tmcCode stays -1,
     * parts stays 0 and flagged is set false.
     */
    public static TmcGuideInfo copyFrom(RG_GUIDE_INFO source) {
        TmcGuideInfo tmcGuideInfo = new TmcGuideInfo();
        tmcGuideInfo.targDist = source.targDist;
        tmcGuideInfo.targIdx = source.targIdx;
        tmcGuideInfo.snd_dist = source.snd_dist;
        tmcGuideInfo.snd_dir_code = source.snd_dir_code;
        tmcGuideInfo.snd_info_code = source.snd_info_code;
        tmcGuideInfo.iRoadType = source.iRoadType;
        tmcGuideInfo.cpDirName = source.cpDirName;
        tmcGuideInfo.rname = source.rname;
        tmcGuideInfo.cname = source.cname;
        tmcGuideInfo.exitNum = source.exitNum;
        tmcGuideInfo.img_idx = source.img_idx;
        tmcGuideInfo.disItem = source.disItem;
        tmcGuideInfo.targX = source.targX;
        tmcGuideInfo.targY = source.targY;
        tmcGuideInfo.nodeX = source.nodeX;
        tmcGuideInfo.nodeY = source.nodeY;
        tmcGuideInfo.kwt_RoadId = source.kwt_RoadId;
        tmcGuideInfo.kwt_rclass = source.kwt_rclass;
        tmcGuideInfo.kwt_kind = source.kwt_kind;
        tmcGuideInfo.kwt_RoadSpeed = source.kwt_RoadSpeed;
        tmcGuideInfo.kwt_RoadNo = source.kwt_RoadNo;
        tmcGuideInfo.map_idx = source.map_idx;
        tmcGuideInfo.link_idx = source.link_idx;
        tmcGuideInfo.se = source.se;
        tmcGuideInfo.length = source.length;
        tmcGuideInfo.kwt_state = source.kwt_state;
        tmcGuideInfo.kwt_zlevel = source.kwt_zlevel;
        tmcGuideInfo.flagged = false;
        tmcGuideInfo.arrivalTime = source.arrivalTime;
        return tmcGuideInfo;
    }

    public void clear() {
        this.cms = null;
        this.accident = null;
        this.event = null;
        this.tmcCode = -1;
        // The camera list is emptied and dropped only when it holds cameras; an empty list is left
        // in place.
        if (hasCameras()) {
            ArrayList<CameraInfo> cameras = getCameras();
            cameras.clear();
            this.cameras = null;
        }
    }

    public ArrayList<CameraInfo> getCameras() {
        return this.cameras;
    }

    public CityEventInfo getEvent() {
        return this.event;
    }

    @Override
    public String toString() {
        String str = "";
        String str2 = this.cms != null ? ",Cms:" + this.cms.getContent() : "";
        String str3 = this.accident != null ? ",Acc:" + this.accident.getContent() : "";
        String str4 = this.event != null ? ",Event:" + this.event.getContent() : "";
        if (hasCameras()) {
            ArrayList<CameraInfo> cameras = getCameras();
            // Reports the first camera's id and the list size, e.g. cameras with ids 5 and 9 give
            // ",CameraId:5(2)".
            int cameraId = cameras.get(0).getCameraId();
            ArrayList<CameraInfo> cameras2 = getCameras();
            str = ",CameraId:" + cameraId + "(" + cameras2.size() + ")";
        }
        // Extras follow the base fields in the order cameras, event, accident, CMS, and each
        // appears only when present.
        return this.rname + "," + this.cpDirName + ",Dist:" + this.targDist + ",Rid:" + this.kwt_RoadId + ",Tid:" + this.targIdx + ",Part:" + this.parts + ",Tmc:" + getTmcCode() + str + str4 + str3 + str2;
    }
}
