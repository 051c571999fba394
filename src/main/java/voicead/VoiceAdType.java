package voicead;

/**
 * One kind of voice ad, by the ad type id that the engine and the stored setting use.
 */
public final class VoiceAdType {
    private final int id;

    public VoiceAdType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
