/*
 * Keeps an integer count for each action type in a map. All three methods lock the instance, so
 * each read-then-write is atomic. A type never seen reads as 0, and a count never drops below 0.
 */
package wkb.core2.canvas.action.tools;

import java.util.HashMap;

public class ActionCount {

    private HashMap<Integer,Integer> countMap = new HashMap<>();

    synchronized public int incrementAndGet(int actionType) {
        Integer curValue = countMap.get(actionType);
        if(curValue == null) {
            countMap.put(actionType, 1);
            return 1;
        } else {
            int newValue = curValue + 1;
            countMap.put(actionType, newValue);
            return newValue;
        }
    }

    synchronized public int decrementAndGet(int actionType) {
        Integer curValue = countMap.get(actionType);
        // A missing entry or a count of 1 or less stores 0. Decrementing at 0 stays at 0 and
        // creates the key instead of removing it.
        if(curValue == null  ||  curValue <=1) {
            countMap.put(actionType, 0);
            return 0;
        } else {
            int newValue = curValue - 1;
            countMap.put(actionType, newValue);
            return newValue;
        }
    }

    synchronized public int get(int actionType) {
        Integer curValue = countMap.get(actionType);
        if(curValue == null) {
            return 0;
        }
        return curValue;
    }

}
