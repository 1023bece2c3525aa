// Stand-in for the skin-support library's skin manager (skin.support): remembers the loaded skin.
package skin.support;

public class SkinCompatManager {
    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    private String skinName;
    private int strategy;

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public void loadSkin(String skinName, int strategy) {
        this.skinName = skinName;
        this.strategy = strategy;
    }

    public String getSkinName() {
        return skinName;
    }
}
