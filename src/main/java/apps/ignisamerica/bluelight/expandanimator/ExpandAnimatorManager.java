/*
 * Keeps one ExpandAnimator per string key, with a later put replacing an earlier one, and gives
 * accordion behaviour: exclusiveExpand collapses every other registered entry before opening the
 * given one.
 */
package apps.ignisamerica.bluelight.expandanimator;

import java.util.HashMap;
import java.util.Map;

/**
 * キーごとのExpandAnimatorを管理する
 */
public class ExpandAnimatorManager {

    private Map<String, ExpandAnimator> mAnimators = new HashMap<String, ExpandAnimator>();

    public void put(String key, ExpandAnimator animator) {
        mAnimators.put(key, animator);
    }

    public ExpandAnimator get(String key) {
        return mAnimators.get(key);
    }

    /**
     * The key must have been put first; get returns null otherwise.
     */
    public void expand(String key) {
        get(key).expand();
    }

    public void unexpand(String key) {
        get(key).unexpand();
    }

    /**
     * 他を閉じてから、このキーを開く
     */
    public void exclusiveExpand(String key) {
        for (Map.Entry<String, ExpandAnimator> entry : mAnimators.entrySet()) {
            if (!entry.getKey().equals(key)) {
                entry.getValue().unexpand();
            }
        }
        expand(key);
    }
}
