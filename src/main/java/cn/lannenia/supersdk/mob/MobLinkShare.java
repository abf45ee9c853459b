package cn.lannenia.supersdk.mob;

/**
 * Holds the invite code of the scene that MobLink restored.
 */
public class MobLinkShare {
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static final MobLinkShare sInstance = new MobLinkShare();

    /**
     * Null until something assigns it.
     */
    public String InviteCode;

    public static MobLinkShare getInstance() {
        return sInstance;
    }
}
