package wkb.core2.export;

/**
 * Hears the HTML5 PPT views: ready with type, page count, current page, resource id and data;
 * change with an event code, the current page and data.
 */
public interface ReadyStateChangeListener {
    void onReady(int type, int total, int current, String resourceId, String data);

    void onChange(int event, int current, Object data);
}
