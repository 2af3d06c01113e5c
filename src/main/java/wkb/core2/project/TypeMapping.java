/*
 * Translates integer type codes between an old and a new numbering using two fixed lookup tables
 * built once when the class loads. The tables hold the same pairs in opposite directions, so
 * getNew(getOld(x)) returns x for any new code listed. Many codes map to themselves. Others are
 * renumbered: the 1000xx group shifts down by one, and 200024 moves to 500001.
 */
package wkb.core2.project;

import java.util.HashMap;
import java.util.Map;

public class TypeMapping {

    /**
     * Keyed by old code, valued by new code. For example, 200009 maps to 200003 while 200003 maps
     * to 200017, so the 2000xx codes are reordered rather than shifted.
     */
    private static Map<Integer, Integer> old2new = new HashMap<Integer, Integer>(){{

        // Old 100001 has no entry, so getNew(100001) fails; new 100001 comes from old 100002.
        put(100002, 100001);
        put(100003, 100002);
        put(100004, 100003);
        put(100005, 100004);

        put(200001, 200001);
        put(200002, 200002);
        put(200009, 200003);
        put(200006, 200004);
        put(200010, 200005);
        put(200004, 200006);
        put(200013, 200007);
        put(200025, 200008);
        put(200005, 200009);
        put(200019, 200010);
        put(200007, 200011);
        put(200011, 200012);
        put(200012, 200013);
        put(200020, 200014);
        put(200021, 200015);
        put(200015, 200016);
        put(200003, 200017);
        put(200014, 200018);
        put(200008, 200019);
        put(200016, 200020);
        put(200017, 200021);
        put(200022, 200022);
        put(200023, 200023);
        put(300001, 300001);
        put(300003, 300002);
        put(200024, 500001);
        put(701001, 701001);
        put(701002, 701002);
        put(702001, 702001);
        put(702002, 702002);
        put(200026, 200026);
        put(200027, 200027);
        put(200028, 200028);
        put(200029, 200029);
        put(200030, 200030);
        put(200031, 200031);
        put(201001, 201001);
        put(201002, 201002);
        put(201003, 201003);
        put(201004, 201004);
        put(201005, 201005);
        put(201006, 201006);
        put(201007, 201007);
        put(201008, 201008);
        put(201009, 201009);
        put(201010, 201010);
        put(201011, 201011);
        put(201012, 201012);
        put(201013, 201013);
        put(201014, 201014);
        put(201015, 201015);
        put(201016, 201016);
        put(201017, 201017);
        put(201018, 201018);
        put(201019, 201019);
        put(202001, 202001);
        put(202002, 202002);
        put(202003, 202003);
        put(202004, 202004);

    }};

    /**
     * Keyed by new code, and each pair mirrors one in old2new, so changing one table needs the
     * matching change in the other.
     */
    private static Map<Integer, Integer> new2old = new HashMap<Integer, Integer>(){{

        put(100001, 100002);
        put(100002, 100003);
        put(100003, 100004);
        put(100004, 100005);

        put(200001, 200001);
        put(200002, 200002);
        put(200003, 200009);
        put(200004, 200006);
        put(200005, 200010);
        put(200006, 200004);
        put(200007, 200013);
        put(200008, 200025);
        put(200009, 200005);
        put(200010, 200019);
        put(200011, 200007);
        put(200012, 200011);
        put(200013, 200012);
        put(200014, 200020);
        put(200015, 200021);
        put(200016, 200015);
        put(200017, 200003);
        put(200018, 200014);
        put(200019, 200008);
        put(200020, 200016);
        put(200021, 200017);
        put(200022, 200022);
        put(200023, 200023);
        put(300001, 300001);
        put(300002, 300003);
        put(500001, 200024);
        put(701001, 701001);
        put(701002, 701002);
        put(702001, 702001);
        put(702002, 702002);
        put(200026, 200026);
        put(200027, 200027);
        put(200028, 200028);
        put(200029, 200029);
        put(200030, 200030);
        put(200031, 200031);
        put(201001, 201001);
        put(201002, 201002);
        put(201003, 201003);
        put(201004, 201004);
        put(201005, 201005);
        put(201006, 201006);
        put(201007, 201007);
        put(201008, 201008);
        put(201009, 201009);
        put(201010, 201010);
        put(201011, 201011);
        put(201012, 201012);
        put(201013, 201013);
        put(201014, 201014);
        put(201015, 201015);
        put(201016, 201016);
        put(201017, 201017);
        put(201018, 201018);
        put(201019, 201019);
        put(202001, 202001);
        put(202002, 202002);
        put(202003, 202003);
        put(202004, 202004);

    }};

    /**
     * Unboxes the result of get, so a code with no entry makes get return null and unboxing throw
     * NullPointerException; getOld(500001) returns 200024.
     */
    public static int getOld(int newType) {
        return new2old.get(newType);
    }

    /**
     * Same unboxing and the same NullPointerException for an unknown code; getNew(100005) returns
     * 100004.
     */
    public static int getNew(int oldType) {
        return old2new.get(oldType);
    }
}
