// Stand-in for android-3D-engine's EventListener (org.andresoviedo, vendored engine module).
package org.andresoviedo.util.event;

import java.util.EventObject;

public interface EventListener {

    /**
     * Returns true when the event was handled.
     */
    boolean onEvent(EventObject event);
}
