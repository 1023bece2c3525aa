// Stand-in for the skin-support library's skin manager (skin.support): remembers the loaded skin.
package skin.support;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private String skinName;
    private int strategy;

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(String skinName, int strategy) {
        this.skinName = skinName;
        this.strategy = strategy;
    }

    public String getSkinName() {
        return skinName;
    }
}
